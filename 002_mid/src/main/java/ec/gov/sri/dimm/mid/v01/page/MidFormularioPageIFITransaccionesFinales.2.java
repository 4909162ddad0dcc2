package ec.gov.sri.dimm.mid.v01.page;

import com.swtdesigner.SWTResourceManager;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.dimm.comun.NumericListener;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.mid.ActivatorMid;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemCanton;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemClaseTarjeta;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemEntidadTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemExencionImpuesto;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemFormaPago;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemInstitucionFinanciera;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion901;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemPais;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemProvincia;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTarjetaCredito;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoIdentificacionAV;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionNormal;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionXImportacion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosManager;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ColumnLayoutData;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Form page for the final transactions of an IFI.
 */
public class MidFormularioPageIFITransaccionesFinales extends FormPage {	
	
	private Combo cmbTransImportacion;
	private Combo cmbPaisOrigDestTransf;
	private Text txtFechaRegPagoBCE;
	private Text txtImpSalidaDivisas;
	private Text txtMontoTransferido;
	private Combo cmbTipoTarjetaCredito;
	private Combo cmbEmisorTarjCredInt;
	private Combo cmbTransacNormal;
	private Combo cmbClaseTarjetaCredito;
	private Combo cmbEntidadRealizaTransac;
	private Text txtRucEntidad;
	private Text txtContratoReaseguro;
	private Text txtMontoExcento;
	private Text txtNoRegPagoBCE;
	private Text txtCodMoneda;
	private Combo cmbExcentoISD;
	private Combo cmbFormaEntradaDivisas;
	private Combo cmbMotEconTransaccion;	
	
	private Section transaccionSection;	

	private Text txtTelefonoOrdEcu;
	private Text txtNumeroOrdEcu;

	private Combo cmbCantonOrdEcu;
	private Combo cmbProvinciaOrdEcu;
	private Text txtDireccionOrdEcu;
	private Text txtNombreOrdEcu;
	private Combo cmbTipoOrdEcu;
	private Text txtCodABA;
	private Text txtCodBIC;
	private Text txtNombreOrdExt;
	private Text txtFechaCabecera;
	private Combo cmbTipoCabecera;
	private Table tbTransaccionesFinalesIFI;
	
	private Text txtNumeroCabecera;
	
	
	private Section ordenanteEcuSection;
	private Section transFinalesSection;
	private Button btnEliminar;
	private Composite composite3;
	private Section cabSection;
	private Section ordenanteExtSection;
	/**
	 * Declaration year and month index from the fiscal period. They are set once per page build.
	 */
	private int anioDeclaracion;
	private int mesDeclaracion;
	
	private Text txtNumeroDAU;
	
	private Text txtNumExe;
	
	private Text txtNomEnt;
	
	private Label lblTipoMotivoTransaccionCodigo901;
	private Combo cmbMotivoTransaccionCodigo901;
	
	/** The id formulario. */
	private int idFormulario = 0;
	
	/**
	 * Id of the record loaded from the table. A value above 0 marks an existing record.
	 */
	private int idIFI = 0;
	private String nombre = "";
	
	/**
	 * informante supplies the fiscal period, so it must be set before the page content is built.
	 */
	private MidXmlFormularioIFI informante = new MidXmlFormularioIFI();	
	
	/** The servicio ifi. */
	private final MidServicioTransFinalesIFI servicioTransaccionIFI = (MidServicioTransFinalesIFI) BeanFactory.getBean("servicioTransIFIMid");
	/** The servicio catlogo. */
	MidCatalogosManager servicioCatlogo = new MidCatalogosManager();
	/** The tipo transaccion. */
	private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<MidCatalogoItemTipoTransaccion>();
	/** The tipo identif av. */
	private List<MidCatalogoItemTipoIdentificacionAV> tipoIdentifAV = new ArrayList<MidCatalogoItemTipoIdentificacionAV>();
	/** The tipo clase tarjeta. */
	private List<MidCatalogoItemClaseTarjeta> tipoClaseTarjeta = new ArrayList<MidCatalogoItemClaseTarjeta>();
	/** The tipo entidad transaccion. */
	private List<MidCatalogoItemEntidadTransaccion> tipoEntidadTransaccion = new ArrayList<MidCatalogoItemEntidadTransaccion>();
	/** The tipo transac normal. */
	private List<MidCatalogoItemTransaccionNormal> tipoTransacNormal = new ArrayList<MidCatalogoItemTransaccionNormal>();
	/** The tipo transac x importacion. */
	private List<MidCatalogoItemTransaccionXImportacion> tipoTransacXImportacion = new ArrayList<MidCatalogoItemTransaccionXImportacion>();
	/** The tipo provincia. */
	private List<MidCatalogoItemProvincia> tipoProvincia = new ArrayList<MidCatalogoItemProvincia>();
	/** The tipo pais. */
	private List<MidCatalogoItemPais> tipoPais = new ArrayList<MidCatalogoItemPais>();
	/** The tipo motivo transaccion. */
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<MidCatalogoItemMotivoTransaccion>();
	/**
	 * Full motive catalog. tipoMotivoTrx holds only the entries shown, in combo order.
	 */
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrxCompleto = new ArrayList<MidCatalogoItemMotivoTransaccion>();	
	
	private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901 = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
	/**
	 * Full 901 catalog. tipoMotivoTrx901 holds the shown subset, aligned with its combo.
	 */
	private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901Completo = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
	
	/** The tipo forma pago. */
	private List<MidCatalogoItemFormaPago> tipoFormaPago = new ArrayList<MidCatalogoItemFormaPago>();
	/**
	 * Full forma de pago catalog. tipoFormaPago is the shown subset, index-aligned with
	 * cmbFormaEntradaDivisas.
	 */
	private List<MidCatalogoItemFormaPago> tipoFormaPagoCompleto = new ArrayList<MidCatalogoItemFormaPago>();
	/** The tipo excento imp. */
	private List<MidCatalogoItemExencionImpuesto> tipoExcentoImp = new ArrayList<MidCatalogoItemExencionImpuesto>();
	/**
	 * Full exemption catalog. tipoExcentoImp is the shown subset, index-aligned with
	 * cmbExcentoISD.
	 */
	private List<MidCatalogoItemExencionImpuesto> tipoExcentoImpCompleto = new ArrayList<MidCatalogoItemExencionImpuesto>();
	/** The tipo tarjeta credito. */
	private List<MidCatalogoItemTarjetaCredito> tipoTarjetaCredito = new ArrayList<MidCatalogoItemTarjetaCredito>();
	/** The tipo institucion financiera. */
	private List<MidCatalogoItemInstitucionFinanciera> tipoInstitucionFinanciera = new ArrayList<MidCatalogoItemInstitucionFinanciera>();
	/** The ventana. */
	private IWorkbenchWindow window = ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow();
	
	/** The list doc. */
	List<MidXmlTransaccionesFinalesIFI> listIFI = new ArrayList<MidXmlTransaccionesFinalesIFI>();

	/**
	 * Create the form page.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		
		// Builds the whole page. The declaration year and month are read once from informante and
		// drive which fields and catalog items exist. Any exception is printed and leaves the page
		// partly built.
		try{
			final FormToolkit toolkit = managedForm.getToolkit();
			final ScrolledForm form = managedForm.getForm();
			form.setText(nombre);
			
			final Composite body = form.getBody();
			
			body.setLayout(new ColumnLayout());
			body.setBackgroundMode(SWT.INHERIT_DEFAULT);
			toolkit.paintBordersFor(body);			
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(form, "ec.gov.sri.dimm.mid.ayuda.midTransIfi");
			// Both values must be set before any combo is filled, since every date filter below
			// compares against them.
			anioDeclaracion = UtilFechas.obtenerAnio(this.informante.getPeriodoFiscal());
			mesDeclaracion = UtilFechas.obtenerMes(this.informante.getPeriodoFiscal());
			
			// Lists must be loaded before the iterators below are created. Those iterators are
			// consumed much later, so the lists must not change in between.
			cargarListas();
			
			boolean periodoEneMar2008 = false;//PERIODO CON EXCEPCIONES EN EL QUE SE PERMITE LA IDENTIFICACION "NA"
			
			// Months 0, 1 and 2 are taken as the first three months of 2008. The month values from
			// UtilFechas are compared as zero-based indexes here.
			if(anioDeclaracion == 2008 && (mesDeclaracion == 0 || mesDeclaracion == 1 || mesDeclaracion == 2)) {
				periodoEneMar2008 = true;
			}
			
			boolean periodoAgosto2026 = false;
			// Set only when both hold: year at least 2026 and month index at least 7. Together
			// with periodoEneMar2008, it decides below whether identification type "N" is offered.
			if(anioDeclaracion >= 2026 && mesDeclaracion >= 7) {
				periodoAgosto2026 = true;
			}
			
			
			transFinalesSection = toolkit.createSection(body, 506);
			final ColumnLayoutData cd_transFinalesSection = new ColumnLayoutData();
			cd_transFinalesSection.widthHint = 800;
			transFinalesSection.setLayoutData(cd_transFinalesSection);
			transFinalesSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
			transFinalesSection.setText("Transacciones Finales");			
			
			final Composite composite = new Composite(transFinalesSection, SWT.NONE);
			composite.setLayout(new GridLayout());
			toolkit.adapt(composite);
			transFinalesSection.setClient(composite);			
			
			// Each iterator is used once, further down, to fill its combo. Reusing one after it is
			// exhausted adds nothing.
			final Iterator<MidCatalogoItemTipoTransaccion> itTipoTransaccion = tipoTransaccion.iterator();
			MidCatalogoItemTipoTransaccion tipoTransaccionItem = new MidCatalogoItemTipoTransaccion();	
			
			final Iterator<MidCatalogoItemPais> it = tipoPais.iterator();
			MidCatalogoItemPais item = new MidCatalogoItemPais();
			
			final Iterator<MidCatalogoItemTipoIdentificacionAV> itTipoIdentfAV = tipoIdentifAV.iterator();
			MidCatalogoItemTipoIdentificacionAV tipoIdentfAVItem = new MidCatalogoItemTipoIdentificacionAV();
			
			final Iterator<MidCatalogoItemInstitucionFinanciera> itIF = tipoInstitucionFinanciera.iterator();
			MidCatalogoItemInstitucionFinanciera itemIF = new MidCatalogoItemInstitucionFinanciera();
			
			final Iterator<MidCatalogoItemEntidadTransaccion> itEntidadTra = tipoEntidadTransaccion.iterator();
			MidCatalogoItemEntidadTransaccion entidadTransItem = new MidCatalogoItemEntidadTransaccion();
			
			final Composite composite_1 = new Composite(composite, SWT.NONE);
			final GridData gd_composite_1 = new GridData(888,SWT.DEFAULT);
			gd_composite_1.horizontalAlignment = SWT.FILL;
			composite_1.setLayoutData(gd_composite_1);
			final GridLayout gridLayout_2 = new GridLayout();
			composite_1.setLayout(gridLayout_2);
			toolkit.adapt(composite_1);
			
			
			final Group group_2 = new Group(composite_1, SWT.NONE);
			group_2.setLayoutData(new GridData(697,-1));
			group_2.setLayout(new GridLayout());
			toolkit.adapt(group_2);
			
			tbTransaccionesFinalesIFI = toolkit.createTable(group_2, SWT.FULL_SELECTION);
			// Row index i of the table must match listIFI.get(i); llenarTabla and listIFI have to
			// keep the same order. Only rows with an id above 0 load into the form. Errors are
			// printed and the form is left as it was.
			tbTransaccionesFinalesIFI.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					int itemSelecionado = tbTransaccionesFinalesIFI.getSelectionIndex();
					//ESTO GUARDA EL ITEM EN UNA VARIABLE QUE DEPUES SIRVE PARA GUARDAR
					try {
						// idIFI keeps the selected row's id so a later save or delete applies to
						// that record.
						MidXmlTransaccionesFinalesIFI ifi =listIFI.get(itemSelecionado);
						idIFI = ifi.getIdTransIfi();
						if (idIFI > 0) {	
							btnEliminar.setVisible(true);
							limpiar();						
							cargarDatos();							
							cabSection.setEnabled(true);
					    	cabSection.setExpanded(true);	
							ordenanteEcuSection.setEnabled(true);
					    	ordenanteEcuSection.setExpanded(true);		
							ordenanteExtSection.setEnabled(true);
					    	ordenanteExtSection.setExpanded(true);
					    	transaccionSection.setEnabled(true);
					    	transaccionSection.setExpanded(true);
						}						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			tbTransaccionesFinalesIFI.setLinesVisible(true);
			tbTransaccionesFinalesIFI.setHeaderVisible(true);
			final GridData gd_tbTransaccionesFinalesIFI = new GridData(SWT.RIGHT, SWT.FILL, true, true);
			gd_tbTransaccionesFinalesIFI.heightHint = 100;
			gd_tbTransaccionesFinalesIFI.widthHint = 659;
			tbTransaccionesFinalesIFI.setLayoutData(gd_tbTransaccionesFinalesIFI);
			
			final TableColumn newColumnTableColumn = new TableColumn(tbTransaccionesFinalesIFI, SWT.CENTER);
			newColumnTableColumn.setAlignment(SWT.CENTER);
			newColumnTableColumn.setWidth(36);
			newColumnTableColumn.setText("Nº");			
			
			final TableColumn newColumnTableColumn_2 = new TableColumn(tbTransaccionesFinalesIFI, SWT.NONE);
			newColumnTableColumn_2.setWidth(97);
			newColumnTableColumn_2.setText("Tipo Transacción");		
			
			final TableColumn newColumnTableColumn_1 = new TableColumn(tbTransaccionesFinalesIFI, SWT.CENTER);
			newColumnTableColumn_1.setAlignment(SWT.RIGHT);
			newColumnTableColumn_1.setWidth(176);
			newColumnTableColumn_1.setText("Identificación Ordenante Ecuador");
			
			final TableColumn newColumnTableColumn_3 = new TableColumn(tbTransaccionesFinalesIFI, SWT.NONE);
			newColumnTableColumn_3.setWidth(100);
			newColumnTableColumn_3.setText("Motivo Económico");
			
			final TableColumn newColumnTableColumn_4 = new TableColumn(tbTransaccionesFinalesIFI, SWT.NONE);
			newColumnTableColumn_4.setWidth(105);
			newColumnTableColumn_4.setText("Monto Transferido");
			
			final TableColumn newColumnTableColumn_5 = new TableColumn(tbTransaccionesFinalesIFI, SWT.NONE);
			newColumnTableColumn_5.setWidth(100);
			newColumnTableColumn_5.setText("Monto Exento");
			
			final TableColumn newColumnTableColumn_6 = new TableColumn(tbTransaccionesFinalesIFI, SWT.NONE);
			newColumnTableColumn_6.setWidth(57);
			newColumnTableColumn_6.setText("ISD");
			
			final Composite composite_4 = new Composite(composite_1, SWT.NONE);
			final GridLayout gridLayout_6 = new GridLayout();
			gridLayout_6.numColumns = 4;
			composite_4.setLayout(gridLayout_6);				
			toolkit.adapt(composite_4);
			
			final Button btnNuevo = new Button(composite_4, SWT.NONE);
			btnNuevo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Clears first so a new record never inherits the values of a previously
					// selected row.
					limpiar();
					cabSection.setEnabled(true);
			    	cabSection.setExpanded(true);	
					ordenanteEcuSection.setEnabled(true);
			    	ordenanteEcuSection.setExpanded(true);		
					ordenanteExtSection.setEnabled(true);
			    	ordenanteExtSection.setExpanded(true);
			    	transaccionSection.setEnabled(true);
			    	transaccionSection.setExpanded(true);
				}
			});
			toolkit.adapt(btnNuevo, true, true);
			btnNuevo.setText("Nuevo");		
			
			btnEliminar = new Button(composite_4, SWT.NONE);
			btnEliminar.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					// The button is hidden before deleting. After the delete the form is cleared
					// and every section is disabled and collapsed, the same end state as Cancelar.
					btnEliminar.setVisible(false);
					eliminar();
					limpiar();
					cabSection.setEnabled(false);
			    	cabSection.setExpanded(false);	
					ordenanteEcuSection.setEnabled(false);
			    	ordenanteEcuSection.setExpanded(false);		
					ordenanteExtSection.setEnabled(false);
			    	ordenanteExtSection.setExpanded(false);
			    	transaccionSection.setEnabled(false);
			    	transaccionSection.setExpanded(false);
				}
			});
			btnEliminar.setVisible(false);			
			toolkit.adapt(btnEliminar, true, true);
			btnEliminar.setText("Eliminar");			
			
			
			final Button btnGuardarXml = new Button(composite_4, SWT.NONE);
			btnGuardarXml.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if(validarParaXML()){
						generarXml();
					}
				}
			});
			toolkit.adapt(btnGuardarXml, true, true);
			btnGuardarXml.setText("Guardar XML");
			
			final Button btnTalonResumen = new Button(composite_4, SWT.NONE);
			btnTalonResumen.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					reporteTalon();
				}
			});
			toolkit.adapt(btnTalonResumen, true, true);
			btnTalonResumen.setText("Talón Resumen");			
			
	////DATOS DE LA CABECERA
			
			cabSection = toolkit.createSection(composite, 314);
			cabSection.setEnabled(false);
			final GridData gd_cabSection = new GridData(SWT.FILL, SWT.CENTER, false, false);
			gd_cabSection.widthHint = 824;
			cabSection.setLayoutData(gd_cabSection);
			cabSection.setActiveToggleColor(SWTResourceManager.getColor(0, 0, 160));
			cabSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
			cabSection.setText("Cabecera de la Transacción:");			
			
			final Composite composite_5 = new Composite(cabSection, SWT.NONE);
			final GridLayout gridLayout_1 = new GridLayout();
			composite_5.setLayout(gridLayout_1);
			cabSection.setClient(composite_5);
			toolkit.adapt(composite_5);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_5, "ec.gov.sri.dimm.mid.ayuda.midCabTransIfi");
			
			final Group group = new Group(composite_5, SWT.NONE);
			group.setLayoutData(new GridData(711,-1));
			group.setLayout(new GridLayout());
			toolkit.adapt(group);
			
			final Composite composite_9 = new Composite(group, SWT.NONE);
			composite_9.setLayoutData(new GridData(588,85));
			final GridLayout gridLayout_7 = new GridLayout();
			gridLayout_7.numColumns = 4;
			composite_9.setLayout(gridLayout_7);
			toolkit.adapt(composite_9);
			
			toolkit.createLabel(composite_9, "Tipo:", SWT.NONE);
			
			cmbTipoCabecera = new Combo(composite_9, SWT.READ_ONLY);
			cmbTipoCabecera.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemTipoTransaccion tipoTransac = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
					
					// Only "S" headers enable the ISD exemption and the exempt amount. Every other
					// type disables them and resets the amount to "0.00". For "S", the full forma
					// de pago catalog is reloaded without the date filter applied at build time.
					if ("S".equals(tipoTransac.getCodigo())) {
						//Si es de salidas
						//Como para salidas en ecuador no se puede considerar "NA" toca dejar elegir si es RUC/CEDULA/PASAPORTE
						cmbExcentoISD.deselectAll();
						txtMontoExcento.setText("0.00");
						cmbExcentoISD.setEnabled(true);						
						txtMontoExcento.setEnabled(true);	
						
						cmbFormaEntradaDivisas.removeAll();
						// tipoFormaPago is cleared and refilled together with the combo, so combo
						// index i always maps to tipoFormaPago.get(i) in the selection listener.
						tipoFormaPago.clear();
						for (Iterator<MidCatalogoItemFormaPago> iterator = tipoFormaPagoCompleto.iterator(); iterator.hasNext();) {
							MidCatalogoItemFormaPago tipoFormaPagoMod = iterator.next();
							cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - " + tipoFormaPagoMod.getDescripcion().toUpperCase());
							tipoFormaPago.add(tipoFormaPagoMod);							
						}
						

						txtNumeroOrdEcu.setText("");
						txtNumeroOrdEcu.setEnabled(true);
					}
					else {
						//Si es de entradas
						cmbExcentoISD.deselectAll();
						txtMontoExcento.setText("0.00");
						cmbExcentoISD.setEnabled(false);						
						txtMontoExcento.setEnabled(false);						
					}
					// Runs after the branch above, so the identification types and motives always
					// match the header type just chosen.
					llenarTipoIdentificacionOrdenanteBeneficiario(anioDeclaracion, mesDeclaracion);
					llenarMotivoEconomico();
				}
				
				private void llenarTipoIdentificacionOrdenanteBeneficiario(int anioDeclaracion, int mesDeclaracion) {
					MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
					
					// For "S", identification "N" is never offered.
					if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {//NO DEJA ELEGIR LA IDENTIFICACION "NA"
						cmbTipoOrdEcu.removeAll();
						for (MidCatalogoItemTipoIdentificacionAV tipoIdentifItem : tipoIdentifAV) {
							if( !"N".equals(tipoIdentifItem.getCodigo())) {								
								cmbTipoOrdEcu.add(tipoIdentifItem.getCodigo() + " - " + tipoIdentifItem.getDescripcion().toUpperCase());
							}
						}
						return;						
					}
					
					// From August 2026 the full type list, "N" included, is loaded for non-"S"
					// headers. Earlier periods keep the list built at form creation.
					if(UtilFechas.esFechaMayorIgualAgosto2026(anioDeclaracion, mesDeclaracion)) {						
						cmbTipoOrdEcu.removeAll();
						for (MidCatalogoItemTipoIdentificacionAV tipoIdentifItem : tipoIdentifAV) {
							cmbTipoOrdEcu.add(tipoIdentifItem.getCodigo() + " - " + tipoIdentifItem.getDescripcion().toUpperCase());							
						}
					}
				}
				
				private void llenarMotivoEconomico(){
					
					// Fetches the motive catalog again from servicioCatlogo and replaces
					// tipoMotivoTrxCompleto on every header-type change. The list filtered from it
					// stays index-aligned with cmbMotEconTransaccion.
					tipoMotivoTrxCompleto = servicioCatlogo.obtenerMotivoTransaccion();

					//TODOS los motivos y sus rangos de fechas
					tipoMotivoTrx.clear();
					
					cmbMotEconTransaccion.removeAll();
					
					String motivo="";
					for (MidCatalogoItemMotivoTransaccion tipoMotEconomicoMod : tipoMotivoTrxCompleto) {
						int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaInicio()));
						// Only the start year is compared here, not the start month, so this
						// reload can list motives that the build-time filter excluded for the same
						// period.
						if (anioDeclaracion >= anioInicio) {
							motivo= tipoMotEconomicoMod.getSuperBancos() + " - " + tipoMotEconomicoMod.getDescripcion().toUpperCase();
							//1.- LOS QUE NO POSEEN FECHA FIN
							//2.- LOS QUE POSEEN FECHA FIN
							if("".equals(tipoMotEconomicoMod.getFechaFin())) {
								cmbMotEconTransaccion.add(motivo);
								tipoMotivoTrx.add(tipoMotEconomicoMod);
							} else {								
								int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaFin()));
								int mesFin = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaFin());
								// Same end-date rule as the build-time filter: year past the end
								// year, or month index past the end month index, drops the item.
								if (anioDeclaracion >= anioFin && anioDeclaracion != anioFin || mesDeclaracion >= mesFin && mesDeclaracion != mesFin) {
									continue;
								}else {
									cmbMotEconTransaccion.add(motivo);
									tipoMotivoTrx.add(tipoMotEconomicoMod);
								}
							}
						}
					}					
				}
			});
			
			while (itTipoTransaccion.hasNext()) {
				tipoTransaccionItem = (MidCatalogoItemTipoTransaccion) itTipoTransaccion.next();
				cmbTipoCabecera.add(tipoTransaccionItem.getCodigo() + " - " + tipoTransaccionItem.getDescripcion());
			}				
			
			toolkit.adapt(cmbTipoCabecera, true, true);
			final GridData gd_cmbTipoCabecera = new GridData(SWT.LEFT, SWT.CENTER, true, false);
			gd_cmbTipoCabecera.widthHint = 149;
			cmbTipoCabecera.setLayoutData(gd_cmbTipoCabecera);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoCabecera, "ec.gov.sri.dimm.mid.ayuda.tipoTransIfi");
			
			toolkit.createLabel(composite_9, "Fecha:", SWT.NONE);
			
			final Composite composite_2 = new Composite(composite_9, SWT.NONE);
			final GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			composite_2.setLayout(gridLayout);
			toolkit.adapt(composite_2);
			
			txtFechaCabecera = toolkit.createText(composite_2, null, SWT.NONE);
			// The date is not typed. It is set only through the calendar button, within a
			// 10-character limit.
			txtFechaCabecera.setEnabled(false);
			txtFechaCabecera.setTextLimit(10);
			txtFechaCabecera.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,true, false));			
			
			final Button btnFechaCabTrans = toolkit.createButton(composite_2, "...", SWT.NONE);
			btnFechaCabTrans.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					mostrarCalendario(composite.getShell(), txtFechaCabecera);
				}
			});
			
			toolkit.createLabel(composite_9, "Número:", SWT.NONE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtFechaCabecera, "ec.gov.sri.dimm.mid.ayuda.fechaTransIfi");
			
			txtNumeroCabecera = toolkit.createText(composite_9, null, SWT.RIGHT);
			// Upper-cases typed and pasted text alike, since the verify event covers both.
			txtNumeroCabecera.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtNumeroCabecera.addFocusListener(new FocusAdapter() {				

				public void focusGained(FocusEvent e) {
					txtNumeroCabecera.setSelection(0,txtNumeroCabecera.getText().length());
				}
				public void focusLost(FocusEvent e) {
					// On focus loss every space is removed, including inner ones, so "AB 12"
					// becomes "AB12".
					txtNumeroCabecera.setText(txtNumeroCabecera.getText().replaceAll(" ", "").trim());
				}
			});
			txtNumeroCabecera.setTextLimit(20);
			txtNumeroCabecera.setLayoutData(new GridData(163,SWT.DEFAULT));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroCabecera, "ec.gov.sri.dimm.mid.ayuda.numeroTransIfi");
			
			// These two fillers complete the 4-column row after Número so the grid stays aligned.
			new Label(composite_9, SWT.NONE);
			new Label(composite_9, SWT.NONE);
			
	////ORDENANTE NACIONAL		
			
			ordenanteEcuSection = toolkit.createSection(composite, 314);
			ordenanteEcuSection.setEnabled(false);
			final GridData gd_ordenanteEcuSection = new GridData(SWT.FILL, SWT.CENTER, false, false);
			gd_ordenanteEcuSection.widthHint = 831;
			ordenanteEcuSection.setLayoutData(gd_ordenanteEcuSection);
			ordenanteEcuSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
			ordenanteEcuSection.setText("Identificación del Ordenante o Beneficiario en el Ecuador");
			
			final Composite composite_1_3 = new Composite(ordenanteEcuSection, SWT.NONE);
			composite_1_3.setLayout(new GridLayout());
			toolkit.adapt(composite_1_3);
			ordenanteEcuSection.setClient(composite_1_3);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_1_3, "ec.gov.sri.dimm.mid.ayuda.midEcuTransIfi");
					
			final Group group_1 = new Group(composite_1_3, SWT.NONE);
			group_1.setLayoutData(new GridData(742,-1));
			final GridLayout gridLayout_8 = new GridLayout();
			group_1.setLayout(gridLayout_8);
			toolkit.adapt(group_1);
			
			final Composite composite_7 = toolkit.createComposite(group_1, SWT.NONE);
			composite_7.setRedraw(true);
			composite_7.setLayoutData(new GridData(697,-1));
			final GridLayout gridLayout_3 = new GridLayout();
			gridLayout_3.numColumns = 4;
			composite_7.setLayout(gridLayout_3);
			toolkit.paintBordersFor(composite_7);			
			
			final Label pensionesAlimenticiasLabel_1 = new Label(composite_7, SWT.NONE);
			toolkit.adapt(pensionesAlimenticiasLabel_1, true, true);
			pensionesAlimenticiasLabel_1.setText("Tipo:");			
			
			cmbTipoOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
			cmbTipoOrdEcu.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemTipoIdentificacionAV tipIdentiDep = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
					txtNumeroOrdEcu.setEnabled(true);
					// Text is cleared before each limit change because a new text limit does not
					// shorten text already present. C allows 10 characters, R allows 13, and any
					// other type 13.
					if ("C".equals(tipIdentiDep.getCodigo())) {
						txtNumeroOrdEcu.setText("");
						txtNumeroOrdEcu.setTextLimit(10);
					} else if ("R".equals(tipIdentiDep.getCodigo())) {
						txtNumeroOrdEcu.setText("");
						txtNumeroOrdEcu.setTextLimit(13);
					} else if ("N".equals(tipIdentiDep.getCodigo())) {
						txtNumeroOrdEcu.setText("NA");
						txtNumeroOrdEcu.setTextLimit(2);
						txtNumeroOrdEcu.setEnabled(false);
						
						MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
						
						if ("E".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
							//set forma de entrada
							
							cmbFormaEntradaDivisas.removeAll();
							tipoFormaPago.clear();							
							
							for (MidCatalogoItemFormaPago tipoFormaPagoMod : tipoFormaPagoCompleto) {
								if("35".equals(tipoFormaPagoMod.getSuperBancos())||"40".equals(tipoFormaPagoMod.getSuperBancos())
								  ||"45".equals(tipoFormaPagoMod.getSuperBancos())||"50".equals(tipoFormaPagoMod.getSuperBancos())
								  ||"70".equals(tipoFormaPagoMod.getSuperBancos())||"75".equals(tipoFormaPagoMod.getSuperBancos())
								){
									cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - " + tipoFormaPagoMod.getDescripcion().toUpperCase());
									tipoFormaPago.add(tipoFormaPagoMod);
								}
							}
							
						} 
					}else {
						txtNumeroOrdEcu.setText("");
						txtNumeroOrdEcu.setTextLimit(13);
					}
				}
			});
			// Labels here use the raw description, while the header listener refills with
			// upper-case descriptions.
			while (itTipoIdentfAV.hasNext()) {
				tipoIdentfAVItem = (MidCatalogoItemTipoIdentificacionAV) itTipoIdentfAV.next();
				// The flags tested here are computed at the start of this method from the
				// declaration period.
				if( ("N".equals(tipoIdentfAVItem.getCodigo())) && periodoEneMar2008 == false && periodoAgosto2026 == false) {//LA IDENTIFICACION "NA" SOLO SE PERMITE EN LOS PERIODOS CON EXCEPCIONES
					continue;
				}
				cmbTipoOrdEcu.add(tipoIdentfAVItem.getCodigo() + " - " + tipoIdentfAVItem.getDescripcion());
			}
			
			toolkit.adapt(cmbTipoOrdEcu, true, true);
			cmbTipoOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoOrdEcu, "ec.gov.sri.dimm.mid.ayuda.tipoInfoEcuIfi");
			
			toolkit.createLabel(composite_7, "Número:", SWT.NONE);
			
			txtNumeroOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
			
			txtNumeroOrdEcu.setTextLimit(13);
			txtNumeroOrdEcu.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtNumeroOrdEcu.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					// Function keys always pass. Type "E" accepts passport characters, R and C
					// accept digits only, and other types are not filtered. Only key presses are
					// checked here; upper-casing is done by the verify listener.
					if (DimmComunUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					} else {
						MidCatalogoItemTipoIdentificacionAV tipoIdentifItem = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
						if ("E".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
							e.doit  = DimmComunUtils.isPasaport(e.character);
						} else if ("R".equalsIgnoreCase(tipoIdentifItem.getCodigo()) || "C".equalsIgnoreCase(tipoIdentifItem.getCodigo())){
							e.doit  = DimmComunUtils.isNumeric(e.character);
						}
					}
				};				
			});
			txtNumeroOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroOrdEcu, "ec.gov.sri.dimm.mid.ayuda.numInfoEcuTransIfi");
			
			toolkit.createLabel(composite_7, "Nombre:", SWT.NONE);
			
			txtNombreOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
			txtNombreOrdEcu.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtNombreOrdEcu.setTextLimit(150);
			txtNombreOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNombreOrdEcu, "ec.gov.sri.dimm.mid.ayuda.nombreInfoEcuTransIfi");
			
			toolkit.createLabel(composite_7, "Dirección:", SWT.NONE);
			
			txtDireccionOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
			txtDireccionOrdEcu.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtDireccionOrdEcu.setTextLimit(150);
			txtDireccionOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtDireccionOrdEcu, "ec.gov.sri.dimm.mid.ayuda.direcInfoEcuTransIfi");
			
			toolkit.createLabel(composite_7, "Provincia:", SWT.NONE);
			
			cmbProvinciaOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
			cmbProvinciaOrdEcu.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					// Provinces are found through setData keyed by the shown name, so names must
					// be unique. The canton combo is emptied and refilled on each pick, and a name
					// with no data leaves it empty.
					MidCatalogoItemProvincia provincia = (MidCatalogoItemProvincia) cmbProvinciaOrdEcu.getData(cmbProvinciaOrdEcu.getText());
					cmbCantonOrdEcu.clearSelection();
					cmbCantonOrdEcu.removeAll();
					if (provincia != null) {
						for (MidCatalogoItemCanton canton : provincia.getCantones()) {
							cmbCantonOrdEcu.add(canton.getNombre());
							cmbCantonOrdEcu.setData(canton.getNombre(), canton);
						}
					}
				}
			});
			for (MidCatalogoItemProvincia provincia : tipoProvincia) {
				// The code is trimmed before the "999" comparison, so padded catalog codes still
				// match.
				if ("999".equals(provincia.getCodigo().trim()) && (periodoEneMar2008 == false)) {//LA PROVINCIA 999 SOLO SE PERMITE EN EL PERIODO CON EXCEPCIONES
					continue;
				}
				cmbProvinciaOrdEcu.add(provincia.getNombre());
				cmbProvinciaOrdEcu.setData(provincia.getNombre(), provincia);
			}
			
			toolkit.adapt(cmbProvinciaOrdEcu, true, true);
			cmbProvinciaOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbProvinciaOrdEcu, "ec.gov.sri.dimm.mid.ayuda.provInfoEcuTransIfi");
			
			toolkit.createLabel(composite_7, "Teléfono:", SWT.NONE);
			
			txtTelefonoOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
			txtTelefonoOrdEcu.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if (DimmComunUtils.isFunctionKeyCP(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit = DimmComunUtils.isNumeric(e.character);
					}
				}
			});
			// Digits only, at most 10 characters.
			txtTelefonoOrdEcu.setTextLimit(10);
			txtTelefonoOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtTelefonoOrdEcu, "ec.gov.sri.dimm.mid.ayuda.telfInfoEcuTransIfi");
			
			toolkit.createLabel(composite_7, "Cantón:", SWT.NONE);
			
			cmbCantonOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
			toolkit.adapt(cmbCantonOrdEcu, true, true);
			cmbCantonOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbCantonOrdEcu, "ec.gov.sri.dimm.mid.ayuda.cantonInfoEcuTransIfi");
			// Fillers complete the Cantón row of the 4-column grid.
			new Label(composite_7, SWT.NONE);
			new Label(composite_7, SWT.NONE);	
			
	////ORDENANTE IEXTERIOR
			
			ordenanteExtSection = toolkit.createSection(composite, 314);
			ordenanteExtSection.setEnabled(false);
			final GridData gd_ordenanteExtSection = new GridData(SWT.FILL, SWT.CENTER, false, false);
			gd_ordenanteExtSection.widthHint = 744;
			ordenanteExtSection.setLayoutData(gd_ordenanteExtSection);
			ordenanteExtSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
			ordenanteExtSection.setActiveToggleColor(SWTResourceManager.getColor(0, 0, 160));
			ordenanteExtSection.setText("Identificación del Ordenante o Beneficiario en el Exterior");
			
			final Composite composite_5_2 = new Composite(ordenanteExtSection, SWT.NONE);
			composite_5_2.setLayout(new GridLayout());
			toolkit.adapt(composite_5_2);
			ordenanteExtSection.setClient(composite_5_2);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_5_2, "ec.gov.sri.dimm.mid.ayuda.midExtTransIfi");
			
			final Group group_4 = new Group(composite_5_2, SWT.NONE);
			group_4.setLayoutData(new GridData(729,146));
			group_4.setLayout(new GridLayout());
			toolkit.adapt(group_4);
			
			final Composite composite_9_2 = new Composite(group_4, SWT.NONE);
			composite_9_2.setRedraw(true);
			final GridData gd_composite_9_2 = new GridData(SWT.FILL, SWT.FILL, false, false);
			gd_composite_9_2.heightHint = 138;
			gd_composite_9_2.widthHint = 703;
			composite_9_2.setLayoutData(gd_composite_9_2);
			final GridLayout gridLayout_15 = new GridLayout();
			gridLayout_15.verticalSpacing = 11;
			gridLayout_15.numColumns = 2;
			composite_9_2.setLayout(gridLayout_15);
			toolkit.adapt(composite_9_2);
			
			toolkit.createLabel(composite_9_2, "Nombre: ", SWT.NONE);
			
			txtNombreOrdExt = toolkit.createText(composite_9_2, null, SWT.NONE);			
			txtNombreOrdExt.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtNombreOrdExt.setTextLimit(150);
			txtNombreOrdExt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNombreOrdExt, "ec.gov.sri.dimm.mid.ayuda.nombreInfoExtTransIfi");
			
			toolkit.createLabel(composite_9_2, "Código BIC Institución Financiera:", SWT.NONE);
			
			txtCodBIC = toolkit.createText(composite_9_2, null, SWT.NONE);
			txtCodBIC.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtCodBIC.setTextLimit(11);
			txtCodBIC.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtCodBIC, "ec.gov.sri.dimm.mid.ayuda.codBicExtTransIfi");
			
			toolkit.createLabel(composite_9_2, "Código ABA Institución Financiera:", SWT.NONE);
			
			txtCodABA = toolkit.createText(composite_9_2, null, SWT.NONE);
			txtCodABA.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtCodABA.setTextLimit(21);
			txtCodABA.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtCodABA, "ec.gov.sri.dimm.mid.ayuda.codAbaExtTransIfi");
			
			toolkit.createLabel(composite_9_2, "País de Origen / destino de la transferencia:", SWT.NONE);
			
			cmbPaisOrigDestTransf = new Combo(composite_9_2, SWT.READ_ONLY);
			
			// The country combo has no backing list. Its entries are built as code and name text.
			while (it.hasNext()) {				
				item = (MidCatalogoItemPais) it.next();
				cmbPaisOrigDestTransf.add(item.getSuperBancos() + " - " + item.getNombre());
			}
			
			toolkit.adapt(cmbPaisOrigDestTransf, true, true);
			cmbPaisOrigDestTransf.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbPaisOrigDestTransf, "ec.gov.sri.dimm.mid.ayuda.paisExtTransIfi");
			
			
	/// DATOS TRANSACCION
			
			transaccionSection = toolkit.createSection(composite, 314);
			transaccionSection.setEnabled(false);
			final GridData gd_transaccionSection = new GridData(SWT.FILL, SWT.CENTER, false, false);
			transaccionSection.setLayoutData(gd_transaccionSection);
			transaccionSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
			transaccionSection.setText("Información de la Transacción");	
			
			final Composite composite_1_3_1 = new Composite(transaccionSection, SWT.NONE);
			toolkit.adapt(composite_1_3_1);
			transaccionSection.setClient(composite_1_3_1);
			composite_1_3_1.setLayout(new GridLayout());					
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_1_3_1, "ec.gov.sri.dimm.mid.ayuda.midInfoTransIfi");
					
			final Group group_1_1 = new Group(composite_1_3_1, SWT.NONE);
			group_1_1.setLayoutData(new GridData(-1,-1));
			group_1_1.setLayout(new GridLayout());
			toolkit.adapt(group_1_1);
			
			final Composite composite_7_1 = toolkit.createComposite(group_1_1, SWT.NONE);
			final GridData gd_composite_7_1 = new GridData(-1,-1);
			gd_composite_7_1.horizontalAlignment = SWT.FILL;
			composite_7_1.setLayoutData(gd_composite_7_1);
			final GridLayout gridLayout_4 = new GridLayout();
			gridLayout_4.numColumns = 4;
			composite_7_1.setLayout(gridLayout_4);
			composite_7_1.setRedraw(true);
			toolkit.paintBordersFor(composite_7_1);		
			
			final Label pensionesAlimenticiasLabel_1_1 = new Label(composite_7_1, SWT.WRAP);
			pensionesAlimenticiasLabel_1_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			toolkit.adapt(pensionesAlimenticiasLabel_1_1, true, true);
			pensionesAlimenticiasLabel_1_1.setText("Motivo Económico de la Transacción :");
			
			// The initial motive list uses both start and end dates against the declaration
			// period.
			cmbMotEconTransaccion = new Combo(composite_7_1, SWT.READ_ONLY);
			//Set los motivos validos en la fecha especificada.
			cmbMotEconTransaccion.removeAll();
			tipoMotivoTrx.clear();
			for (MidCatalogoItemMotivoTransaccion tipoMotEconomicoMod : tipoMotivoTrxCompleto) {
				int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaInicio()));
				int mesInicio = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaInicio());
				// Skips the motive when the declaration year is before the start year, or when the
				// declaration month index is before the start month index, each compared on its
				// own. A motive starting 2024 month 9 is therefore left out of a 2025 month 2
				// declaration, because 2 < 9.
				if (anioDeclaracion != anioInicio && anioDeclaracion <= anioInicio || mesDeclaracion != mesInicio && mesDeclaracion <= mesInicio) {
					continue;
				}
				if("".equals(tipoMotEconomicoMod.getFechaFin())) {
					cmbMotEconTransaccion.add(tipoMotEconomicoMod.getSuperBancos() + " - " + tipoMotEconomicoMod.getDescripcion().toUpperCase());
					tipoMotivoTrx.add(tipoMotEconomicoMod);
				} else {
					int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaFin()));
					int mesFin = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaFin());
					// Skips the motive when the declaration year is past the end year, or when the
					// declaration month index is past the end month index. The two tests are
					// independent: with declaration 2025 month 6 and end 2026 month 3, the year
					// passes but 6 > 3, so the motive is skipped.
					if (anioDeclaracion >= anioFin && anioDeclaracion != anioFin || mesDeclaracion >= mesFin && mesDeclaracion != mesFin) {
						continue;
					} else {
						cmbMotEconTransaccion.add(tipoMotEconomicoMod.getSuperBancos() + " - " + tipoMotEconomicoMod.getDescripcion().toUpperCase());
						tipoMotivoTrx.add(tipoMotEconomicoMod);
					}
				}
			}
			
			cmbMotEconTransaccion.deselectAll();
			cmbMotEconTransaccion.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemMotivoTransaccion tipoTransac = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
					
					boolean esTrx105o110 = "105".equals(tipoTransac.getSuperBancos()) || "110".equals(tipoTransac.getSuperBancos());
					
					// The 901 sub-combo is shown only for motive 901. From 2026 the exemption list
					// is rebuilt here, and exemption "05" is kept only for motives 105 and 110.
					if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
						if ("901".equals(tipoTransac.getSuperBancos())) {
							cmbMotivoTransaccionCodigo901.deselectAll();
							lblTipoMotivoTransaccionCodigo901.setVisible(true);
							cmbMotivoTransaccionCodigo901.setVisible(true);
						} else {
							cmbMotivoTransaccionCodigo901.deselectAll();
							lblTipoMotivoTransaccionCodigo901.setVisible(false);
							cmbMotivoTransaccionCodigo901.setVisible(false);
						}
						
						cmbExcentoISD.removeAll();
						tipoExcentoImp.clear();
						for (MidCatalogoItemExencionImpuesto tipoExencionImpMod : tipoExcentoImpCompleto) {
							if (!esTrx105o110 && "05".equals(tipoExencionImpMod.getSuperBancos()))
								continue;
							
							int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaInicio()));
							int mesInicio = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaInicio());
							
							cargaComboExentoIsd(tipoExencionImpMod, anioInicio, mesInicio);
						}
					}
					
				// Motives 410, 710 and 720 enable the BCE registration number and date. 210
				// enables the reinsurance contract and disables BCE. Any other motive clears and
				// disables both.
				if("410".equals(tipoTransac.getSuperBancos())||"710".equals(tipoTransac.getSuperBancos())||"720".equals(tipoTransac.getSuperBancos())) {
					txtNoRegPagoBCE.setText("");
					txtNoRegPagoBCE.setEnabled(true);
					txtFechaRegPagoBCE.setText("");
					composite3.setEnabled(true);								
					
					habilitarCampoContratoReaseguro(false,"");					
					
				} else if("210".equals(tipoTransac.getSuperBancos())) {
						
						habilitarCampoContratoReaseguro(true,"");						
						
						txtNoRegPagoBCE.setEnabled(false);
						composite3.setEnabled(false);						
						
				} else {
					txtNoRegPagoBCE.setText("");
					txtNoRegPagoBCE.setEnabled(false);
					txtFechaRegPagoBCE.setText("");
					composite3.setEnabled(false);
					
					habilitarCampoContratoReaseguro(false,"");
					
				}	
				
				//Habilitar campo NUMERO DAU, DAI o DAS para salidas con codigo 105 o 106.
				MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
				if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo()) && ("105".equals(tipoTransac.getSuperBancos())||"106".equals(tipoTransac.getSuperBancos()))) {
					txtNumeroDAU.setText("");
					txtNumeroDAU.setEnabled(true);
				} else {
					txtNumeroDAU.setText("");
					txtNumeroDAU.setEnabled(false);
				}							
				
				//ENERO DEL 2016 EN ADELANTE
				String fechaTrx = txtFechaCabecera.getText();
				if(UtilFechas.validarFechaEne2016(fechaTrx)){
					txtNomEnt.setEnabled(true);						
				} else {
					txtNomEnt.setEnabled(false);
					txtNomEnt.setText("");
				}
				
				bloqueoExentasISD();
				
				}
				
				// The reinsurance contract field exists only before 2026, so this helper does
				// nothing for later periods instead of touching a widget that was never created.
				private void habilitarCampoContratoReaseguro(boolean habilita, String texto) {
					//SOLO ANTES DE ENERO 2026 EXISTE EL CAMPO
					if(!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
						txtContratoReaseguro.setText(texto);
						txtContratoReaseguro.setEnabled(habilita);
					}
				}
			});
			
			toolkit.adapt(cmbMotEconTransaccion, true, true);
			cmbMotEconTransaccion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbMotEconTransaccion, "ec.gov.sri.dimm.mid.ayuda.motivoInfoTransIfi");
			
			
			// The 901 label and combo are created only from January 2026. The motive listener
			// touches them only under the same check, so they are never null when used.
			if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				lblTipoMotivoTransaccionCodigo901 = new Label(composite_7_1, SWT.WRAP);
				lblTipoMotivoTransaccionCodigo901.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
				toolkit.adapt(lblTipoMotivoTransaccionCodigo901, true, true);
				lblTipoMotivoTransaccionCodigo901.setText("Motivos de Transacciones - Código 901:");
				
				cmbMotivoTransaccionCodigo901 = new Combo(composite_7_1, SWT.READ_ONLY);
				toolkit.adapt(cmbMotivoTransaccionCodigo901, true, true);
				cmbMotivoTransaccionCodigo901.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
				
				cmbMotivoTransaccionCodigo901.removeAll();
				tipoMotivoTrx901.clear();
				// The 901 motives use the same per-field start and end rules as the main motive
				// list.
				for (MidCatalogoItemMotivoTransaccion901 itemMotivoTrx901 : tipoMotivoTrx901Completo) {
					int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaInicio()));
					int mesInicio = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaInicio());
					if (anioDeclaracion != anioInicio && anioDeclaracion <= anioInicio || mesDeclaracion != mesInicio && mesDeclaracion <= mesInicio) {
						continue;
					}
					if("".equals(itemMotivoTrx901.getFechaFin())) {
						cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " + itemMotivoTrx901.getDescripcion().toUpperCase());
						tipoMotivoTrx901.add(itemMotivoTrx901);
					} else {
						int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaFin()));
						int mesFin = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaFin());
						if (anioDeclaracion >= anioFin && anioDeclaracion != anioFin || mesDeclaracion >= mesFin && mesDeclaracion != mesFin) {
							continue;
						} else {
							cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " + itemMotivoTrx901.getDescripcion().toUpperCase());
							tipoMotivoTrx901.add(itemMotivoTrx901);
						}
					}
				}
			}
			
			
			// The forma de pago combo starts with the date-filtered catalog; header and
			// identification changes may replace it later.
			final Label formaDeEntradaSalidaDeDivisasLabel = toolkit.createLabel(composite_7_1, "Forma de Entrada / Salida de Divisas:", SWT.WRAP);
			formaDeEntradaSalidaDeDivisasLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			cmbFormaEntradaDivisas = new Combo(composite_7_1, SWT.READ_ONLY);			
			cmbFormaEntradaDivisas.removeAll();	
			
			//Cargar ComboForma de entrada
			//Todas las formas de pago y formato y sus rangos de fechas
			tipoFormaPago.clear();
			for (MidCatalogoItemFormaPago tipoFormaPagoMod : tipoFormaPagoCompleto) {
				int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoFormaPagoMod.getFechaInicio()));
				int mesInicio = UtilFechas.obtenerMes(tipoFormaPagoMod.getFechaInicio());
				// Start test: the declaration year must be at least the start year and the month
				// index at least the start month index, each checked separately. Example: a form
				// starting 2020 month 5 is left out of a 2023 month 2 declaration.
				if (anioDeclaracion >= anioInicio && mesDeclaracion >= mesInicio) {			
					
					//1.- LOS QUE NO POSEEN FECHA FIN
					//2.- LOS QUE POSEEN FECHA FIN
					if("".equals(tipoFormaPagoMod.getFechaFin())) {
						cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - " + tipoFormaPagoMod.getDescripcion().toUpperCase());
						tipoFormaPago.add(tipoFormaPagoMod);
					} else {								
						int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoFormaPagoMod.getFechaFin()));
						int mesFin = UtilFechas.obtenerMes(tipoFormaPagoMod.getFechaFin());
						// End test with the same per-field comparison: year at most the end year
						// and month index at most the end month index.
						if (anioDeclaracion <= anioFin && mesDeclaracion <= mesFin) {							
							cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - " + tipoFormaPagoMod.getDescripcion().toUpperCase());
							tipoFormaPago.add(tipoFormaPagoMod);							
						}
					}
				}
			}	
			
			cmbFormaEntradaDivisas.deselectAll();
			
			cmbFormaEntradaDivisas.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemFormaPago tipoTransac = tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
					
					// Branch A runs when the form is not 35 or 40, or when the period is January
					// 2026 or later. Branch B runs only for 35 or 40 before 2026, which is the
					// only case where cmbTipoTarjetaCredito and cmbEmisorTarjCredInt exist.
					// Example: form "35" in a 2025 period takes branch B; the same form in 2026
					// takes branch A.
					if (!("35".equals(tipoTransac.getSuperBancos()) 
							|| "40".equals(tipoTransac.getSuperBancos()))
							|| UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
					) {
					
						if (UtilFechas.esFechaMayorIgualEnero2008(anioDeclaracion, mesDeclaracion)) {						
							boolean formaPagoAceptada = ("35".equals(tipoTransac.getSuperBancos()) 
									|| "40".equals(tipoTransac.getSuperBancos()) 
									|| "45".equals(tipoTransac.getSuperBancos())
									|| "50".equals(tipoTransac.getSuperBancos())
									|| "70".equals(tipoTransac.getSuperBancos())
									|| "75".equals(tipoTransac.getSuperBancos())
							);
							
							if (formaPagoAceptada) {
								cmbClaseTarjetaCredito.deselectAll();				 	
							 	cmbClaseTarjetaCredito.setEnabled(true);
							} else {
								cmbClaseTarjetaCredito.deselectAll();
								cmbClaseTarjetaCredito.setEnabled(false);
							}
						} else {
							cmbClaseTarjetaCredito.deselectAll();
							cmbClaseTarjetaCredito.setEnabled(false);
						}
					} else {
						// These combos are created only for periods before January 2026, and this
						// branch is reached only under that same condition.
						cmbTipoTarjetaCredito.deselectAll();
						cmbClaseTarjetaCredito.deselectAll();
						cmbEmisorTarjCredInt.deselectAll();
						cmbTipoTarjetaCredito.setEnabled(true);
						cmbClaseTarjetaCredito.setEnabled(true);
						cmbEmisorTarjCredInt.setEnabled(true);
					}
					
					// The exemption-dependent amounts are recalculated only when an exemption is
					// already selected. A selection index of -1 would not map to any entry in
					// tipoExcentoImp.
					if( cmbExcentoISD.getSelectionIndex() >= 0){
						MidCatalogoItemExencionImpuesto tipoTransac1 = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
						String fechaTrx = txtFechaCabecera.getText();
						
						// After 2009 both amounts are reset first. Card forms with exemption "02"
						// enable the exempt amount only for header dates from May 2016; for Jan
						// 2010 to Apr 2016 dates it stays disabled. ISD is enabled only for "02".
						if(anioDeclaracion>2009){
							txtMontoExcento.setText("0.00");
				 			txtImpSalidaDivisas.setText("");
				 			
				 			if(formaEntradaSalidaTarjeta()) {
				 				
				 				if("02".equals(tipoTransac1.getSuperBancos())){
				 					if(UtilFechas.validarFechaEne2010Abr2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(false);
				 					}
				 					else if(UtilFechas.validarFechaMayo2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(true);
				 					} else {
				 						txtMontoExcento.setEnabled(false);
				 					}
				 				
				 				}
				 				
								if("02".equals(tipoTransac1.getSuperBancos())){
									txtImpSalidaDivisas.setEnabled(true);
								}
								else{
									txtImpSalidaDivisas.setEnabled(false);
								}
										
			 				} else {					
			 				
								// For non-card forms, "02" enables the exempt amount only inside
								// the Jan 2010 to Apr 2016 window and otherwise leaves its state
								// unchanged. ISD is enabled.
								if("02".equals(tipoTransac1.getSuperBancos())){
				 					if(UtilFechas.validarFechaEne2010Abr2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(true);
				 					}
									txtImpSalidaDivisas.setEnabled(true);
								}
								else{						
									txtImpSalidaDivisas.setEnabled(false);
								}
			 				}
						}else{
							if("02".equals(tipoTransac1.getSuperBancos())){
								txtMontoExcento.setEnabled(false);
								txtImpSalidaDivisas.setEnabled(true);
							}
							else{
								txtMontoExcento.setEnabled(true);
								txtImpSalidaDivisas.setEnabled(false);
							}
						}
					}
				}
			});

			toolkit.adapt(cmbFormaEntradaDivisas, true, true);
			cmbFormaEntradaDivisas.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbFormaEntradaDivisas, "ec.gov.sri.dimm.mid.ayuda.formaTransIfi");
			
			final Label excentoNoLabel = toolkit.createLabel(composite_7_1, "Exento - No. Sujeto de ISD:", SWT.WRAP);
			excentoNoLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
						
			// Starts disabled. Only an outgoing header type enables it.
			cmbExcentoISD = new Combo(composite_7_1, SWT.READ_ONLY);
			cmbExcentoISD.setEnabled(false);

			//Todos los Exento ISD y sus rangos de fechas
			cmbExcentoISD.removeAll();
			tipoExcentoImp.clear();
			
			for (MidCatalogoItemExencionImpuesto tipoExencionImpMod : tipoExcentoImpCompleto) {
				int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaInicio()));
				int mesInicio = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaInicio());
				// Same per-field start and end tests as the forma de pago list, applied to the ISD
				// exemption catalog.
				if(anioDeclaracion >= anioInicio && mesDeclaracion >= mesInicio) { 					
					//1.- LOS QUE NO POSEEN FECHA FIN
					//2.- LOS QUE POSEEN FECHA FIN
					if("".equals(tipoExencionImpMod.getFechaFin())) {
						
						// In 2009, an open-ended exemption with codigo "1" is left out of the
						// combo and out of tipoExcentoImp, so both stay aligned.
						if(anioDeclaracion == 2009 && tipoExencionImpMod.getCodigo().equals("1")) {
							continue;
						}
						
						cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " + tipoExencionImpMod.getDescripcion().toUpperCase());
						tipoExcentoImp.add(tipoExencionImpMod);
					} else {								
						int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaFin()));
						int mesFin = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaFin());
						if (anioDeclaracion <= anioFin && mesDeclaracion <= mesFin) {							
							cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " + tipoExencionImpMod.getDescripcion().toUpperCase());
							tipoExcentoImp.add(tipoExencionImpMod);
						}
					}
				}
			}
			
			cmbExcentoISD.deselectAll();
			cmbExcentoISD.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemExencionImpuesto tipoTransac = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
					String fechaTrx = txtFechaCabecera.getText();
					
					if("02".equals(tipoTransac.getSuperBancos())){						
						if(anioDeclaracion>2009){
							txtMontoExcento.setText("0.00");
				 			txtImpSalidaDivisas.setText("");
				 			
				 			if(formaEntradaSalidaTarjeta()) {
				 				if("02".equals(tipoTransac.getSuperBancos())){
				 					if(UtilFechas.validarFechaEne2010Abr2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(false);
				 					}
				 					else if(UtilFechas.validarFechaMayo2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(true);
				 					} else {
				 						txtMontoExcento.setEnabled(false);
				 					}
				 				}
				 				
								if("02".equals(tipoTransac.getSuperBancos())){
									txtImpSalidaDivisas.setEnabled(true);
								}
								else{
									txtImpSalidaDivisas.setEnabled(false);
								}
				 			} else {					
								if("02".equals(tipoTransac.getSuperBancos())){
				 					if(UtilFechas.validarFechaEne2010Abr2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(true);
				 					}
									txtImpSalidaDivisas.setEnabled(true);
								}
								else{						
									txtImpSalidaDivisas.setEnabled(false);
								}
								
								// bloqueoExentasISD runs only on the non-card path after 2009 with
								// exemption "02".
								bloqueoExentasISD();
			 				}
						}else{
							txtMontoExcento.setText("0.00");
							txtMontoExcento.setEnabled(false);
							txtImpSalidaDivisas.setEnabled(true);
							txtImpSalidaDivisas.setText("");							
						}
					}else{
						// From January 2025, exemption "05" resets both amounts and enables ISD,
						// leaving the exempt amount's enabled state as it was. Other exemptions
						// enable the exempt amount and clear and disable ISD.
						if(UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)) {
							if("05".equals(tipoTransac.getSuperBancos())) {
								txtMontoExcento.setText("0.00");
								txtImpSalidaDivisas.setText("");
								txtImpSalidaDivisas.setEnabled(true);
							}else {
								txtMontoExcento.setEnabled(true);
								txtImpSalidaDivisas.setEnabled(false);
								txtImpSalidaDivisas.setText("");
							}
						}else {
							txtMontoExcento.setEnabled(true);
							txtImpSalidaDivisas.setEnabled(false);
							txtImpSalidaDivisas.setText("");
						}
					}
				}
			});

			toolkit.adapt(cmbExcentoISD, true, true);
			cmbExcentoISD.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbExcentoISD, "ec.gov.sri.dimm.mid.ayuda.excentoTransIfi");
			
			toolkit.createLabel(composite_7_1, "Código de la moneda:", SWT.NONE).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			txtCodMoneda = new Text(composite_7_1, SWT.BORDER);
			txtCodMoneda.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtCodMoneda.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if (DimmComunUtils.isFunctionKeyCP(e.keyCode)) {
						e.doit = true;
					} else {
						//obligo a que sea LETRA O NUMERO
						e.doit = DimmComunUtils.isPasaport(e.character);
					}
				}
			});			
			txtCodMoneda.setTextLimit(3);
			toolkit.adapt(txtCodMoneda, true, true);
			txtCodMoneda.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtCodMoneda, "ec.gov.sri.dimm.mid.ayuda.monedaTransIfi");
			
			toolkit.createLabel(composite_7_1, "Monto transferido USD:", SWT.NONE).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			txtMontoTransferido = new Text(composite_7_1, SWT.RIGHT | SWT.BORDER);
			txtMontoTransferido.setText("0.00");
			txtMontoTransferido.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit = DimmCoreUtils.isDecimal(e.character);
					}
				}
			});
			txtMontoTransferido.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtMontoTransferido.setSelection(0,txtMontoTransferido.getText().length());
				}
				public void focusLost(FocusEvent e) {
					// focusLost reformats whatever was typed through formatBigDecimal so the
					// stored text is in one number format.
					txtMontoTransferido.setText(DimmComunUtils.formatBigDecimal(txtMontoTransferido.getText()));												
				}
			});
			// The limit of 19 equals 16 + 2 plus one more character, matching the two numbers
			// passed to NumericListener.
			txtMontoTransferido.addListener(25, new NumericListener(txtMontoTransferido, 16, 2));
			txtMontoTransferido.setTextLimit(19);
			toolkit.adapt(txtMontoTransferido, true, true);
			txtMontoTransferido.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoTransferido, "ec.gov.sri.dimm.mid.ayuda.montoTransIfi");
			
			final Label noRegDePAgoPorEternoLabel = toolkit.createLabel(composite_7_1, "No. de registro de pago por crédito externo en BCE:", SWT.WRAP);
			noRegDePAgoPorEternoLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			txtNoRegPagoBCE = new Text(composite_7_1, SWT.BORDER);
			txtNoRegPagoBCE.setEnabled(false);
			txtNoRegPagoBCE.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtNoRegPagoBCE.setTextLimit(10);
			toolkit.adapt(txtNoRegPagoBCE, true, true);
			txtNoRegPagoBCE.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNoRegPagoBCE, "ec.gov.sri.dimm.mid.ayuda.regBCETransIfi");
			
			final Label fechaDeRegPagoPorEternoLabel = toolkit.createLabel(composite_7_1, "Fecha registro de pago por crédito externo en BCE:", SWT.WRAP);
			fechaDeRegPagoPorEternoLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			composite3 = new Composite(composite_7_1, SWT.NONE);
			composite3.setEnabled(false);
			final GridLayout gridLayout_5 = new GridLayout();
			gridLayout_5.numColumns = 2;
			composite3.setLayout(gridLayout_5);
			toolkit.adapt(composite3);
			
			txtFechaRegPagoBCE = new Text(composite3, SWT.BORDER);
			txtFechaRegPagoBCE.setEnabled(false);
			txtFechaRegPagoBCE.setTextLimit(10);
			toolkit.adapt(txtFechaRegPagoBCE, true, true);
			txtFechaRegPagoBCE.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtFechaRegPagoBCE, "ec.gov.sri.dimm.mid.ayuda.fechaBCETransIfi");
			
			final Button btnFechaRegPagoBCE = new Button(composite3, SWT.NONE);
			btnFechaRegPagoBCE.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					mostrarCalendario(composite.getShell(), txtFechaRegPagoBCE);
				}
			});
			toolkit.adapt(btnFechaRegPagoBCE, true, true);
			btnFechaRegPagoBCE.setText("...");
			
			// From January 2025 the exempt amount label also covers non-subject and 0% rate
			// amounts. The field itself is the same.
			if(UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)) {
				toolkit.createLabel(composite_7_1, "Monto exento - No sujeto - Tarifa 0%:", SWT.WRAP).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			}else {
				toolkit.createLabel(composite_7_1, "Monto exento:", SWT.WRAP).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			}
			txtMontoExcento = new Text(composite_7_1, SWT.RIGHT | SWT.BORDER);
			txtMontoExcento.setText("0.00");
			txtMontoExcento.setEnabled(false);
			txtMontoExcento.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit = DimmCoreUtils.isDecimal(e.character);
					}
				}
			});	
			txtMontoExcento.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtMontoExcento.setSelection(0,txtMontoExcento.getText().length());
				}
				public void focusLost(FocusEvent e) {
					// The amount is formatted before bloqueoExentasISD runs, so the check sees the
					// normalized value.
					txtMontoExcento.setText(DimmComunUtils.formatBigDecimal(txtMontoExcento.getText()));						
					bloqueoExentasISD();
				}			
			});
			
			// Same 16/2 listener and 19-character limit as the transferred amount.
			txtMontoExcento.addListener(25, new NumericListener(txtMontoExcento, 16, 2));
			txtMontoExcento.setTextLimit(19);
			toolkit.adapt(txtMontoExcento, true, true);
			txtMontoExcento.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoExcento, "ec.gov.sri.dimm.mid.ayuda.montoExcTransIfi");
			
			final Label impSalidaDeDivisasLabel = toolkit.createLabel(composite_7_1, "Impuesto Salida de Divisas:", SWT.WRAP);
			impSalidaDeDivisasLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			txtImpSalidaDivisas = new Text(composite_7_1, SWT.RIGHT | SWT.BORDER);
			txtImpSalidaDivisas.setText("0.00");
			txtImpSalidaDivisas.setEnabled(false);
			txtImpSalidaDivisas.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit = DimmCoreUtils.isDecimal(e.character);
					}
				}
			});
			txtImpSalidaDivisas.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtImpSalidaDivisas.setSelection(0,txtImpSalidaDivisas.getText().length());
				}
				public void focusLost(FocusEvent e) {
					txtImpSalidaDivisas.setText(DimmComunUtils.formatBigDecimal(txtImpSalidaDivisas.getText()));									
				}
			});
			
			
			// Same numeric listener and limit as the other two amount fields.
			txtImpSalidaDivisas.addListener(25, new NumericListener(txtImpSalidaDivisas, 16, 2));
			txtImpSalidaDivisas.setTextLimit(19);
			toolkit.adapt(txtImpSalidaDivisas, true, true);
			txtImpSalidaDivisas.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtImpSalidaDivisas, "ec.gov.sri.dimm.mid.ayuda.isdTransIfi");
			
			// The contract and credit card type fields exist only before January 2026. Every later
			// use of txtContratoReaseguro or cmbTipoTarjetaCredito must sit behind the same date
			// check.
			if(!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				final Label contratoDeReaseguroLabel = toolkit.createLabel(composite_7_1, "Contrato de Reaseguro:", SWT.WRAP);
				contratoDeReaseguroLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
				
				txtContratoReaseguro = new Text(composite_7_1, SWT.BORDER);
				txtContratoReaseguro.setEnabled(false);
				txtContratoReaseguro.addVerifyListener(new VerifyListener() {
					public void verifyText(VerifyEvent e) {
						e.text = e.text.toUpperCase();
					}
				});
				txtContratoReaseguro.setTextLimit(20);
				toolkit.adapt(txtContratoReaseguro, true, true);
				txtContratoReaseguro.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				PlatformUI.getWorkbench().getHelpSystem().setHelp(txtContratoReaseguro, "ec.gov.sri.dimm.mid.ayuda.reaseguroTransIfi");
				
				toolkit.createLabel(composite_7_1, "Tipo Tarjeta Crédito:", SWT.WRAP).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
				
				cmbTipoTarjetaCredito = new Combo(composite_7_1, SWT.READ_ONLY);
				cmbTipoTarjetaCredito.setEnabled(false);
		         
				// Filled only in periods before 2026, where this combo exists.
				for (MidCatalogoItemTarjetaCredito itemTarjeta : tipoTarjetaCredito) {
					cmbTipoTarjetaCredito.add(itemTarjeta.getSuperBancos() + " - " + itemTarjeta.getDescripcion());					
				}
		
				toolkit.adapt(cmbTipoTarjetaCredito, true, true);
				cmbTipoTarjetaCredito.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoTarjetaCredito, "ec.gov.sri.dimm.mid.ayuda.tipoTarjTransIfi");
			}			
			
			
			
			
			toolkit.createLabel(composite_7_1, "Clase Tarjeta Crédito:", SWT.WRAP).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			cmbClaseTarjetaCredito = new Combo(composite_7_1, SWT.READ_ONLY);
			cmbClaseTarjetaCredito.setEnabled(false);
			for (MidCatalogoItemClaseTarjeta claseTarjetaItem : tipoClaseTarjeta) {
				cmbClaseTarjetaCredito.add(claseTarjetaItem.getCodigo() + " - " + claseTarjetaItem.getDescripcion());
			}
	
			toolkit.adapt(cmbClaseTarjetaCredito, true, true);
			final GridData gd_cmbClaseTarjetaCredito = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_cmbClaseTarjetaCredito.widthHint = 218;
			cmbClaseTarjetaCredito.setLayoutData(gd_cmbClaseTarjetaCredito);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbClaseTarjetaCredito, "ec.gov.sri.dimm.mid.ayuda.claseTarjTransIfi");
			
			// From 2026 the card type and issuer fields are absent. These two empty labels fill
			// the remaining cells of the 4-column row after Clase Tarjeta, keeping the later
			// label/field pairs aligned.
			if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				new Label(composite_7_1, SWT.NONE);
				new Label(composite_7_1, SWT.NONE);
			}
									
			if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				final Label emisorTarjCredInternacional = toolkit.createLabel(composite_7_1, "Emisor Tarjeta Crédito Internacional:", SWT.WRAP);
				emisorTarjCredInternacional.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
				
				cmbEmisorTarjCredInt = new Combo(composite_7_1, SWT.READ_ONLY);
				cmbEmisorTarjCredInt.setEnabled(false);
				// The issuer combo is filled only before 2026, as the only place that consumes the
				// itIF iterator.
				while (itIF.hasNext()) {
					itemIF = (MidCatalogoItemInstitucionFinanciera) itIF.next();
					cmbEmisorTarjCredInt.add(itemIF.getSuperBancos() + " - " + itemIF.getNombre());
				}
				
				toolkit.adapt(cmbEmisorTarjCredInt, true, true);
				cmbEmisorTarjCredInt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbEmisorTarjCredInt, "ec.gov.sri.dimm.mid.ayuda.emisorTransIfi");
			}					
			
			
			final Label entidadQueRealizaLaTransaccinLabel = toolkit.createLabel(composite_7_1, "Entidad que realiza la transacción:", SWT.WRAP);
			entidadQueRealizaLaTransaccinLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			cmbEntidadRealizaTransac = new Combo(composite_7_1, SWT.READ_ONLY);
			cmbEntidadRealizaTransac.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemEntidadTransaccion tipoTransac = tipoEntidadTransaccion.get(cmbEntidadRealizaTransac.getSelectionIndex());
					// Entity "D" takes a name and no RUC. Any other entity takes a RUC and no
					// name. Both fields are cleared on every change.
					if ("D".equals(tipoTransac.getCodigo())) {
						txtRucEntidad.setText("");
						txtRucEntidad.setEnabled(false);
						txtNomEnt.setText("");
						txtNomEnt.setEnabled(true);
					} else {
						txtRucEntidad.setText("");
						txtRucEntidad.setEnabled(true);		
						txtNomEnt.setText("");
						txtNomEnt.setEnabled(false);
					}
				}
			});
			
			while (itEntidadTra.hasNext()) {				
				entidadTransItem = (MidCatalogoItemEntidadTransaccion) itEntidadTra.next();
				cmbEntidadRealizaTransac.add(entidadTransItem.getCodigo() + " - " + entidadTransItem.getDescripcion());
			}
			
			toolkit.adapt(cmbEntidadRealizaTransac, true, true);
			cmbEntidadRealizaTransac.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbEntidadRealizaTransac, "ec.gov.sri.dimm.mid.ayuda.entidadTransIfi");
			
			final Label razSocialDeLaEntidadQueLabel = toolkit.createLabel(composite_7_1, "RUC entidad que realiza la transacción:", SWT.WRAP);
			razSocialDeLaEntidadQueLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			txtRucEntidad = new Text(composite_7_1, SWT.BORDER);
			txtRucEntidad.setEnabled(false);
			// Only digits and function keys are accepted, up to the 13 characters of the limit.
			txtRucEntidad.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if (DimmComunUtils.isFunctionKeyCP(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit  = DimmComunUtils.isNumeric(e.character);						
					}
				}
			});
			txtRucEntidad.setTextLimit(13);
			toolkit.adapt(txtRucEntidad, true, true);
			txtRucEntidad.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtRucEntidad, "ec.gov.sri.dimm.mid.ayuda.rucEntTransIfi");
			
			final Label transaccinNormalOLabel = toolkit.createLabel(composite_7_1, "Transacción normal o resultado de reverso:", SWT.WRAP);
			transaccinNormalOLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			cmbTransacNormal = new Combo(composite_7_1, SWT.READ_ONLY);
			for (MidCatalogoItemTransaccionNormal transNormalItem : tipoTransacNormal) {
				cmbTransacNormal.add(transNormalItem.getCodigo() + " - " + transNormalItem.getDescripcion());
			}
			
			toolkit.adapt(cmbTransacNormal, true, true);
			cmbTransacNormal.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTransacNormal, "ec.gov.sri.dimm.mid.ayuda.transNormalTransIfi");
			
			final Label transaccinCorrepondeALaImportacinE = toolkit.createLabel(composite_7_1, "Transacción corresponde a importación:", SWT.WRAP);
			transaccinCorrepondeALaImportacinE.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			cmbTransImportacion = new Combo(composite_7_1, SWT.READ_ONLY);
			cmbTransImportacion.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					// The combo's shown text, code and description together, is passed on, not its
					// index.
					validarMotivoTransaccion(cmbTransImportacion.getText());
				};
			});
			for (MidCatalogoItemTransaccionXImportacion transImpItem : tipoTransacXImportacion) {
				cmbTransImportacion.add(transImpItem.getCodigo() + " - " + transImpItem.getDescripcion());
			}
			toolkit.adapt(cmbTransImportacion, true, true);
			cmbTransImportacion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			cmbTransImportacion.setEnabled(false);
			// Import linkage can be chosen only for declarations after 2008.
			if(anioDeclaracion > 2008){
				cmbTransImportacion.setEnabled(true);
			}
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTransImportacion, "ec.gov.sri.dimm.mid.ayuda.transImpTransIfi");
			
			final Label numeroDaiDasDsLabel2_1 = toolkit.createLabel(composite_7_1, "Numero DAI, DAE o DAS:", SWT.WRAP);
			numeroDaiDasDsLabel2_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			txtNumeroDAU = new Text(composite_7_1, SWT.BORDER);
			
			//Validar que sea numerico
			txtNumeroDAU.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if(DimmCoreUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit = DimmCoreUtils.isNumeric(e.character);
					}
				}
			});
			
			txtNumeroDAU.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtNumeroDAU.setTextLimit(17);
			toolkit.adapt(txtNumeroDAU, true, true);
			final GridData gd_txtNumeroDAU = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_txtNumeroDAU.horizontalSpan = 2;
			txtNumeroDAU.setLayoutData(gd_txtNumeroDAU);
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroDAU, "ec.gov.sri.dimm.mid.ayuda.numeroDAU");
			
			// Completes the row: label, DAU field spanning 2 columns, and this filler make 4
			// cells.
			new Label(composite_7_1, SWT.NONE);
			
			final Label nmeroFormulario1Label2 = new Label(composite_7_1, SWT.NONE);
			nmeroFormulario1Label2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			managedForm.getToolkit().adapt(nmeroFormulario1Label2, true, true);
			nmeroFormulario1Label2.setText("No. formulario transacción exentas ISD:");
			
			txtNumExe = new Text(composite_7_1, SWT.BORDER);
			// Keys are accepted only if isAlphabetical allows them, with a 15-character limit.
			txtNumExe.addKeyListener(new KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					if(DimmComunUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					}
					else {						
						e.doit = DimmComunUtils.isAlphabetical(e.character);
					}
				}
			});
			txtNumExe.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtNumExe.setTextLimit(15);
			txtNumExe.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			managedForm.getToolkit().adapt(txtNumExe, true, true);
			
			// Completes the row after the exemption form number, which spans 2 columns.
			new Label(composite_7_1, SWT.NONE);
			
			final Label institucinFinancieraEnLabel2 = new Label(composite_7_1, SWT.NONE);
			institucinFinancieraEnLabel2.setAlignment(SWT.RIGHT);
			managedForm.getToolkit().adapt(institucinFinancieraEnLabel2, true, true);
			institucinFinancieraEnLabel2.setText("Institución financiera en el exterior:");
			institucinFinancieraEnLabel2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			txtNomEnt = new Text(composite_7_1, SWT.BORDER);
			txtNomEnt.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});			
			txtNomEnt.setTextLimit(150);
			txtNomEnt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			
			managedForm.getToolkit().adapt(txtNomEnt, true, true);
			
			
//FIN TRANSACCIONES
			
			final Composite composite_6 = new Composite(composite, SWT.NONE);
			composite_6.setBackground(org.eclipse.wb.swt.SWTResourceManager.getColor(255, 255, 255));
			final GridLayout gridLayout_9 = new GridLayout();
			gridLayout_9.numColumns = 2;
			composite_6.setLayout(gridLayout_9);
			toolkit.adapt(composite_6);
			
			final Button btnGuardar = toolkit.createButton(composite_6, "Guardar", SWT.NONE);
			btnGuardar.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {					
					// Both checks must pass. setearDatos reads the fields before limpiar clears
					// them, and llenarTabla reloads the rows after the save. A duplicate shows an
					// error and keeps the data in the form.
					if (validar()) {
						if (validarDuplicados()) {						
							MidXmlTransaccionesFinalesIFI datosForm = setearDatos();
							guardar(datosForm);
							btnEliminar.setVisible(false);
							limpiar();
							llenarTabla();
							cabSection.setEnabled(false);
					    	cabSection.setExpanded(false);	
							ordenanteEcuSection.setEnabled(false);
					    	ordenanteEcuSection.setExpanded(false);		
							ordenanteExtSection.setEnabled(false);
					    	ordenanteExtSection.setExpanded(false);
					    	transaccionSection.setEnabled(false);
					    	transaccionSection.setExpanded(false);
						} else {							
							MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.YES);
							messageBox.setMessage("Ya existe un registro con esas características");
							messageBox.open();
						}
					}
				}
			});
			
			final Button btnCancelar = toolkit.createButton(composite_6, "Cancelar", SWT.NONE);
			btnCancelar.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					limpiar();
					cabSection.setEnabled(false);
			    	cabSection.setExpanded(false);	
					ordenanteEcuSection.setEnabled(false);
			    	ordenanteEcuSection.setExpanded(false);		
					ordenanteExtSection.setEnabled(false);
			    	ordenanteExtSection.setExpanded(false);
			    	transaccionSection.setEnabled(false);
			    	transaccionSection.setExpanded(false);
				}
			});
		
			// Loaded last, after every widget exists, because llenarTabla writes into the table
			// built above.
			listIFI = servicioTransaccionIFI.listAsDocument(idFormulario);
			llenarTabla();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
