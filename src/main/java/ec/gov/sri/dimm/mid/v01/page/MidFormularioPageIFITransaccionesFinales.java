/*
 * Builds and runs an Eclipse Forms editor page where the final transactions of one informant's IFI
 * declaration are listed, entered, edited and removed. createFormContent reads the declared year
 * and month from the informant's fiscal period and loads the catalogs through cargarListas. It
 * then builds a table and four collapsible sections whose combos hold only the catalog items valid
 * for that period, and wires listeners that enable, clear or refill dependent fields whenever a
 * code is chosen. Selecting a row runs limpiar and then cargarDatos; the Guardar button chains
 * validar, validarDuplicados, setearDatos and guardar, then redraws the table with llenarTabla.
 * Most combos are read by selection index into a parallel list field, so each combo and its list
 * have to be filled together and in the same order. The XML and summary buttons write a temporary
 * file through the XML service and check it against the schema and the validation service before
 * producing any output.
 */
package ec.gov.sri.dimm.mid.v01.page;

import com.swtdesigner.SWTResourceManager;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.ClaseTarjCredType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.EntidadTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.RevTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TrxImpType;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.servicio.mid.validaciones.conceptos.Util;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.dimm.comun.NumericListener;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.core.CalendarDialog;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.mid.ActivatorMid;
import ec.gov.sri.dimm.mid.acciones.MidReporteTalonAction;
import ec.gov.sri.dimm.mid.utils.UtilCommon;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioGenerarXML;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioReversosIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemCanton;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemClaseTarjeta;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemEntidadTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemExencionImpuesto;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemFormaPago;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemInstitucionFinanciera;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion901;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemPais;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemProvincia;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTarjetaCredito;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoIdentificacionAV;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionNormal;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionXImportacion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosFijosManager;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosManager;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionIFI;
import ec.gov.sri.dimm.mid.validacion.servicios.util.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ColumnLayoutData;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Form page for the final transactions of an IFI, the TransaccionesFinales records of one
 * informant. It lists the stored transactions, kept in listIFI, loads the selected record into the
 * form controls, enables or disables fields based on the chosen codes and the declaration period,
 * validates the record against the catalog lists and the declared period, saves or deletes it
 * through the services looked up when the page is built, and writes the XML and the summary.
 */
public class MidFormularioPageIFITransaccionesFinales extends FormPage
{

    /**
     * Key of the declaration passed to every service call. idIFI holds the id of the record loaded
     * for editing; 0 means the form holds a new record, and guardar chooses between store and
     * storeUpdate on that value.
     */
    private int              idFormulario         = 0;
    private int              idIFI                = 0;
    private String           nombre               = "";
    /**
     * Header record of the declaration. Its fiscal period gives anioDeclaracion and
     * mesDeclaracion, and its total record count is recomputed and saved after every store or
     * delete.
     */
    private MidXmlFormularioIFI informante    = new MidXmlFormularioIFI();

    public BigDecimal totalActivos     = BigDecimal.ZERO;

    /**
     * Thresholds for the exempt amount. bloqueoExentasISD and bloqueoExentasCargaISD compare
     * against MONTO_EXENTO_ENE_2016 for January to April 2016 dates.
     * esObligatorioNoFormularioTransaccionesExentasIsd compares against MONTO_EXENTO_ENE_2025 for
     * motives other than 901.
     */
    public BigDecimal MONTO_EXENTO_ENE_2016 = new BigDecimal("1000.24");
    public BigDecimal MONTO_EXENTO_ENE_2025 = new BigDecimal("1446.00");

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * these BeanFactory lookups happen when the page object is created, well before
     * createFormContent builds any widget.
     */
    private final MidServicioTransFinalesIFI       servicioTransaccionIFI     = (MidServicioTransFinalesIFI) BeanFactory
	    .getBean("servicioTransIFIMid");

    private final MidServicioFormularioIFI servicioFormIfi            = (MidServicioFormularioIFI) BeanFactory
	    .getBean("servicioFormularioIfiMid");

    private final MidServicioReversosIFI   servicioReversosIfi        = (MidServicioReversosIFI) BeanFactory
	    .getBean("servicioReversoIFIMid");

    private final MidServicioGenerarXML        servicioXml                = (MidServicioGenerarXML) BeanFactory
	    .getBean("servicioGenerarXmlMid");

    private final MidServicioValidacionIFI     servicioValidacion         = (MidServicioValidacionIFI) BeanFactory
	    .getBean("midServicioValidacion");

    /**
     * servicioCatalogoFijos supplies the short fixed code lists and the currency map.
     * servicioCatlogo supplies the dated catalogs whose items carry a start and an end date.
     */
    MidCatalogosFijosManager servicioCatalogoFijos     = new MidCatalogosFijosManager();
    MidCatalogosManager              servicioCatlogo           = new MidCatalogosManager();


    /**
     * Each list backs the combo of the same subject. The listeners and validar turn a combo's
     * selection index straight into an index of its list. The "Completo" lists keep the whole
     * dated catalog, while their partners keep only the subset currently shown, added in the same
     * order as the combo items.
     */
    private List<MidCatalogoItemTipoTransaccion>      tipoTransaccion            = new ArrayList<MidCatalogoItemTipoTransaccion>();
    private List<MidCatalogoItemTipoIdentificacionAV> tipoIdentifAV              = new ArrayList<MidCatalogoItemTipoIdentificacionAV>();
    private List<MidCatalogoItemClaseTarjeta>         tipoClaseTarjeta           = new ArrayList<MidCatalogoItemClaseTarjeta>();
    private List<MidCatalogoItemEntidadTransaccion>   tipoEntidadTransaccion     = new ArrayList<MidCatalogoItemEntidadTransaccion>();
    private List<MidCatalogoItemTransaccionNormal>    tipoTransacNormal          = new ArrayList<MidCatalogoItemTransaccionNormal>();
    private List<MidCatalogoItemTransaccionXImportacion> tipoTransacXImportacion = new ArrayList<MidCatalogoItemTransaccionXImportacion>();
    private List<MidCatalogoItemProvincia>            tipoProvincia              = new ArrayList<MidCatalogoItemProvincia>();
    private List<MidCatalogoItemPais>                 tipoPais                   = new ArrayList<MidCatalogoItemPais>();
    private List<MidCatalogoItemMotivoTransaccion>    tipoMotivoTrx              = new ArrayList<MidCatalogoItemMotivoTransaccion>();
    private List<MidCatalogoItemMotivoTransaccion>    tipoMotivoTrxCompleto      = new ArrayList<MidCatalogoItemMotivoTransaccion>();
    private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901           = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
    private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901Completo   = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
    private List<MidCatalogoItemFormaPago>            tipoFormaPago              = new ArrayList<MidCatalogoItemFormaPago>();
    private List<MidCatalogoItemFormaPago>            tipoFormaPagoCompleto      = new ArrayList<MidCatalogoItemFormaPago>();
    private List<MidCatalogoItemExencionImpuesto>     tipoExcentoImp             = new ArrayList<MidCatalogoItemExencionImpuesto>();
    private List<MidCatalogoItemExencionImpuesto>     tipoExcentoImpCompleto     = new ArrayList<MidCatalogoItemExencionImpuesto>();
    private List<MidCatalogoItemTarjetaCredito>       tipoTarjetaCredito         = new ArrayList<MidCatalogoItemTarjetaCredito>();
    private List<MidCatalogoItemInstitucionFinanciera>tipoInstitucionFinanciera  = new ArrayList<MidCatalogoItemInstitucionFinanciera>();




    /**
     * Currency codes used as keys. validar rejects any currency text that is not a key here. The
     * map is replaced by cargarListas.
     */
    private Map<String, Object> mapaMonedas = new HashMap<String, Object>();
    /**
     * Result of the last schema check. It is overwritten by each run of generarXml, reporteTalon
     * or validarParaXML.
     */
    private Analisis          analisis;

    /**
     * Taken once, when the page is created, from the active workbench window. Its shell is the
     * parent of every message box on this page.
     */
    private IWorkbenchWindow window = ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow();

    /**
     * Records shown in the table, with table row i showing element i. The list is loaded at the
     * end of createFormContent and then kept in step by guardar and eliminar, which also update
     * the stored data.
     */
    List<MidXmlTransaccionesFinalesIFI> listIFI              = new ArrayList<MidXmlTransaccionesFinalesIFI>();

    /**
     * Only stores the arguments. The widgets are created later, when the forms framework calls
     * createFormContent.
     */
    public MidFormularioPageIFITransaccionesFinales(FormEditor editor, String id, String title, int idFormulario,
	    String nombre, MidXmlFormularioIFI informante) {
	super(editor, id, title);
	this.idFormulario = idFormulario;
	this.nombre = nombre;
	this.informante = informante;

    }

    /**
     * Same as the editor-based constructor, for a page created without a FormEditor.
     */
    public MidFormularioPageIFITransaccionesFinales(String id, String title, int idFormulario, String nombre,
	    MidXmlFormularioIFI informante) {
	super(id, title);
	this.idFormulario = idFormulario;
	this.nombre = nombre;
	this.informante = informante;
    }


    /**
     * Created in createFormContent. cmbTipoTarjetaCredito and cmbEmisorTarjCredInt, like
     * txtContratoReaseguro, exist only for periods before January 2026 and stay null otherwise.
     * cmbMotivoTransaccionCodigo901 and its label exist only from January 2026. Code that touches
     * them repeats the same date test or checks for null.
     */
    private Combo     cmbTransImportacion,
    cmbPaisOrigDestTransf,
    cmbTipoTarjetaCredito,
    cmbEmisorTarjCredInt,
    cmbTransacNormal,
    cmbClaseTarjetaCredito,
    cmbEntidadRealizaTransac,
    cmbExcentoISD,
    cmbFormaEntradaDivisas,
    cmbMotEconTransaccion,
    cmbTipoOrdEcu,
    cmbCantonOrdEcu,
    cmbProvinciaOrdEcu,
    cmbTipoCabecera,
    cmbMotivoTransaccionCodigo901;

    /**
     * txtFechaCabecera is created disabled and is filled only through the calendar dialog. Its
     * text is passed as-is to the UtilFechas date-range helpers and to DateUtil parsing.
     */
    private Text      txtFechaRegPagoBCE;
    private Text      txtImpSalidaDivisas;
    private Text      txtMontoTransferido;
    private Text      txtNoRegPagoBCE;
    private Text      txtRucEntidad;
    private Text      txtContratoReaseguro;
    private Text      txtMontoExcento;
    private Text      txtCodMoneda;
    private Text      txtTelefonoOrdEcu;
    private Text      txtNumeroOrdEcu;
    private Text      txtDireccionOrdEcu;
    private Text      txtNombreOrdEcu;
    private Text      txtCodABA;
    private Text      txtCodBIC;
    private Text      txtNombreOrdExt;
    private Text      txtFechaCabecera;
    private Text      txtNumeroCabecera;
    private Text      txtNumeroDAU;
    private Text      txtNumExe;
    private Text      txtNomEnt;

    /**
     * All four data sections start disabled and collapsed. Nuevo and a row selection open them;
     * Eliminar, Cancelar and a successful save close them again.
     */
    private Section   transaccionSection,
    ordenanteEcuSection,
    ordenanteExtSection,
    cabSection,
    transFinalesSection;

    /**
     * Shown only while a stored record is loaded from the table, and hidden again by Eliminar and
     * by a successful save.
     */
    private Button    btnEliminar;

    private Label     lblTipoMotivoTransaccionCodigo901;

    /**
     * Set from the informant's fiscal period at the start of createFormContent, before any combo
     * is filled. Most enable and filter rules test these values rather than the transaction date.
     */
    private int anioDeclaracion;
    private int mesDeclaracion;


    private Table                       tbTransaccionesFinalesIFI;
    /**
     * Holds the BCE registration date box and its calendar button. Enabling or disabling this
     * composite is what lets or stops the user picking that date.
     */
    private Composite                   composite3;



	/**
	 * Create the form page.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		
		// The whole build is inside one try block. An exception is printed and the page stays as
		// far as it got.
		try{
			final FormToolkit toolkit = managedForm.getToolkit();
			final ScrolledForm form = managedForm.getForm();
			form.setText(nombre);
			
			final Composite body = form.getBody();
			
			body.setLayout(new ColumnLayout());
			body.setBackgroundMode(SWT.INHERIT_DEFAULT);
			toolkit.paintBordersFor(body);			
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(form, "ec.gov.sri.dimm.mid.ayuda.midTransIfi");
			// The period has to be known before cargarListas and the combo fills below, because
			// every dated catalog is filtered against it.
			anioDeclaracion = UtilFechas.obtenerAnio(this.informante.getPeriodoFiscal());
			mesDeclaracion = UtilFechas.obtenerMes(this.informante.getPeriodoFiscal());
			
			// The iterators created below walk the lists assigned here. Calling this later would
			// leave them walking the empty lists from the field initializers.
			cargarListas();
			
			boolean periodoEneMar2008 = false;//PERIODO CON EXCEPCIONES EN EL QUE SE PERMITE LA IDENTIFICACION "NA"
			
			// Months 1, 2 and 3 are taken as the first three months of 2008. The month values from
			// UtilFechas are one-based.
			if(anioDeclaracion == 2008 && (mesDeclaracion == 1 || mesDeclaracion == 2 || mesDeclaracion == 3)) {
				periodoEneMar2008 = true;
			}
			
			boolean periodoAgosto2026 = false;
			// Set for a declared period of August 2026 or later. Together with periodoEneMar2008,
			// it decides below whether identification type "N" is offered.
			if(UtilFechas.esFechaMayorIgualAgosto2026(anioDeclaracion, mesDeclaracion)) {
				periodoAgosto2026 = true;
			}
			
			
			transFinalesSection = toolkit.createSection(body, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
			final ColumnLayoutData cd_transFinalesSection = new ColumnLayoutData();
			cd_transFinalesSection.widthHint = 800;
			transFinalesSection.setLayoutData(cd_transFinalesSection);
			transFinalesSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
			transFinalesSection.setText("Transacciones Finales");			
			
			final Composite composite = new Composite(transFinalesSection, SWT.NONE);
			composite.setLayout(new GridLayout());
			toolkit.adapt(composite);
			transFinalesSection.setClient(composite);			
			
			// These iterators are consumed further down, each one to fill its own combo. Each can
			// be walked only once.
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
			
			// Row selection loads the chosen record into the form for editing.
			tbTransaccionesFinalesIFI = toolkit.createTable(group_2, SWT.FULL_SELECTION);
			tbTransaccionesFinalesIFI.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					// Row i was built from listIFI element i by llenarTabla, so the selection
					// index is used directly as the list index.
					int itemSelecionado = tbTransaccionesFinalesIFI.getSelectionIndex();
					//ESTO GUARDA EL ITEM EN UNA VARIABLE QUE DEPUES SIRVE PARA GUARDAR
					try {
						MidXmlTransaccionesFinalesIFI ifi =listIFI.get(itemSelecionado);
						idIFI = ifi.getIdTransIfi();
						// Only records with a positive id are loaded. limpiar resets idIFI to 0
						// and cargarDatos reads it back from the record, so this order keeps the
						// id of the row being edited.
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
			
			// llenarTabla fills cells 0 to 6 by position, so these seven columns must keep this
			// order: number, type, identification, motive, transferred, exempt and ISD.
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
			// limpiar sets idIFI to 0, so the next Guardar stores a new record instead of updating
			// the one shown before.
			btnNuevo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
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
			// The form is cleared and the sections closed whether or not the user confirms the
			// delete in eliminar.
			btnEliminar.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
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
			// validarParaXML writes and checks a temporary file, and generarXml then writes and
			// checks it again before producing the output file.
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
			// Runs the same schema and content checks before the summary report is opened.
			btnTalonResumen.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					reporteTalon();
				}
			});
			toolkit.adapt(btnTalonResumen, true, true);
			btnTalonResumen.setText("Talón Resumen");			
			
	////DATOS DE LA CABECERA
			
			cabSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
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
					// The combo items are added from tipoTransaccion in list order just below, so
					// the selection index selects the matching catalog item.
					MidCatalogoItemTipoTransaccion tipoTransac = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
					
					// For an outgoing ("S") transaction the exemption fields are opened with a
					// zero amount, and the payment form list is refilled with the full catalog and
					// no date filter. The identification number is cleared so the user enters it
					// again for the new type.
					if ("S".equals(tipoTransac.getCodigo())) {
						//Si es de salidas
						//Como para salidas en ecuador no se puede considerar "NA" toca dejar elegir si es RUC/CEDULA/PASAPORTE
						cmbExcentoISD.deselectAll();
						txtMontoExcento.setText("0.00");
						cmbExcentoISD.setEnabled(true);						
						txtMontoExcento.setEnabled(true);	
						
						// The combo and tipoFormaPago are emptied and refilled together, keeping
						// the same index in both.
						cmbFormaEntradaDivisas.removeAll();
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
					// Both refills run for either type, after the exemption fields are set.
					llenarTipoIdentificacionOrdenanteBeneficiario(anioDeclaracion, mesDeclaracion);
					llenarMotivoEconomico();
				}
				
				// For type "S" the identification combo is rebuilt without code "N" and the method
				// returns. For other types, from August 2026 on, it is rebuilt with every code.
				// Otherwise the combo is left as the build filled it.
				private void llenarTipoIdentificacionOrdenanteBeneficiario(int anioDeclaracion, int mesDeclaracion) {
					MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
					
					if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {//NO DEJA ELEGIR LA IDENTIFICACION "NA"
						cmbTipoOrdEcu.removeAll();
						for (MidCatalogoItemTipoIdentificacionAV tipoIdentifItem : tipoIdentifAV) {
							if( !"N".equals(tipoIdentifItem.getCodigo())) {								
								cmbTipoOrdEcu.add(tipoIdentifItem.getCodigo() + " - " + tipoIdentifItem.getDescripcion().toUpperCase());
							}
						}
						return;						
					}
					
					if(UtilFechas.esFechaMayorIgualAgosto2026(anioDeclaracion, mesDeclaracion)) {						
						cmbTipoOrdEcu.removeAll();
						for (MidCatalogoItemTipoIdentificacionAV tipoIdentifItem : tipoIdentifAV) {
							cmbTipoOrdEcu.add(tipoIdentifItem.getCodigo() + " - " + tipoIdentifItem.getDescripcion().toUpperCase());							
						}
					}
				}
				
				// Fetches the full motive catalog again on each call and rebuilds
				// cmbMotEconTransaccion and tipoMotivoTrx side by side for the declared period.
				private void llenarMotivoEconomico(){
					
					tipoMotivoTrxCompleto = servicioCatlogo.obtenerMotivoTransaccion();

					//TODOS los motivos y sus rangos de fechas
					tipoMotivoTrx.clear();
					
					cmbMotEconTransaccion.removeAll();
					
					String motivo="";
					for (MidCatalogoItemMotivoTransaccion tipoMotEconomicoMod : tipoMotivoTrxCompleto) {
						int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaInicio()));
						int mesInicio = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaInicio());
						// Same start rule as the build-time filter: the declared year and month
						// are on or after the start year and month.
						if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
							motivo= tipoMotEconomicoMod.getSuperBancos() + " - " + tipoMotEconomicoMod.getDescripcion().toUpperCase();
							//1.- LOS QUE NO POSEEN FECHA FIN
							//2.- LOS QUE POSEEN FECHA FIN
							if("".equals(tipoMotEconomicoMod.getFechaFin())) {
								cmbMotEconTransaccion.add(motivo);
								tipoMotivoTrx.add(tipoMotEconomicoMod);
							} else {								
								int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaFin()));
								int mesFin = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaFin());
								// Same end-date rule as the build-time filter: a declared year and
								// month past the end year and month drop the item.
								if (anioDeclaracion > anioFin || anioDeclaracion == anioFin && mesDeclaracion > mesFin) {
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
			
			// Items are added in tipoTransaccion order, which the listener above relies on for its
			// index lookup.
			while (itTipoTransaccion.hasNext()) {
				tipoTransaccionItem = itTipoTransaccion.next();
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
			
			// Transaction number, upper-cased as typed. Leaving the box removes every space: "AB
			// 12 3" becomes "AB123".
			txtNumeroCabecera = toolkit.createText(composite_9, null, SWT.RIGHT);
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
					txtNumeroCabecera.setText(txtNumeroCabecera.getText().replaceAll(" ", "").trim());
				}
			});
			txtNumeroCabecera.setTextLimit(20);
			txtNumeroCabecera.setLayoutData(new GridData(163,SWT.DEFAULT));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroCabecera, "ec.gov.sri.dimm.mid.ayuda.numeroTransIfi");
			
			new Label(composite_9, SWT.NONE);
			new Label(composite_9, SWT.NONE);
			
	////ORDENANTE NACIONAL		
			
			ordenanteEcuSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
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
			
			final Label lblTipoOrdEcu = new Label(composite_7, SWT.NONE);
			toolkit.adapt(lblTipoOrdEcu, true, true);
			lblTipoOrdEcu.setText("Tipo:");			
			
			cmbTipoOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
			// The text limit follows the identification type: "C" 10, "R" 13, "N" a fixed "NA"
			// with limit 2 and the box locked, any other type 13. Each change clears the number.
			cmbTipoOrdEcu.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemTipoIdentificacionAV tipIdentiDep = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
					txtNumeroOrdEcu.setEnabled(true);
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
						
						// For an incoming transaction with identification "N", the payment form
						// list is cut down to codes 35, 40, 45, 50, 70 and 75, refilling the combo
						// and tipoFormaPago together.
						MidCatalogoItemTipoTransaccion tipoTrxItem = "".equals(cmbTipoCabecera.getText()) ? null
								: tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
						
						if (tipoTrxItem != null && "E".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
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
			// Code "N" is offered only when periodoEneMar2008 or periodoAgosto2026 is set; every
			// other code is always added.
			while (itTipoIdentfAV.hasNext()) {
				tipoIdentfAVItem = itTipoIdentfAV.next();
				if( ("N".equals(tipoIdentfAVItem.getCodigo())) && periodoEneMar2008 == false && periodoAgosto2026 == false) {//LA IDENTIFICACION "NA" SOLO SE PERMITE EN LOS PERIODOS CON EXCEPCIONES
					continue;
				}
				cmbTipoOrdEcu.add(tipoIdentfAVItem.getCodigo() + " - " + tipoIdentfAVItem.getDescripcion());
			}
			
			toolkit.adapt(cmbTipoOrdEcu, true, true);
			cmbTipoOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoOrdEcu, "ec.gov.sri.dimm.mid.ayuda.tipoInfoEcuIfi");
			
			toolkit.createLabel(composite_7, "Número:", SWT.NONE);
			
			// Default limit of 13 until a type is chosen. The type listener and cargarDatos then
			// set it per type.
			txtNumeroOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
			
			txtNumeroOrdEcu.setTextLimit(13);
			txtNumeroOrdEcu.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			// The keyPressed checks only filter typed keys. Pasted text is upper-cased by the
			// verify listener but is not checked for digits.
			txtNumeroOrdEcu.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Function keys always pass. Type "E" accepts passport characters, R and C
					// accept digits only, and other types, or no type yet, are not filtered. Only key
					// presses are checked here; upper-casing is done by the verify listener.
					if (DimmComunUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					} else if (!"".equals(cmbTipoOrdEcu.getText())) {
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
			// The item for each province is stored as widget data under its display name. The
			// listener reads it back by the current text and refills the cantons, each canton
			// stored under its own name.
			cmbProvinciaOrdEcu.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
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
			// Province code "999" is offered only in the January to March 2008 period.
			for (MidCatalogoItemProvincia provincia : tipoProvincia) {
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
			// Only digits and the keys accepted by isFunctionKeyCP get through; at most 10
			// characters. The length and prefix rules are checked in validar.
			txtTelefonoOrdEcu.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (DimmComunUtils.isFunctionKeyCP(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit = DimmComunUtils.isNumeric(e.character);
					}
				}
			});
			txtTelefonoOrdEcu.setTextLimit(10);
			txtTelefonoOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtTelefonoOrdEcu, "ec.gov.sri.dimm.mid.ayuda.telfInfoEcuTransIfi");
			
			toolkit.createLabel(composite_7, "Cantón:", SWT.NONE);
			
			cmbCantonOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
			toolkit.adapt(cmbCantonOrdEcu, true, true);
			cmbCantonOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbCantonOrdEcu, "ec.gov.sri.dimm.mid.ayuda.cantonInfoEcuTransIfi");
			new Label(composite_7, SWT.NONE);
			new Label(composite_7, SWT.NONE);	
			
	////ORDENANTE IEXTERIOR
			
			ordenanteExtSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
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
			
			// BIC text is limited to 11 characters and ABA text, below, to 21; both are
			// upper-cased as typed.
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
			
			// Countries are added in tipoPais order, which setearDatos and cargarDatos use as the
			// index mapping.
			while (it.hasNext()) {				
				item = it.next();
				cmbPaisOrigDestTransf.add(item.getSuperBancos() + " - " + item.getNombre());
			}
			
			toolkit.adapt(cmbPaisOrigDestTransf, true, true);
			cmbPaisOrigDestTransf.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbPaisOrigDestTransf, "ec.gov.sri.dimm.mid.ayuda.paisExtTransIfi");
			
			
	/// DATOS TRANSACCION
			
			transaccionSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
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
			
			final Label lblMotEcon = new Label(composite_7_1, SWT.WRAP);
			lblMotEcon.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			toolkit.adapt(lblMotEcon, true, true);
			lblMotEcon.setText("Motivo Económico de la Transacción :");
			
			cmbMotEconTransaccion = new Combo(composite_7_1, SWT.READ_ONLY);
			//Set los motivos validos en la fecha especificada.
			cmbMotEconTransaccion.removeAll();
			tipoMotivoTrx.clear();
			// Build-time motive filter for the declared period; llenarMotivoEconomico repeats it
			// when the transaction type changes.
			for (MidCatalogoItemMotivoTransaccion tipoMotEconomicoMod : tipoMotivoTrxCompleto) {
				int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaInicio()));
				int mesInicio = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaInicio());
				// Skips the motive when the declared year and month are before its start year and
				// month. A motive starting 2024 month 9 is therefore offered in a 2025 month 2
				// declaration.
				if (anioDeclaracion < anioInicio || anioDeclaracion == anioInicio && mesDeclaracion < mesInicio) {
					continue;
				}
				if("".equals(tipoMotEconomicoMod.getFechaFin())) {
					cmbMotEconTransaccion.add(tipoMotEconomicoMod.getSuperBancos() + " - " + tipoMotEconomicoMod.getDescripcion().toUpperCase());
					tipoMotivoTrx.add(tipoMotEconomicoMod);
				} else {
					int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaFin()));
					int mesFin = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaFin());
					// Skips the motive when the declared year and month are past its end year and
					// month: with declaration 2025 month 6 and end 2026 month 3, the motive is
					// kept.
					if (anioDeclaracion > anioFin || anioDeclaracion == anioFin && mesDeclaracion > mesFin) {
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
					// The selection index picks from tipoMotivoTrx, which was filled in the same
					// order as the combo.
					MidCatalogoItemMotivoTransaccion tipoTransac = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
					
					// Decides whether exemption "05" stays in the rebuilt exemption list below.
					boolean esTrx105o110 = "105".equals(tipoTransac.getSuperBancos()) || "110".equals(tipoTransac.getSuperBancos());
					
					// From January 2026 the 901 sub-motive combo is shown only for motive 901,
					// with its choice cleared. The exemption list is also rebuilt through
					// cargaComboExentoIsd, leaving out "05" unless the motive is 105 or 110: for
					// motive 901, "05" is not offered.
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
					
				// Motives 410, 710 and 720 open the BCE registration number and date. Motive 210
				// opens the reinsurance contract and locks the BCE fields. Any other motive locks
				// both groups, and the number and date are cleared whenever they are opened or
				// locked.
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
				MidCatalogoItemTipoTransaccion tipoTrxItem = "".equals(cmbTipoCabecera.getText()) ? null
						: tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
				if (tipoTrxItem != null && "S".equalsIgnoreCase(tipoTrxItem.getCodigo()) && ("105".equals(tipoTransac.getSuperBancos())||"106".equals(tipoTransac.getSuperBancos()))) {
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
				
				// Recomputes whether the exempt-form number is required now that the motive has
				// changed.
				bloqueoExentasISD();
				
				}
				
				// Acts only before January 2026, the only periods in which txtContratoReaseguro is
				// created.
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
			
			
			// Label and combo for the 901 sub-motives are added to the grid only from January
			// 2026, so they take grid cells only in those periods.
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
				// The 901 motives use the same start and end rules as the main motive
				// list.
				for (MidCatalogoItemMotivoTransaccion901 itemMotivoTrx901 : tipoMotivoTrx901Completo) {
					int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaInicio()));
					int mesInicio = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaInicio());
					if (anioDeclaracion < anioInicio || anioDeclaracion == anioInicio && mesDeclaracion < mesInicio) {
						continue;
					}
					if("".equals(itemMotivoTrx901.getFechaFin())) {
						cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " + itemMotivoTrx901.getDescripcion().toUpperCase());
						tipoMotivoTrx901.add(itemMotivoTrx901);
					} else {
						int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaFin()));
						int mesFin = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaFin());
						if (anioDeclaracion > anioFin || anioDeclaracion == anioFin && mesDeclaracion > mesFin) {
							continue;
						} else {
							cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " + itemMotivoTrx901.getDescripcion().toUpperCase());
							tipoMotivoTrx901.add(itemMotivoTrx901);
						}
					}
				}
			}
			
			
			final Label formaDeEntradaSalidaDeDivisasLabel = toolkit.createLabel(composite_7_1, "Forma de Entrada / Salida de Divisas:", SWT.WRAP);
			formaDeEntradaSalidaDeDivisasLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			cmbFormaEntradaDivisas = new Combo(composite_7_1, SWT.READ_ONLY);			
			cmbFormaEntradaDivisas.removeAll();	
			
			//Cargar ComboForma de entrada
			//Todas las formas de pago y formato y sus rangos de fechas
			tipoFormaPago.clear();
			// Build-time payment form filter. Unlike the "S" listener and cargarDatos, which
			// refill from the full catalog, this keeps only items whose date range covers the
			// declared period.
			for (MidCatalogoItemFormaPago tipoFormaPagoMod : tipoFormaPagoCompleto) {
				int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoFormaPagoMod.getFechaInicio()));
				int mesInicio = UtilFechas.obtenerMes(tipoFormaPagoMod.getFechaInicio());
				// Start test: the declared year and month must be on or after the start year and
				// month. Example: a form starting 2020 month 5 is offered in a 2023 month 2
				// declaration.
				if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {			
					
					//1.- LOS QUE NO POSEEN FECHA FIN
					//2.- LOS QUE POSEEN FECHA FIN
					if("".equals(tipoFormaPagoMod.getFechaFin())) {
						cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - " + tipoFormaPagoMod.getDescripcion().toUpperCase());
						tipoFormaPago.add(tipoFormaPagoMod);
					} else {								
						int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoFormaPagoMod.getFechaFin()));
						int mesFin = UtilFechas.obtenerMes(tipoFormaPagoMod.getFechaFin());
						// End test: the declared year and month must be on or before the end year
						// and month.
						if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {							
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
					
					// The first branch runs when the code is neither 35 nor 40, or the period is
					// January 2026 or later. There, from January 2008, the card class opens only
					// for 35, 40, 45, 50, 70 or 75. Codes 35 and 40 before 2026 open card type,
					// class and issuer together. Example: code 45 in 2024 opens the class only;
					// code 35 in 2024 opens all three.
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
						cmbTipoTarjetaCredito.deselectAll();
						cmbClaseTarjetaCredito.deselectAll();
						cmbEmisorTarjCredInt.deselectAll();
						cmbTipoTarjetaCredito.setEnabled(true);
						cmbClaseTarjetaCredito.setEnabled(true);
						cmbEmisorTarjCredInt.setEnabled(true);
					}
					
					// If an exemption is already chosen, the amount fields are worked out again
					// for the new payment form. For years after 2009 the exempt amount resets to
					// 0.00 and the ISD is cleared first.
					if( cmbExcentoISD.getSelectionIndex() >= 0){
						MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
						String fechaTrx = txtFechaCabecera.getText();
						
						if(anioDeclaracion>2009){
							txtMontoExcento.setText("0.00");
				 			txtImpSalidaDivisas.setText("");
				 			
				 			// Card forms 35, 40, 45 and 50 with exemption "02" lock the exempt
				 			// amount for January 2010 to April 2016 dates and open it from May
				 			// 2016. The ISD opens only for "02".
				 			if(formaEntradaSalidaTarjeta()) {
				 				
				 				if("02".equals(exentoItem.getSuperBancos())){
				 					if(UtilFechas.validarFechaEne2010Abr2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(false);
				 					}
				 					else if(UtilFechas.validarFechaMayo2016(fechaTrx)){
				 						txtMontoExcento.setEnabled(true);
				 					} else {
				 						txtMontoExcento.setEnabled(false);
				 					}
				 				
				 				}
				 				
								if("02".equals(exentoItem.getSuperBancos())){
									txtImpSalidaDivisas.setEnabled(true);
								}
								else{
									txtImpSalidaDivisas.setEnabled(false);
								}
										
			 				} else {					
			 				
								if("02".equals(exentoItem.getSuperBancos())){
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
							if("02".equals(exentoItem.getSuperBancos())){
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
						
			cmbExcentoISD = new Combo(composite_7_1, SWT.READ_ONLY);
			// Locked until an outgoing transaction type is chosen, or a stored outgoing record is
			// loaded.
			cmbExcentoISD.setEnabled(false);

			//Todos los Exento ISD y sus rangos de fechas
			cmbExcentoISD.removeAll();
			tipoExcentoImp.clear();
			
			for (MidCatalogoItemExencionImpuesto tipoExencionImpMod : tipoExcentoImpCompleto) {
				int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaInicio()));
				int mesInicio = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaInicio());
				// Same start and end tests as the forma de pago list, applied to the ISD
				// exemption catalog.
				if(anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) { 					
					//1.- LOS QUE NO POSEEN FECHA FIN
					//2.- LOS QUE POSEEN FECHA FIN
					if("".equals(tipoExencionImpMod.getFechaFin())) {
						
						// In declaration year 2009 an open-ended exemption whose codigo is "1" is
						// left out; items with an end date are not tested for this.
						if(anioDeclaracion == 2009 && tipoExencionImpMod.getCodigo().equals("1")) {
							continue;
						}
						
						cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " + tipoExencionImpMod.getDescripcion().toUpperCase());
						tipoExcentoImp.add(tipoExencionImpMod);
					} else {								
						int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaFin()));
						int mesFin = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaFin());
						if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {							
							cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " + tipoExencionImpMod.getDescripcion().toUpperCase());
							tipoExcentoImp.add(tipoExencionImpMod);
						}
					}
				}
			}
			
			cmbExcentoISD.deselectAll();
			cmbExcentoISD.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					// Exemption "02" after 2009 resets both amounts and then applies the payment
					// form rules; up to 2009 it locks the exempt amount at 0.00 and opens an empty
					// ISD. From January 2025, "05" resets both amounts and opens the ISD. Any
					// other exemption opens the exempt amount and locks and clears the ISD.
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
								
								// Only the non-card path of exemption "02" recomputes the
								// exempt-form number here.
								bloqueoExentasISD();
			 				}
						}else{
							txtMontoExcento.setText("0.00");
							txtMontoExcento.setEnabled(false);
							txtImpSalidaDivisas.setEnabled(true);
							txtImpSalidaDivisas.setText("");							
						}
					}else{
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
			
			// Currency code of up to 3 letters or digits, upper-cased. validar accepts it only if
			// it is a key of mapaMonedas.
			txtCodMoneda = new Text(composite_7_1, SWT.BORDER);
			txtCodMoneda.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					e.text = e.text.toUpperCase();
				}
			});
			txtCodMoneda.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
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
			// Transferred amount. Keys are limited to decimal characters and the text is
			// reformatted by formatBigDecimal on focus loss, so validar and setearDatos can parse
			// it with new BigDecimal.
			txtMontoTransferido = new Text(composite_7_1, SWT.RIGHT | SWT.BORDER);
			txtMontoTransferido.setText("0.00");
			txtMontoTransferido.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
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
					txtMontoTransferido.setText(DimmComunUtils.formatBigDecimal(txtMontoTransferido.getText()));												
				}
			});
			txtMontoTransferido.addListener(25, new NumericListener(txtMontoTransferido, 16, 2));
			txtMontoTransferido.setTextLimit(19);
			toolkit.adapt(txtMontoTransferido, true, true);
			txtMontoTransferido.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoTransferido, "ec.gov.sri.dimm.mid.ayuda.montoTransIfi");
			
			final Label noRegDePagoPorExternoLabel = toolkit.createLabel(composite_7_1, "No. de registro de pago por crédito externo en BCE:", SWT.WRAP);
			noRegDePagoPorExternoLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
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
			
			final Label fechaDeRegPagoPorExternoLabel = toolkit.createLabel(composite_7_1, "Fecha registro de pago por crédito externo en BCE:", SWT.WRAP);
			fechaDeRegPagoPorExternoLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			// Starts disabled. The motive listener and cargarDatos enable it only for motives 410,
			// 710 and 720.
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
			
			// Only the label text depends on the period; the field below is the same in both
			// cases.
			if(UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)) {
				toolkit.createLabel(composite_7_1, "Monto exento - No sujeto - Tarifa 0%:", SWT.WRAP).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			}else {
				toolkit.createLabel(composite_7_1, "Monto exento:", SWT.WRAP).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			}
			txtMontoExcento = new Text(composite_7_1, SWT.RIGHT | SWT.BORDER);
			txtMontoExcento.setText("0.00");
			txtMontoExcento.setEnabled(false);
			txtMontoExcento.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
						e.doit = true;
					} else {
						e.doit = DimmCoreUtils.isDecimal(e.character);
					}
				}
			});	
			// On focus loss the exempt amount is reformatted, and bloqueoExentasISD then decides
			// again whether the exempt-form number is required, using the new amount.
			txtMontoExcento.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtMontoExcento.setSelection(0,txtMontoExcento.getText().length());
				}
				public void focusLost(FocusEvent e) {
					txtMontoExcento.setText(DimmComunUtils.formatBigDecimal(txtMontoExcento.getText()));						
					bloqueoExentasISD();
				}			
			});
			
			txtMontoExcento.addListener(25, new NumericListener(txtMontoExcento, 16, 2));
			txtMontoExcento.setTextLimit(19);
			toolkit.adapt(txtMontoExcento, true, true);
			txtMontoExcento.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoExcento, "ec.gov.sri.dimm.mid.ayuda.montoExcTransIfi");
			
			final Label impSalidaDeDivisasLabel = toolkit.createLabel(composite_7_1, "Impuesto Salida de Divisas:", SWT.WRAP);
			impSalidaDeDivisasLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			// ISD amount. It starts locked at "0.00" and is opened by the exemption and payment
			// form rules.
			txtImpSalidaDivisas = new Text(composite_7_1, SWT.RIGHT | SWT.BORDER);
			txtImpSalidaDivisas.setText("0.00");
			txtImpSalidaDivisas.setEnabled(false);
			txtImpSalidaDivisas.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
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
			
			
			txtImpSalidaDivisas.addListener(25, new NumericListener(txtImpSalidaDivisas, 16, 2));
			txtImpSalidaDivisas.setTextLimit(19);
			toolkit.adapt(txtImpSalidaDivisas, true, true);
			txtImpSalidaDivisas.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(txtImpSalidaDivisas, "ec.gov.sri.dimm.mid.ayuda.isdTransIfi");
			
			// The contract and card-type widgets are created only before January 2026; later they
			// stay null.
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
		         
				// Card types are added in tipoTarjetaCredito order, which setearDatos and
				// cargarDatos use as the index mapping.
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
			
			// From January 2026 two empty labels take the cells of the widgets not created,
			// keeping the four-column grid aligned.
			if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				new Label(composite_7_1, SWT.NONE);
				new Label(composite_7_1, SWT.NONE);
			}
									
			if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				final Label emisorTarjCredInternacional = toolkit.createLabel(composite_7_1, "Emisor Tarjeta Crédito Internacional:", SWT.WRAP);
				emisorTarjCredInternacional.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
				
				cmbEmisorTarjCredInt = new Combo(composite_7_1, SWT.READ_ONLY);
				cmbEmisorTarjCredInt.setEnabled(false);
				while (itIF.hasNext()) {
					itemIF = itIF.next();
					cmbEmisorTarjCredInt.add(itemIF.getSuperBancos() + " - " + itemIF.getNombre());
				}
				
				toolkit.adapt(cmbEmisorTarjCredInt, true, true);
				cmbEmisorTarjCredInt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbEmisorTarjCredInt, "ec.gov.sri.dimm.mid.ayuda.emisorTransIfi");
			}					
			
			
			final Label entidadQueRealizaLaTransaccinLabel = toolkit.createLabel(composite_7_1, "Entidad que realiza la transacción:", SWT.WRAP);
			entidadQueRealizaLaTransaccinLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			cmbEntidadRealizaTransac = new Combo(composite_7_1, SWT.READ_ONLY);
			// Entity "D" locks the RUC box and opens the foreign institution name; any other
			// entity does the opposite. Both boxes are cleared on each change.
			cmbEntidadRealizaTransac.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					MidCatalogoItemEntidadTransaccion tipoTransac = tipoEntidadTransaccion.get(cmbEntidadRealizaTransac.getSelectionIndex());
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
				entidadTransItem = itEntidadTra.next();
				cmbEntidadRealizaTransac.add(entidadTransItem.getCodigo() + " - " + entidadTransItem.getDescripcion());
			}
			
			toolkit.adapt(cmbEntidadRealizaTransac, true, true);
			cmbEntidadRealizaTransac.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbEntidadRealizaTransac, "ec.gov.sri.dimm.mid.ayuda.entidadTransIfi");
			
			final Label razSocialDeLaEntidadQueLabel = toolkit.createLabel(composite_7_1, "RUC entidad que realiza la transacción:", SWT.WRAP);
			razSocialDeLaEntidadQueLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			
			txtRucEntidad = new Text(composite_7_1, SWT.BORDER);
			txtRucEntidad.setEnabled(false);
			txtRucEntidad.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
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
			// Only warns when the import flag does not fit the chosen motive; the selection is
			// kept either way.
			cmbTransImportacion.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					validarMotivoTransaccion(cmbTransImportacion.getText());
				};
			});
			for (MidCatalogoItemTransaccionXImportacion transImpItem : tipoTransacXImportacion) {
				cmbTransImportacion.add(transImpItem.getCodigo() + " - " + transImpItem.getDescripcion());
			}
			toolkit.adapt(cmbTransImportacion, true, true);
			cmbTransImportacion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			// The import flag is editable only for declaration years after 2008, the years in
			// which validar requires it.
			cmbTransImportacion.setEnabled(false);
			if(anioDeclaracion > 2008){
				cmbTransImportacion.setEnabled(true);
			}
			PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTransImportacion, "ec.gov.sri.dimm.mid.ayuda.transImpTransIfi");
			
			final Label numeroDaiDasDsLabel2_1 = toolkit.createLabel(composite_7_1, "Numero DAI, DAE o DAS:", SWT.WRAP);
			numeroDaiDasDsLabel2_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			txtNumeroDAU = new Text(composite_7_1, SWT.BORDER);
			
			//Validar que sea numerico
			txtNumeroDAU.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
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
			
			new Label(composite_7_1, SWT.NONE);
			
			final Label nmeroFormulario1Label2 = new Label(composite_7_1, SWT.NONE);
			nmeroFormulario1Label2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			managedForm.getToolkit().adapt(nmeroFormulario1Label2, true, true);
			nmeroFormulario1Label2.setText("No. formulario transacción exentas ISD:");
			
			txtNumExe = new Text(composite_7_1, SWT.BORDER);
			// Exempt-form number, up to 15 characters accepted by isAlphabetical and upper-cased.
			// validar rejects a non-empty value shorter than 15.
			txtNumExe.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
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
			// Save chain: validar checks the fields, validarDuplicados checks the list,
			// setearDatos builds the record, and guardar stores it. If guardar fails, the method
			// returns and the user's input stays in the form.
			btnGuardar.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {					
					if (validar()) {
						if (validarDuplicados()) {						
							MidXmlTransaccionesFinalesIFI datosForm = setearDatos();
							if (!guardar(datosForm)) {
								return;
							}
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
			// Discards the input without touching the stored data or the list.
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
		
			// Loaded after every widget exists, because llenarTabla writes into the table and
			// reads the filtered catalogs.
			listIFI = servicioTransaccionIFI.listAsDocument(idFormulario);
			llenarTabla();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits each combo text on "-" and takes the trimmed first piece as the code. "AI" needs
	 * motive 105 or 110 and "NI" forbids them. Example: "AI - ..." with motive "210 - ..." shows
	 * the first error. With no motive chosen the code is empty, so "AI" also shows it.
	 */
	protected void validarMotivoTransaccion(String trxImp) {
		String[] trxImpArr = trxImp.split("-");
		if ("AI".equals(trxImpArr[0].trim())) {
			String[] motTrxArr = cmbMotEconTransaccion.getText().split("-");
			if (!"105".equals(motTrxArr[0].trim()) && !"110".equals(motTrxArr[0].trim())) {
				MessageDialog.openError(window.getShell(), "Error", "Solo se adminten c\u00f3digos 105 o 110");
			}
		}

		if ("NI".equals(trxImpArr[0].trim())) {
			String[] motTrxArr = cmbMotEconTransaccion.getText().split("-");
			if ("105".equals(motTrxArr[0].trim()) || "110".equals(motTrxArr[0].trim())) {
				MessageDialog.openError(window.getShell(), "Error", "No se adminte el c\u00f3digo " + motTrxArr[0].trim());

			}
		}
	}

	private void mostrarCalendario(Shell shell, Text text) {
		// Opens the calendar dialog over the given text box; the dialog writes the chosen date
		// into the box.
		CalendarDialog calendar = new CalendarDialog(shell);
		calendar.open(text);
	}

	
	/**
	 * Appends one exemption to cmbExcentoISD and tipoExcentoImp when its date range covers the
	 * declared period. The caller empties both first, so the two stay in the same order.
	 */
	private void cargaComboExentoIsd(MidCatalogoItemExencionImpuesto tipoExencionImpMod, int anioInicio, int mesInicio) {
		// the declaration period must fall on or after the exemption's start (year, month)
		if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
			
				if ("".equals(tipoExencionImpMod.getFechaFin())) {
					if (!(anioDeclaracion == 2009 && tipoExencionImpMod.getCodigo().equals("1"))) {
						cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - "
							+ tipoExencionImpMod.getDescripcion().toUpperCase());
					tipoExcentoImp.add(tipoExencionImpMod);
					}
				} else {
					int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaFin()));
					int mesFin = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaFin());
					if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {
						cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - "
								+ tipoExencionImpMod.getDescripcion().toUpperCase());
						tipoExcentoImp.add(tipoExencionImpMod);
					}
				}
		}
	}

	
	private void cargarDatos() {
		// Reads the selected row's record and copies it into the widgets. The lists are rebuilt
		// before the lookups that depend on them, and each combo is selected by matching the
		// stored code against its list in order.
		MidXmlTransaccionesFinalesIFI form = listIFI.get(tbTransaccionesFinalesIFI.getSelectionIndex());
		if (form != null) {
			int cont = 0;
			idIFI = form.getIdTransIfi();
			// String.valueOf turns a null getter result into the text "null", and replace then
			// turns it into an empty box, or into "0.00" for the amount fields.
			txtCodABA.setText(String.valueOf(form.getCodigoABA()).replace("null", ""));
			txtCodBIC.setText(String.valueOf(form.getCodigoBIC()).replace("null", ""));
			txtCodMoneda.setText(String.valueOf(form.getCodMonTrx()).replace("null", ""));
			
			if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				txtContratoReaseguro.setText(String.valueOf(form.getContReas()).replace("null", ""));
			}
			txtDireccionOrdEcu.setText(String.valueOf(form.getDirLoc()).replace("null", ""));
			txtFechaCabecera.setText(String.valueOf(form.getFechaTrx()).replace("null", ""));
			txtFechaRegPagoBCE.setText(String.valueOf(form.getFechaBCE()).replace("null", ""));
			txtImpSalidaDivisas.setText(String.valueOf(form.getIsd()).replace("null", "0.00"));
			txtMontoExcento.setText(String.valueOf(form.getMontoExent()).replace("null", "0.00"));
			txtMontoTransferido.setText(String.valueOf(form.getMontoTrx()).replace("null", "0.00"));
			txtNombreOrdEcu.setText(String.valueOf(form.getRazSocialLoc()).replace("null", ""));
			txtNombreOrdExt.setText(String.valueOf(form.getNomExt()).replace("null", ""));
			txtNoRegPagoBCE.setText(String.valueOf(form.getRegisBce()).replace("null", ""));
			txtNumeroCabecera.setText(String.valueOf(form.getNumeroTrx()).replace("null", ""));
			txtRucEntidad.setText(String.valueOf(form.getRucEnt()).replace("null", ""));
			txtTelefonoOrdEcu.setText(String.valueOf(form.getTelfLoc()).replace("null", ""));
			txtNumeroDAU.setEnabled(true);
			txtNumeroDAU.setText(String.valueOf(form.getNumDau()).replace("null", ""));
			txtNumExe.setText(String.valueOf(form.getNumExe()).replace("null", ""));
			txtNomEnt.setText(String.valueOf(form.getNomEnt()).replace("null", ""));
			// The forma combo and tipoFormaPago are rebuilt together from the full catalog. For
			// type E with identification N, only codes 35, 40, 45, 50, 70 and 75 are kept. This
			// must happen before the forma lookup below, which matches against tipoFormaPago.
			if ("N".equals(form.getTipoIdLoc().toString()) && "E".equalsIgnoreCase(form.getTipoTrx().toString())) {
				cmbFormaEntradaDivisas.removeAll();
				tipoFormaPago.clear();
				for (MidCatalogoItemFormaPago tipoFormaPagoMod : tipoFormaPagoCompleto) {
					if ("35".equals(tipoFormaPagoMod.getSuperBancos()) || "40".equals(tipoFormaPagoMod.getSuperBancos())
							|| "45".equals(tipoFormaPagoMod.getSuperBancos())
							|| "50".equals(tipoFormaPagoMod.getSuperBancos())
							|| "70".equals(tipoFormaPagoMod.getSuperBancos())
							|| "75".equals(tipoFormaPagoMod.getSuperBancos())) {
						cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - "
								+ tipoFormaPagoMod.getDescripcion().toUpperCase());
						tipoFormaPago.add(tipoFormaPagoMod);
					}
				}
			} else {
				cmbFormaEntradaDivisas.removeAll();
				tipoFormaPago.clear();
				for (MidCatalogoItemFormaPago tipoFormaPagoMod : tipoFormaPagoCompleto) {
					cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - "
							+ tipoFormaPagoMod.getDescripcion().toUpperCase());
					tipoFormaPago.add(tipoFormaPagoMod);
				}
			}
			// cont is the position in the catalog list, which equals the combo index because each
			// combo was filled from that list in order. It is reset before each search.
			if (form.getTrxImp() != null) {
				for (MidCatalogoItemTransaccionXImportacion item : tipoTransacXImportacion) {
					if (item.getCodigo().equals(String.valueOf(form.getTrxImp()))) {
						cmbTransImportacion.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			for (MidCatalogoItemTransaccionNormal itemNormal : tipoTransacNormal) {
				if (itemNormal.getCodigo().equals(form.getRevTrx().toString())) {
					cmbTransacNormal.select(cont);
					break;
				}
				cont++;
			}
			cont = 0;
			if (form.getClaseTarjCred() != null) {
				for (MidCatalogoItemClaseTarjeta itemTarjeta : tipoClaseTarjeta) {
					if (itemTarjeta.getCodigo().equals(String.valueOf(form.getClaseTarjCred()))) {
						cmbClaseTarjetaCredito.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			for (MidCatalogoItemEntidadTransaccion itemEntidad : tipoEntidadTransaccion) {
				if (itemEntidad.getCodigo().equals(form.getEntidadTrx().toString())) {
					cmbEntidadRealizaTransac.select(cont);
					if ("D".equals(itemEntidad.getCodigo())) {
						txtRucEntidad.setEnabled(false);
						txtNomEnt.setEnabled(true);
					} else {
						txtRucEntidad.setEnabled(true);
						txtNomEnt.setEnabled(false);
					}
					break;
				}
				cont++;
			}
			cont = 0;
			for (MidCatalogoItemTipoIdentificacionAV itemIdenfAV : tipoIdentifAV) {
				if (itemIdenfAV.getCodigo().equals(form.getTipoIdLoc().toString())) {
					cmbTipoOrdEcu.select(cont);
					// Same limits as the identification listener: 10 for "C", 2 for "N", 13
					// otherwise.
					txtNumeroOrdEcu.setTextLimit("C".equals(itemIdenfAV.getCodigo()) ? 10 : "N".equals(itemIdenfAV.getCodigo()) ? 2 : 13);
					break;
				}
				cont++;
			}
			// The number is written once the box has the limit of the row's own type.
			txtNumeroOrdEcu.setText(String.valueOf(form.getNumIdLoc()).replace("null", ""));
			cont = 0;
			for (MidCatalogoItemTipoTransaccion itemTrans : tipoTransaccion) {
				if (itemTrans.getCodigo().equals(form.getTipoTrx().toString())) {
					cmbTipoCabecera.select(cont);
					// Loading a stored outgoing record opens the exemption fields, just as
					// choosing "S" in the header does.
					if ("S".equals(itemTrans.getCodigo())) {
						cmbExcentoISD.setEnabled(true);
						txtMontoExcento.setEnabled(true);
					} else {
						cmbExcentoISD.setEnabled(false);
						txtMontoExcento.setEnabled(false);
					}
					break;
				}
				cont++;
			}
			cont = 0;
			// contCanton counts only the cantons of the matching province, in the order they are
			// added to the emptied canton combo.
			int contCanton = 0;
			for (MidCatalogoItemProvincia provincia : tipoProvincia) {
				if (provincia.getSuperBancos().equals(form.getProvLoc().toString())) {
					cmbProvinciaOrdEcu.select(cont);
					cmbCantonOrdEcu.deselectAll();
					cmbCantonOrdEcu.removeAll();
					for (MidCatalogoItemCanton canton : provincia.getCantones()) {
						cmbCantonOrdEcu.add(canton.getNombre());
						if (canton.getSuperBancos().equals(form.getCantLoc().toString())) {
							cmbCantonOrdEcu.select(contCanton);
						}
						contCanton++;
					}
					break;
				}
				cont++;
			}
			cont = 0;
			for (MidCatalogoItemPais pais : tipoPais) {
				if (pais.getSuperBancos().equals(form.getPais().toString())) {
					cmbPaisOrigDestTransf.select(cont);
					break;
				}
				cont++;
			}
			cont = 0;
			if (form.getTarjCred() != null && cmbTipoTarjetaCredito != null) {
				for (MidCatalogoItemTarjetaCredito tarjeta : tipoTarjetaCredito) {
					if (tarjeta.getSuperBancos().equals(String.valueOf(form.getTarjCred()))) {
						cmbTipoTarjetaCredito.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			// The exemption is looked up in tipoExcentoImp as it stands now. Its enable rules
			// follow the exemption listener, but here only forms 35, 40, 45 and 50 count as cards,
			// and "05" also opens the ISD.
			if (form.getExent() != null) {
				for (MidCatalogoItemExencionImpuesto exento : tipoExcentoImp) {
					if (exento.getSuperBancos().equals(String.valueOf(form.getExent()))) {
						cmbExcentoISD.select(cont);
						String fechaTrx = txtFechaCabecera.getText();
						String formaTrx = form.getFormaTrx().toString();
						if (anioDeclaracion > 2009) {
							if ("35".equals(formaTrx) || "40".equals(formaTrx) || "45".equals(formaTrx)
									|| "50".equals(formaTrx)) {
								if ("02".equals(exento.getSuperBancos())) {
									if (UtilFechas.validarFechaEne2010Abr2016(fechaTrx)) {
										txtMontoExcento.setEnabled(false);
									} else if (UtilFechas.validarFechaMayo2016(fechaTrx)) {
										txtMontoExcento.setEnabled(true);
									}
								}

								if ("02".equals(exento.getSuperBancos())) {
									txtImpSalidaDivisas.setEnabled(true);
								} else {
									txtImpSalidaDivisas.setEnabled(false);
								}
								if (exento.getSuperBancos() != null && "05".equals(exento.getSuperBancos())) {
									txtImpSalidaDivisas.setEnabled(true);
								}
							} else {
								if ("02".equals(exento.getSuperBancos())) {
									if (UtilFechas.validarFechaEne2010Abr2016(fechaTrx)) {
										txtMontoExcento.setEnabled(true);
									}
									txtImpSalidaDivisas.setEnabled(true);
								} else {
									txtImpSalidaDivisas.setEnabled(false);
								}
							}
						} else {
							if ("02".equals(exento.getSuperBancos())) {
								txtMontoExcento.setEnabled(false);
								txtImpSalidaDivisas.setEnabled(true);
							} else {
								txtMontoExcento.setEnabled(true);
								txtImpSalidaDivisas.setEnabled(false);
							}
						}
						break;
					}
					cont++;
				}
			}
			cont = 0;
			for (MidCatalogoItemFormaPago forma : tipoFormaPago) {
				if (forma.getSuperBancos().equals(form.getFormaTrx().toString())) {
					cmbFormaEntradaDivisas.select(cont);

					// Card type, class and issuer open only for payment forms 35 and 40; the null
					// checks cover periods in which a combo was not created.
					boolean habilita = "35".equals(forma.getSuperBancos()) || "40".equals(forma.getSuperBancos());
					if (cmbTipoTarjetaCredito != null)
						cmbTipoTarjetaCredito.setEnabled(habilita);
					if (cmbClaseTarjetaCredito != null)
						cmbClaseTarjetaCredito.setEnabled(habilita);
					if (cmbEmisorTarjCredInt != null)
						cmbEmisorTarjCredInt.setEnabled(habilita);

					break;
				}
				cont++;
			}
			cont = 0;
			if (form.getEmisor() != null && cmbEmisorTarjCredInt != null) {
				for (MidCatalogoItemInstitucionFinanciera instF : tipoInstitucionFinanciera) {
					if (instF.getSuperBancos().equals(String.valueOf(form.getEmisor()))) {
						cmbEmisorTarjCredInt.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			// Motive 410, 710 or 720 opens the BCE fields; 210 opens the contract when that box
			// exists; any other motive locks all three.
			for (MidCatalogoItemMotivoTransaccion exento : tipoMotivoTrx) {
				if (exento.getSuperBancos().equals(form.getMotTrx().toString())) {
					cmbMotEconTransaccion.select(cont);
					boolean contratoNulo = txtContratoReaseguro == null;
					if ("410".equals(exento.getSuperBancos()) || "710".equals(exento.getSuperBancos())
							|| "720".equals(exento.getSuperBancos())) {
						composite3.setEnabled(true);
						txtNoRegPagoBCE.setEnabled(true);
						if (!contratoNulo) {
							txtContratoReaseguro.setEnabled(false);
						}
					} else if ("210".equals(exento.getSuperBancos())) {
						composite3.setEnabled(false);
						txtNoRegPagoBCE.setEnabled(false);
						if (!contratoNulo) {
							txtContratoReaseguro.setEnabled(true);
						}
					} else {
						composite3.setEnabled(false);
						txtNoRegPagoBCE.setEnabled(false);
						if (!contratoNulo) {
							txtContratoReaseguro.setEnabled(false);
						}
					}
					break;
				}
				cont++;
				
			}
			cont = 0;
			for (MidCatalogoItemMotivoTransaccion901 transaccion : tipoMotivoTrx901) {
				// The 901 visibility is set from the record's motive. The loop runs only when
				// tipoMotivoTrx901 has items, which happens only from January 2026.
				habilitarTransacciones901(form);
				if (form.getMotTrxTc() != null) {
					if (transaccion.getSuperBancos().equals(form.getMotTrxTc().toString())) {
						cmbMotivoTransaccionCodigo901.select(cont);
						break;
					}

				}
				cont++;
			}
			txtFechaCabecera.getText();
			// Both lookups need a selection made by the loops above; the DAI, DAE or DAS number
			// then stays open only for an outgoing record with motive 105 or 106.
			MidCatalogoItemMotivoTransaccion motTrxItem = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());

			if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
				if ("105".equals(motTrxItem.getSuperBancos()) || "106".equals(motTrxItem.getSuperBancos())) {
					txtNumeroDAU.setEnabled(true);
				} else {
					txtNumeroDAU.setText("");
					txtNumeroDAU.setEnabled(false);
				}
			} else {
				txtNumeroDAU.setText("");
				txtNumeroDAU.setEnabled(false);
			}

			// Unlike bloqueoExentasISD, this keeps the loaded exempt-form number whenever the
			// field stays open.
			bloqueoExentasCargaISD();
			
		}
	}

	//***************************************************************************//
	// Eventos principales de la clase formulario IFI Transacciones Finales page //
	//***************************************************************************//
	
	/**
	 * <b>Metodo para mostrar u ocultar el motivo de la transacci&oacute;n 901. <b/>
	 * <p>El motivo espec&iacute;fico solo se muestra si el motivo de la transacci&oacute;n es "901".</p>
	 * */
	private void habilitarTransacciones901(MidXmlTransaccionesFinalesIFI form) {
		// getMotTrx is read with toString, so the record's motive has to be set.
		if("901".equals(form.getMotTrx().toString())) {
			lblTipoMotivoTransaccionCodigo901.setVisible(true);
			cmbMotivoTransaccionCodigo901.setVisible(true);
		}else {
			lblTipoMotivoTransaccionCodigo901.setVisible(false);
			cmbMotivoTransaccionCodigo901.setVisible(false);
		}
	}	
	
	/**
	 * Metodo utilizado para llenar la tabla de las transacciones ingresadas
	 */
	private void llenarTabla(){
		// Rebuilds every row from listIFI. Type and motive descriptions come from the catalogs,
		// and a motive missing from the period-filtered tipoMotivoTrx leaves its cell empty.
		tbTransaccionesFinalesIFI.removeAll();
		int cont=0;
		String tipoTrans="";
		String motivoTrans="";
		for(MidXmlTransaccionesFinalesIFI activo : this.listIFI){
			cont++;
			tipoTrans="";
			motivoTrans="";
			// Inserting at index cont - 1 appends the rows in list order, which the selection
			// listener relies on.
			TableItem item=new TableItem(tbTransaccionesFinalesIFI,SWT.NONE,cont-1);	
			for (MidCatalogoItemTipoTransaccion tipo : tipoTransaccion) {
				if(tipo.getCodigo().equals(activo.getTipoTrx().toString())){
					tipoTrans=tipo.getDescripcion();			
					break;
				}
			}
			for (MidCatalogoItemMotivoTransaccion tipo : tipoMotivoTrx) {
				if(tipo.getSuperBancos().equals(activo.getMotTrx().toString())){
					motivoTrans=tipo.getDescripcion();			
					break;
				}
			}
			item.setText(0, String.valueOf(cont));
			item.setText(1, tipoTrans);
			item.setText(2, activo.getNumIdLoc());
			item.setText(3, motivoTrans);
			// A null amount becomes "null" through String.valueOf and is shown as "0.00".
			item.setText(4, String.valueOf(activo.getMontoTrx()).replace("null","0.00"));
			item.setText(5, String.valueOf(activo.getMontoExent()).replace("null","0.00"));
			item.setText(6, String.valueOf(activo.getIsd()).replace("null","0.00"));
		}
	}	
	
	
	
	/**
	 * Metodo para limpiar las casillas de las pesta&ntilde;as de transacciones
	 */
	private void limpiar(){
		// Resetting idIFI makes the next guardar a store of a new record.
		this.idIFI=0;
		cmbCantonOrdEcu.deselectAll(); 
		// Contract and card widgets exist only before January 2026, and the 901 widgets only from
		// January 2026, so each group is touched only in its own period.
		if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion,mesDeclaracion)) {
			this.txtContratoReaseguro.setText("");
			this.txtContratoReaseguro.setEnabled(true);
			this.cmbTipoTarjetaCredito.deselectAll();
			this.cmbTipoTarjetaCredito.setEnabled(false);
			this.cmbEmisorTarjCredInt.deselectAll();
			this.cmbEmisorTarjCredInt.setEnabled(false);
		}
		cmbClaseTarjetaCredito.deselectAll();
		cmbEntidadRealizaTransac.deselectAll();
		cmbExcentoISD.deselectAll();
		cmbFormaEntradaDivisas.deselectAll();
		cmbMotEconTransaccion.deselectAll();
		if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion,mesDeclaracion)) {
			cmbMotivoTransaccionCodigo901.deselectAll();
			this.lblTipoMotivoTransaccionCodigo901.setVisible(false);
			this.cmbMotivoTransaccionCodigo901.setVisible(false);
		}
		cmbPaisOrigDestTransf.deselectAll();
		cmbProvinciaOrdEcu.deselectAll();
		cmbTipoCabecera.deselectAll();
		cmbTipoOrdEcu.deselectAll();
		cmbTransacNormal.deselectAll();
		cmbTransImportacion.deselectAll();
		
		txtCodABA.setText("");
		txtCodBIC.setText("");
		txtCodMoneda.setText("");
		txtDireccionOrdEcu.setText("");
		txtFechaCabecera.setText("");
		txtFechaRegPagoBCE.setText("");
		txtImpSalidaDivisas.setText("0.00");
		txtMontoExcento.setText("0.00");
		txtMontoTransferido.setText("0.00");
		txtNombreOrdEcu.setText("");
		txtNombreOrdExt.setText("");
		txtNoRegPagoBCE.setText("");
		txtNumeroCabecera.setText("");
		txtNumeroOrdEcu.setText("");
		txtRucEntidad.setText("");
		txtTelefonoOrdEcu.setText("");
		txtNumeroDAU.setText("");
		txtNumExe.setText("");
		txtNomEnt.setText("");
		
		// Every dependent field is locked again until a type, motive, exemption or payment form
		// choice opens it.
		this.txtNoRegPagoBCE.setEnabled(false);
		this.composite3.setEnabled(false);
		this.cmbExcentoISD.setEnabled(false);
		this.txtMontoExcento.setEnabled(false);
		this.cmbClaseTarjetaCredito.setEnabled(false);
		this.txtMontoExcento.setEnabled(false);
		this.txtImpSalidaDivisas.setEnabled(false);
		this.txtRucEntidad.setEnabled(false);
	}
	
	/**
	 * Metodo para eliminar, previa confirmaci&oacute;n, la transacci&oacute;n seleccionada en la tabla.
	 */
	private void eliminar(){
		// Asks for confirmation first; the delete runs only if the answer is YES and a row is
		// selected.
		MessageBox messageBox =new MessageBox(window.getShell(),SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Est\u00E1 seguro que desea eliminar el registro seleccionado");
		// With no row selected, getSelectionIndex returns -1 and nothing is deleted.
		if(messageBox.open()==SWT.YES && tbTransaccionesFinalesIFI.getSelectionIndex() >= 0){
			int itemSeleccionado = tbTransaccionesFinalesIFI.getSelectionIndex();
			MidXmlTransaccionesFinalesIFI form = listIFI.get(itemSeleccionado);
			servicioTransaccionIFI.delete(form.getIdTransIfi());
			listIFI.remove(itemSeleccionado);
			// Stored count = remaining transactions + reversal records + 1. Example: 4
			// transactions left and 2 reversals give 7. The header is then saved with the new
			// count.
			informante.setNumTotalReg((listIFI.size() + servicioReversosIfi.countItems(idFormulario)) + 1 );
			servicioFormIfi.update(informante,idFormulario);
			llenarTabla();
		}
	}

	/**
	 * Collects every problem into errores before showing anything, so the user sees all errors
	 * together. Warnings are shown only when there are no errors, and the result tells Guardar
	 * whether to go on.
	 */
	private boolean validar() {
		List<String> errores = new ArrayList<String>();

		boolean periodoEneMar2008 = false;
		List<String> advertencias = new ArrayList<String>();
		String advertencia = "";
		if ("".equals(cmbTipoCabecera.getText())) {
			errores.add("El campo 'Tipo de Transacción' es obligatorio.");
		} else {
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());			
			
			if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
				if ("".equals(cmbExcentoISD.getText())) {
					errores.add(new StringBuilder("El campo 'Exento No. Sujeto de ISD' ")
							.append("es obligatorio cuando la Transacción es de tipo ")
							.append(tipoTrxItem.getDescripcion())
							.toString());
				} else {
					MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD
							.getSelectionIndex());
					String fechaTrx = txtFechaCabecera.getText();
					// Limit for the exempt amount, taken from the transaction date by
					// UtilFechas.fncMontoExento; it is used by several checks below.
					BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);
					
					if ("02".equals(exentoItem.getSuperBancos())) {
						MidCatalogoItemFormaPago formaPagoItem = "".equals(cmbFormaEntradaDivisas.getText()) ? null
								: tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
						// For January 2010 to April 2016 dates, a non-card payment form with
						// exemption "02" needs the exempt amount below the transferred amount.
						if (formaPagoItem != null && UtilFechas.validarFechaEne2010Abr2016(fechaTrx)) {
							if (
									(  (!"35".equals(formaPagoItem.getSuperBancos()) 
											&& !"40".equals(formaPagoItem.getSuperBancos()) 
											&& !"45".equals(formaPagoItem.getSuperBancos()) 
											&& !"50".equals(formaPagoItem.getSuperBancos())) 
											&& ((new BigDecimal(txtMontoExcento.getText())).compareTo(new BigDecimal(txtMontoTransferido.getText()) )) >= 0 )
								){
								errores.add("El valor del campo 'Monto Exento'  debe ser menor al valor del campo Monto Transferido");
							}
						}						
						MidCatalogoItemMotivoTransaccion tipoTransaccion = "".equals(cmbMotEconTransaccion.getText()) ? null
								: tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
						
						// From 2025 with motive 901, the exempt amount must be below the
						// transferred amount and must not exceed montoExento.
						if( UtilFechas.esMayorOIgualA2025(fechaTrx) && tipoTransaccion != null && "901".equals(tipoTransaccion.getSuperBancos())) {
							if( ((new BigDecimal(txtMontoExcento.getText())).compareTo( new BigDecimal(txtMontoTransferido.getText())) >= 0)
									|| (montoExento.compareTo(new BigDecimal(txtMontoExcento.getText())) < 0) ) {
								errores.add(new StringBuilder("El valor del campo 'Monto Exento - No sujeto - Tarifa 0%' ")
										.append("debe ser menor al valor del campo 'Monto Transferido USD'. Y menor a ").append(montoExento).toString());
							}
						}
						
						
						// The date clause covers May 2016 to 2024 dates. The second clause, an
						// exempt amount above montoExento, applies to any date.
						if ((UtilFechas.validarFechaMayo2016(fechaTrx) && !UtilFechas.esMayorOIgualA2025(fechaTrx)
								&& ((new BigDecimal(txtMontoExcento.getText())).compareTo(new BigDecimal(txtMontoTransferido.getText()))) >= 0)
								|| (montoExento.compareTo(new BigDecimal(txtMontoExcento.getText())) < 0)) {
							errores.add(new StringBuilder("El valor del campo 'Monto Exento' ").append("debe ser menor al valor del campo 'Monto Transferido USD'.")
									.append(" Y menor a ").append(montoExento).toString());
						}						
						
						
						// With exemption "02" the ISD is required, non-zero and at most the
						// transferred amount. Example: ISD 50.00 on a transfer of 40.00 is
						// rejected.
						if( (!"".equals(txtImpSalidaDivisas.getText()) )
								&& (new BigDecimal(txtImpSalidaDivisas.getText()).compareTo(BigDecimal.ZERO) != 0)) {
							if( (new BigDecimal(txtImpSalidaDivisas.getText()))
									.compareTo(new BigDecimal(txtMontoTransferido.getText())) > 0 ) {
								errores.add("El valor del campo 'Impuesto a la Salida de Divisas' " +
										"debe ser menor o igual al valor del campo Monto Transferido");
							}
						} else {
							errores.add(new StringBuilder("El campo 'Impuesto Salida de Divisas' ")
								.append("es obligatorio y debe ser mayor a cero cuando el campo 'Exento No. Sujeto de ISD' es ")
								.append(exentoItem.getDescripcion())
								.toString());
							
						}
					} else {
						// For declaration years before 2026, a non-zero exempt amount, a locked
						// exempt box, or a January to March 2025 date leads to the upper-bound
						// check. Otherwise a zero amount in an open box is reported as missing.
						// Example: exemption "01", amount 0.00 in an open box, date June 2024: the
						// required-field error.
						if(anioDeclaracion < 2026 ) {
							if ((!"".equals(txtMontoExcento.getText())
									&& new BigDecimal(txtMontoExcento.getText()).compareTo(BigDecimal.ZERO) != 0)
									|| (!txtMontoExcento.getEnabled() )
										|| UtilFechas.validarFechaEneroFebreroMarzo2025(fechaTrx)
									) {
									
									if (new BigDecimal(DimmComunUtils.formatBigDecimal(txtMontoExcento.getText())).compareTo(new BigDecimal(txtMontoTransferido.getText())) == 1 
										&& txtMontoExcento.getEnabled()
										&& !UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
									) {
										
										errores.add(new StringBuilder("El valor del campo 'Monto Exento' debe ser menor ")
											.append("o igual al valor del campo Monto Transferido, cuando la Transacción ")
											.append("es de tipo ").append(tipoTrxItem.getDescripcion())
											.append(" y el campo Exento No. Sujeto ISD es ").append(exentoItem.getDescripcion()).toString());
									}
								} else {
									errores.add(new StringBuilder("El campo 'Monto Exento' es obligatorio y debe ser ")
											.append("mayor a cero cuando la Transacción es de tipo ")
											.append(tipoTrxItem.getDescripcion())
											.append(" y el campo Exento No. Sujeto ISD es ")
											.append(exentoItem.getDescripcion()).toString());
								}
								
						}						
						
						if ("04".equalsIgnoreCase(exentoItem.getSuperBancos())) {
							// Exemption "04" is accepted only when the informant's RUC equals the
							// literal in this test.
							if (!"1760002600001".equals(informante.getRucIfi())) {
								errores.add(new StringBuilder("El campo 'Exento No. Sujeto de ISD' ").append("no puede ser ")
										.append(exentoItem.getDescripcion())
										.append(" ya que es de uso exclusivo para el Banco Central,")
										.append(" no cumple con las identificaciones.").toString());
							}
						}
						if ("05".equalsIgnoreCase(exentoItem.getSuperBancos())) {
							// From 2025, exemption "05" needs an exempt amount no greater than the
							// transferred amount, an ISD below the transferred amount, and an
							// exempt-form number.
							if(UtilFechas.esMayorOIgualA2025(fechaTrx)) {
								if( (new BigDecimal(txtMontoExcento.getText()))
										.compareTo(new BigDecimal(txtMontoTransferido.getText())) > 0 ) {
									errores.add(new StringBuilder("El valor del campo 'Monto Exento - No sujeto - Tarifa 0%' debe ser menor o igual al valor del campo 'Monto Transferido USD', cuando el campo 'Exento No. Sujeto ISD' es ").append(exentoItem.getDescripcion()).toString());
								}
								if(txtImpSalidaDivisas.getText().isEmpty()) {
									errores.add("El valor del campo 'Impuesto Salida de Divisas' es requerido");
								} else if((new BigDecimal(txtImpSalidaDivisas.getText()))
										.compareTo(new BigDecimal(txtMontoTransferido.getText())) >= 0 ) {
									errores.add("El valor del campo 'Impuesto Salida de Divisas' debe ser menor al valor del campo 'Monto Transferido USD'");
								}
								if("".equals(txtNumExe.getText())) {
									errores.add("El campo 'No. Formulario Transacci\u00f3n Exentas ISD' "
											+ "es obligatorio.");
								}
							}
							// Each helper returns a message or null, and the message is added only
							// when non-null.
							if(!txtImpSalidaDivisas.getText().isEmpty()) {
								if(validarIsdMontoTtransferido(new BigDecimal(txtMontoTransferido.getText()), 
										new BigDecimal(txtMontoExcento.getText()), 
										new BigDecimal(txtImpSalidaDivisas.getText())) != null ) {
									errores.add(
											validarIsdMontoTtransferido(new BigDecimal(txtMontoTransferido.getText()), 
													new BigDecimal(txtMontoExcento.getText()), 
													new BigDecimal(txtImpSalidaDivisas.getText())));
								}		
								if(validaIsdIgualCero(new BigDecimal(txtMontoTransferido.getText()), 
										new BigDecimal(txtMontoExcento.getText()), 
										new BigDecimal(txtImpSalidaDivisas.getText())) != null ) {										
									errores.add(
											validaIsdIgualCero(new BigDecimal(txtMontoTransferido.getText()), 
													new BigDecimal(txtMontoExcento.getText()), 
													new BigDecimal(txtImpSalidaDivisas.getText())));
								}								
							}
							
						}
						
						if("01".equalsIgnoreCase(exentoItem.getSuperBancos())) {
							// From 2025, exemption "01" with an exempt amount above montoExento
							// needs the exempt-form number.
							if(UtilFechas.esMayorOIgualA2025(fechaTrx)&& "".equals(txtNumExe.getText())
									&& (montoExento.compareTo(new BigDecimal(txtMontoExcento.getText())) < 0)) {
								errores.add("El campo 'No. Formulario Transacci\u00f3n Exentas ISD' "
											+ "es obligatorio.");
							}
						}
						
						if("".equals(txtNumExe.getText()) && esObligatorioNoFormularioTransaccionesExentasIsd(
									exentoItem, txtMontoExcento.getText(), montoExento) ) {
								errores.add("El campo 'No. Formulario Transacci\u00f3n Exentas ISD' "
										+ "es obligatorio.");
						}
					}
				}

				MidCatalogoItemMotivoTransaccion motTrxItem = "".equals(cmbMotEconTransaccion.getText()) ? null
						: tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
				// For outgoing transactions these motive codes are rejected.
				if (motTrxItem != null && ("610".equals(motTrxItem.getSuperBancos()) || "620".equals(motTrxItem.getSuperBancos())
						|| "715".equals(motTrxItem.getSuperBancos()) || "725".equals(motTrxItem.getSuperBancos())
						|| "730".equals(motTrxItem.getSuperBancos()) || "735".equals(motTrxItem.getSuperBancos())
						|| "740".equals(motTrxItem.getSuperBancos()) || "745".equals(motTrxItem.getSuperBancos())
						|| "750".equals(motTrxItem.getSuperBancos()))) {
					errores.add(new StringBuilder("El valor ").append(motTrxItem.getSuperBancos())
							.append(" del campo 'Motivo Económico de la Transacción' no es permitido ")
							.append(tipoTrxItem.getDescripcion()).toString());
				}
				
				// From January 2026, motive 901 needs a sub-motive chosen.
				if(UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion) && motTrxItem != null && "901".equals(motTrxItem.getSuperBancos())) {
					if(cmbMotivoTransaccionCodigo901.getSelectionIndex() < 0) {
						errores.add(new StringBuilder("El campo 'Motivos de Transacciones - C\u00f3digo 901' ")
								.append("es obligatorio cuando el campo 'Motivo Econ\u00f3mico de la Transacci\u00f3n' es ")
								.append(motTrxItem.getSuperBancos())
								.toString());
					}
					
				}

				// In the second half of 2014, exemption "03" needs the exempt-form number unless
				// the informant's RUC equals the literal in this test; in that case the number is
				// cleared.
				if (anioDeclaracion == 2014 && mesDeclaracion > 6) {
					MidCatalogoItemExencionImpuesto exentoItem = "".equals(cmbExcentoISD.getText()) ? null
							: tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
					if ("1760002600001".equals(informante.getRucIfi())) {
						txtNumExe.setText("");
					} else {
						if (exentoItem != null && "03".equals(exentoItem.getSuperBancos())
								&& ("".equalsIgnoreCase(txtNumExe.getText()) || txtNumExe.getText().length() == 0)) {
							errores.add(new StringBuilder("El campo 'No. formulario transacción exentas ISD' ")
									.append("es obligatotio para el codigo ").append(exentoItem.getSuperBancos())
									.toString());
						}
					}
				}

			} else if ("E".equalsIgnoreCase(tipoTrxItem.getCodigo().trim())) {
				MidCatalogoItemMotivoTransaccion motTrxItem = "".equals(cmbMotEconTransaccion.getText()) ? null
						: tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
				// For incoming transactions these motive codes are rejected.
				if (motTrxItem != null && ("615".equals(motTrxItem.getSuperBancos()) || "625".equals(motTrxItem.getSuperBancos())
						|| "630".equals(motTrxItem.getSuperBancos()) || "635".equals(motTrxItem.getSuperBancos())
						|| "640".equals(motTrxItem.getSuperBancos()) || "645".equals(motTrxItem.getSuperBancos())
						|| "650".equals(motTrxItem.getSuperBancos()) || "710".equals(motTrxItem.getSuperBancos())
						|| "720".equals(motTrxItem.getSuperBancos()))) {
					errores.add(new StringBuilder("El valor ").append(motTrxItem.getSuperBancos())
							.append(" del campo 'Motivo Económico de la Transacción' no es permitido ")
							.append(tipoTrxItem.getDescripcion()).toString());
				}
				
				float limite = 10000; 
				// An empty transferred amount counts as 0.00 here; its own check reports it. Motive
				// 800 is rejected above 10000.
				if(Float.parseFloat(DimmComunUtils.formatBigDecimal(txtMontoTransferido.getText())) > limite ){
					if(motTrxItem != null && "800".equalsIgnoreCase(motTrxItem.getSuperBancos())){
						errores.add(new StringBuilder("El valor ")
								.append(motTrxItem.getSuperBancos())
								.append(" en el campo 'Monto Transferido' no es valido para el codigo: ")
								.append(motTrxItem.getSuperBancos()).toString());
					}
				}
				
			}
					
			
			MidCatalogoItemFormaPago formaPagoItem = "".equals(cmbFormaEntradaDivisas.getText()) ? null
					: tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
			// Forms 35, 40, 45, 50, 70 and 75 need a card class for any period.
			if (formaPagoItem != null && cmbClaseTarjetaCredito.getText().isEmpty()) {

				boolean formaPagoAceptada = "35".equals(formaPagoItem.getSuperBancos())
						|| "40".equals(formaPagoItem.getSuperBancos()) || 
								"45".equals(formaPagoItem.getSuperBancos())
						|| "50".equals(formaPagoItem.getSuperBancos()) || "70".equals(formaPagoItem.getSuperBancos())
						|| "75".equals(formaPagoItem.getSuperBancos());

				if (formaPagoAceptada) {
					errores.add("El campo 'Clase Tarjeta Credito' es obligatorio, para la 'Forma de Entrada/Salida de Divisas' seleccionada.");
				}
			}

		}

		int anioFechaTxr;
		int mesFechaTrx;
		int mesPeriodoFiscal;
		
		// In both branches a non-empty exempt-form number shorter than 15 characters is rejected.
		if(UtilFechas.validarFechaEnero2019(txtFechaCabecera.getText())){
			if(!"".equalsIgnoreCase(txtNumExe.getText())){
				if(txtNumExe.getText().length()<15){
					errores.add("El campo 'No. formulario transacción exentas ISD' "
							+ "debe teber una longitud mayor o igual a 15");
				}							
			}
		} else{
			if(txtNumExe.getText().length()>0){
				if (txtNumExe.getText().length()<15) {
					errores.add("El campo 'No. formulario transacción exentas ISD' "
							+ "debe teber una longitud mayor o igual a 15");
				}
			}
		}
		
		if ("".equals(txtNumeroCabecera.getText())) {
			errores.add("El campo 'Número de la Transacción' es obligatorio.");
		}
		if ("".equals(txtFechaCabecera.getText())) {
			errores.add("El campo 'Fecha de la Transacción' es obligatorio.'");
		} else {
			// The transaction date must fall in the declared year and month. Example: period 2024
			// month 3 and date 2024 month 4 give an error.
			anioFechaTxr = DateUtil.obtenerAnio(DateUtil.stringADateFecha(txtFechaCabecera
					.getText()));
			mesPeriodoFiscal = UtilFechas
					.obtenerMes(informante.getPeriodoFiscal());
			mesFechaTrx = UtilFechas.obtenerMes(txtFechaCabecera.getText());
			
			if ((anioFechaTxr != anioDeclaracion || mesFechaTrx != mesPeriodoFiscal)){
				errores.add("El campo 'Fecha de la Transacción' debe ser igual al periodo declarado.");
			}
			// This flag must be set before the province and motive checks further down, because
			// both read it. It is computed only when the transaction date is present. Months 1, 2
			// and 3 of 2008 count here.
			if ((anioDeclaracion == 2008) && (mesPeriodoFiscal == 1 || mesPeriodoFiscal == 2 || mesPeriodoFiscal == 3)) {
				periodoEneMar2008 = true;
			}
		}		
		
		String fechaTrx = txtFechaCabecera.getText();
		MidCatalogoItemMotivoTransaccion tipoMotivoSeleccionado = "".equals(cmbMotEconTransaccion.getText()) ? null
				: tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
		// Motive 516 produces only a warning, which is shown when there are no errors; it does not
		// block validation. A missing motive is reported by its own check.
		if (tipoMotivoSeleccionado != null && "516".equals(tipoMotivoSeleccionado.getSuperBancos())){
			
			if(UtilFechas.validarFechaEne2016(fechaTrx)){
				advertencias.add(new StringBuilder("El valor ").append(tipoMotivoSeleccionado.getSuperBancos())
						.append(" del campo 'Motivo Económico de la Transacción' utilizar únicamente ")
						.append("para operaciones con codificación temporal")
						.toString());	
			}	
		}						
		
		if ("".equals(cmbTipoOrdEcu.getText())) {
			errores.add("El campo 'Tipo Identificación del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(txtNumeroOrdEcu.getText())) {
			errores.add("El campo 'Número de Identificación del Ordenante en Ecuador' es obligatorio.'");
		} else if (!"".equals(cmbTipoOrdEcu.getText()) && !"".equals(cmbTipoCabecera.getText())) {
			// Reaches here only when the number, its type and the transaction type are all chosen.
			MidCatalogoItemTipoIdentificacionAV tipoIdentifItem = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
			
			// Cédula numbers get the full UtilCommon check only for outgoing transactions; for
			// incoming ones only a length of 10 is checked. RUC numbers always get
			// UtilCommon.isValidRuc.
			if( "C".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
				
				if("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
					if(!UtilCommon.isValidCedula(txtNumeroOrdEcu.getText())) {
						errores.add("El \'Número de Identificación del Ordenante en Ecuador\' CÉDULA ingresado es incorrecto");
					}					
				} else {
					
					if(txtNumeroOrdEcu.getText().length() != 10 ) {
						errores.add("El \'Número de Identificación del Ordenante en Ecuador\' CÉDULA ingresado es incorrecto");
					}
				}
				
			}else {
				if( "R".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
					if(!UtilCommon.isValidRuc(txtNumeroOrdEcu.getText())) {
						errores.add("El campo \'Número de Identificación del Ordenante en Ecuador\' RUC ingresado es incorrecto");
					}
				}
			}
		}
		if ("".equals(txtNombreOrdEcu.getText())) {
			errores.add("El campo 'Nombre del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(txtDireccionOrdEcu.getText())) {
			errores.add("El campo 'Dirección del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(cmbProvinciaOrdEcu.getText())) {
			errores.add("El campo 'Provincia del Ordenante en Ecuador' es obligatorio.");
		} else {
			int pos = cmbProvinciaOrdEcu.getSelectionIndex();
			MidCatalogoItemProvincia provinciaItem = tipoProvincia.get(pos);
			// A province whose code is "00" is rejected outside the January to March 2008 period.
			if ("00".equals(provinciaItem.getCodigo())) {
				if (!periodoEneMar2008) {
					errores.add(new StringBuilder("El campo 'Provincia del Ordenante en Ecuador' es incorrecto, ")
							.append("Solo se permite 'NO APLICA' para períodos de Enero a Marzo ").append("de 2008")
							.toString());
				}
			}
			
			// A phone number, when given, must have 7, 9 or 10 digits. A 9-digit number must start
			// with '0', and Util.validarTelefonoProvincia must accept it for the chosen province's
			// code. Example: "12345678" has 8 digits and is rejected.
			if (!"".equals(txtTelefonoOrdEcu.getText())) {
				if (txtTelefonoOrdEcu.getText().length() != 7 && txtTelefonoOrdEcu.getText().length() != 9
						&&				
				txtTelefonoOrdEcu.getText().length() != 10) {
					errores.add(new StringBuilder("El campo 'Número de Teléfono del Ordenante en Ecuador' ")
							.append("es incorrecto, debe tener 7,9 o 10 dígitos.")
							.append("en caso de tener 9 dígitos, los dos primeros deben corresponder a un prefijo v\u00e1lido.")
							.toString());
				} else if (txtTelefonoOrdEcu.getText().length() == 9 && txtTelefonoOrdEcu.getText().charAt(0) != '0') {
					errores.add(new StringBuilder("El campo 'Número de Teléfono del Ordenante en Ecuador' ")
							.append("es incorrecto, en caso de tener 9 dígitos, los dos primeros ")
							.append("deben corresponder a un prefijo v\u00e1lido.").toString());
				}
				if ((txtTelefonoOrdEcu.getText().length() == 9
						&& !Util.validarTelefonoProvincia(txtTelefonoOrdEcu.getText(), provinciaItem.getCodigo()))
						&&				
						txtTelefonoOrdEcu.getText().length() < 10) {
					errores.add(new StringBuilder("El campo 'Número de Teléfono del Ordenante en Ecuador' es ")
							.append("incorrecto, debido a que el prefijo no corresponde a la provincia ")
							.append("y debe tener 9 dígitos.").toString());
				}
			}
		}
		if ("".equals(cmbCantonOrdEcu.getText())) {
			errores.add("El campo 'Cantón del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(txtNombreOrdExt.getText())) {
			errores.add("El campo 'Nombre del Ordenante en el Exterior' es obligatorio.");
		}
		if ("".equals(cmbPaisOrigDestTransf.getText())) {
			errores.add("El campo 'País origen / destino de la transferencia' es obligatorio.");
		}

		if ("".equals(cmbMotEconTransaccion.getText())) {
			errores.add("El campo 'Motivo Económico de la transacción' es obligatorio.");
		} else {
			MidCatalogoItemMotivoTransaccion motTrxItem = tipoMotivoTrx.get(cmbMotEconTransaccion
					.getSelectionIndex());
			// Outside January to March 2008, motives 410, 710 and 720 need the BCE registration
			// number and date. periodoEneMar2008 is true only when the transaction date was given.
			if ((!periodoEneMar2008)
					&& ("410".equals(motTrxItem.getSuperBancos()) || "710".equals(motTrxItem.getSuperBancos()) || "720"
							.equals(motTrxItem.getSuperBancos()))) {
				if ("".equals(txtNoRegPagoBCE.getText())) {
					errores.add(new StringBuilder("El campo 'Número de Registro de Pago por Crédito Externo en BCE' ")
							.append("es obligatorio cuando el campo 'Motivo Económico de la transacción' es el código ")
							.append(motTrxItem.getSuperBancos()).toString());
				}
				if ("".equals(txtFechaRegPagoBCE.getText())) {
					errores.add(new StringBuilder("El campo 'Fecha de Registro de Pago por Crédito Externo en BCE' ")
							.append("es obligatorio cuando el campo 'Motivo Económico de la transacción' es el código ")
							.append(motTrxItem.getSuperBancos()).toString());
				} else if (2000 > DateUtil
						.obtenerAnio(DateUtil.stringADateFecha(txtFechaRegPagoBCE.getText())).intValue()) {
					errores.add("El Año del campo 'Fecha de Registro de Pago por Crédito Externo en BCE' debe ser mayor o igual a 2000");
				}
			} else if ("210".equals(motTrxItem.getSuperBancos())) {
				// The contract field exists only before January 2026.
				if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
						&& "".equals(txtContratoReaseguro.getText())) {
					errores.add(new StringBuilder("El campo 'Contrato de Reaseguro' es obligatorio ")
							.append("cuando el campo 'Motivo Económico de la Transacción' es ")
							.append(motTrxItem.getDescripcion()).toString());
				}
			}
		}
		if (!"".equals(cmbTipoCabecera.getText()) && !"".equals(cmbMotEconTransaccion.getText())) {
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
			MidCatalogoItemMotivoTransaccion motTrxItem = tipoMotivoTrx.get(cmbMotEconTransaccion
					.getSelectionIndex());
			// Motives 105 and 106 need the DAI, DAE or DAS number for outgoing transactions. Any
			// other motive must leave it empty, whatever the type.
			if ("105".equals(motTrxItem.getSuperBancos()) || "106".equals(motTrxItem.getSuperBancos())) {
				if ("".equals(txtNumeroDAU.getText()) && "S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
					errores.add(new StringBuilder("El campo 'Número de DAI, DAE o DAS' es obligatorio cuando ")
							.append("la transacción es de tipo SALIDA DE DIVISAS y el campo motivo ")
							.append("económico de la transacción contenga los códigos 105 o 106:")
							.append(motTrxItem.getSuperBancos()).toString());
				}
			} else if (!"".equals(txtNumeroDAU.getText())) {
				errores.add(new StringBuilder("El campo 'Número de DAI, DAE o DAS' no es requerido. Revisar ficha tecnica. motivo transacción: ")
						.append(motTrxItem.getSuperBancos()).toString());
			}
		}
		if ("".equals(cmbFormaEntradaDivisas.getText())) {
			errores.add("El campo 'Forma de Entrada - Salida de divisas' es obligatorio.");
		} else {
			MidCatalogoItemFormaPago formaPagoItem = tipoFormaPago
					.get(cmbFormaEntradaDivisas.getSelectionIndex());
			// Before January 2026, payment forms 35 and 40 need card type, class and issuer; these
			// combos exist only in those periods.
			if (("35".equals(formaPagoItem.getSuperBancos()) || "40".equals(formaPagoItem.getSuperBancos())) 
					&& !UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				if ("".equals(cmbTipoTarjetaCredito.getText())) {
					errores.add(new StringBuilder("El campo 'Tipo Tarjeta de Crédito' es obligatorio cuando ")
							.append("el campo 'Forma Entrada - Salida de divisas' es ")
							.append(formaPagoItem.getDescripcion()).toString());
				}
				if ("".equals(cmbClaseTarjetaCredito.getText())) {
					errores.add(new StringBuilder("El campo 'Clase Tarjeta de Crédito' es obligatorio cuando ")
							.append("el campo 'Forma Entrada - Salida de divisas' es ")
							.append(formaPagoItem.getDescripcion()).toString());
				}
				if ("".equals(cmbEmisorTarjCredInt.getText())) {
					errores.add(new StringBuilder("El campo 'Emisor Tarjeta de Crédito' es obligatorio cuando ")
							.append("el campo 'Forma Entrada - Salida de divisas' es ")
							.append(formaPagoItem.getDescripcion()).toString());
				}
				
			}
		}

		// An empty or zero transferred amount is rejected.
		if ("".equals(txtMontoTransferido.getText())
				|| (new BigDecimal(txtMontoTransferido.getText())).compareTo(BigDecimal.ZERO) == 0) {			
			errores.add("El campo 'Monto Transferido en USD' es obligatorio " + "y debe ser mayor a cero");
		}
		if ("".equals(cmbEntidadRealizaTransac.getText())) {
			errores.add("El campo 'Entidad que realiza la Transacción' es obligatorio.");
		} else {
			MidCatalogoItemEntidadTransaccion entidadTransItem = 
						tipoEntidadTransaccion.get(cmbEntidadRealizaTransac.getSelectionIndex());
			// Entities other than "D" need a RUC accepted by DimmCoreUtilsCommon.isValidRuc;
			// entity "D" needs the foreign institution name.
			if (!"D".equals(entidadTransItem.getCodigo())) {
				if ("".equals(txtRucEntidad.getText())) {
					errores.add(new StringBuilder("El campo 'RUC de la Entidad que realiza la Transacción' ")
							.append("es obligatorio cuando el campo 'Entidad que realiza la Transacción' es ")
							.append(entidadTransItem.getDescripcion()).toString());
				} else if( !DimmCoreUtilsCommon.isValidRuc(txtRucEntidad.getText()) ) {
					errores.add("El campo 'RUC de la Entidad que realiza la Transacción' no es un RUC válido.");
				}
			} else {
				if ("".equals(txtNomEnt.getText())) {
					errores.add(new StringBuilder("El campo 'Institución Financiera en el Exterior' ")
							.append("es obligatorio cuando el campo 'Entidad que realiza la Transacción' es ")
							.append(entidadTransItem.getDescripcion()).toString());
				}

			}
		}
		if ("".equals(cmbTransacNormal.getText())) {
			errores.add("El campo 'Transacción normal o resultado de reverso es obligatorio.'");
		}
		if (!mapaMonedas.containsKey(txtCodMoneda.getText())) {
			errores.add("El campo 'Código de la Moneda' es inválido.");
		}
		
		if("".equalsIgnoreCase(cmbTransImportacion.getText()) && anioDeclaracion > 2008){
			errores.add("El campo \'Transacci\u00F3n corresponde a importaci\u00F3n\', es requerido");
		}
		
		MidCatalogoItemMotivoTransaccion motTrxItem = "".equals(cmbMotEconTransaccion.getText()) ? null
				: tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
		// For motives 650 and 750 the Ecuador name and the foreign name must match, ignoring case.
		if (motTrxItem != null && ("650".equals(motTrxItem.getSuperBancos()) || "750".equals(motTrxItem.getSuperBancos()))) {
			if(!txtNombreOrdEcu.getText().toUpperCase().equals(txtNombreOrdExt.getText().toUpperCase())){
				errores.add(new StringBuilder("El campo 'Nombre en Identificación del ordenante o Beneficiario en Ecuador")
					.append(" debe ser igual al Nombre en Identificación del ordenante o Beneficiario en el Exterior'")
					.toString());
			}
		}
		
	
		if (!errores.isEmpty()) {

			advertencia += "DV01 con false";

			DimmCoreUtils.desplegarError(errores);
			return false;
		}

		advertencia += "Validaciones correctas";

		DimmCoreUtils.desplegarAdvertencias(advertencias);
		return true;

	}


	/****** Valida que el impuesto salida de divisas se calcule de manera correcta******/
	private String validarIsdMontoTtransferido(BigDecimal montoTransferido, BigDecimal montoExento, BigDecimal impSalidaDivisas) {
		// Returns the first rule broken, or null. The ISD may not exceed the transferred amount,
		// and must be above zero when the transferred amount exceeds the exempt amount. Example:
		// transferred 1000, exempt 200, ISD 0 gives the second message.
		String isdMayorMonto = "El valor del campo 'Impuesto a la Salida de Divisas' no puede ser mayor al valor del campo 'Monto transferido USD'.";
		String isdMenorCero = "El valor del campo 'Impuesto a la Salida de Divisas' debe ser mayor a cero.";

		if (impSalidaDivisas.compareTo(montoTransferido) > 0) {
			return isdMayorMonto;
		}
		if (montoTransferido.compareTo(montoExento) > 0 && impSalidaDivisas.compareTo(BigDecimal.ZERO) <= 0) {
			return isdMenorCero;
		}
		return null;
	}

	/****** Valida que el impuesto salida de divisas se calcule de manera correcta******/
	private String validaIsdIgualCero(BigDecimal montoTransferido, BigDecimal montoExento, BigDecimal impSalidaDivisas) {
		// When the transferred and exempt amounts are equal, the ISD must be zero. Example: 1000,
		// 1000 and ISD 5 gives the message.
		String isdIgualCero = "El Impuesto a la Salida de Divisas debe ser igual a cero.";

		if (montoTransferido.compareTo(montoExento) == 0 && impSalidaDivisas.compareTo(BigDecimal.ZERO) != 0) {
			return isdIgualCero;
		}
		return null;
	}

	/**
	 * Builds a new record from the widgets. A combo left empty, or a code with no matching enum
	 * branch, leaves that field unset, and each combo is read through its list by selection index.
	 */
	private MidXmlTransaccionesFinalesIFI setearDatos() {
		MidXmlTransaccionesFinalesIFI form = new MidXmlTransaccionesFinalesIFI();
		MidCatalogoItemClaseTarjeta tarjetaItem;
		if (!"".equals(cmbClaseTarjetaCredito.getText())) {
			tarjetaItem = tipoClaseTarjeta.get(cmbClaseTarjetaCredito.getSelectionIndex());
			if ("IC".equals(tarjetaItem.getCodigo())) {
				form.setClaseTarjCred(ClaseTarjCredType.IC);
			} else if ("II".equals(tarjetaItem.getCodigo())) {
				form.setClaseTarjCred(ClaseTarjCredType.II);
			}
		}

		MidCatalogoItemTipoTransaccion cabItem;
		if (!"".equals(cmbTipoCabecera.getText())) {
			cabItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
			if ("E".equals(cabItem.getCodigo())) {
				form.setTipoTrx(TipoTrxType.E);
			} else if ("S".equals(cabItem.getCodigo())) {
				form.setTipoTrx(TipoTrxType.S);
			}
		}
		form.setNumeroTrx(txtNumeroCabecera.getText());
		form.setFechaTrx(txtFechaCabecera.getText());

		MidCatalogoItemTipoIdentificacionAV itemAV;
		if (!"".equals(cmbTipoOrdEcu.getText())) {
			itemAV = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
			if ("C".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.C);
			} else if ("E".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.E);
			} else if ("R".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.R);
			} else if ("N".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.N);
			}
		}

		MidCatalogoItemEntidadTransaccion entItem;
		if (!"".equals(cmbEntidadRealizaTransac.getText())) {
			entItem = tipoEntidadTransaccion.get(cmbEntidadRealizaTransac.getSelectionIndex());
			if ("D".equals(entItem.getCodigo().toString())) {
				form.setEntidadTrx(EntidadTrxType.D);
			} else if ("M".equals(entItem.getCodigo().toString())) {
				form.setEntidadTrx(EntidadTrxType.M);
			} else if ("T".equals(entItem.getCodigo().toString())) {
				form.setEntidadTrx(EntidadTrxType.T);
			}

		}

		MidCatalogoItemTransaccionXImportacion itemIMP;
		if (!"".equals(cmbTransImportacion.getText())) {
			itemIMP = tipoTransacXImportacion.get(cmbTransImportacion.getSelectionIndex());
			if ("AI".equals(itemIMP.getCodigo().toString())) {
				form.setTrxImp(TrxImpType.AI);
			} else if ("NI".equals(itemIMP.getCodigo().toString())) {
				form.setTrxImp(TrxImpType.NI);
			}
		}

		form.setNumIdLoc(txtNumeroOrdEcu.getText());

		MidCatalogoItemProvincia provinciaItem;
		if (!"".equals(cmbProvinciaOrdEcu.getText())) {
			provinciaItem = tipoProvincia.get(cmbProvinciaOrdEcu.getSelectionIndex());
			form.setProvLoc(provinciaItem.getSuperBancos());
		}

		MidCatalogoItemCanton cantonItem;
		if (!"".equals(cmbCantonOrdEcu.getText())) {
			// The canton index matches the province's getCantones order, the order in which the
			// province listener and cargarDatos add cantons.
			provinciaItem = tipoProvincia.get(cmbProvinciaOrdEcu.getSelectionIndex());
			cantonItem = provinciaItem.getCantones().get(cmbCantonOrdEcu.getSelectionIndex());
			form.setCantLoc(cantonItem.getSuperBancos());
		}
		form.setDirLoc(txtDireccionOrdEcu.getText());
		if (!"".equals(txtTelefonoOrdEcu.getText())) {
			form.setTelfLoc(txtTelefonoOrdEcu.getText());
		}
		form.setNomExt(txtNombreOrdExt.getText());
		if (!"".equals(txtCodABA.getText())) {
			form.setCodigoABA(txtCodABA.getText());
		}
		if (!"".equals(txtCodBIC.getText())) {
			form.setCodigoBIC(txtCodBIC.getText());
		}

		MidCatalogoItemPais paisItem;
		if (!"".equals(cmbPaisOrigDestTransf.getText())) {
			paisItem = tipoPais.get(cmbPaisOrigDestTransf.getSelectionIndex());
			form.setPais(paisItem.getSuperBancos());
		}

		MidCatalogoItemMotivoTransaccion item;
		if (!"".equals(cmbMotEconTransaccion.getText())) {
			item = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
			form.setMotTrx(item.getSuperBancos());
		}

		MidCatalogoItemMotivoTransaccion901 item901;
		// The 901 sub-motive is read only from January 2026; card type, issuer and contract only
		// before it, matching when those widgets exist.
		if( UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion) ) {
			if (!"".equals(cmbMotivoTransaccionCodigo901.getText())) {
				item901 = tipoMotivoTrx901.get(cmbMotivoTransaccionCodigo901.getSelectionIndex());
				form.setMotTrxTc(item901.getSuperBancos());
			}
		}

		MidCatalogoItemTransaccionNormal nor;
		if (!"".equals(cmbTransacNormal.getText())) {
			nor = tipoTransacNormal.get(cmbTransacNormal.getSelectionIndex());
			if ("N".equals(nor.getCodigo().toString())) {
				form.setRevTrx(RevTrxType.N);
			} else if ("R".equals(nor.getCodigo().toString())) {
				form.setRevTrx(RevTrxType.R);
			}
		}

		MidCatalogoItemFormaPago forma;
		if (!"".equals(cmbFormaEntradaDivisas.getText())) {
			forma = tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
			form.setFormaTrx(forma.getSuperBancos());
		}

		if( !UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion) ) {

			MidCatalogoItemTarjetaCredito itemTarjCred;
			if (!"".equals(cmbTipoTarjetaCredito.getText())) {
				itemTarjCred = tipoTarjetaCredito.get(cmbTipoTarjetaCredito.getSelectionIndex());
				form.setTarjCred(itemTarjCred.getSuperBancos());
			}

			MidCatalogoItemInstitucionFinanciera itemEmisor;
			if (!"".equals(cmbEmisorTarjCredInt.getText())) {
				itemEmisor = tipoInstitucionFinanciera.get(cmbEmisorTarjCredInt
						.getSelectionIndex());
				form.setEmisor(itemEmisor.getSuperBancos());
			}

			if (!"".equals(txtContratoReaseguro.getText())) {
				form.setContReas(txtContratoReaseguro.getText());
			}

		}


		MidCatalogoItemExencionImpuesto itemExencion;
		if (!"".equals(cmbExcentoISD.getText())) {
			itemExencion = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
			form.setExent(itemExencion.getSuperBancos());
		}

		if (!"".equals(txtCodMoneda.getText())) {
			form.setCodMonTrx(txtCodMoneda.getText());
		}
		if (!"".equals(txtRucEntidad.getText())) {
			form.setRucEnt(txtRucEntidad.getText());
		}
		// A zero ISD or exempt amount is left unset, and cargarDatos later shows the unset value
		// as "0.00".
		if (!"".equals(txtImpSalidaDivisas.getText())) {
			if (new BigDecimal(txtImpSalidaDivisas.getText()).compareTo(BigDecimal.ZERO) != 0) {
				form.setIsd(new BigDecimal(txtImpSalidaDivisas.getText()));
			}
		}
		if (!"".equals(txtMontoExcento.getText())) {
			if (new BigDecimal(txtMontoExcento.getText()).compareTo(BigDecimal.ZERO) != 0) {
				form.setMontoExent(new BigDecimal(txtMontoExcento.getText()));
			}
		}
		if (!"".equals(txtMontoTransferido.getText())) {
			form.setMontoTrx(new BigDecimal(txtMontoTransferido.getText()));
		}
		if (!"".equals(txtNombreOrdEcu.getText())) {
			form.setRazSocialLoc(txtNombreOrdEcu.getText());
		}
		if (!"".equals(txtNoRegPagoBCE.getText())) {
			form.setRegisBce(txtNoRegPagoBCE.getText());
		}
		if (!"".equals(txtFechaRegPagoBCE.getText())) {
			form.setFechaBCE(txtFechaRegPagoBCE.getText());
		}
		// The DAI, DAE or DAS number and the exempt-form number are upper-cased again when stored.
		if (!"".equals(txtNumeroDAU.getText())) {
			form.setNumDau(txtNumeroDAU.getText().toUpperCase());
		}

		if (!"".equals(txtNumExe.getText())) {
			form.setNumExe(txtNumExe.getText().toUpperCase());
		}

		if (!"".equals(txtNomEnt.getText())) {
			form.setNomEnt(txtNomEnt.getText());
		}
		return form;
	}

	private boolean guardar( MidXmlTransaccionesFinalesIFI datos )
	{
		try
		{
			// idIFI 0 stores a new record and takes the new id; any other value updates the record
			// with that id.
			if( this.idIFI == 0  )
			{
				this.idIFI = servicioTransaccionIFI.store( datos, this.idFormulario );
				this.listIFI.add( datos );
			}
			else
			{
				this.idIFI = servicioTransaccionIFI.storeUpdate( datos,
						this.idFormulario,
						this.idIFI );
				this.listIFI.add( datos );
				// The edited record is appended and its previous entry, found by its id, is
				// removed; the stored record moves to the end of the list.
				this.listIFI.removeIf( f -> f.getIdTransIfi() == this.idIFI );
			}

			// The id is copied onto the record kept in listIFI, so a later edit or delete finds
			// it.
			datos.setIdTransIfi( this.idIFI );
			// Same count as eliminar: transactions + reversals + 1, saved with the header.
			this.informante.setNumTotalReg( listIFI.size() + this.servicioReversosIfi.countItems( this.idFormulario ) + 1 );
			this.servicioFormIfi.update( informante, this.idFormulario );

		}catch( Exception e ) {
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
			messageBox.setMessage("Error al guardar el registro.");
			messageBox.open();
			return false;
		}
		return true;
	}

	private void cargarListas(){

		// Fixed catalogs come from servicioCatalogoFijos and dated catalogs from servicioCatlogo.
		// The "Completo" lists are later filtered into the lists the combos use.
		tipoClaseTarjeta = this.servicioCatalogoFijos.obtenerClaseTarjeta();
		tipoEntidadTransaccion = this.servicioCatalogoFijos.obtenerEntidadTransaccion();
		tipoIdentifAV = this.servicioCatalogoFijos.obtenerTipoIdentificacionAV();
		tipoTransaccion = this.servicioCatalogoFijos.obtenerTipoTransaccion();
		tipoTransacNormal = this.servicioCatalogoFijos.obtenerTransaccioNormal();
		tipoTransacXImportacion = this.servicioCatalogoFijos.obtenerTransaccionXImportacion();
		tipoExcentoImpCompleto = this.servicioCatlogo.obtenerExencionImpuesto();
		tipoFormaPagoCompleto = this.servicioCatlogo.obtenerFormaPago();
		tipoMotivoTrxCompleto = this.servicioCatlogo.obtenerMotivoTransaccion();
		tipoMotivoTrx901Completo = this.servicioCatlogo.obtenerMotivoTransaccion901();
		tipoPais = this.servicioCatlogo.obtenerPais();
		tipoProvincia = this.servicioCatlogo.obtenerProvincias();
		tipoTarjetaCredito = this.servicioCatlogo.obtenerTarjetaCredito();
		tipoInstitucionFinanciera = this.servicioCatlogo.obtenerInstitucionFinanciera();
		this.mapaMonedas = this.servicioCatalogoFijos.obtenerMapaMonedas();

	}

	/**
	 * Genera XML
	 */
	private void generarXml() {
		Collection<Critica> criticas = new ArrayList<Critica>();
		// msg gathers a trace of how far the process got; it is shown in the error box together
		// with the exception cause.
		String msg = "Inicio";
		try {
			// Creo archivo temporal para validar XML		
			String path=servicioXml.guardarTemporal(idFormulario,2);
			msg += "\n2202 creaTemporal, path:"+path;
			// Valido que el XML sea aceptado por el esquema
			ValidacionSchema validacionSchema = new ValidacionSchema();
			// The stream is closed before the result is checked, so the file can then be read
			// again by validarArchivo.
			FileInputStream fileSource = new FileInputStream(path);
			this.analisis=validacionSchema.validarXmlIfi(fileSource);
			UtilidadesStream.cerrarStream(fileSource);
			msg += "\n2206 pasa analisis, analisis:"+analisis;
			// Output is produced only if the schema check passes and the content check returns no
			// critiques; otherwise the critiques are shown in a dialog.
			if (analisis.isAceptado()) {
				msg += "\n2208 analisis aceptado";
				criticas= servicioValidacion.validarArchivo(path);
				msg += "\n2210 pasa validarArchivo";
				if (criticas.isEmpty()) {
					msg += "\n2212 No tiene criticas";
					// The local variable hides the int field. The one-based month from obtenerMes
					// is padded to two digits, so 3 becomes "03". With anioDeclaracion 2024 the
					// suffix passed on is "032024".
					String mesDeclaracion=String.valueOf(UtilFechas.obtenerMes(informante.getPeriodoFiscal()));
					if (mesDeclaracion.length()==1) {
						mesDeclaracion= "0"+mesDeclaracion;
					}
					servicioXml.generarXml(path,mesDeclaracion+String.valueOf(anioDeclaracion));
				} else {
					DimmComunUtils.desplegarCriticasDialog(criticas,true);
				}
			} else {
				// Datos Extraidos
				msg += "\n2222 falla analisis";
				// For a schema failure the critiques shown are the ones
				// CriticasUtils.extraer100Primeras takes from the analysis.
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(window.getShell(), 65);
			messageBox.setMessage("Error al guardar del archivo XML."+msg+e.getCause());
			messageBox.open();
		}		
	}
	/**
	 * Reporte Talon Resumen
	 */
	private void reporteTalon() {
		// Same temporary file and checks as generarXml; with no critiques it runs
		// MidReporteTalonAction on that file, using the informant's period and upper-cased RUC.
		Collection<Critica> criticas = new ArrayList<Critica>();
		try {
			// Creo archivo temporal para validar XML		
			String path=servicioXml.guardarTemporal(idFormulario,2);
			// Valido que el XML sea aceptado por el esquema
			ValidacionSchema validacionSchema = new ValidacionSchema();
			FileInputStream fileSource = new FileInputStream(path);
			this.analisis=validacionSchema.validarXmlIfi(fileSource);
			UtilidadesStream.cerrarStream(fileSource);
			if (analisis.isAceptado()) {
				criticas= servicioValidacion.validarArchivo(path);
				if (criticas.isEmpty()) {
					MidReporteTalonAction accion=new MidReporteTalonAction(idFormulario,ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow(),
							informante.getPeriodoFiscal(),informante.getRucIfi().toUpperCase(),2,path);
					accion.run();
				} else {
					DimmComunUtils.desplegarCriticasDialog(criticas,true);
				}
			} else {
				// Datos Extraidos
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(window.getShell(), 65);
			messageBox.setMessage("Error al generar el Tal\u00f3n Resumen.");
			messageBox.open();
		}		

	}

	
	/**
	 * Valido los datos para crear XML
	 */
	private boolean validarParaXML() {
		// Returns false on a schema failure, on any critique, or on an exception, showing the
		// reason each time; it returns true only if the file passes both checks.
		Collection<Critica> criticas = new ArrayList<Critica>();
		boolean respuesta=true;
		try {
			// Creo archivo temporal para validar XML		
			String path=servicioXml.guardarTemporal(idFormulario,2);
			// Valido que el XML sea aceptado por el esquema
			ValidacionSchema validacionSchema = new ValidacionSchema();
			FileInputStream fileSource = new FileInputStream(path);
			this.analisis=validacionSchema.validarXmlIfi(fileSource);
			UtilidadesStream.cerrarStream(fileSource);
			if (analisis.isAceptado()) {
				criticas= servicioValidacion.validarArchivo(path);
				if (!criticas.isEmpty()) {
					respuesta=false;
					DimmComunUtils.desplegarCriticasDialog(criticas,true);
				}
			} else {
				// Datos Extraidos
				respuesta=false;
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas,true);
			}
		} catch (Exception e) {
			respuesta=false;
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(window.getShell(), 65);
			messageBox.setMessage("Error al generar XML.");
			messageBox.open();
		}		
		return respuesta;
		
	}
	
	/**
	 * Valido que la transaccion no este duplicada en otro registro
	 */
	private boolean validarDuplicados() {
	
		// Guardar calls this only after validar passed, which guarantees that the type and motive
		// combos have a selection.
		MidCatalogoItemTipoTransaccion itemTipoTrx = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
		MidCatalogoItemMotivoTransaccion itemMotTrx = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
		List<MidXmlTransaccionesFinalesIFI> transIfi = listIFI;
		for (MidXmlTransaccionesFinalesIFI midXmlTransaccionesFinalesIFI : transIfi) {
			// A duplicate has the same number, type, date and motive. A match with the record
			// being edited, where the ids are equal, is allowed; for a new record idIFI is 0, so
			// any match fails.
			if (midXmlTransaccionesFinalesIFI.getNumeroTrx().equals(txtNumeroCabecera.getText())
					&& midXmlTransaccionesFinalesIFI.getTipoTrx().toString().equals(itemTipoTrx.getCodigo().toString())
					&& midXmlTransaccionesFinalesIFI.getFechaTrx().toString().equals(txtFechaCabecera.getText().toString())
					&& midXmlTransaccionesFinalesIFI.getMotTrx().toString().equals(itemMotTrx.getSuperBancos().toString())) {
				if (midXmlTransaccionesFinalesIFI.getIdTransIfi() != idIFI) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Validar Forma de Entrada de Tarjeta
	 */
	private boolean formaEntradaSalidaTarjeta() {
		if ("".equals(cmbFormaEntradaDivisas.getText())) {
			return false;
		}
		// The selection index is valid here because the empty-text case returned above.
		MidCatalogoItemFormaPago formaPagoItem = tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
		// Returns true only for payment codes 35, 40, 45 and 50, and false with no payment form
		// chosen. The 2026 helper accepts 70 and 75 as well.
		if ("35".equals(formaPagoItem.getSuperBancos()) 
		|| "40".equals(formaPagoItem.getSuperBancos())
		|| "45".equals(formaPagoItem.getSuperBancos())
		|| "50".equals(formaPagoItem.getSuperBancos())
 		) {
			return true;
		}
		return false;
	}
	
	/**
	 * Habilita el numero de exencion ISD segun el tipo de exencion y el monto,
	 * limpiando su valor
	 */
	public void bloqueoExentasISD(){
		
		// && binds tighter than ||, so the third clause is one conjunction: from January 2025,
		// exemption "01" and an amount above montoExento. Example: exemption "01", date February
		// 2016, amount 1500.00 above 1000.24 opens the number box. Exemption "05" always opens it,
		// and the text is cleared in every case.
		if ( this.cmbExcentoISD.getSelectionIndex()>=0){
		
			MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());			
			
			String montoExt = DimmComunUtils.formatBigDecimal((this.txtMontoExcento.getText().toString()));
			String fechaTrx = this.txtFechaCabecera.getText().toString();
			BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);

			
			if ((UtilFechas.validarFechaEneAbr2016(fechaTrx) && "01".equals(exentoItem.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(MONTO_EXENTO_ENE_2016) > 0)
					|| (UtilFechas.validarFechaMayo2016(fechaTrx) && "01".equals(exentoItem.getSuperBancos())
							&& new BigDecimal(montoExt).compareTo(montoExento) > 0)
					|| UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)
					&& "01".equals(exentoItem.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(montoExento) > 0
					|| "05".equals(exentoItem.getSuperBancos())|| esObligatorioNoFormularioTransaccionesExentasIsd(exentoItem,montoExt,montoExento)){
				this.txtNumExe.setEnabled(true);
				this.txtNumExe.setText("");
			}
			else{
				this.txtNumExe.setEnabled(false);
				this.txtNumExe.setText("");
			} 
		}
		else{
			this.txtNumExe.setEnabled(false);
			this.txtNumExe.setText("");
		}
	}

	/**
	 * Indica si el numero de formulario de transacciones exentas ISD es obligatorio
	 */
	public boolean esObligatorioNoFormularioTransaccionesExentasIsd(MidCatalogoItemExencionImpuesto exentoItem, String montoExt, BigDecimal montoExento) {
		// para validacion de exento isd a partir de enero 2026
		// With no motive chosen yet, the rules for motives other than 901 apply; with no payment
		// form, none is accepted.
		MidCatalogoItemMotivoTransaccion tipoMotivo = "".equals(cmbMotEconTransaccion.getText()) ? null
				: this.tipoMotivoTrx.get(this.cmbMotEconTransaccion.getSelectionIndex());
		// The motive and payment form are read by index only when their combo text is not empty.
		MidCatalogoItemFormaPago formaPago = "".equals(cmbFormaEntradaDivisas.getText()) ? null
				: this.tipoFormaPago.get(this.cmbFormaEntradaDivisas.getSelectionIndex());
		boolean formaPagoAceptada = formaPago != null && ("35".equals(formaPago.getSuperBancos())||
				 "40".equals(formaPago.getSuperBancos())||
				 "45".equals(formaPago.getSuperBancos())||
				 "50".equals(formaPago.getSuperBancos())||
				 "70".equals(formaPago.getSuperBancos())||
				 "75".equals(formaPago.getSuperBancos()));
		boolean esObligatorio = false;
		// With motive 901, from January 2026, exemption "01" requires the number when the amount
		// exceeds montoExento and the payment form is one of the six accepted codes. With any
		// other motive it needs only "01" and an amount above 1446.00. Example: motive 210, amount
		// 1500.00, period 2026 month 2 gives true.
		if (tipoMotivo != null && "901".equals(tipoMotivo.getSuperBancos())){
			esObligatorio =  UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
			&& "01".equals(exentoItem.getSuperBancos())
			&& new BigDecimal(montoExt).compareTo(montoExento) > 0 
			&& formaPagoAceptada;
		}else {
			 esObligatorio = UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
					&& "01".equals(exentoItem.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(MONTO_EXENTO_ENE_2025) > 0;
		}	
		return esObligatorio;
	}
	
	
	/**
	 * Habilita el numero de exencion ISD al cargar datos, conservando su valor
	 * cuando queda habilitado
	 */
	public void bloqueoExentasCargaISD(){
				
		// Same conditions as bloqueoExentasISD, except that an open box keeps its loaded text; the
		// text is cleared only when the box is locked.
		if ( this.cmbExcentoISD.getSelectionIndex()>=0){
			MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());			
			
			String montoExt = DimmComunUtils.formatBigDecimal((this.txtMontoExcento.getText().toString()));
			String fechaTrx = this.txtFechaCabecera.getText().toString();
			BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);

			if ((UtilFechas.validarFechaEneAbr2016(fechaTrx) && "01".equals(exentoItem.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(MONTO_EXENTO_ENE_2016) > 0)
					|| (UtilFechas.validarFechaMayo2016(fechaTrx) && "01".equals(exentoItem.getSuperBancos())
							&& new BigDecimal(montoExt).compareTo(montoExento) > 0)
					|| UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)
					&& "01".equals(exentoItem.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(montoExento) > 0
					|| "05".equals(exentoItem.getSuperBancos())|| esObligatorioNoFormularioTransaccionesExentasIsd(exentoItem,montoExt,montoExento)){
				
				this.txtNumExe.setEnabled(true);
			}
			else{
				this.txtNumExe.setEnabled(false);
				this.txtNumExe.setText("");
			}
		}
		else{
			this.txtNumExe.setEnabled(false);
			this.txtNumExe.setText("");
		} 
	}
}
