package ec.gov.sri.dimm.mid.v01.page;

import com.swtdesigner.SWTResourceManager;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoRevType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.dimm.comun.NumericListener;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.core.CalendarDialog;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.mid.ActivatorMid;
import ec.gov.sri.dimm.mid.acciones.MidReporteTalonAction;
import ec.gov.sri.dimm.mid.utils.UtilCommon;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioGenerarXML;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioReversosIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemExencionImpuesto;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion901;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoIdentificacionAV;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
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
import java.util.List;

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
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * <p>
 * Implementación de la ventana del Módulo de Información de IFIs, Reversos 
 * </p>
 */
public class MidFormularioPageReversosIFI extends FormPage {
        
    /**
     * Input widgets of the three editing sections. limpiar resets them, cargarDatos fills them
     * from the selected table row, and setearDatos reads them into a new MidXmlReversosIFI when
     * saving.
     */
    private Text txtNumeroTransaccion;
    private Text txtFechaReverso;
    private Text txtFechaTransaccion;
    private Text txtImpSalidaDivisas;
    private Text txtMontoGravado;
    private Text txtMontoExcento;
    private Text txtMontoTransfReversada;
    private Combo cmbExcentoISD;
    private Combo cmbMotEconTransaccion;
    private Section transaccionSection;
    private Text txtNumeroOrdEcu;
    private Combo cmbTipoOrdEcu;
    private Combo cmbTipoCabecera;
    /**
     * Rows are written by llenarTabla in the same order as listReversosIFI, so a selection index
     * is used directly as an index into that list by the selection listener, cargarDatos and
     * eliminar.
     */
    private Table tbTransaccionesReversadas;
    private Section ordenanteEcuSection;
    private Section transReversadasSection;
    /**
     * Hidden at creation and shown only after a row whose record has a positive id is selected;
     * Eliminar, Guardar and Cancelar hide it again.
     */
    private Button btnEliminar;
    private Section cabSection;
    /**
     * Key of the form that every service call on this page uses to list, store, count or update
     * records.
     */
    private int idFormulario = 0;
    /**
     * Zero means the sections hold a new record, so guardar calls store; any other value makes
     * guardar call storeUpdate for that id. limpiar resets it to zero, row selection sets it from
     * the record, and validarDuplicados skips the stored record carrying this id so that editing a
     * record does not count as a duplicate of itself.
     */
    private int idReverso = 0;
    private String nombre = "";    
    /**
     * Supplies the fiscal period that sets anioDeclaracion and mesDeclaracion, and the RUC used in
     * validar and the talón report; after each save or delete its total record count is changed
     * and it is written back through servicioFormIfi.
     */
    private MidXmlFormularioIFI informante = new MidXmlFormularioIFI();
    /**
     * Service beans are looked up by name from BeanFactory when the page object is created, before
     * any widget exists.
     */
    private final MidServicioReversosIFI servicioReversoIFI = (MidServicioReversosIFI)BeanFactory.getBean("servicioReversoIFIMid");
    private final MidServicioTransFinalesIFI servicioTransaccionIFI = (MidServicioTransFinalesIFI)BeanFactory.getBean("servicioTransIFIMid");
    private final MidServicioFormularioIFI servicioFormIfi = (MidServicioFormularioIFI)BeanFactory.getBean("servicioFormularioIfiMid");
    private final MidServicioGenerarXML servicioXml = (MidServicioGenerarXML) BeanFactory.getBean("servicioGenerarXmlMid");    
    private final MidServicioValidacionIFI servicioValidacion = (MidServicioValidacionIFI)BeanFactory.getBean("midServicioValidacion");
    /**
     * Lists without the Completo suffix are what the combos show: tipoMotivoTrx, tipoExcentoImp
     * and tipoMotivoTrx901 are rebuilt together with their combos so that combo entry i is list
     * element i, which is how every listener and setearDatos turn a selection index back into a
     * catalog item.
     */
    private List<MidCatalogoItemTipoIdentificacionAV> tipoIdentifAV = new ArrayList<MidCatalogoItemTipoIdentificacionAV>();
    private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<MidCatalogoItemTipoTransaccion>();
    private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<MidCatalogoItemMotivoTransaccion>();
    /**
     * The Completo lists hold the full catalogs loaded by cargarListas; they are never shown
     * directly and are only read to rebuild the date-filtered lists above.
     */
    private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrxCompleto = new ArrayList<MidCatalogoItemMotivoTransaccion>();
    private List<MidCatalogoItemExencionImpuesto> tipoExcentoImp = new ArrayList<MidCatalogoItemExencionImpuesto>();
    private List<MidCatalogoItemExencionImpuesto> tipoExcentoImpCompleto = new ArrayList<MidCatalogoItemExencionImpuesto>();
    private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901 = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
    private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901Completo = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
    /**
     * Catalog for cmbTipoReverso, shown in full with no date filter; its codes RT and RP are
     * mapped to TipoRevType in setearDatos.
     */
    private List<MidCatalogoItemTipoTransaccion> tipoReverso = new ArrayList<MidCatalogoItemTipoTransaccion>();
    MidCatalogosFijosManager servicioCatalogoFijos = new MidCatalogosFijosManager();
    MidCatalogosManager servicioCatlogo = new MidCatalogosManager();
    /**
     * Records shown in the table. It is replaced by the service result at the end of
     * createFormContent, then changed in place by guardar and eliminar so the table can be redrawn
     * without another service call.
     */
    List<MidXmlReversosIFI> listReversosIFI = new ArrayList<MidXmlReversosIFI>();
    /**
     * Reloaded from the transactions service inside validar each time the original transaction has
     * to be looked up; nothing else reads it.
     */
    List<MidXmlTransaccionesFinalesIFI> listIFI = new ArrayList<MidXmlTransaccionesFinalesIFI>();
    /**
     * Result of the schema check of the temporary XML file; generarXml and reporteTalon both
     * overwrite it and read isAceptado from it.
     */
    private Analisis analisis;
    private IWorkbenchWindow window = ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow();
    /**
     * Set at the start of createFormContent from informante's fiscal period. Every date filter on
     * the combos and the period rules in validar compare against these two values, so they must be
     * set before cargarListas and before any combo is filled.
     */
    private int anioDeclaracion;
    private int mesDeclaracion;
    // Periodo desde el que se habilita el tipo de reverso
    private static final int MES_INICIO = 7;
    /**
     * With a declared year equal to ANIO_INICIO, a month below MES_INICIO leaves cmbTipoReverso
     * disabled and a month equal or above enables it; any later year enables it whatever the
     * month.
     */
    private static final int ANIO_INICIO = 2026;
    // Motivo de transacción 901
    private Label lblTipoMotivoTransaccionCodigo901;
    /**
     * These two controls are created only when esFechaMayorIgualEnero2026 is true for the declared
     * period and stay null otherwise. Each use is either behind the same check or inside a loop
     * over tipoMotivoTrx901, which is filled only where the controls are created.
     */
    private Combo cmbMotivoTransaccionCodigo901;

    // Tipo de reverso (parcial o total)
    private Combo cmbTipoReverso;
    private Label lblTipoReverso;

    /**
     * Constructor.
     */
    public MidFormularioPageReversosIFI(FormEditor editor, String id, String title, int idFormulario, String nombre, MidXmlFormularioIFI informante) {
        // Only stores the form id, title text and informante; widgets and catalogs are built later
        // in createFormContent.
        super(editor, id, title);
        this.idFormulario = idFormulario;
        this.nombre = nombre;
        this.informante = informante;
    }

    /**
     * Constructor.
     */
    public MidFormularioPageReversosIFI(String id, String title, int idFormulario, String nombre, MidXmlFormularioIFI informante) {
        // Same as the editor constructor but uses FormPage's id and title form, so the page starts
        // without an editor reference.
        super(id, title);
        this.idFormulario = idFormulario;
        this.nombre = nombre;
        this.informante = informante;
    }

    /**
     * The whole build runs in one try block whose catch only prints the stack trace, so an
     * exception partway leaves the widgets created so far on the page and skips the rest,
     * including the table load at the end.
     */
    protected void createFormContent(IManagedForm managedForm) {
        try {
            FormToolkit toolkit = managedForm.getToolkit();
            ScrolledForm form = managedForm.getForm();
            form.setText(nombre);
            Composite body = form.getBody();
            body.setLayout(new GridLayout());
            toolkit.paintBordersFor(body);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(form, "ec.gov.sri.dimm.mid.ayuda.midRevIfi");
            
            // The declared period is read first because cargarListas is followed by filters that
            // compare each catalog item's start and end against these two values.
            this.anioDeclaracion = DateUtil.obtenerAnio(DateUtil.stringADateFecha(informante.getPeriodoFiscal()));
            this.mesDeclaracion = UtilFechas.obtenerMes(informante.getPeriodoFiscal());
            cargarListas();
            
            //Seccion listado de transacciones reversadas
            transReversadasSection = toolkit.createSection(body, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
            transReversadasSection.setLayoutData(new GridData(851, 801));
            transReversadasSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            transReversadasSection.setText("Transacciones Reversadas IFI");
            
            Composite compTransReversadas = new Composite(transReversadasSection, SWT.NONE);
            ColumnLayout columnLayout = new ColumnLayout();
            // A single column stacks the table area, the three input sections and the Guardar and
            // Cancelar row vertically inside the top section.
            columnLayout.maxNumColumns = 1;
            compTransReversadas.setLayout(columnLayout);
            toolkit.adapt(compTransReversadas);
            transReversadasSection.setClient(compTransReversadas);
            
            Composite compTransReversadasContenido = new Composite(compTransReversadas, SWT.NONE);
            GridLayout layoutContenido = new GridLayout();
            compTransReversadasContenido.setLayout(layoutContenido);
            toolkit.adapt(compTransReversadasContenido);
            
            Group grpTransacciones = new Group(compTransReversadasContenido, SWT.NONE);
            grpTransacciones.setLayoutData(new GridData(793, -1));
            grpTransacciones.setLayout(new GridLayout());
            toolkit.adapt(grpTransacciones);
            
            tbTransaccionesReversadas = toolkit.createTable(grpTransacciones, SWT.FULL_SELECTION);
            tbTransaccionesReversadas.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // A click on empty space can give index -1, which makes the list lookup throw;
                    // the catch below only prints it, so nothing on the form changes.
                    int itemSelecionado = tbTransaccionesReversadas.getSelectionIndex();
                    try {
                        MidXmlReversosIFI reverso = listReversosIFI.get(itemSelecionado);
                        idReverso = reverso.getIdRevIfi();
                        // Only records with a positive id open the form. limpiar must run before
                        // cargarDatos: it resets idReverso to zero and clears the widgets, and
                        // cargarDatos then sets idReverso back from the row and fills the fields,
                        // so no value of an earlier record survives.
                        if (idReverso > 0) {
                            btnEliminar.setVisible(true);
                            limpiar();
                            cargarDatos();    
                            cabSection.setEnabled(true);
                            cabSection.setExpanded(true);
                            ordenanteEcuSection.setEnabled(true);
                            ordenanteEcuSection.setExpanded(true);
                            transaccionSection.setEnabled(true);
                            transaccionSection.setExpanded(true);                            
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            tbTransaccionesReversadas.setLinesVisible(true);
            tbTransaccionesReversadas.setHeaderVisible(true);
            // Fixed hints of 100 pixels high and 790 wide size the table; its seven columns below
            // total 774 pixels.
            GridData gdTbTransaccionesReversadas = new GridData(SWT.LEFT, SWT.FILL, true, true);
            gdTbTransaccionesReversadas.heightHint = 100;
            gdTbTransaccionesReversadas.widthHint = 790;
            tbTransaccionesReversadas.setLayoutData(gdTbTransaccionesReversadas);
            
            // Column order here fixes the indices 0 to 6 that llenarTabla writes: number, type,
            // ordering party id, motive, reversed amount, exempt amount and ISD.
            TableColumn colNumero = new TableColumn(tbTransaccionesReversadas, SWT.CENTER);
            colNumero.setAlignment(SWT.CENTER);
            colNumero.setWidth(36);
            colNumero.setText("Nº");
            
            TableColumn colTipoTransaccion = new TableColumn(tbTransaccionesReversadas, SWT.NONE);
            colTipoTransaccion.setWidth(104);
            colTipoTransaccion.setText("Tipo Transacción");
            
            TableColumn colIdentificacionOrdenante = new TableColumn(tbTransaccionesReversadas, SWT.CENTER);
            colIdentificacionOrdenante.setAlignment(SWT.RIGHT);
            colIdentificacionOrdenante.setWidth(176);
            colIdentificacionOrdenante.setText("Identificación Ordenante Ecuador");
            
            TableColumn colMotivoEconomico = new TableColumn(tbTransaccionesReversadas, SWT.NONE);
            colMotivoEconomico.setWidth(114);
            colMotivoEconomico.setText("Motivo Económico");
            
            TableColumn colMontoTransferencia = new TableColumn(tbTransaccionesReversadas, SWT.NONE);
            colMontoTransferencia.setWidth(170);
            colMontoTransferencia.setText("Monto Transferencia Reversada");
            
            TableColumn colMontoExento = new TableColumn(tbTransaccionesReversadas, SWT.NONE);
            colMontoExento.setWidth(87);
            colMontoExento.setText("Monto Exento");
            
            TableColumn colIsdReversado = new TableColumn(tbTransaccionesReversadas, SWT.NONE);
            colIsdReversado.setWidth(87);
            colIsdReversado.setText("ISD Reversado");     
            
            
            // Four columns put Nuevo, Eliminar, Guardar XML and Talón Resumen on one row.
            Composite compBotones = new Composite(compTransReversadasContenido, SWT.NONE);
            GridLayout layoutBotones = new GridLayout();
            layoutBotones.numColumns = 4;
            compBotones.setLayout(layoutBotones);
            toolkit.adapt(compBotones);
            
            Button btnNuevo = new Button(compBotones, SWT.NONE);
            // Nuevo clears the form, which sets idReverso to zero, and opens all three sections,
            // so the next Guardar stores a new record instead of updating one.
            btnNuevo.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    limpiar();
                    cabSection.setEnabled(true);
                    cabSection.setExpanded(true);
                    ordenanteEcuSection.setEnabled(true);
                    ordenanteEcuSection.setExpanded(true);
                    transaccionSection.setEnabled(true);
                    transaccionSection.setExpanded(true);
                }
            });
            toolkit.adapt(btnNuevo, true, true);
            btnNuevo.setText("Nuevo");

            btnEliminar = new Button(compBotones, SWT.NONE);
            btnEliminar.setVisible(false);
            // eliminar asks for confirmation and deletes only on Yes, but the form is cleared and
            // the sections collapsed in either case.
            btnEliminar.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    btnEliminar.setVisible(false);
                    eliminar();
                    limpiar();
                    cabSection.setEnabled(false);
                    cabSection.setExpanded(false);
                    ordenanteEcuSection.setEnabled(false);
                    ordenanteEcuSection.setExpanded(false);
                    transaccionSection.setEnabled(false);
                    transaccionSection.setExpanded(false);
                }
            });
            toolkit.adapt(btnEliminar, true, true);
            btnEliminar.setText("Eliminar");

            Button btnGuardarXml = new Button(compBotones, SWT.NONE);
            btnGuardarXml.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    generarXml();
                }
            });
            toolkit.adapt(btnGuardarXml, true, true);
            btnGuardarXml.setText("Guardar XML");

            Button btnTalonResumen = new Button(compBotones, SWT.NONE);
            btnTalonResumen.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    reporteTalon();
                }
            });
            toolkit.adapt(btnTalonResumen, true, true);
            btnTalonResumen.setText("Talón Resumen");
            
            //Seccion de Cabecera de Reverso
            cabSection = toolkit.createSection(compTransReversadas, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
            cabSection.setEnabled(false);
            cabSection.setActiveToggleColor(SWTResourceManager.getColor(0, 0, 160));
            cabSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            cabSection.setText("Cabecera del Reverso:");            
        
            Composite compCabecera = new Composite(cabSection, SWT.NONE);
            GridLayout layoutCabecera = new GridLayout();
            compCabecera.setLayout(layoutCabecera);
            cabSection.setClient(compCabecera);
            toolkit.adapt(compCabecera);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(compCabecera, "ec.gov.sri.dimm.mid.ayuda.midCabRevIfi");
        
            Group grpCabecera = new Group(compCabecera, SWT.NONE);
            grpCabecera.setLayoutData(new GridData(750, -1));
            grpCabecera.setLayout(new GridLayout());
            toolkit.adapt(grpCabecera);
        
            Composite compCabeceraCampos = new Composite(grpCabecera, SWT.NONE);
            compCabeceraCampos.setLayoutData(new GridData(720, -1));
            GridLayout layoutCabeceraCampos = new GridLayout();
            layoutCabeceraCampos.verticalSpacing = 10;
            layoutCabeceraCampos.numColumns = 4;
            compCabeceraCampos.setLayout(layoutCabeceraCampos);
            toolkit.adapt(compCabeceraCampos);
            
            //FILA 1
            Label lblTipoTransaccion = toolkit.createLabel(compCabeceraCampos, "Tipo de Transacción:", SWT.NONE);
            
            cmbTipoCabecera = new Combo(compCabeceraCampos, SWT.READ_ONLY);
            // The index is used directly on tipoTransaccion because every catalog item is added to
            // the combo in order. Type S enables the exemption combo and the exempt amount; any
            // other type disables them. Both branches clear the exemption and set the exempt
            // amount to 0.00, so nothing entered under one type is kept when switching to the
            // other.
            cmbTipoCabecera.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    MidCatalogoItemTipoTransaccion tipoTransacSeleccionado = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
                    
                    if ("S".equals(tipoTransacSeleccionado.getCodigo())) {
                        cmbExcentoISD.deselectAll();
                        txtMontoExcento.setText("0.00");
                        cmbExcentoISD.setEnabled(true);
                        txtMontoExcento.setEnabled(true);
                    } else {
                        cmbExcentoISD.deselectAll();
                        txtMontoExcento.setText("0.00");
                        cmbExcentoISD.setEnabled(false);
                        txtMontoExcento.setEnabled(false);
                    }
                }
            });
            
            for (MidCatalogoItemTipoTransaccion tipoTransaccionItem : tipoTransaccion) {
                cmbTipoCabecera.add(tipoTransaccionItem.getCodigo() + " - " + tipoTransaccionItem.getDescripcion());
            }
            toolkit.adapt(cmbTipoCabecera, true, true);
            GridData gdCmbTipoCabecera = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            gdCmbTipoCabecera.widthHint = 149;
            cmbTipoCabecera.setLayoutData(gdCmbTipoCabecera);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoCabecera, "ec.gov.sri.dimm.mid.ayuda.tipoTransReversoIfi");
            
            Label lblNumeroTransaccionOriginal = toolkit.createLabel(compCabeceraCampos,
                    "Número de Transacción Original:", SWT.WRAP);
            lblNumeroTransaccionOriginal.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            
            txtNumeroTransaccion = toolkit.createText(compCabeceraCampos, null, SWT.NONE);
            // The verify listener rewrites typed or pasted text to upper case before it enters the
            // field.
            txtNumeroTransaccion.addVerifyListener(new VerifyListener() {
                public void verifyText(VerifyEvent e) {
                    e.text = e.text.toUpperCase();
                }
            });
            // Focus gained selects the whole text so typing replaces it; focus lost removes every
            // space, so "AB 12 3" becomes "AB123" before validar compares it with stored
            // transaction numbers.
            txtNumeroTransaccion.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    txtNumeroTransaccion.setSelection(0, txtNumeroTransaccion.getText().length());
                }
    
                public void focusLost(FocusEvent e) {

                    txtNumeroTransaccion.setText(txtNumeroTransaccion.getText().replaceAll(" ", "").trim());
                }
            });
            // At most 20 characters are accepted.
            txtNumeroTransaccion.setTextLimit(20);
            GridData gdTxtNumeroTransaccion = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtNumeroTransaccion.setLayoutData(gdTxtNumeroTransaccion);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroTransaccion, "ec.gov.sri.dimm.mid.ayuda.numeroTransReversoIfi");
            
            //FILA 2     
            Label lblFechaTransaccion = toolkit.createLabel(compCabeceraCampos,"Fecha de Transacción:", SWT.NONE);
            
            Composite compFechaTransaccion = new Composite(compCabeceraCampos, SWT.NONE);
            GridLayout layoutFechaTransaccion = new GridLayout();
            layoutFechaTransaccion.numColumns = 2;
            compFechaTransaccion.setLayout(layoutFechaTransaccion);
            toolkit.adapt(compFechaTransaccion);
            
            // The date fields are disabled, so their text is set only by the calendar button next
            // to them, through mostrarCalendario, or by cargarDatos and limpiar.
            txtFechaTransaccion = toolkit.createText(compFechaTransaccion, null, SWT.NONE);
            txtFechaTransaccion.setTextLimit(10);
            txtFechaTransaccion.setEnabled(false);
            GridData gdTxtFechaTransaccion = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtFechaTransaccion.setLayoutData(gdTxtFechaTransaccion);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtFechaTransaccion, "ec.gov.sri.dimm.mid.ayuda.fechaTransReversoIfi");
    
            Button btnFechaTransaccion = new Button(compFechaTransaccion, SWT.NONE);
            // Opens the calendar on the shell of the reversals section and lets it write the
            // chosen date into txtFechaTransaccion.
            btnFechaTransaccion.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    mostrarCalendario(compTransReversadas.getShell(), txtFechaTransaccion);
                }
            });
            toolkit.adapt(btnFechaTransaccion, true, true);
            btnFechaTransaccion.setText("...");
            
            Label lblFechaReverso = toolkit.createLabel(compCabeceraCampos,"Fecha de Reverso:", SWT.NONE);
            
            Composite compFechaReverso = new Composite(compCabeceraCampos, SWT.NONE);
            GridLayout layoutFechaReverso = new GridLayout();
            layoutFechaReverso.numColumns = 2;
            compFechaReverso.setLayout(layoutFechaReverso);
            toolkit.adapt(compFechaReverso);
    
            txtFechaReverso = toolkit.createText(compFechaReverso, null, SWT.NONE);
            txtFechaReverso.setTextLimit(10);
            txtFechaReverso.setEnabled(false);
            GridData gdTxtFechaReverso = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtFechaReverso.setLayoutData(gdTxtFechaReverso);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtFechaReverso, "ec.gov.sri.dimm.mid.ayuda.fechaRevReversoIfi");
    
            Button btnFechaReverso = new Button(compFechaReverso, SWT.NONE);
            btnFechaReverso.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    mostrarCalendario(compTransReversadas.getShell(), txtFechaReverso);
                }
            });
            toolkit.adapt(btnFechaReverso, true, true);
            btnFechaReverso.setText("...");
            
            //seccion 2           
            ordenanteEcuSection = toolkit.createSection(compTransReversadas, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
            ordenanteEcuSection.setEnabled(false);
            ordenanteEcuSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            ordenanteEcuSection.setText("Identificación del Ordenante / Beneficiario en el Ecuador");
    
            Composite compOrdenante = new Composite(ordenanteEcuSection, SWT.NONE);
            compOrdenante.setLayout(new GridLayout());
            toolkit.adapt(compOrdenante);
            ordenanteEcuSection.setClient(compOrdenante);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(compOrdenante, "ec.gov.sri.dimm.mid.ayuda.midEcuRevIfi");
    
            Group grpOrdenante = new Group(compOrdenante, SWT.NONE);
            grpOrdenante.setLayoutData(new GridData(750, -1));
            GridLayout layoutGrpOrdenante = new GridLayout();
            grpOrdenante.setLayout(layoutGrpOrdenante);
            toolkit.adapt(grpOrdenante);
            
            Composite compOrdenanteCampos = toolkit.createComposite(grpOrdenante, SWT.NONE);
            compOrdenanteCampos.setRedraw(true);
            compOrdenanteCampos.setLayoutData(new GridData(720, -1));
            GridLayout layoutOrdenanteCampos = new GridLayout();
            layoutOrdenanteCampos.numColumns = 4;
            compOrdenanteCampos.setLayout(layoutOrdenanteCampos);
                               
            toolkit.paintBordersFor(compOrdenanteCampos);            
    
            Label lblTipoOrdEcu = new Label(compOrdenanteCampos, SWT.NONE);
            toolkit.adapt(lblTipoOrdEcu, true, true);
            lblTipoOrdEcu.setText("Tipo:");
    
            cmbTipoOrdEcu = new Combo(compOrdenanteCampos, SWT.READ_ONLY);
            // Choosing a type enables the number field, clears it, and sets its length limit: type
            // C allows 10 characters, R and any other type allow 13. The item is looked up in
            // tipoIdentifAV at the combo's selection index.
            cmbTipoOrdEcu.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    MidCatalogoItemTipoIdentificacionAV tipIdentiDep = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());

                    txtNumeroOrdEcu.setEnabled(true);

                    if ("C".equals(tipIdentiDep.getCodigo())) {
                        txtNumeroOrdEcu.setText("");
                        txtNumeroOrdEcu.setTextLimit(10);
                    } else if ("R".equals(tipIdentiDep.getCodigo())) {                        
                        txtNumeroOrdEcu.setText("");                        
                        txtNumeroOrdEcu.setTextLimit(13);
                    } else {
                        txtNumeroOrdEcu.setText("");
                        txtNumeroOrdEcu.setTextLimit(13);
                    }
                }
            });
            // Identification items with code N are left out of the combo.
            for (MidCatalogoItemTipoIdentificacionAV tipoIdentfAVItem : tipoIdentifAV) {
                if (!"N".equals(tipoIdentfAVItem.getCodigo())) {
                    cmbTipoOrdEcu.add(tipoIdentfAVItem.getCodigo() + " - " + tipoIdentfAVItem.getDescripcion());
                }
            }
            toolkit.adapt(cmbTipoOrdEcu, true, true);
            GridData gdCmbTipoOrdEcu = new GridData(SWT.FILL, SWT.CENTER, true, false);
            cmbTipoOrdEcu.setLayoutData(gdCmbTipoOrdEcu);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoOrdEcu, "ec.gov.sri.dimm.mid.ayuda.tipoInfoEcuReversoIfi");
    
            Label lblNumeroOrdEcu = toolkit.createLabel(compOrdenanteCampos,"Número:", SWT.NONE);
            lblNumeroOrdEcu.setLayoutData(new GridData());
    
            txtNumeroOrdEcu = toolkit.createText(compOrdenanteCampos, null, SWT.NONE);
            // Typed or pasted text is turned to upper case, which matters for passport-type
            // numbers that can contain letters.
            txtNumeroOrdEcu.addVerifyListener(new VerifyListener() {
                public void verifyText(VerifyEvent e) {
                    e.text = e.text.toUpperCase();
                }
            });
            txtNumeroOrdEcu.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Function keys always pass. Passport type accepts the characters allowed by
                    // isPasaport, RUC and cédula accept digits only, and other types, or no type
                    // yet, have no key filter.
                    if (DimmComunUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else if (!"".equals(cmbTipoOrdEcu.getText())) {
                        MidCatalogoItemTipoIdentificacionAV tipoIdentifItem = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());

                        if ("E".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
                            e.doit = DimmComunUtils.isPasaport(e.character);
                        } else if ("R".equalsIgnoreCase(tipoIdentifItem.getCodigo()) // RUC
                                 || "C".equalsIgnoreCase(tipoIdentifItem.getCodigo())) { // CEDULA
                            e.doit = DimmComunUtils.isNumeric(e.character);
                        }
                    }
                }
            });
            // Before any type is chosen the limit is 13 characters, the same as for R.
            txtNumeroOrdEcu.setTextLimit(13);
            GridData gdTxtNumeroOrdEcu = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtNumeroOrdEcu.setLayoutData(gdTxtNumeroOrdEcu);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroOrdEcu, "ec.gov.sri.dimm.mid.ayuda.numInfoEcuReversoIfi");
            
            //Seccion 3
            
            transaccionSection = toolkit.createSection(compTransReversadas, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
            transaccionSection.setEnabled(false);
            transaccionSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            transaccionSection.setText("Información de la Transacción Reversada");
            
            Composite compTransaccion = new Composite(transaccionSection, SWT.NONE);
            compTransaccion.setLayout(new GridLayout());
            toolkit.adapt(compTransaccion);
            transaccionSection.setClient(compTransaccion);
            
            PlatformUI.getWorkbench().getHelpSystem().setHelp(compTransaccion, "ec.gov.sri.dimm.mid.ayuda.midInfoRevIfi");
    
            Group grpTransaccion = new Group(compTransaccion, SWT.NONE);
            grpTransaccion.setLayoutData(new GridData(750, -1));
            grpTransaccion.setLayout(new GridLayout());
            toolkit.adapt(grpTransaccion);
            
            Composite compTransaccionCampos = toolkit.createComposite(grpTransaccion, SWT.NONE);
            compTransaccionCampos.setLayoutData(new GridData(720, -1));            
            GridLayout layoutTransaccionCampos = new GridLayout();
            layoutTransaccionCampos.numColumns = 4;
            compTransaccionCampos.setLayout(layoutTransaccionCampos);
            compTransaccionCampos.setRedraw(true);
            


            toolkit.paintBordersFor(compTransaccionCampos);

            Label lblMotEcon = new Label(compTransaccionCampos, SWT.WRAP);
            lblMotEcon.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            toolkit.adapt(lblMotEcon, true, true);
            lblMotEcon.setText("Motivo Económico de la Transacción:");
    
            // FILA 1:
            cmbMotEconTransaccion = new Combo(compTransaccionCampos, SWT.READ_ONLY);
            // The combo and tipoMotivoTrx are emptied and refilled together from the full catalog,
            // keeping only items whose date range covers the declared period, so each combo
            // position matches the list position used by the listener, cargarDatos, validar and
            // setearDatos.
            cmbMotEconTransaccion.removeAll();
            tipoMotivoTrx.clear();
            for (MidCatalogoItemMotivoTransaccion tipoMotEconomicoMod : tipoMotivoTrxCompleto) {
                // Example of the start check below: with an item starting in month 3 of some year,
                // a declared period in month 3 or later of that year passes, month 2 of that year
                // fails, and any later year passes whatever its month.
                int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaInicio()));
                int mesInicio = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaInicio());
                
                // The declared year and month are compared with the catalog start. An empty end
                // date leaves the item open-ended; otherwise they must also be at or before the
                // end.
                if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
                    if ("".equals(tipoMotEconomicoMod.getFechaFin())) {
                        // Each entry reads as the superBancos code, a dash, and the description in
                        // upper case.
                        cmbMotEconTransaccion.add(tipoMotEconomicoMod.getSuperBancos() + " - " + tipoMotEconomicoMod.getDescripcion().toUpperCase());
                        tipoMotivoTrx.add(tipoMotEconomicoMod);
                    } else {
                        int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaFin()));
                        int mesFin = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaFin());
                        
                        // The end month is inclusive: a declared period in the end year and the
                        // end month itself still keeps the item.
                        if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {
                            cmbMotEconTransaccion.add(tipoMotEconomicoMod.getSuperBancos() + " - " + tipoMotEconomicoMod.getDescripcion().toUpperCase());
                            tipoMotivoTrx.add(tipoMotEconomicoMod);
                        }
                    }
                }
            }
            cmbMotEconTransaccion.deselectAll();
            /* INICIO MOTIVO TRANSACCION 901 */
            cmbMotEconTransaccion.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    MidCatalogoItemMotivoTransaccion tipoMotivoSeleccionado = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
                    // Motives 105 and 110 are the only ones that keep exemption code 05 in the
                    // list rebuilt below.
                    boolean esTrx105o110 = "105".equals(tipoMotivoSeleccionado.getSuperBancos()) || "110".equals(tipoMotivoSeleccionado.getSuperBancos());
                    
                    if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
                        // Motive 901 shows the extra 901 combo and any other motive hides it; the
                        // 901 choice is cleared in both cases so an old choice is never saved with
                        // a new motive.
                        if ("901".equals(tipoMotivoSeleccionado.getSuperBancos())) { // MOTIVO ECONOMICO 901
                            cmbMotivoTransaccionCodigo901.deselectAll();
                            lblTipoMotivoTransaccionCodigo901.setVisible(true);
                            cmbMotivoTransaccionCodigo901.setVisible(true);
                        } else {
                            cmbMotivoTransaccionCodigo901.deselectAll();
                            lblTipoMotivoTransaccionCodigo901.setVisible(false);
                            cmbMotivoTransaccionCodigo901.setVisible(false);
                        }
                        
                        // Rebuilding the exemption combo with removeAll drops any exemption
                        // already chosen. For example, after picking motive 110 the list holds
                        // code 05, and switching to another motive rebuilds it without 05 and
                        // leaves nothing selected.
                        cmbExcentoISD.removeAll();
                        tipoExcentoImp.clear();
                        for (MidCatalogoItemExencionImpuesto tipoExencionImpMod : tipoExcentoImpCompleto) {
                            // La exención con código 05 solo se carga si el motivo económico seleccionado es 105 o 110
                            if (!esTrx105o110 && "05".equals(tipoExencionImpMod.getSuperBancos())) {
                                continue;
                            } else {
                                int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaInicio()));
                                int mesInicio = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaInicio());
                                // Items that pass the 05 filter still go through the same date
                                // check as the initial fill in cargaComboExentoIsd.
                                cargaComboExentoIsd(tipoExencionImpMod, anioInicio, mesInicio);
                            }
                        }
                    }
                }
            });
            /* FIN MOTIVO TRANSACCION 901 */
            toolkit.adapt(cmbMotEconTransaccion, true, true);
            // The motive combo spans the three remaining columns of its row.
            GridData gdCmbMotEconTransaccion = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            cmbMotEconTransaccion.setLayoutData(gdCmbMotEconTransaccion);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbMotEconTransaccion, "ec.gov.sri.dimm.mid.ayuda.motivoReversoIfi");
            /* CAMPO TIPO MOTIVO TRANSACCION CODIGO 901 (Solo visible cuando el motivo económico es 901) */                
            if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
                lblTipoMotivoTransaccionCodigo901 = new Label(compTransaccionCampos, SWT.WRAP);
                lblTipoMotivoTransaccionCodigo901.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
                toolkit.adapt(lblTipoMotivoTransaccionCodigo901, true, true);
                lblTipoMotivoTransaccionCodigo901.setText("Motivos de Transacciones - Código 901:");
                
                cmbMotivoTransaccionCodigo901 = new Combo(compTransaccionCampos, SWT.READ_ONLY);
                toolkit.adapt(cmbMotivoTransaccionCodigo901, true, true);
                cmbMotivoTransaccionCodigo901.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
                
                cmbMotivoTransaccionCodigo901.removeAll();
                tipoMotivoTrx901.clear();
                
                // Same date filter as the motive list but written with continue: an item is
                // skipped when the declared period is before its start or after a non-empty end,
                // and kept otherwise.
                for (MidCatalogoItemMotivoTransaccion901 itemMotivoTrx901 : tipoMotivoTrx901Completo) {
                    int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaInicio()));
                    int mesInicio = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaInicio());
                    
                    // Skips the item when the declared year and month are before its start.
                    if (anioDeclaracion < anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion < mesInicio)) {
                        continue;
                    }
                    if ("".equals(itemMotivoTrx901.getFechaFin())) {
                        cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " + itemMotivoTrx901.getDescripcion().toUpperCase());
                        tipoMotivoTrx901.add(itemMotivoTrx901);
                    } else {
                        int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaFin()));
                        int mesFin = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaFin());
                
                        // Skips the item when the declared year and month are past its end.
                        if (anioDeclaracion > anioFin || (anioDeclaracion == anioFin && mesDeclaracion > mesFin)) {
                            continue;
                        }
                        cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " + itemMotivoTrx901.getDescripcion().toUpperCase());
                        tipoMotivoTrx901.add(itemMotivoTrx901);
                    }
                }
            }
            Label excentoNoLabel = toolkit.createLabel(compTransaccionCampos, "Exento - No. Sujeto de ISD:", SWT.WRAP);
            excentoNoLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            //FILA 2:     
            cmbExcentoISD = new Combo(compTransaccionCampos, SWT.READ_ONLY);
            // The exemption combo stays disabled until the transaction type S is chosen or loaded.
            cmbExcentoISD.setEnabled(false);
            
            cmbExcentoISD.removeAll();
            tipoExcentoImp.clear();
            // The first fill has no filter on code 05; that filter is applied only when the motive
            // listener rebuilds the list.
            for (MidCatalogoItemExencionImpuesto tipoExencionImpMod : tipoExcentoImpCompleto) {
                int anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaInicio()));
                int mesInicio = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaInicio());
                
                cargaComboExentoIsd(tipoExencionImpMod, anioInicio, mesInicio);
            }
            
            cmbExcentoISD.deselectAll();
            cmbExcentoISD.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // Exemption 02 enables the taxed amount and ISD and disables the exempt
                    // amount, enabling it again when the declared year is later than the year in
                    // the check below; any other exemption enables the exempt amount and disables
                    // the taxed amount and ISD. All three amounts are reset to 0.00 in both
                    // branches.
                    MidCatalogoItemExencionImpuesto exencionSeleccionada = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());

                    if ("02".equals(exencionSeleccionada.getSuperBancos())) {

                        txtMontoExcento.setText("0.00");
                        txtMontoExcento.setEnabled(false);
                        txtMontoGravado.setEnabled(true);
                        txtImpSalidaDivisas.setEnabled(true);

                        txtMontoGravado.setText("0.00");
                        txtImpSalidaDivisas.setText("0.00");
                        if (anioDeclaracion > 2009) {
                            txtMontoExcento.setEnabled(true);
                        }
                    } else {
                        txtMontoExcento.setText("0.00");
                        txtMontoExcento.setEnabled(true);
                        txtMontoGravado.setEnabled(false);
                        txtImpSalidaDivisas.setEnabled(false);

                        txtMontoGravado.setText("0.00");
                        txtImpSalidaDivisas.setText("0.00");
                    }
                }
            });
            toolkit.adapt(cmbExcentoISD, true, true);
            GridData gdCmbExcentoISD = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            cmbExcentoISD.setLayoutData(gdCmbExcentoISD);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbExcentoISD, "ec.gov.sri.dimm.mid.ayuda.excentoReversoIfi");
            
            //3ra fila
            Label montoTransferenciaReversadaLabel = toolkit.createLabel(compTransaccionCampos, "Monto Transferencia Reversada USD:", SWT.WRAP);
            montoTransferenciaReversadaLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            
            // Input is filtered three ways: the key listener passes function keys and rejects
            // characters DimmCoreUtils does not count as decimal, NumericListener checks each
            // change with its two parameters, and the text is capped at 19 characters. On focus
            // loss the text is rewritten by formatBigDecimal, and validar and setearDatos later
            // parse it with new BigDecimal.
            txtMontoTransfReversada = new Text(compTransaccionCampos, SWT.BORDER | SWT.RIGHT);
            txtMontoTransfReversada.setText("0.00");
            txtMontoTransfReversada.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else {
                        e.doit = DimmCoreUtils.isDecimal(e.character);
                    }
                }
            });
            txtMontoTransfReversada.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    txtMontoTransfReversada.setSelection(0, txtMontoTransfReversada.getText().length());
                }
    
                public void focusLost(FocusEvent e) {
                    txtMontoTransfReversada.setText(DimmComunUtils.formatBigDecimal(txtMontoTransfReversada.getText()));
                }
            });
            txtMontoTransfReversada.addListener(SWT.Verify, new NumericListener(txtMontoTransfReversada, 16, 2));
            txtMontoTransfReversada.setTextLimit(19);
            toolkit.adapt(txtMontoTransfReversada, true, true);
            GridData gdTxtMontoTransfReversada = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtMontoTransfReversada.setLayoutData(gdTxtMontoTransfReversada);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoTransfReversada, "ec.gov.sri.dimm.mid.ayuda.montoReversoIfi");
            
            toolkit.createLabel(compTransaccionCampos, "Monto Gravado:", SWT.WRAP);
            
            // Same input handling as the reversed amount; it stays disabled until exemption 02 is
            // chosen or loaded.
            txtMontoGravado = new Text(compTransaccionCampos, SWT.BORDER | SWT.RIGHT);
            txtMontoGravado.setText("0.00");
            txtMontoGravado.setEnabled(false);
            txtMontoGravado.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else {
                        e.doit = DimmCoreUtils.isDecimal(e.character);
                    }
                }
            });
            txtMontoGravado.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    txtMontoGravado.setSelection(0, txtMontoGravado.getText().length());
                }
          
                public void focusLost(FocusEvent e) {
                    txtMontoGravado.setText(DimmComunUtils.formatBigDecimal(txtMontoGravado.getText()));
                }
            });
            txtMontoGravado.addListener(SWT.Verify, new NumericListener(txtMontoGravado, 16, 2));
            txtMontoGravado.setTextLimit(19);
            toolkit.adapt(txtMontoGravado, true, true);
            GridData gdTxtMontoGravado = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtMontoGravado.setLayoutData(gdTxtMontoGravado);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoGravado, "ec.gov.sri.dimm.mid.ayuda.montoGravadoReversoIfi");
            
            // Only the label text depends on the period; the exempt amount field below is the same
            // in both cases.
            if (UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)) {
                Label montoExcentoLabel = toolkit.createLabel(compTransaccionCampos, "Monto exento - No sujeto - Tarifa 0%:", SWT.WRAP);
                montoExcentoLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            } else {
                Label montoExcentoLabel = toolkit.createLabel(compTransaccionCampos, "Monto exento:", SWT.WRAP);
                montoExcentoLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            }            
            //FILA 3:     
            txtMontoExcento = new Text(compTransaccionCampos, SWT.BORDER | SWT.RIGHT);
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
            txtMontoExcento.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    txtMontoExcento.setSelection(0, txtMontoExcento.getText().length());
                }

                public void focusLost(FocusEvent e) {
                    txtMontoExcento.setText(DimmComunUtils.formatBigDecimal(txtMontoExcento.getText()));
                }
            });

            txtMontoExcento.addListener(SWT.Verify, new NumericListener(txtMontoExcento, 16, 2));
            txtMontoExcento.setTextLimit(19);
            toolkit.adapt(txtMontoExcento, true, true);
            GridData gdTxtMontoExcento = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtMontoExcento.setLayoutData(gdTxtMontoExcento);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoExcento, "ec.gov.sri.dimm.mid.ayuda.montoExcReversoIfi");
            
            
            toolkit.createLabel(compTransaccionCampos, "ISD Reversado", SWT.WRAP);
        
            // Same input handling as the other amounts; enabled only together with the taxed
            // amount, when the exemption is 02.
            txtImpSalidaDivisas = new Text(compTransaccionCampos, SWT.BORDER | SWT.RIGHT);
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
                    txtImpSalidaDivisas.setSelection(0, txtImpSalidaDivisas.getText().length());
                }
    
                public void focusLost(FocusEvent e) {
                    txtImpSalidaDivisas.setText(DimmComunUtils.formatBigDecimal(txtImpSalidaDivisas.getText()));
                }
            });
            txtImpSalidaDivisas.addListener(SWT.Verify, new NumericListener(txtImpSalidaDivisas, 16, 2));
            txtImpSalidaDivisas.setTextLimit(19);
            toolkit.adapt(txtImpSalidaDivisas, true, true);
            GridData gdTxtImpSalidaDivisas = new GridData(SWT.FILL, SWT.CENTER, true, false);
            txtImpSalidaDivisas.setLayoutData(gdTxtImpSalidaDivisas);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtImpSalidaDivisas, "ec.gov.sri.dimm.mid.ayuda.isdReversadoIfi");
            
            // Combo tipoReverso
            lblTipoReverso = new Label(compTransaccionCampos, SWT.WRAP);
            GridData gdLblTipoReverso = new GridData();
            gdLblTipoReverso.widthHint=89;
            lblTipoReverso.setLayoutData(gdLblTipoReverso);
            toolkit.adapt(lblTipoReverso, true, true);
            lblTipoReverso.setText("Tipo de Reverso:");
            
            // All reversal types are listed with no date filter; the combo is created in every
            // period and only disabled before the start, so setearDatos reads it in any period and
            // finds empty text when nothing is chosen.
            cmbTipoReverso = new Combo(compTransaccionCampos, SWT.READ_ONLY);
            cmbTipoReverso.removeAll();
            for (MidCatalogoItemTipoTransaccion tipoRev: tipoReverso) {
                cmbTipoReverso.add(tipoRev.getCodigo() + " - " + tipoRev.getDescripcion().toUpperCase());
            }
            boolean esFechaValida = (anioDeclaracion > ANIO_INICIO || (anioDeclaracion == ANIO_INICIO && mesDeclaracion >= MES_INICIO));
            cmbTipoReverso.setEnabled(esFechaValida);            
           
            cmbTipoReverso.deselectAll();
            // The listener only prints the chosen code and description; the value is read later by
            // setearDatos.
            cmbTipoReverso.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {            
                    MidCatalogoItemTipoTransaccion tipoRev = tipoReverso.get(cmbTipoReverso.getSelectionIndex());
                    System.out.println("En el combo tipoRev: " + tipoRev.getCodigo() + " - " + tipoRev.getDescripcion());
                }
            });
            toolkit.adapt(cmbTipoReverso, true, true);
            GridData gdCmbTipoReverso = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            cmbTipoReverso.setLayoutData(gdCmbTipoReverso);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoReverso, "ec.gov.sri.dimm.mid.ayuda.motivoReversoIfi");
            

            // The Guardar and Cancelar row sits under the three sections inside the same
            // single-column layout.
            Composite compBotonesGuardar = new Composite(compTransReversadas, SWT.NONE);
            GridLayout layoutBotonesGuardar = new GridLayout();
            layoutBotonesGuardar.numColumns = 2;
            compBotonesGuardar.setLayout(layoutBotonesGuardar);
            toolkit.adapt(compBotonesGuardar);

            Button btnGuardar = toolkit.createButton(compBotonesGuardar, "Guardar", SWT.NONE);
            btnGuardar.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // validar shows its own error list and returns false on any error. A duplicate
                    // shows a message and keeps the form open. If guardar fails it has already
                    // shown an error, so the return keeps the entered data for another try; only a
                    // successful save clears the form, redraws the table from listReversosIFI and
                    // collapses the sections.
                    if (validar()) {
                        if (validarDuplicados()) {
                            MidXmlReversosIFI datosForm = setearDatos();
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
            Button btnCancelar = toolkit.createButton(compBotonesGuardar, "Cancelar", SWT.NONE);
            btnCancelar.addSelectionListener(new SelectionAdapter() {
                // Discards the form contents without saving and collapses the sections;
                // listReversosIFI and the table are untouched.
                public void widgetSelected(SelectionEvent e) {
                    btnEliminar.setVisible(false);
                    limpiar();
                    cabSection.setEnabled(false);
                    cabSection.setExpanded(false);
                    ordenanteEcuSection.setEnabled(false);
                    ordenanteEcuSection.setExpanded(false);
                    transaccionSection.setEnabled(false);
                    transaccionSection.setExpanded(false);
                }
            });          
            // The stored reversals are loaded last, once the table exists, because llenarTabla
            // writes straight into it.
            listReversosIFI = servicioReversoIFI.listAsDocument(idFormulario);
            llenarTabla();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one exemption item to cmbExcentoISD and tipoExcentoImp together when the declared
     * period is on or after the item's start and on or before its end, an empty end meaning no
     * end. Only open-ended items have a further rule: in the year named in the check below, an
     * item whose code is "1" is left out. For example, an item starting in month 4 of the declared
     * year is added for month 4 or later and left out for month 3.
     */
    private void cargaComboExentoIsd(MidCatalogoItemExencionImpuesto tipoExencionImpMod, int anioInicio, int mesInicio) {
        if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
            if ("".equals(tipoExencionImpMod.getFechaFin())) {
                if (anioDeclaracion == 2009) {
                    if (tipoExencionImpMod.getCodigo().equals("1")) {
                        // No cargar nada
                    } else {
                        cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " + tipoExencionImpMod.getDescripcion().toUpperCase());
                        tipoExcentoImp.add(tipoExencionImpMod);
                    }
                } else {
                    cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " + tipoExencionImpMod.getDescripcion().toUpperCase());
                    tipoExcentoImp.add(tipoExencionImpMod);
                }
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

    private void mostrarCalendario(Shell shell, Text text) {
        // Opens the shared calendar dialog over the given shell and passes it the text field to
        // fill.
        CalendarDialog calendar = new CalendarDialog(shell);
        calendar.open(text);
    }

    private void cargarDatos() {
        // Reads the record at the table's selection index, so it must be called while a row is
        // selected and after listReversosIFI matches the table.
        MidXmlReversosIFI form = listReversosIFI.get(tbTransaccionesReversadas.getSelectionIndex());
        
        if (form != null) {
            idReverso = form.getIdRevIfi();
            // String.valueOf turns a null value into the text "null", which replace then swaps for
            // the default: a null transaction date shows as empty and a null ISD amount shows as
            // 0.00.
            txtFechaTransaccion.setText(String.valueOf(form.getFechaTrxOrig()).replace("null", ""));
            txtFechaReverso.setText(String.valueOf(form.getFechaRev()).replace("null", ""));
            txtImpSalidaDivisas.setText(String.valueOf(form.getIsdRev()).replace("null", "0.00"));
            txtMontoExcento.setText(String.valueOf(form.getMontoExentRev()).replace("null", "0.00"));
            txtMontoGravado.setText(String.valueOf(form.getMontoGrav()).replace("null", "0.00"));
            txtMontoTransfReversada.setText(String.valueOf(form.getMontoRev()).replace("null", "0.00"));
            txtNumeroTransaccion.setText(String.valueOf(form.getNumeroTrx()).replace("null", ""));
            int cont = 0;
            cont = 0;
            // Selects the identification type whose code matches the record and sets the number
            // limit to 10 for C and 13 otherwise, so the stored number fits the box when it is
            // written below.
            for (MidCatalogoItemTipoIdentificacionAV itemIdenfAV : tipoIdentifAV) {
                if (itemIdenfAV.getCodigo().equals(form.getTipoIdRev().toString())) {
                    cmbTipoOrdEcu.select(cont);
                    txtNumeroOrdEcu.setTextLimit("C".equals(itemIdenfAV.getCodigo()) ? 10 : 13);
                    break;
                }
                cont++;
            }
            // The number is written once the box has the limit of the row's own type.
            txtNumeroOrdEcu.setText(String.valueOf(form.getNumIdRev()).replace("null", ""));
            cont = 0;
            // Matching type S enables the exemption combo and exempt amount as the type listener
            // would, but without clearing them, so the values loaded above are kept.
            for (MidCatalogoItemTipoTransaccion itemTrans : tipoTransaccion) {
                if (itemTrans.getCodigo().equals(form.getTipoTrxRev().toString())) {
                    cmbTipoCabecera.select(cont);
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
            // The exemption is matched by superBancos code against tipoExcentoImp as it stands
            // now; a code not in that list leaves the combo unselected. Selecting it here with
            // select does not fire the combo's listener in SWT, so the amounts loaded above keep
            // their values while the 02 rule enables the same fields the listener would.
            if (form.getExentRev() != null)
                for (MidCatalogoItemExencionImpuesto exento : tipoExcentoImp) {
                    if (exento.getSuperBancos().equals(String.valueOf(form.getExentRev()))) {
                        cmbExcentoISD.select(cont);
                        if ("02".equals(exento.getSuperBancos().toString())) {
                            txtMontoExcento.setEnabled(false);
                            txtMontoGravado.setEnabled(true);
                            txtImpSalidaDivisas.setEnabled(true);
                        } else {
                            txtMontoExcento.setEnabled(true);
                            txtMontoGravado.setEnabled(false);
                            txtImpSalidaDivisas.setEnabled(false);
                        }
                        break;
                    }
                    cont++;
                }
            cont = 0;
            // Selecting the motive here does not fire its listener, so the exemption list built
            // earlier is not rebuilt for the loaded motive.
            for (MidCatalogoItemMotivoTransaccion exento : tipoMotivoTrx) {
                if (exento.getSuperBancos().equals(form.getMotTrxRev().toString())) {
                    cmbMotEconTransaccion.select(cont);                    
                    break;
                }
                cont++;
            }
            cont = 0;
            // habilitarTransacciones901 runs inside the loop, so it runs only when
            // tipoMotivoTrx901 has items, which is also when the 901 controls exist; it shows them
            // when the record's motive is 901. The loaded 901 code is then selected by matching
            // superBancos.
            for (MidCatalogoItemMotivoTransaccion901 transaccion : tipoMotivoTrx901) {
                habilitarTransacciones901(form);
                if (form.getMotTrxTcRev()!=null && transaccion.getSuperBancos().equals(form.getMotTrxTcRev().toString())) {
                    cmbMotivoTransaccionCodigo901.select(cont);
                    break;
                }
                cont++;
            }
            // Tipo de reverso (Reverso Parcial/Reverso Total)
            cont = 0;
            // Older records without a reversal type leave the combo as limpiar left it, with
            // nothing selected.
            if (form.getTipoRev() != null) {
                for (MidCatalogoItemTipoTransaccion itemRev : tipoReverso) {
                    if (itemRev.getCodigo().equals(form.getTipoRev().toString())) {
                        cmbTipoReverso.select(cont);
                        break;
                    }
                    cont++;
                }
            }
        }
    }

    private void habilitarTransacciones901(MidXmlReversosIFI form) {
        // Shows the 901 label and combo when the record's motive is 901 and hides them otherwise,
        // including when the motive is null.
        if (form.getMotTrxRev()!=null && "901".equals(form.getMotTrxRev().toString())) {
            lblTipoMotivoTransaccionCodigo901.setVisible(true);
            cmbMotivoTransaccionCodigo901.setVisible(true);
        } else {
            lblTipoMotivoTransaccionCodigo901.setVisible(false);
            cmbMotivoTransaccionCodigo901.setVisible(false);
        }
    }

    private void llenarTabla() {
        // Removes every row and rebuilds the table from listReversosIFI, numbering rows from 1 in
        // list order.
        tbTransaccionesReversadas.removeAll();
        
        int cont = 0;
        String tipoTrans = "";
        String motivoTrans = "";
        for (MidXmlReversosIFI activo : listReversosIFI) {
            cont++;
            tipoTrans = "";
            motivoTrans = "";
            TableItem item = new TableItem(tbTransaccionesReversadas, SWT.NONE, cont - 1);
            // The type and motive descriptions are looked up by code; a code not found leaves the
            // cell empty. The motive is searched in the date-filtered tipoMotivoTrx, so a motive
            // outside the declared period shows as an empty cell.
            for (MidCatalogoItemTipoTransaccion tipo : tipoTransaccion) {
                if (tipo.getCodigo().equals(activo.getTipoTrxRev().toString())) {
                    tipoTrans = tipo.getDescripcion();
                    break;
                }
            }
            for (MidCatalogoItemMotivoTransaccion tipo : tipoMotivoTrx) {
                if (tipo.getSuperBancos().equals(activo.getMotTrxRev().toString())) {
                    motivoTrans = tipo.getDescripcion();                    
                    break;
                }
            }
            item.setText(0, String.valueOf(cont));            
            item.setText(1,tipoTrans);
            item.setText(2,activo.getNumIdRev());
            item.setText(3, motivoTrans);
            // Null amounts show as 0.00, the same way setearDatos stores zero amounts as unset.
            item.setText(4, String.valueOf(activo.getMontoRev()).replace("null", "0.00"));
            item.setText(5, String.valueOf(activo.getMontoExentRev()).replace("null", "0.00"));
            item.setText(6, String.valueOf(activo.getIsdRev()).replace("null", "0.00"));
        }
    }

    private void limpiar() {
        // Resetting idReverso to zero makes the next save a new record unless a row is selected
        // again.
        idReverso = 0;
        cmbExcentoISD.deselectAll();
        cmbMotEconTransaccion.deselectAll();
        cmbTipoCabecera.deselectAll();
        cmbTipoOrdEcu.deselectAll();
        cmbTipoReverso.deselectAll();
        
        // The 901 controls are touched only when they exist for the declared period.
        if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
            cmbMotivoTransaccionCodigo901.deselectAll();
            lblTipoMotivoTransaccionCodigo901.setVisible(false);
            cmbMotivoTransaccionCodigo901.setVisible(false);
        }
        txtFechaTransaccion.setText("");
        txtFechaReverso.setText("");
        txtImpSalidaDivisas.setText("0.00");
        txtMontoExcento.setText("0.00");
        txtMontoGravado.setText("0.00");
        txtMontoTransfReversada.setText("0.00");
        txtNumeroOrdEcu.setText("");
        txtNumeroTransaccion.setText("");
        // The exemption combo and three amounts go back to disabled, as at creation; the reversed
        // amount stays enabled since every type needs it.
        cmbExcentoISD.setEnabled(false);
        txtMontoExcento.setEnabled(false);
        txtMontoGravado.setEnabled(false);
        txtImpSalidaDivisas.setEnabled(false);
    }

    private void eliminar() {
        // Modal Yes/No question; only Yes with a row still selected removes the record.
        MessageBox messageBox = new MessageBox(window.getShell(), SWT.APPLICATION_MODAL | SWT.YES
                 | SWT.NO);
        messageBox.setText("Advertencia");
        messageBox.setMessage("Está seguro que desea eliminar el registro seleccionado");
        // The record is deleted only after the user answers Yes, and only when a row is selected.
        if (messageBox.open() == SWT.YES && tbTransaccionesReversadas.getSelectionIndex() >= 0) {
            int itemSeleccionado = tbTransaccionesReversadas.getSelectionIndex();
            MidXmlReversosIFI form = listReversosIFI.get(itemSeleccionado);
            // The record is deleted through the service by its id, removed from the list at the
            // same index, and the form total is recomputed before the informante is written back
            // and the table redrawn.
            servicioReversoIFI.delete(form.getIdRevIfi());
            listReversosIFI.remove(itemSeleccionado);            
            // The total is the count from the transactions service for this form, plus the
            // reversals left in the list, plus one. For example, 10 and 2 store 13.
            informante.setNumTotalReg(servicioTransaccionIFI.countItems(idFormulario)+ listReversosIFI.size()+1);
            servicioFormIfi.update(informante, idFormulario);
            llenarTabla();
        }
    }

    /**
     * Collects every failed rule into one list and shows them together, returning false if any was
     * found, so the user sees all problems at once. The checks cover the type and its exemption
     * amounts, the transaction number, both dates, the identification, the motive and the reversed
     * amount.
     */
    private boolean validar() {
        List<String> errores = new ArrayList<String>();
        if ("".equals(cmbTipoCabecera.getText())) {
            errores.add("El campo 'Tipo de Transacción' es obligatorio.");
        } else {
            MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
            // Type S requires an exemption. For exemption 02 the ISD must be non-zero and no
            // greater than the reversed amount: an ISD of 15.00 with a reversed amount of 10.00
            // gives an error, while 0.00 gives the required-field error.
            if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
                if ("".equals(cmbExcentoISD.getText())) {
                    errores.add(new StringBuilder().append("El campo 'Exento No. Sujeto de ISD' es obligatorio cuando la Transacción es de tipo ").append(tipoTrxItem.getDescripcion()).toString());
                } else {
                    MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
                    if ("02".equals(exentoItem.getSuperBancos())) {
                        if (!"".equals(txtImpSalidaDivisas.getText()) && new BigDecimal(txtImpSalidaDivisas.getText()).compareTo(BigDecimal.ZERO) != 0) {
                            if (new BigDecimal(txtImpSalidaDivisas.getText()).compareTo(new BigDecimal(txtMontoTransfReversada.getText())) > 0) {
                                errores.add("El valor del campo 'ISD Reversado' debe ser menor o igual al valor del campo Monto Transferencia Reversado");
                            }
                        } else {
                            errores.add(new StringBuilder().append("El campo 'ISD Reversado' es obligatorio y debe ser mayor a cero cuando el campo 'Exento No. Sujeto de ISD' es ").append(exentoItem.getDescripcion()).toString());
                        }

                        // The taxed-amount rule depends on the period: from the
                        // esFechaMayorIgualEnero2025 period on it only has to be present, so 0.00
                        // passes; before that 0.00 is rejected.
                        if (UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)) {
                            if (txtMontoGravado.getText() == null || "".equals(txtMontoGravado.getText()))
                                errores.add("El campo 'Monto Gravado' es obligatorio.");
                        } else {
                            if ("".equals(txtMontoGravado.getText()) || new BigDecimal(txtMontoGravado.getText()).compareTo(BigDecimal.ZERO) == 0) {
                                errores.add(new StringBuilder().append("El campo 'Monto Gravado' es obligatorio y debe ser mayor a cero cuando el campo 'Exento No. Sujeto de ISD' es ").append(exentoItem.getDescripcion()).toString());
                            }
                        }
                        if (new BigDecimal(txtMontoExcento.getText()).compareTo(new BigDecimal(txtMontoTransfReversada.getText())) > 0) {
                            errores.add(new StringBuilder().append("El valor del campo 'Monto Exento' debe ser menor o igual al valor del campo Monto Transferido, cuando la Transacción es de tipo ").append(tipoTrxItem.getDescripcion()).append(" y el campo Exento No. Sujeto ISD es ").append(exentoItem.getDescripcion()).toString());
                        }
                    } else {
                        // For any exemption other than 02 the exempt amount must be non-zero. Its
                        // limit against the reversed amount is checked here only before the
                        // esFechaMayorIgualEnero2025 period; from that period on it is checked
                        // below only for exemption 05. For example, an exempt 12.00 over a
                        // reversed 10.00 fails before that period but passes afterwards unless the
                        // exemption is 05.
                        if (!"".equals(txtMontoExcento.getText()) && new BigDecimal(txtMontoExcento.getText()).compareTo(BigDecimal.ZERO) != 0) {
                            if (!UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion) && new BigDecimal(txtMontoExcento.getText()).compareTo(new BigDecimal(txtMontoTransfReversada.getText())) > 0) {
                                errores.add(new StringBuilder().append("El valor del campo 'Monto Exento' debe ser menor o igual al valor del campo Monto Transferido, cuando la Transacción es de tipo ").append(tipoTrxItem.getDescripcion()).append(" y el campo Exento No. Sujeto ISD es ").append(exentoItem.getDescripcion()).toString());
                            }
                        } else {
                            errores.add(new StringBuilder().append("El campo 'Monto Exento' es obligatorio y debe ser mayor a cero ").append("cuando la Transacción es de tipo ").append(tipoTrxItem.getDescripcion()).append(" y el campo Exento No. Sujeto ISD es ").append(exentoItem.getDescripcion()).toString());
                        }
                        // Exemption 04 is accepted only when the informante's RUC equals the fixed
                        // value in the check.
                        if ("04".equalsIgnoreCase(exentoItem.getSuperBancos()) && !"1760002600001".equals(informante.getRucIfi())) {
                            errores.add("El campo 'Exento No. Sujeto de ISD' no puede ser de uso exclusivo para el Banco Central, debido a no cumplir con las identificaciones.");
                        }
                        // From the esFechaMayorIgualEnero2025 period on, exemption 05 requires the
                        // exempt amount not to exceed the reversed amount and the ISD field not to
                        // be empty.
                        if (UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion) && "05".equalsIgnoreCase(exentoItem.getSuperBancos())) {
                            if (new BigDecimal(txtMontoExcento.getText()).compareTo(new BigDecimal(txtMontoTransfReversada.getText())) > 0) {
                                errores.add(new StringBuilder("El valor del campo 'Monto Exento' debe ser menor o ").append("igual al valor del campo Monto Transferido.").toString());
                            }
                            if (txtImpSalidaDivisas.getText() == null || "".equals(txtImpSalidaDivisas.getText())) {
                                errores.add("El campo 'ISD Reversado' es obligatorio.");
                            }
                        }
                    }
                }
            }
        }
        if ("".equals(this.txtNumeroTransaccion.getText())) {
            errores.add("El campo 'Número de la Transacción' es obligatorio.");
        }
        // Both months are worked out before the emptiness checks and are used only in the date
        // branches below.
        int mesPeriodoFiscal = UtilFechas.obtenerMes(this.informante.getPeriodoFiscal());
        int mesFechaTrx = UtilFechas.obtenerMes(this.txtFechaTransaccion.getText());
        if ("".equals(this.txtFechaTransaccion.getText())) {
            errores.add("El campo 'Fecha de la Transacción' es obligatorio.'");
        } else {
            if ("".equals(this.txtFechaReverso.getText())) {
                errores.add("El campo 'Fecha del Reverso de la Transacción' es obligatorio.'");
            } else {
                // The result of validarFechaEnero2019 on the reversal date picks one of two rule
                // sets. When true, the transaction date must not be after the declared period, the
                // original transaction may be looked up, and the reversal date must fall in the
                // declared year and month. When false, the order check of the two dates applies
                // and both dates only need to be on or before the declared period.
                boolean validacionFechaReverso = UtilFechas.validarFechaEnero2019(this.txtFechaReverso.getText());
                int anioFechaTxr = DateUtil.obtenerAnio(DateUtil.stringADateFecha(this.txtFechaTransaccion.getText()));
                int anioFechaTxrRev = DateUtil.obtenerAnio(DateUtil.stringADateFecha(this.txtFechaReverso.getText()));
                int mesFechaRevTrxRev = UtilFechas.obtenerMes(this.txtFechaReverso.getText());
                if (validacionFechaReverso) {
                    // Example: with a declared period in month 5, a transaction in month 6 of the
                    // same year fails, as does any date in a later year; a month 6 date in an
                    // earlier year passes.
                    if (anioFechaTxr > this.anioDeclaracion) {
                        errores.add("El campo 'Fecha de la Transacción' debe ser menor o igual al periodo declarado.");
                    } else if ((anioFechaTxr >= this.anioDeclaracion) && (mesFechaTrx > mesPeriodoFiscal)) {
                        errores.add("El campo 'Fecha de la Transacción' debe ser menor o igual al periodo declarado.");
                    } else if ((anioFechaTxr == this.anioDeclaracion) && (mesFechaTrx == mesPeriodoFiscal)
                            && !"".equals(this.cmbTipoCabecera.getText()) && !"".equals(this.cmbMotEconTransaccion.getText())) {
                        // The original transaction is looked up only when it falls in the declared
                        // year and month and its type and motive are chosen. It must match by number
                        // ignoring case, and by type, date and motive. If several match, the last
                        // amount found becomes the limit.
                        this.listIFI = this.servicioTransaccionIFI.listAsDocument(this.idFormulario);
                        boolean contine = false;
                        BigDecimal valorTrx = BigDecimal.ZERO;
                        MidCatalogoItemTipoTransaccion tipoTrxItem = this.tipoTransaccion.get(this.cmbTipoCabecera.getSelectionIndex());
                        MidCatalogoItemMotivoTransaccion motTrxItem = this.tipoMotivoTrx.get(this.cmbMotEconTransaccion.getSelectionIndex());
                        for (MidXmlTransaccionesFinalesIFI midXmlTransaccionesFinalesIFI : this.listIFI) {
                            if ((midXmlTransaccionesFinalesIFI.getNumeroTrx().equalsIgnoreCase(this.txtNumeroTransaccion.getText())) && (midXmlTransaccionesFinalesIFI.getTipoTrx().toString().equalsIgnoreCase(tipoTrxItem.getCodigo().toString())) && (midXmlTransaccionesFinalesIFI.getFechaTrx().toString().equalsIgnoreCase(this.txtFechaTransaccion.getText().toString())) && (midXmlTransaccionesFinalesIFI.getMotTrx().toString().equalsIgnoreCase(motTrxItem.getSuperBancos().toString()))) {
                                contine = true;
                                valorTrx = midXmlTransaccionesFinalesIFI.getMontoTrx();
                            }
                        }
                        if (!contine) {
                            errores.add("EL 'Número de Transacción Original' no está registrado en las transacciones finales del documento.");
                        } else {                            
                            // The reversed amount may not exceed the amount of the matched
                            // original transaction: 120.00 against an original of 100.00 gives an
                            // error.
                            if(new BigDecimal(this.txtMontoTransfReversada.getText()).compareTo(valorTrx)>0)
                                errores.add("El campo 'Monto Reversado' debe ser menor o igual al monto de la Transferecia reportada");
                        }
                    }
                    // The reversal date has to be in the same year and month as the declared
                    // period; either one differing gives the same error.
                    if (anioFechaTxrRev != this.anioDeclaracion) {
                        errores.add("El campo 'Fecha del Reverso de la Transacción' debe ser igual al periodo declarado.");
                    } else if (mesFechaRevTrxRev != mesPeriodoFiscal) {
                        errores.add("El campo 'Fecha del Reverso de la Transacción' debe ser igual al periodo declarado.");
                    }
                } else {
                    // A true result from validarFechaTransaccionReverso for the pair of dates adds
                    // the error that the reversal must not be before the original transaction.
                    if (UtilFechas.validarFechaTransaccionReverso(this.txtFechaTransaccion.getText(), this.txtFechaReverso.getText())) {
                        errores.add("El campo 'Fecha del Reverso de la Transacción' debe ser mayor o igual fecha de la transacción' original.");
                    }
                    if (anioFechaTxr > this.anioDeclaracion) {
                        errores.add("El campo 'Fecha de la Transacción' debe ser menor o igual al periodo declarado.");
                    } else if ((anioFechaTxr >= this.anioDeclaracion) && (mesFechaTrx > mesPeriodoFiscal)) {
                        errores.add("El campo 'Fecha de la Transacción' debe ser menor o igual al periodo declarado.");
                    }
                    if (anioFechaTxrRev > this.anioDeclaracion) {
                        errores.add("El campo 'Fecha del Reverso de la Transacción' debe ser igual o menor al periodo declarado.");
                    } else if ((anioFechaTxrRev >= this.anioDeclaracion) && (mesFechaRevTrxRev > mesPeriodoFiscal)) {
                        errores.add("El campo 'Fecha del Reverso de la Transacción' debe ser igual o menor al periodo declarado.");
                    }
                }
            }
        }
        // The identification type is required. The number is also required; when a type is chosen,
        // C numbers go through isValidCedula and R numbers through isValidRuc, and other types get
        // no content check.
        if ("".equals(this.cmbTipoOrdEcu.getText())) {
            errores.add("El campo 'Tipo Identificación del Ordenante en Ecuador' es obligatorio.");
        }
        if ("".equals(this.txtNumeroOrdEcu.getText())) {
            errores.add("El campo 'Número de Identificación del Ordenante en Ecuador' es obligatorio.'");
        } else if (!"".equals(this.cmbTipoOrdEcu.getText())) {
            MidCatalogoItemTipoIdentificacionAV tipoIdentifItem = this.tipoIdentifAV.get(this.cmbTipoOrdEcu.getSelectionIndex());
            if ("C".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
                if (!UtilCommon.isValidCedula(this.txtNumeroOrdEcu.getText()))
                    errores.add("El 'Número de Identificación del Ordenante en Ecuador' CÉDULA ingresado es incorrecto");
            } else if ("R".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
                if (!UtilCommon.isValidRuc(this.txtNumeroOrdEcu.getText()))
                    errores.add("El campo 'Número de Identificación del Ordenante en Ecuador' RUC ingresado es incorrecto");
            }
        }
        if ("".equals(this.cmbMotEconTransaccion.getText())) {
            errores.add("El campo 'Motivo Económico de la transacción' es obligatorio.");
        }
        // The reversed amount must be present and non-zero, whatever the type or exemption.
        if ("".equals(this.txtMontoTransfReversada.getText()) || (new BigDecimal(this.txtMontoTransfReversada.getText()).compareTo(BigDecimal.ZERO) == 0)) {            
            errores.add("El campo 'Monto Transferido en USD' es obligatorio y debe ser mayor a cero");
        }
        if (!errores.isEmpty()) {
            DimmCoreUtils.desplegarError(errores);
            return false;
        }
        return true;
    }

    /**
     * Builds a new record from the current widget values; it does not set the id, which guardar
     * fills in after the store call. Unselected combos leave their fields unset, and the ISD,
     * exempt and taxed amounts are set only when non-zero, so "0.00" is stored as null and shown
     * again as 0.00 by cargarDatos and llenarTabla.
     */
    private MidXmlReversosIFI setearDatos() {
        MidXmlReversosIFI form = new MidXmlReversosIFI();
     
        if (!"".equals(cmbTipoCabecera.getText())) {
            MidCatalogoItemTipoTransaccion cabItem = tipoTransaccion.get(
                cmbTipoCabecera.getSelectionIndex());

            // Transaction type codes other than E and S leave the record's type unset.
            if ("E".equals(cabItem.getCodigo())) {
                form.setTipoTrxRev(TipoTrxType.E);
            } else if ("S".equals(cabItem.getCodigo())) {
                form.setTipoTrxRev(TipoTrxType.S);
            }
        }

        form.setNumeroTrx(txtNumeroTransaccion.getText());
        form.setFechaTrxOrig(txtFechaTransaccion.getText());
        form.setFechaRev(txtFechaReverso.getText());

        if (!"".equals(cmbTipoOrdEcu.getText())) {
            MidCatalogoItemTipoIdentificacionAV cabItem = tipoIdentifAV.get(
                    cmbTipoOrdEcu.getSelectionIndex());

            // Identification codes C, E and R map to TipoIdLocType; any other code leaves the type
            // unset.
            if ("C".equals(cabItem.getCodigo())) {
                form.setTipoIdRev(TipoIdLocType.C);
            } else if ("E".equals(cabItem.getCodigo())) {
                form.setTipoIdRev(TipoIdLocType.E);
            } else if ("R".equals(cabItem.getCodigo())) {
                form.setTipoIdRev(TipoIdLocType.R);
            }
        }
        form.setNumIdRev(txtNumeroOrdEcu.getText());
        if (!"".equals(cmbMotEconTransaccion.getText())) {
            MidCatalogoItemMotivoTransaccion item = tipoMotivoTrx.get(
                    cmbMotEconTransaccion.getSelectionIndex());

            form.setMotTrxRev(item.getSuperBancos());
        }
        
        // Motivo de transacción 901
        if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
            if (!"".equals(cmbMotivoTransaccionCodigo901.getText())) {
                MidCatalogoItemMotivoTransaccion901 item = tipoMotivoTrx901.get(
                        cmbMotivoTransaccionCodigo901.getSelectionIndex());
    
                form.setMotTrxTcRev(item.getSuperBancos());
            }            
        }
        if (!"".equals(cmbExcentoISD.getText())) {
            MidCatalogoItemExencionImpuesto item = tipoExcentoImp.get(
                    cmbExcentoISD.getSelectionIndex());

            form.setExentRev(item.getSuperBancos());
        }

        if (!"".equals(txtImpSalidaDivisas.getText()) && (new BigDecimal(txtImpSalidaDivisas.getText())).compareTo(BigDecimal.ZERO) != 0) {
            form.setIsdRev((new BigDecimal(txtImpSalidaDivisas.getText())));
        }

        if (!"".equals(txtMontoExcento.getText()) && (new BigDecimal(txtMontoExcento.getText())).compareTo(BigDecimal.ZERO) != 0) {
            form.setMontoExentRev((new BigDecimal(txtMontoExcento.getText())));
        }

        // Unlike the other amounts, the reversed amount is stored even when zero, though validar
        // has already rejected zero by this point.
        if (!"".equals(txtMontoTransfReversada.getText())) {
            form.setMontoRev((new BigDecimal(txtMontoTransfReversada.getText())));
        }

        if (!"".equals(txtMontoGravado.getText()) && (new BigDecimal(txtMontoGravado.getText())).compareTo(BigDecimal.ZERO) != 0) {
            form.setMontoGrav((new BigDecimal(txtMontoGravado.getText())));
        }

        if (!"".equals(cmbTipoReverso.getText())) {
            MidCatalogoItemTipoTransaccion cabItem = tipoReverso.get(
                    cmbTipoReverso.getSelectionIndex());

            // Only codes RT and RP are mapped to TipoRevType; nothing is set when the combo is
            // empty, as it is when disabled for earlier periods.
            if ("RT".equals(cabItem.getCodigo())) {
                form.setTipoRev(TipoRevType.RT);
            } else if ("RP".equals(cabItem.getCodigo())) {
                form.setTipoRev(TipoRevType.RP);
            } 
        }
        return form;
    }

    /**
     * Stores a new record when idReverso is zero and appends it to listReversosIFI; otherwise it
     * updates the stored record through storeUpdate. In both cases idReverso takes the id the
     * service returns, the record gets that id, and the form's total is recomputed the same way as
     * in eliminar and written back through servicioFormIfi. Any exception shows an error box and
     * returns false so the caller keeps the form open.
     */
    private boolean guardar(MidXmlReversosIFI datos) {
        try {
            if (idReverso == 0) {
                idReverso = servicioReversoIFI.store(datos, idFormulario);
                listReversosIFI.add(datos);
            } else {
                idReverso = servicioReversoIFI.storeUpdate(datos, idFormulario, idReverso);
                // Appending before removing the previous entry, found by its id, leaves the edited
                // record at the end of the list, so after llenarTabla its row moves to the bottom
                // and the row numbers after it shift up by one.
                listReversosIFI.add(datos);
                listReversosIFI.removeIf(f -> f.getIdRevIfi() == idReverso);
            }            
            datos.setIdRevIfi(idReverso);
            // The total counts the transactions of the form, the reversals now in the list, and
            // one more.
            informante.setNumTotalReg(servicioTransaccionIFI.countItems(idFormulario)+ listReversosIFI.size()+1);
            servicioFormIfi.update(informante, idFormulario);
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
            messageBox.setMessage("Error al guardar el registro.");
            messageBox.open();
            return false;
        }
        return true;
    }

    private void cargarListas() {
        {
            tipoIdentifAV = servicioCatalogoFijos.obtenerTipoIdentificacionAV();
            tipoTransaccion = servicioCatalogoFijos.obtenerTipoTransaccion();
            tipoExcentoImpCompleto = servicioCatlogo.obtenerExencionImpuesto();            
            tipoMotivoTrxCompleto = servicioCatlogo.obtenerMotivoTransaccion();
            tipoMotivoTrx901Completo = servicioCatlogo.obtenerMotivoTransaccion901();
            tipoReverso = servicioCatalogoFijos.obtenerTipoReverso();
        }
    }
    
    /**
     * Writes the form to a temporary file and checks it against the schema. Only when the schema
     * accepts it are the business rules of servicioValidacion run on the same file, and only when
     * they return no criticas is the final XML produced. Either failure shows its criticas in a
     * dialog instead, and any exception shows an error box.
     */
    private void generarXml(){
        Collection<Critica> criticas = new ArrayList<Critica>();
        try{
            
            // The same guardarTemporal call with argument 2 is used by reporteTalon, so both
            // buttons check and use the same file content.
            String path = servicioXml.guardarTemporal(idFormulario,2);            
            ValidacionSchema validacionSchema = new ValidacionSchema();               
            FileInputStream fileSource = new FileInputStream(path);
            analisis = validacionSchema.validarXmlIfi(fileSource);
            // The stream is closed once the schema check is done; the business validation that
            // follows opens the file again by its path.
            UtilidadesStream.cerrarStream(fileSource);
                if (analisis.isAceptado()) {                    
                    criticas = servicioValidacion.validarArchivo(path);
                    if(criticas.isEmpty()){
                        // The one-based month from obtenerMes is padded with a zero, so a value of
                        // 3 gives "03". The year is appended after it, giving month then year.
                        String mesDeclaracion =  String.valueOf(UtilFechas.obtenerMes(informante.getPeriodoFiscal()));
                        if(mesDeclaracion.length()==1)
                            mesDeclaracion = "0" + mesDeclaracion ;
                        // The period text passed along is the two-digit month followed by the
                        // year, so a declared month of 3 gives "03" followed by the year digits.
                        servicioXml.generarXml(path, mesDeclaracion + String.valueOf(anioDeclaracion));                        
                    } else {
                        DimmComunUtils.desplegarCriticasDialog(criticas, true);
                    }
                 } else {
                     // When the schema rejects the file, the criticas shown are those
                     // extraer100Primeras returns from the analysis.
                     criticas = CriticasUtils.extraer100Primeras(analisis);
                     DimmComunUtils.desplegarCriticasDialog(criticas, true);                  
                 }
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.YES);
            messageBox.setMessage("Error al guardar del archivo XML.");
            messageBox.open();
        }        
    }
    
    /**
     * Runs the same file and validation chain as generarXml and, when there are no criticas, runs
     * MidReporteTalonAction with the form id, the active window, the fiscal period, the
     * informante's RUC in upper case, the value 2 and the path of the checked file.
     */
    private void reporteTalon(){
        Collection<Critica> criticas = new ArrayList<Critica>();
        try{
            String path = servicioXml.guardarTemporal(idFormulario,2);                        
            ValidacionSchema validacionSchema = new ValidacionSchema();               
            FileInputStream fileSource = new FileInputStream(path);
            analisis = validacionSchema.validarXmlIfi(fileSource);
            UtilidadesStream.cerrarStream(fileSource);
                if (analisis.isAceptado()) {                    
                    criticas = servicioValidacion.validarArchivo(path);
                    if(criticas.isEmpty()){
                        MidReporteTalonAction action =new MidReporteTalonAction(idFormulario, ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow(),informante.getPeriodoFiscal(), informante.getRucIfi().toUpperCase(), 2,path); 
                        action.run();
                    } else {
                        DimmComunUtils.desplegarCriticasDialog(criticas, true);
                    }
                 } else {
                     criticas = CriticasUtils.extraer100Primeras(analisis);
                     DimmComunUtils.desplegarCriticasDialog(criticas, true);                  
                 }
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.YES);
            messageBox.setMessage("Error al generar el Talon Resumen.");
            messageBox.open();
        }            
    }
    
    // Verifica que no exista otro reverso registrado con los mismos datos
    private boolean validarDuplicados(){
        // Reads the stored reversals again from the service instead of listReversosIFI. It runs
        // only after validar has passed, which ensures the type and motive combos have selections,
        // so both lookups below have valid indices.
        List<MidXmlReversosIFI> transIfi = servicioReversoIFI.listAsDocument(idFormulario);
        MidCatalogoItemTipoTransaccion itemTipoTrx = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
        MidCatalogoItemMotivoTransaccion itemMotTrx = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
        for (MidXmlReversosIFI midXmlReversosIFI : transIfi) {
            // A duplicate needs the same number (case-sensitive here, unlike the lookup in
            // validar), the same type, the same original date, the same motive ignoring case, and
            // a different id. For example, when editing record 7, its own stored copy has id 7 and
            // is skipped, while another record 9 with the same four values makes the method return
            // false.
            if(midXmlReversosIFI.getNumeroTrx().equals(txtNumeroTransaccion.getText())
                    && midXmlReversosIFI.getTipoTrxRev().toString().equals(itemTipoTrx.getCodigo().toString())
                    && midXmlReversosIFI.getFechaTrxOrig().toString().equals(txtFechaTransaccion.getText().toString())
                    && midXmlReversosIFI.getMotTrxRev().toString().equalsIgnoreCase(itemMotTrx.getSuperBancos().toString())
                    && midXmlReversosIFI.getIdRevIfi()!=idReverso){
                return false;
            }            
        }
        return true;
    }
}
