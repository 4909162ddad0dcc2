/*
 * Builds an Eclipse Forms page that lists one courier declaration's final transactions in a table
 * and edits one of them at a time in four collapsible sections. Records are stored through service
 * beans and can be exported as XML or as a summary report. createFormContent loads the catalogs
 * and reads the declared year and month, and those two values decide which controls exist and
 * which catalog entries each combo offers. Selecting a row clears the controls and refills them
 * through cargarDatos. Guardar runs validar, validarDuplicados, setearDatos and guardar in turn,
 * then redraws the table. The handlers share listCourier, whose order the table mirrors, and
 * idCourier, which is 0 for a new record.
 */
package ec.gov.sri.dimm.mid.v01.page;

import com.swtdesigner.SWTResourceManager;

import ec.gov.sri.anexo.courier.validacion.v01.xml.EntidadTrxType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.RevTrxType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.TrxImpType;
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
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioGenerarXML;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesCourier;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemCanton;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemEntidadTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemExencionImpuesto;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion901;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemPais;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemProvincia;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoIdentificacionAV;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionNormal;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionXImportacion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosFijosManager;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosManager;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionCourier;
import ec.gov.sri.dimm.mid.validacion.servicios.util.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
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
import org.eclipse.ui.forms.widgets.ColumnLayoutData;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Widgets are held as fields so the anonymous listeners and the helper methods below can read and
 * reset each other's controls. Some widgets are created only for certain periods, so such a field
 * can stay null for the life of the page. The code reaches those fields only under the period test
 * that created them, either directly or through a list that is filled only in that period.
 */
public class MidFormularioPageCourierTransaccionesFinales extends FormPage {

    /**
     * Created only when esFechaMayorIgualEnero2026 is false for the declared year and month.
     * Otherwise it stays null, which is why habilitarCampoContratoReaseguro, cargarDatos, limpiar,
     * validar and setearDatos each test the period before touching it.
     */
    private Text txtContratoReaseguro;

    private Text txtMontoTransferido;

    private Combo cmbTransImportacion;

    private Combo cmbPaisOrigDestTransf;

    private Text txtFechaRegPagoBCE;

    private Text txtImpSalidaDivisas;

    private Combo cmbTransacNormal;

    private Combo cmbEntidadRealizaTransac;

    private Text txtRucEntidad;

    private Text txtMontoExcento;

    private Text txtNoRegPagoBCE;

    private Combo cmbExcentoISD;

    private Combo cmbMotEconTransaccion;

    /**
     * One of four sections, together with cabSection, ordenanteEcuSection and ordenanteExtSection.
     * The handlers switch their enabled and expanded states together: a row selection or Nuevo
     * turns them on, and Eliminar, Cancelar or a successful Guardar turns them off.
     */
    private Section transaccionSection;

    private Text txtTelefonoOrdEcu;

    private Text txtNumeroOrdEcu;

    private Combo cmbCantonOrdEcu;

    private Combo cmbProvinciaOrdEcu;

    private Text txtDireccionOrdEcu;

    private Text txtNombreOrdEcu;

    private Combo cmbTipoOrdEcu;

    private Text txtNombreOrdExt;

    private Text txtFechaCabecera;

    private Combo cmbTipoCabecera;

    /**
     * llenarTabla rebuilds the rows in the same order as listCourier. The selection listener,
     * cargarDatos and eliminar therefore use a selection index from this table directly as an
     * index into that list.
     */
    private Table tbTransaccionesFinalesCourier;

    private Section ordenanteEcuSection;

    private Section transFinalesSection;

    /**
     * Holds the BCE payment-date box and its calendar button. txtFechaRegPagoBCE itself stays
     * disabled, so enabling or disabling this composite decides whether the date can be picked
     * through the button. This happens for motives 410, 710 and 720.
     */
    private Composite composite3;

    private Section cabSection;

    private Section ordenanteExtSection;

    /**
     * Visible only while a stored row is open. The table listener shows it for a row with a
     * positive id, and Eliminar or a successful Guardar hides it again.
     */
    private Button btnEliminar;

    /**
     * This label and cmbMotivoTransaccionCodigo901 exist only from the January 2026 period on. The
     * motive listener and habilitarTransacciones901 show them for motive 901 and hide them
     * otherwise, and limpiar hides them.
     */
    private Label lblTipoMotivoTransaccionCodigo901;

    private Combo cmbMotivoTransaccionCodigo901;

    /**
     * Id of the parent courier form. It is passed to the listing, store and storeUpdate calls, to
     * both temporary-XML paths and to the report action.
     */
    private int idFormulario = 0;

    /**
     * 0 while the form holds a new record, otherwise the stored id of the row being edited.
     * guardar chooses between store and storeUpdate by it, and validarDuplicados uses it so a
     * record is not counted as a duplicate of itself. limpiar resets it, and cargarDatos sets it
     * from the selected row.
     */
    private int idCourier = 0;

    /**
     * Declared year, parsed from the informant's period string in createFormContent. Together with
     * mesDeclaracion it feeds the UtilFechas period tests that decide which controls and catalog
     * entries exist.
     */
    private int anioDeclaracion = 0;

    /**
     * This is the one-based month of the declared period; January is 1.
     */
    private int mesDeclaracion = 0;

    /**
     * Shown as the form title by createFormContent.
     */
    private String nombre = ""; //$NON-NLS-1$

    /**
     * Supplies the period string from which year and month are derived. It also supplies the RUC
     * that validar checks for exemption 04 and that the report action receives upper-cased. Both
     * constructors replace this default instance with the caller's.
     */
    private MidXmlFormularioCourier informante = new MidXmlFormularioCourier();

    /**
     * In-memory copy of the stored rows. listAsDocument replaces it at the end of
     * createFormContent, and after that guardar and eliminar keep it in step with the service
     * without reloading.
     */
    List<MidXmlTransaccionesFinalesCourier> listCourier = new ArrayList<>();

    /**
     * cmbTipoCabecera lists every entry of this list in order, so its selection index is used
     * directly on this list in the type listener, validar, setearDatos and validarDuplicados.
     */
    private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<>();

    private List<MidCatalogoItemTipoIdentificacionAV> tipoIdentifAV = new ArrayList<>();

    private List<MidCatalogoItemEntidadTransaccion> tipoEntidadTransaccion = new ArrayList<>();

    private List<MidCatalogoItemTransaccionNormal> tipoTransacNormal = new ArrayList<>();

    private List<MidCatalogoItemTransaccionXImportacion> tipoTransacXImportacion = new ArrayList<>();

    private List<MidCatalogoItemProvincia> tipoProvincia = new ArrayList<>();

    /**
     * Period-filtered subset of tipoMotivoTrxCompleto. It is filled in the same loop that fills
     * cmbMotEconTransaccion, so both hold the same entries in the same order and a combo index
     * maps straight into this list.
     */
    private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<>();

    /**
     * Subset of tipoExcentoImpCompleto currently shown in cmbExcentoISD. It is cleared and
     * refilled together with the combo: once at build time and, from January 2026, again on each
     * motive change.
     */
    private List<MidCatalogoItemExencionImpuesto> tipoExcentoImp = new ArrayList<>();

    private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrxCompleto = new ArrayList<>();

    private List<MidCatalogoItemExencionImpuesto> tipoExcentoImpCompleto = new ArrayList<>();

    private List<MidCatalogoItemPais> tipoPais = new ArrayList<>();

    /**
     * The 901 reasons shown in cmbMotivoTransaccionCodigo901, in the same order. Only the guarded
     * block in createFormContent fills it, so it stays empty before January 2026, which keeps
     * cargarDatos from reaching habilitarTransacciones901 in earlier periods.
     */
    private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901 = new ArrayList<>();

    private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901Completo = new ArrayList<>();

    /**
     * The first manager supplies the fixed catalogs: entity, identification type, transaction
     * type, normal or reversal, and import. The second supplies the exemption and motive catalogs,
     * which carry start and end dates, plus countries and provinces.
     */
    MidCatalogosFijosManager servicioCatalogoFijos = new MidCatalogosFijosManager();

    MidCatalogosManager servicioCatlogo = new MidCatalogosManager();

    /**
     * Result of the schema check of the temporary XML. generarXml and reporteTalon each set it and
     * read it right away to decide whether the service validation runs.
     */
    private Analisis analisis;

    /**
     * Active workbench window, taken when the page object is created. Its shell parents the error
     * and confirmation message boxes.
     */
    private IWorkbenchWindow window = ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow();

    /**
     * The three services are looked up by bean name when the page is constructed and cast to the
     * expected types. A bean of another type therefore makes construction fail with a
     * ClassCastException.
     */
    private final MidServicioTransFinalesCourier servicioTransaccionCourier = (MidServicioTransFinalesCourier) BeanFactory
            .getBean("servicioTransCourierMid"); //$NON-NLS-1$

    private final MidServicioGenerarXML servicioXml = (MidServicioGenerarXML) BeanFactory
            .getBean("servicioGenerarXmlMid"); //$NON-NLS-1$

    private final MidServicioValidacionCourier servicioValidacion = (MidServicioValidacionCourier) BeanFactory
            .getBean("midServicioValidacionCourier"); //$NON-NLS-1$

    /**
     * Number of the ISD-exempt transactions form. bloqueoExentasISD and bloqueoExentasCargaISD
     * enable or disable it, and validar checks whether it is present and how long it is.
     */
    private Text txtNumExe;

    /**
     * Fixed ceiling for the exempt amount. validar applies it under exemption 02 to motives other
     * than 901 when esMayorOIgualA2025 accepts the transaction date.
     * esObligatorioNoFormularioTransaccionesExentasIsd applies it to exemption 01 from January
     * 2026. Example: an exempt amount of 1500.00 under 02 with motive 410 is above 1446.00, so
     * validar reports an error.
     */
    public BigDecimal MONTO_EXENTO_ENE_2025 = new BigDecimal("1446.00");

    /**
     * Create the form page.
     *
     * @param editor
     * @param id
     * @param title
     */
    public MidFormularioPageCourierTransaccionesFinales(FormEditor editor, String id, String title,
            final int idFormulario, final String nombre, MidXmlFormularioCourier informante) {
        // Only stores the arguments; no widget exists until the form framework calls
        // createFormContent. That method parses informante's period, so the informant passed here
        // must already carry one.
        super(editor, id, title);
        this.idFormulario = idFormulario;
        this.nombre = nombre;
        this.informante = informante;
    }

    /**
     * Create the form page.
     *
     * @param id
     * @param title
     */
    public MidFormularioPageCourierTransaccionesFinales(String id, String title, final int idFormulario,
            final String nombre, MidXmlFormularioCourier informante) {
        // Same as the editor constructor, for a page created with only an id and a title.
        super(id, title);
        this.idFormulario = idFormulario;
        this.nombre = nombre;
        this.informante = informante;
    }

    /**
     * Create contents of the form.
     *
     * @param managedForm
     */
    @Override
    protected void createFormContent(IManagedForm managedForm) {
        // Everything that builds the page runs inside one try. A failure prints the stack trace
        // and leaves the page with only the controls created before it, possibly with an empty
        // table.
        try {
            FormToolkit toolkit = managedForm.getToolkit();
            ScrolledForm form = managedForm.getForm();
            form.setText(nombre);
            Composite body = form.getBody();
            ColumnLayout columnLayout = new ColumnLayout();
            // A single column stacks the outer section and everything in it vertically.
            columnLayout.maxNumColumns = 1;
            body.setLayout(columnLayout);
            toolkit.paintBordersFor(body);
            // Set help ID
            PlatformUI.getWorkbench().getHelpSystem().setHelp(form, "ec.gov.sri.dimm.mid.ayuda.midTransCourier"); //$NON-NLS-1$

            // Must run before any combo is filled, because every combo and every later lookup by
            // index reads these lists.
            cargarListas();

            // obtenerMes returns a one-based month. These two values are set once here and then
            // decide which controls exist and which catalog entries are offered.
            anioDeclaracion = DateUtil.obtenerAnio(DateUtil.stringADateFecha(informante.getPeriodoFiscalComp()));
            mesDeclaracion = UtilFechas.obtenerMes(informante.getPeriodoFiscalComp());

            // Local flag used only while building. It lets identification type N and province 999
            // into their combos. validar computes its own copy from the entered date and the
            // period.
            boolean periodoEneMar2008 = false;

            // Months 1, 2 and 3 are January to March, so the flag marks a declaration for the
            // first quarter of 2008.
            if (anioDeclaracion == 2008) {
                if (mesDeclaracion == 1 || mesDeclaracion == 2 || mesDeclaracion == 3) {
                    periodoEneMar2008 = true;
                }
            }

            // ********
            // Section Transaciones Finales
            // ********

            transFinalesSection = toolkit.createSection(body, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);

            ColumnLayoutData cd_transFinalesSection = new ColumnLayoutData();
            cd_transFinalesSection.widthHint = 800;
            transFinalesSection.setLayoutData(cd_transFinalesSection);
            transFinalesSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            transFinalesSection.setText("Transacciones Finales"); //$NON-NLS-1$

            Composite composite = new Composite(transFinalesSection, SWT.NONE);
            composite.setLayout(new GridLayout());

            toolkit.adapt(composite);
            transFinalesSection.setClient(composite);

            // The iterators are taken here and each is consumed once further down, when its combo
            // is filled. The placeholder items are overwritten by the first next() call.
            Iterator<MidCatalogoItemTipoTransaccion> itTipoTransaccion = tipoTransaccion.iterator();
            MidCatalogoItemTipoTransaccion tipoTransaccionItem = new MidCatalogoItemTipoTransaccion();

            Iterator<MidCatalogoItemPais> it = tipoPais.iterator();
            MidCatalogoItemPais item = new MidCatalogoItemPais();

            Iterator<MidCatalogoItemTipoIdentificacionAV> itTipoIdentfAV = tipoIdentifAV.iterator();
            MidCatalogoItemTipoIdentificacionAV tipoIdentfAVItem = new MidCatalogoItemTipoIdentificacionAV();

            Iterator<MidCatalogoItemEntidadTransaccion> itEntidadTra = tipoEntidadTransaccion.iterator();
            MidCatalogoItemEntidadTransaccion entidadTransItem = new MidCatalogoItemEntidadTransaccion();

            Iterator<MidCatalogoItemTransaccionNormal> itTransNormal = tipoTransacNormal.iterator();
            MidCatalogoItemTransaccionNormal transNormalItem = new MidCatalogoItemTransaccionNormal();

            Iterator<MidCatalogoItemTransaccionXImportacion> itTransImp = tipoTransacXImportacion.iterator();
            MidCatalogoItemTransaccionXImportacion transImpItem = new MidCatalogoItemTransaccionXImportacion();

            Composite composite_1 = new Composite(composite, SWT.NONE);
            composite_1.setLayoutData(new GridData(774, SWT.DEFAULT));
            GridLayout gridLayout_2 = new GridLayout();
            composite_1.setLayout(gridLayout_2);
            toolkit.adapt(composite_1);

            Group group_2 = new Group(composite_1, SWT.NONE);
            group_2.setLayoutData(new GridData(739, SWT.DEFAULT));
            group_2.setLayout(new GridLayout());
            toolkit.adapt(group_2);

            // FULL_SELECTION lets a click anywhere in a row select the whole row, which the
            // listener then maps to a listCourier entry.
            tbTransaccionesFinalesCourier = toolkit.createTable(group_2, SWT.FULL_SELECTION);
            tbTransaccionesFinalesCourier.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The index matches listCourier because llenarTabla builds the rows in list
                    // order. An index of -1 or past the end makes get throw, and the catch below
                    // only prints it, so the form does not change.
                    int itemSelecionado = tbTransaccionesFinalesCourier.getSelectionIndex();
                    try {
                        MidXmlTransaccionesFinalesCourier transaccion = listCourier.get(itemSelecionado);

                        idCourier = transaccion.getIdTransC();

                        // Only rows already stored, with a positive id, are opened. limpiar runs
                        // before cargarDatos so that no value from a previous row survives.
                        // limpiar sets idCourier to 0, and cargarDatos then sets it back from the
                        // row.
                        if (idCourier > 0) {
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
            tbTransaccionesFinalesCourier.setLinesVisible(true);
            tbTransaccionesFinalesCourier.setHeaderVisible(true);
            GridData gd_tbTransaccionesFinalesCourier = new GridData(SWT.LEFT, SWT.FILL, true, true);
            gd_tbTransaccionesFinalesCourier.heightHint = 100;
            gd_tbTransaccionesFinalesCourier.widthHint = 702;
            tbTransaccionesFinalesCourier.setLayoutData(gd_tbTransaccionesFinalesCourier);

            TableColumn newColumnTableColumn = new TableColumn(tbTransaccionesFinalesCourier, SWT.CENTER);
            newColumnTableColumn.setAlignment(SWT.CENTER);
            newColumnTableColumn.setWidth(36);
            newColumnTableColumn.setText("Nº"); //$NON-NLS-1$

            TableColumn newColumnTableColumn_2 = new TableColumn(tbTransaccionesFinalesCourier, SWT.NONE);
            newColumnTableColumn_2.setWidth(119);
            newColumnTableColumn_2.setText("Tipo Transacción"); //$NON-NLS-1$

            TableColumn newColumnTableColumn_1 = new TableColumn(tbTransaccionesFinalesCourier, SWT.CENTER);
            newColumnTableColumn_1.setAlignment(SWT.RIGHT);
            newColumnTableColumn_1.setWidth(176);
            newColumnTableColumn_1.setText("Identificación Ordenante Ecuador"); //$NON-NLS-1$

            TableColumn newColumnTableColumn_3 = new TableColumn(tbTransaccionesFinalesCourier, SWT.NONE);
            newColumnTableColumn_3.setWidth(120);
            newColumnTableColumn_3.setText("Motivo Económico"); //$NON-NLS-1$

            TableColumn newColumnTableColumn_4 = new TableColumn(tbTransaccionesFinalesCourier, SWT.NONE);
            newColumnTableColumn_4.setWidth(105);
            newColumnTableColumn_4.setText("Monto Transferido"); //$NON-NLS-1$

            TableColumn newColumnTableColumn_5 = new TableColumn(tbTransaccionesFinalesCourier, SWT.NONE);
            newColumnTableColumn_5.setWidth(100);
            newColumnTableColumn_5.setText("Monto Exento"); //$NON-NLS-1$

            TableColumn newColumnTableColumn_6 = new TableColumn(tbTransaccionesFinalesCourier, SWT.NONE);
            newColumnTableColumn_6.setWidth(57);
            newColumnTableColumn_6.setText("ISD"); //$NON-NLS-1$

            Composite composite_4 = new Composite(composite_1, SWT.NONE);
            GridLayout gridLayout_6 = new GridLayout();
            gridLayout_6.numColumns = 4;
            composite_4.setLayout(gridLayout_6);
            toolkit.adapt(composite_4);

            Button btnNuevo = new Button(composite_4, SWT.NONE);
            btnNuevo.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // limpiar sets idCourier to 0, so the next Guardar takes the store path in
                    // guardar and adds a new row instead of updating the last one opened.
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
            btnNuevo.setText("Nuevo"); //$NON-NLS-1$

            btnEliminar = new Button(composite_4, SWT.NONE);
            btnEliminar.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The delete button is hidden before eliminar asks for confirmation. The
                    // clearing and collapsing that follow happen whether the answer is yes or no.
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
            btnEliminar.setText("Eliminar"); //$NON-NLS-1$

            Button btnGuardarXml = new Button(composite_4, SWT.NONE);
            btnGuardarXml.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Runs the temporary-file, schema and service validation sequence and, if all
                    // pass, writes the final XML.
                    generarXml();
                }
            });
            toolkit.adapt(btnGuardarXml, true, true);
            btnGuardarXml.setText("Guardar XML"); //$NON-NLS-1$

            Button btnTalonResumen = new Button(composite_4, SWT.NONE);
            btnTalonResumen.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Same validation sequence as Guardar XML, ending in the summary report
                    // instead of the XML file.
                    reporteTalon();
                }
            });
            toolkit.adapt(btnTalonResumen, true, true);
            btnTalonResumen.setText("Talón Resumen"); //$NON-NLS-1$

            // ********
            // Section Cabecera de la Transacción
            // ********
            cabSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
            // The detail sections start disabled and collapsed; only a row selection or Nuevo
            // opens them.
            cabSection.setEnabled(false);
            cabSection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            cabSection.setActiveToggleColor(SWTResourceManager.getColor(0, 0, 160));
            cabSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            cabSection.setText("Cabecera de la Transacción:"); //$NON-NLS-1$

            Composite composite_5 = new Composite(cabSection, SWT.NONE);
            GridLayout gridLayout_1 = new GridLayout();
            composite_5.setLayout(gridLayout_1);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_5, "ec.gov.sri.dimm.mid.ayuda.midCabTransCourier"); //$NON-NLS-1$
            cabSection.setClient(composite_5);
            toolkit.adapt(composite_5);

            Group group = new Group(composite_5, SWT.NONE);
            group.setLayoutData(new GridData(672, SWT.DEFAULT));
            group.setLayout(new GridLayout());
            toolkit.adapt(group);

            Composite composite_9 = new Composite(group, SWT.NONE);
            composite_9.setLayoutData(new GridData(527, SWT.DEFAULT));
            GridLayout gridLayout_7 = new GridLayout();
            gridLayout_7.numColumns = 4;
            composite_9.setLayout(gridLayout_7);
            toolkit.adapt(composite_9);

            toolkit.createLabel(composite_9, "Tipo:", SWT.NONE); //$NON-NLS-1$

            cmbTipoCabecera = new Combo(composite_9, SWT.READ_ONLY);
            cmbTipoCabecera.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Any change of transaction type resets the exemption choice and sets the
                    // exempt amount to 0.00. Only code S enables those two controls, so for other
                    // types no exemption can be chosen and setearDatos finds that combo empty.
                    MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());

                    if ("S".equals(tipoTrxItem.getCodigo())) { //$NON-NLS-1$
                        cmbExcentoISD.deselectAll();
                        txtMontoExcento.setText("0.00"); //$NON-NLS-1$
                        cmbExcentoISD.setEnabled(true);
                        txtMontoExcento.setEnabled(true);
                    } else {
                        cmbExcentoISD.deselectAll();
                        txtMontoExcento.setText("0.00"); //$NON-NLS-1$
                        cmbExcentoISD.setEnabled(false);
                        txtMontoExcento.setEnabled(false);
                    }

                    llenarTipoIdentificacionOrdenanteBeneficiario(anioDeclaracion, mesDeclaracion);
                }

                // For code S, refills the identification combo with every type except N. For other
                // codes it refills the combo with every type only when esFechaMayorIgualAgosto2026
                // accepts the period; otherwise the combo keeps the list built in
                // createFormContent. Refilling drops the current selection, so the user picks the
                // identification type again after changing the transaction type.
                private void llenarTipoIdentificacionOrdenanteBeneficiario(int anioDeclaracion, int mesDeclaracion) {
                    MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());

                    if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
                        cmbTipoOrdEcu.removeAll();

                        for (MidCatalogoItemTipoIdentificacionAV tipoIdentifItem : tipoIdentifAV) {
                            if ("N".equals(tipoIdentifItem.getCodigo())) {
                                continue;
                            }

                            cmbTipoOrdEcu
                                    .add(tipoIdentifItem.getCodigo() + " - "
                                            + tipoIdentifItem.getDescripcion().toUpperCase());
                        }
                    } else {
                        if (UtilFechas.esFechaMayorIgualAgosto2026(anioDeclaracion, mesDeclaracion)) {
                            cmbTipoOrdEcu.removeAll();

                            for (MidCatalogoItemTipoIdentificacionAV tipoIdentifItem : tipoIdentifAV) {
                                cmbTipoOrdEcu
                                        .add(tipoIdentifItem.getCodigo() + " - "
                                                + tipoIdentifItem.getDescripcion().toUpperCase());
                            }

                            return;
                        }
                    }
                }
            });

            while (itTipoTransaccion.hasNext()) {
                tipoTransaccionItem = itTipoTransaccion.next();
                cmbTipoCabecera.add(
                        tipoTransaccionItem.getCodigo() + " - " + tipoTransaccionItem.getDescripcion()); //$NON-NLS-1$
            }
            toolkit.adapt(cmbTipoCabecera, true, true);
            GridData gd_cmbTipoCabecera = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            gd_cmbTipoCabecera.widthHint = 172;
            cmbTipoCabecera.setLayoutData(gd_cmbTipoCabecera);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoCabecera,
                    "ec.gov.sri.dimm.mid.ayuda.tipoTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_9, "Fecha:", SWT.NONE); //$NON-NLS-1$

            Composite composite_2 = new Composite(composite_9, SWT.NONE);
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            composite_2.setLayout(gridLayout);
            toolkit.adapt(composite_2);

            // Disabled, so the date is entered only through the calendar button beside it. At most
            // 10 characters.
            txtFechaCabecera = toolkit.createText(composite_2, null, SWT.NONE);
            txtFechaCabecera.setEnabled(false);
            txtFechaCabecera.setTextLimit(10);
            txtFechaCabecera.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtFechaCabecera,
                    "ec.gov.sri.dimm.mid.ayuda.fechaTransCourier"); //$NON-NLS-1$

            Button btnFechaCabTrans = toolkit.createButton(composite_2, "...", SWT.NONE); //$NON-NLS-1$
            btnFechaCabTrans.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The calendar writes the chosen date into txtFechaCabecera. validar later
                    // requires the date's year and month to match the declared period, and
                    // validarDuplicados compares its text with stored rows.
                    mostrarCalendario(composite.getShell(), txtFechaCabecera);
                }

            });

            // ********
            // Section Identificación del Ordenante o Beneficiario en el Ecuador
            // ********
            ordenanteEcuSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
            ordenanteEcuSection.setEnabled(false);

            GridData gd_ordenanteEcuSection = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
            gd_ordenanteEcuSection.widthHint = 703;
            ordenanteEcuSection.setLayoutData(gd_ordenanteEcuSection);
            ordenanteEcuSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            ordenanteEcuSection.setText("Identificación del Ordenante o Beneficiario en el Ecuador"); //$NON-NLS-1$

            Composite composite_1_3 = new Composite(ordenanteEcuSection, SWT.NONE);
            composite_1_3.setLayout(new GridLayout());
            toolkit.adapt(composite_1_3);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_1_3,
                    "ec.gov.sri.dimm.mid.ayuda.midEcuTransCourier"); //$NON-NLS-1$
            ordenanteEcuSection.setClient(composite_1_3);

            Group group_1 = new Group(composite_1_3, SWT.NONE);
            GridData gd_group_1 = new GridData(SWT.END, SWT.CENTER, false, false, 1, 1);
            gd_group_1.widthHint = 725;
            group_1.setLayoutData(gd_group_1);
            GridLayout gridLayout_8 = new GridLayout();
            group_1.setLayout(gridLayout_8);
            toolkit.adapt(group_1);

            Composite composite_7 = toolkit.createComposite(group_1, SWT.NONE);
            composite_7.setRedraw(true);
            composite_7.setLayoutData(new GridData(717, SWT.DEFAULT));
            GridLayout gridLayout_3 = new GridLayout();
            gridLayout_3.numColumns = 4;
            composite_7.setLayout(gridLayout_3);
            toolkit.paintBordersFor(composite_7);

            Label lblTipoOrdEcu = new Label(composite_7, SWT.NONE);
            toolkit.adapt(lblTipoOrdEcu, true, true);
            lblTipoOrdEcu.setText("Tipo:"); //$NON-NLS-1$

            cmbTipoOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
            cmbTipoOrdEcu.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {

                    // Each identification type sets how many characters the number box accepts: 10
                    // for C, 13 for R and any other type except N. For N the text is fixed to NA
                    // with a limit of 2 and the box is locked. The text is cleared first, or set
                    // to NA, so a longer value typed under the previous type cannot stay beyond
                    // the new limit.
                    MidCatalogoItemTipoIdentificacionAV tipIdentiDep = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
                    txtNumeroOrdEcu.setEnabled(true);

                    if ("C".equals(tipIdentiDep.getCodigo())) { //$NON-NLS-1$
                        txtNumeroOrdEcu.setText(""); //$NON-NLS-1$

                        txtNumeroOrdEcu.setTextLimit(10);

                    } else if ("R".equals(tipIdentiDep.getCodigo())) { //$NON-NLS-1$
                        txtNumeroOrdEcu.setText(""); //$NON-NLS-1$

                        txtNumeroOrdEcu.setTextLimit(13);

                    } else if ("N".equals(tipIdentiDep.getCodigo())) { //$NON-NLS-1$
                        txtNumeroOrdEcu.setText("NA"); //$NON-NLS-1$

                        txtNumeroOrdEcu.setTextLimit(2);
                        txtNumeroOrdEcu.setEnabled(false);

                    } else {
                        txtNumeroOrdEcu.setText(""); //$NON-NLS-1$

                        txtNumeroOrdEcu.setTextLimit(13);
                    }
                }
            });

            while (itTipoIdentfAV.hasNext()) {
                tipoIdentfAVItem = itTipoIdentfAV.next();

                // "No aplica" is only offered for January to March 2008
                if ("N".equals(tipoIdentfAVItem.getCodigo()) //$NON-NLS-1$
                        && (!periodoEneMar2008)) {
                    continue;
                }

                cmbTipoOrdEcu.add(tipoIdentfAVItem.getCodigo() + " - " + tipoIdentfAVItem.getDescripcion()); //$NON-NLS-1$
            }
            toolkit.adapt(cmbTipoOrdEcu, true, true);
            cmbTipoOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTipoOrdEcu,
                    "ec.gov.sri.dimm.mid.ayuda.tipoEcuTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7, "Número:", SWT.NONE); //$NON-NLS-1$

            txtNumeroOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
            // Upper-cases every inserted text, whether typed, pasted or set by code, before it
            // reaches the box.
            txtNumeroOrdEcu.addVerifyListener(new VerifyListener() {

                @Override
                public void verifyText(VerifyEvent e) {
                    e.text = e.text.toUpperCase();
                }
            });

            // Key filtering works alongside the length limit. Text written by code, such as a
            // stored number set by cargarDatos, does not pass through this listener.
            txtNumeroOrdEcu.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Function keys always pass. Type E accepts only what isPasaport allows, R and
                    // C accept only digits, and other types, or no type yet, are not filtered here.
                    if (DimmComunUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else if (!"".equals(cmbTipoOrdEcu.getText())) { //$NON-NLS-1$
                        MidCatalogoItemTipoIdentificacionAV tipoIdentifItem = tipoIdentifAV
                                .get(cmbTipoOrdEcu.getSelectionIndex());
                        if ("E".equalsIgnoreCase(tipoIdentifItem.getCodigo())) { //$NON-NLS-1$
                            e.doit = DimmComunUtils.isPasaport(e.character);
                        } else if ("R".equalsIgnoreCase(tipoIdentifItem.getCodigo()) //$NON-NLS-1$
                                || "C".equalsIgnoreCase(tipoIdentifItem.getCodigo())) { //$NON-NLS-1$
                            e.doit = DimmComunUtils.isNumeric(e.character);
                        }

                    }
                }
            });

            txtNumeroOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNumeroOrdEcu,
                    "ec.gov.sri.dimm.mid.ayuda.numEcuTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7, "Nombre:", SWT.NONE); //$NON-NLS-1$

            txtNombreOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
            txtNombreOrdEcu.addVerifyListener(new VerifyListener() {

                @Override
                public void verifyText(VerifyEvent e) {
                    e.text = e.text.toUpperCase();
                }
            });

            // Name and address each take up to 150 characters, are upper-cased, and are required
            // by validar.
            txtNombreOrdEcu.setTextLimit(150);
            txtNombreOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNombreOrdEcu,
                    "ec.gov.sri.dimm.mid.ayuda.nombreEcuTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7, "Dirección:", SWT.NONE); //$NON-NLS-1$

            txtDireccionOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
            txtDireccionOrdEcu.addVerifyListener(new VerifyListener() {

                @Override
                public void verifyText(VerifyEvent e) {
                    e.text = e.text.toUpperCase();
                }
            });
            txtDireccionOrdEcu.setTextLimit(150);
            txtDireccionOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtDireccionOrdEcu,
                    "ec.gov.sri.dimm.mid.ayuda.direcEcuTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7, "Provincia:", SWT.NONE); //$NON-NLS-1$

            cmbProvinciaOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
            cmbProvinciaOrdEcu.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Each province name was stored with setData when the combo was filled, so the
                    // item is found by its displayed text. A text with no stored data yields null,
                    // and the canton list is simply left empty.
                    MidCatalogoItemProvincia provincia = (MidCatalogoItemProvincia) cmbProvinciaOrdEcu
                            .getData(cmbProvinciaOrdEcu.getText());

                    cmbCantonOrdEcu.clearSelection();
                    cmbCantonOrdEcu.removeAll();

                    if (provincia != null) {
                        // Cantons are added in the province's list order and also keyed by name.
                        // setearDatos relies on that order when it maps the canton index back
                        // through getCantones.
                        for (MidCatalogoItemCanton canton : provincia.getCantones()) {
                            cmbCantonOrdEcu.add(canton.getNombre());
                            cmbCantonOrdEcu.setData(canton.getNombre(), canton);

                        }

                    }
                }

            });

            // Province code 999 is offered only in the first quarter of 2008, the same period that
            // admits identification type N.
            for (MidCatalogoItemProvincia provincia : tipoProvincia) {
                if ("999".equals(provincia.getCodigo()) && !periodoEneMar2008) { //$NON-NLS-1$
                    continue;
                }

                cmbProvinciaOrdEcu.add(provincia.getNombre());
                cmbProvinciaOrdEcu.setData(provincia.getNombre(), provincia);
            }

            toolkit.adapt(cmbProvinciaOrdEcu, true, true);
            cmbProvinciaOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbProvinciaOrdEcu,
                    "ec.gov.sri.dimm.mid.ayuda.provEcuTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7, "Teléfono:", SWT.NONE); //$NON-NLS-1$

            // Accepts digits, plus the keys isFunctionKeyCP lets through, up to 10 characters.
            // validar then accepts only lengths 7, 9 and 10.
            txtTelefonoOrdEcu = toolkit.createText(composite_7, null, SWT.NONE);
            txtTelefonoOrdEcu.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (!DimmComunUtils.isFunctionKeyCP(e.keyCode)) {
                        e.doit = DimmComunUtils.isNumeric(e.character);
                    } else {
                        e.doit = true;
                    }
                }
            });
            txtTelefonoOrdEcu.setTextLimit(10);
            txtTelefonoOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtTelefonoOrdEcu,
                    "ec.gov.sri.dimm.mid.ayuda.telfEcuTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7, "Cantón:", SWT.NONE); //$NON-NLS-1$

            cmbCantonOrdEcu = new Combo(composite_7, SWT.READ_ONLY);
            toolkit.adapt(cmbCantonOrdEcu, true, true);
            cmbCantonOrdEcu.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbCantonOrdEcu,
                    "ec.gov.sri.dimm.mid.ayuda.cantonEcuTransCourier"); //$NON-NLS-1$
            // Two empty labels fill the last two cells of the four-column grid after Cantón, so
            // later rows stay aligned.
            new Label(composite_7, SWT.NONE);
            new Label(composite_7, SWT.NONE);

            // ********
            // Identificación del Ordenante o Beneficiario en el Exterior
            // ********

            ordenanteExtSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
            ordenanteExtSection.setEnabled(false);

            GridData gd_ordenanteExtSection = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
            gd_ordenanteExtSection.widthHint = 706;
            ordenanteExtSection.setLayoutData(gd_ordenanteExtSection);
            ordenanteExtSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            ordenanteExtSection.setActiveToggleColor(SWTResourceManager.getColor(0, 0, 160));
            ordenanteExtSection.setText("Identificación del Ordenante o Beneficiario en el Exterior"); //$NON-NLS-1$

            Composite composite_5_2 = new Composite(ordenanteExtSection, SWT.NONE);
            composite_5_2.setLayout(new GridLayout());
            toolkit.adapt(composite_5_2);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_5_2,
                    "ec.gov.sri.dimm.mid.ayuda.midExtTransCourier"); //$NON-NLS-1$
            ordenanteExtSection.setClient(composite_5_2);

            Group group_4 = new Group(composite_5_2, SWT.NONE);
            group_4.setLayoutData(new GridData(668, SWT.DEFAULT));
            group_4.setLayout(new GridLayout());
            toolkit.adapt(group_4);

            Composite composite_9_2 = new Composite(group_4, SWT.NONE);
            composite_9_2.setRedraw(true);
            GridData gd_composite_9_2 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
            gd_composite_9_2.widthHint = 630;
            composite_9_2.setLayoutData(gd_composite_9_2);
            GridLayout gridLayout_15 = new GridLayout();
            gridLayout_15.numColumns = 2;
            composite_9_2.setLayout(gridLayout_15);
            toolkit.adapt(composite_9_2);

            toolkit.createLabel(composite_9_2, "Nombre:", SWT.NONE); //$NON-NLS-1$

            txtNombreOrdExt = toolkit.createText(composite_9_2, null, SWT.NONE);
            txtNombreOrdExt.addVerifyListener(new VerifyListener() {

                @Override
                public void verifyText(VerifyEvent e) {
                    e.text = e.text.toUpperCase();
                }
            });

            txtNombreOrdExt.setTextLimit(150);
            txtNombreOrdExt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNombreOrdExt,
                    "ec.gov.sri.dimm.mid.ayuda.nombreExtTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_9_2, "País de Origen / destino de la transferencia:", SWT.NONE); //$NON-NLS-1$

            cmbPaisOrigDestTransf = new Combo(composite_9_2, SWT.READ_ONLY);
            // Each country shows its getSuperBancos code and its name. Every catalog entry is
            // added in order, so validarDuplicados and setearDatos read tipoPais by the combo
            // index.
            while (it.hasNext()) {
                item = it.next();
                cmbPaisOrigDestTransf.add(item.getSuperBancos() + " - " + item.getNombre()); //$NON-NLS-1$
            }
            toolkit.adapt(cmbPaisOrigDestTransf, true, true);
            cmbPaisOrigDestTransf.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbPaisOrigDestTransf,
                    "ec.gov.sri.dimm.mid.ayuda.paisExtTransCourier"); //$NON-NLS-1$

            // ********
            // Información de la Transacción
            // ********
            transaccionSection = toolkit.createSection(composite, Section.TWISTIE | Section.FOCUS_TITLE | Section.CLIENT_INDENT | Section.COMPACT | Section.TITLE_BAR);
            transaccionSection.setEnabled(false);

            GridData gd_transaccionSection = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
            transaccionSection.setLayoutData(gd_transaccionSection);
            transaccionSection.setForeground(SWTResourceManager.getColor(0, 0, 255));
            transaccionSection.setText("Información de la Transacción"); //$NON-NLS-1$

            Composite composite_1_3_1 = new Composite(transaccionSection, SWT.NONE);
            composite_1_3_1.setLayout(new GridLayout());
            toolkit.adapt(composite_1_3_1);
            transaccionSection.setClient(composite_1_3_1);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite_1_3_1,
                    "ec.gov.sri.dimm.mid.ayuda.midInfoTransCourier"); //$NON-NLS-1$

            Group group_1_1 = new Group(composite_1_3_1, SWT.NONE);
            group_1_1.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT));
            group_1_1.setLayout(new GridLayout());
            toolkit.adapt(group_1_1);

            Composite composite_7_1 = toolkit.createComposite(group_1_1, SWT.NONE);
            composite_7_1.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT));
            GridLayout gridLayout_4 = new GridLayout();
            gridLayout_4.numColumns = 4;
            composite_7_1.setLayout(gridLayout_4);
            composite_7_1.setRedraw(true);
            toolkit.paintBordersFor(composite_7_1);

            Label lblMotEcon = new Label(composite_7_1, SWT.WRAP);
            lblMotEcon.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            toolkit.adapt(lblMotEcon, true, true);
            lblMotEcon.setText("Motivo Económico de la Transacción:"); //$NON-NLS-1$

            cmbMotEconTransaccion = new Combo(composite_7_1, SWT.READ_ONLY);
            // The combo and tipoMotivoTrx are emptied together and filled in the same loop, so
            // index i of one always refers to index i of the other.
            cmbMotEconTransaccion.removeAll();
            tipoMotivoTrx.clear();
            // Only motives valid for the declared period are listed
            for (MidCatalogoItemMotivoTransaccion tipoMotEconomicoMod : tipoMotivoTrxCompleto) {
                int anioInicio, mesInicio;
                anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaInicio()));
                mesInicio = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaInicio());
                // An entry is offered when its start is not after the declared month and, if
                // fechaFin is not empty, its end is not before it. Example: an entry starting in
                // month 5 of the declared year is left out of a month 4 declaration but offered
                // from month 5. An entry ending in month 6 of that year is offered up to month 6
                // and dropped for month 7.
                if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
                    if ("".equals(tipoMotEconomicoMod.getFechaFin())) {
                        cmbMotEconTransaccion.add(tipoMotEconomicoMod.getSuperBancos() + " - " + //$NON-NLS-1$
                                tipoMotEconomicoMod.getDescripcion().toUpperCase());
                        tipoMotivoTrx.add(tipoMotEconomicoMod);
                    } else {
                        int anioFin, mesFin;
                        anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoMotEconomicoMod.getFechaFin()));
                        mesFin = UtilFechas.obtenerMes(tipoMotEconomicoMod.getFechaFin());
                        if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {
                            cmbMotEconTransaccion.add(tipoMotEconomicoMod.getSuperBancos() + " - " + //$NON-NLS-1$
                                    tipoMotEconomicoMod.getDescripcion().toUpperCase());
                            tipoMotivoTrx.add(tipoMotEconomicoMod);

                        }
                    }

                }
            }

            // No motive is preselected, so the BCE, contract and exemption controls keep their
            // starting state until the user picks one.
            cmbMotEconTransaccion.deselectAll();

            cmbMotEconTransaccion.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Reads the motive from the filtered list by the combo index, which the two
                    // lists were built to share.
                    MidCatalogoItemMotivoTransaccion motTrxItem = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());

                    // Motives 105 and 110 are the only ones for which exemption code 05 is kept
                    // when the exemption list is rebuilt below.
                    boolean esTrx105o110 = "105".equals(motTrxItem.getSuperBancos())
                            || "110".equals(motTrxItem.getSuperBancos());

                    // From January 2026, each motive change rebuilds the exemption combo from the
                    // full catalog through cargaComboExentoIsd, with the same date window used at
                    // build time. Any exemption chosen earlier is therefore lost and must be
                    // picked again.
                    if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
                        if ("901".equals(motTrxItem.getSuperBancos())) {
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
                            if (!esTrx105o110 && "05".equals(tipoExencionImpMod.getSuperBancos())) {
                                continue;
                            }

                            int anioInicio = DateUtil
                                    .obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaInicio()));
                            int mesInicio = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaInicio());

                            cargaComboExentoIsd(tipoExencionImpMod, anioInicio, mesInicio);
                        }
                    }

                    // Motives 410, 710 and 720 open the BCE number and date, motive 210 opens the
                    // reinsurance contract, and any other motive closes all three. Each branch
                    // blanks the BCE values, and habilitarCampoContratoReaseguro blanks the
                    // contract text, so no value entered under the previous motive is kept.
                    if ("410".equals(motTrxItem.getSuperBancos()) //$NON-NLS-1$
                            || "710".equals(motTrxItem.getSuperBancos()) //$NON-NLS-1$
                            || "720".equals(motTrxItem.getSuperBancos())) { //$NON-NLS-1$
                        txtNoRegPagoBCE.setText(""); //$NON-NLS-1$
                        txtNoRegPagoBCE.setEnabled(true);

                        txtFechaRegPagoBCE.setText(""); //$NON-NLS-1$
                        composite3.setEnabled(true);

                        habilitarCampoContratoReaseguro(false, ""); //$NON-NLS-1$
                    } else if ("210".equals(motTrxItem.getSuperBancos())) { //$NON-NLS-1$
                        habilitarCampoContratoReaseguro(true, ""); //$NON-NLS-1$
                        txtNoRegPagoBCE.setText(""); //$NON-NLS-1$
                        txtNoRegPagoBCE.setEnabled(false);

                        txtFechaRegPagoBCE.setText(""); //$NON-NLS-1$
                        composite3.setEnabled(false);

                    } else {
                        txtNoRegPagoBCE.setText(""); //$NON-NLS-1$
                        txtNoRegPagoBCE.setEnabled(false);

                        txtFechaRegPagoBCE.setText(""); //$NON-NLS-1$
                        composite3.setEnabled(false);

                        habilitarCampoContratoReaseguro(false, ""); //$NON-NLS-1$
                    }

                    // Reevaluates whether the exempt-form number applies, because
                    // esObligatorioNoFormularioTransaccionesExentasIsd depends on the motive as
                    // well as on the exemption and amount.
                    bloqueoExentasISD();
                }

            });
            toolkit.adapt(cmbMotEconTransaccion, true, true);
            cmbMotEconTransaccion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbMotEconTransaccion,
                    "ec.gov.sri.dimm.mid.ayuda.motivoInfoTransCourier"); //$NON-NLS-1$

            // The 901 reasons are built only from January 2026. Earlier periods never create these
            // two widgets or fill tipoMotivoTrx901.
            if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
                lblTipoMotivoTransaccionCodigo901 = new Label(composite_7_1, SWT.WRAP);
                lblTipoMotivoTransaccionCodigo901.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
                toolkit.adapt(lblTipoMotivoTransaccionCodigo901, true, true);
                lblTipoMotivoTransaccionCodigo901.setText("Motivos de Transacciones - Código 901:"); //$NON-NLS-1$

                cmbMotivoTransaccionCodigo901 = new Combo(composite_7_1, SWT.READ_ONLY);
                toolkit.adapt(cmbMotivoTransaccionCodigo901, true, true);
                cmbMotivoTransaccionCodigo901.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
                cmbMotivoTransaccionCodigo901.removeAll();

                tipoMotivoTrx901.clear();

                for (MidCatalogoItemMotivoTransaccion901 itemMotivoTrx901 : tipoMotivoTrx901Completo) {
                    int anioInicio = DateUtil
                            .obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaInicio()));
                    int mesInicio = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaInicio());

                    // Same start test as the motive window above, written in two steps. The entry
                    // is kept when the declared year is later than the start year, or is the same
                    // year and the month is not earlier. Example: a start in month 3 of the
                    // declared year admits month 3 but not month 2.
                    if ((anioDeclaracion == anioInicio) || (anioDeclaracion > anioInicio)) {
                        if ((anioDeclaracion > anioInicio) || (mesDeclaracion == mesInicio) || (mesDeclaracion > mesInicio)) {
                            if ("".equals(itemMotivoTrx901.getFechaFin())) {
                                cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " +
                                        itemMotivoTrx901.getDescripcion().toUpperCase());

                                tipoMotivoTrx901.add(itemMotivoTrx901);
                            } else {
                                int anioFin = DateUtil
                                        .obtenerAnio(DateUtil.stringADateFecha(itemMotivoTrx901.getFechaFin()));
                                int mesFin = UtilFechas.obtenerMes(itemMotivoTrx901.getFechaFin());

                                // This first test reduces to a declared year later than the end
                                // year. Example: an entry ending in month 6 of the declared year
                                // is skipped for month 7 by the second test, and for any month of
                                // the next year by this one.
                                if ((anioDeclaracion >= anioFin) && (anioDeclaracion != anioFin)) {
                                    continue;
                                }

                                if ((anioDeclaracion == anioFin) && (mesDeclaracion > mesFin)) {
                                    continue;
                                }

                                cmbMotivoTransaccionCodigo901.add(itemMotivoTrx901.getSuperBancos() + " - " +
                                        itemMotivoTrx901.getDescripcion().toUpperCase());

                                tipoMotivoTrx901.add(itemMotivoTrx901);
                            }
                        }
                    }
                }
            }

            Label excentoNoLabel = toolkit.createLabel(composite_7_1, "Exento - No. Sujeto de ISD:", SWT.WRAP); //$NON-NLS-1$
            excentoNoLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            // Starts disabled. Only transaction type S, chosen by the user or loaded by
            // cargarDatos for a stored row, enables it.
            cmbExcentoISD = new Combo(composite_7_1, SWT.READ_ONLY);
            cmbExcentoISD.setEnabled(false);
            cmbExcentoISD.removeAll();
            tipoExcentoImp.clear();
            for (MidCatalogoItemExencionImpuesto tipoExencionImpMod : tipoExcentoImpCompleto) {

                int anioInicio, mesInicio;
                anioInicio = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaInicio()));

                mesInicio = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaInicio());
                // Same start and end window as the motive list. In addition, an open-ended entry
                // whose código is 1 is dropped when the declared year is 2009; entries that have
                // an end date are not affected by that rule.
                if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
                    if ("".equals(tipoExencionImpMod.getFechaFin())) {
                        if ((anioDeclaracion == 2009) && tipoExencionImpMod.getCodigo().equals("1")) { //$NON-NLS-1$
                            continue;
                        }

                        cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " //$NON-NLS-1$
                                + tipoExencionImpMod.getDescripcion().toUpperCase());
                        tipoExcentoImp.add(tipoExencionImpMod);
                    } else {
                        int anioFin, mesFin;
                        anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaFin()));
                        mesFin = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaFin());
                        if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {
                            cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " //$NON-NLS-1$
                                    + tipoExencionImpMod.getDescripcion().toUpperCase());
                            tipoExcentoImp.add(tipoExencionImpMod);

                        }
                    }

                }
            }

            // No exemption is preselected, so bloqueoExentasISD finds no selection and keeps the
            // exempt-form number closed until one is chosen.
            cmbExcentoISD.deselectAll();

            cmbExcentoISD.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Exemption 02 enables the ISD amount and, for years after 2009 only, the
                    // exempt amount. Any other code enables the exempt amount and disables ISD.
                    // Both amounts are reset to 0.00 in either case, so values typed under the
                    // previous code are discarded.
                    MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());

                    if ("02".equals(exentoItem.getSuperBancos())) { //$NON-NLS-1$
                        txtMontoExcento.setText("0.00"); //$NON-NLS-1$
                        txtMontoExcento.setEnabled(false);
                        txtImpSalidaDivisas.setEnabled(true);
                        txtImpSalidaDivisas.setText("0.00"); //$NON-NLS-1$
                        if (anioDeclaracion > 2009) {
                            txtMontoExcento.setEnabled(true);
                        }
                        // Only the 02 branch reevaluates the exempt-form number here. For other
                        // codes it is reevaluated when the exempt amount loses focus or the motive
                        // changes.
                        bloqueoExentasISD();
                    } else {
                        txtMontoExcento.setText("0.00"); //$NON-NLS-1$
                        txtMontoExcento.setEnabled(true);
                        txtImpSalidaDivisas.setEnabled(false);
                        txtImpSalidaDivisas.setText("0.00"); //$NON-NLS-1$
                    }
                }

            });
            toolkit.adapt(cmbExcentoISD, true, true);
            cmbExcentoISD.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbExcentoISD,
                    "ec.gov.sri.dimm.mid.ayuda.excentoInfoTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7_1, "Monto transferido USD:", SWT.NONE) //$NON-NLS-1$
                    .setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            txtMontoTransferido = new Text(composite_7_1, SWT.BORDER | SWT.RIGHT);
            txtMontoTransferido.setText("0.00"); //$NON-NLS-1$
            txtMontoTransferido.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Lets through function keys and what isDecimal accepts. Input that does not
                    // come from a key press is screened by the NumericListener added below, and
                    // the value is reformatted on focus loss.
                    if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else {
                        e.doit = DimmCoreUtils.isDecimal(e.character);
                    }
                }
            });

            txtMontoTransferido.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    // Selecting the whole text on focus lets the user replace the default 0.00
                    // just by typing.
                    txtMontoTransferido.setSelection(0, txtMontoTransferido.getText().length());

                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Normalizes the text with formatBigDecimal; validar and setearDatos later
                    // parse this box with new BigDecimal.
                    txtMontoTransferido.setText(
                            DimmComunUtils.formatBigDecimal(txtMontoTransferido.getText()));

                }
            });

            // A further Verify listener from NumericListener, built with arguments 16 and 2,
            // screens every change to the text, including text set by code.
            txtMontoTransferido.addListener(SWT.Verify, new NumericListener(txtMontoTransferido, 16, 2));

            txtMontoTransferido.setTextLimit(19);
            toolkit.adapt(txtMontoTransferido, true, true);
            txtMontoTransferido.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoTransferido,
                    "ec.gov.sri.dimm.mid.ayuda.montoInfoTransCourier"); //$NON-NLS-1$

            // Before January 2026 the reinsurance contract row is built. From then on, two empty
            // labels take its two grid cells so the rows below keep their columns.
            if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
                toolkit.createLabel(composite_7_1, "Contrato de Reaseguro:", SWT.WRAP) //$NON-NLS-1$
                        .setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

                txtContratoReaseguro = new Text(composite_7_1, SWT.BORDER);
                txtContratoReaseguro.addVerifyListener(new VerifyListener() {
                    @Override
                    public void verifyText(VerifyEvent e) {
                        e.text = e.text.toUpperCase();
                    }
                });

                txtContratoReaseguro.setTextLimit(20);
                toolkit.adapt(txtContratoReaseguro, true, true);
                txtContratoReaseguro.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                txtContratoReaseguro.setEnabled(false);
                PlatformUI.getWorkbench().getHelpSystem().setHelp(txtContratoReaseguro,
                        "ec.gov.sri.dimm.mid.ayuda.reaseguroInfoTransCourier"); //$NON-NLS-1$
            } else {
                new Label(composite_7_1, SWT.NONE);
                new Label(composite_7_1, SWT.NONE);
            }

            Label label_2 = toolkit.createLabel(composite_7_1,
                    "No. de registro de pago por crédito externo en BCE:", SWT.WRAP); //$NON-NLS-1$
            label_2.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            // Starts disabled. The motive listener and cargarDatos enable it for motives 410, 710
            // and 720. It takes up to 10 characters, upper-cased.
            txtNoRegPagoBCE = new Text(composite_7_1, SWT.BORDER);
            txtNoRegPagoBCE.setEnabled(false);
            txtNoRegPagoBCE.addVerifyListener(new VerifyListener() {

                @Override
                public void verifyText(VerifyEvent e) {
                    e.text = e.text.toUpperCase();
                }
            });
            txtNoRegPagoBCE.setTextLimit(10);
            toolkit.adapt(txtNoRegPagoBCE, true, true);
            txtNoRegPagoBCE.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtNoRegPagoBCE,
                    "ec.gov.sri.dimm.mid.ayuda.numBCEInfoTransCourier"); //$NON-NLS-1$

            Label label_5 = toolkit.createLabel(composite_7_1,
                    "Fecha registro de pago por crédito externo en BCE:", SWT.WRAP); //$NON-NLS-1$
            label_5.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            composite3 = new Composite(composite_7_1, SWT.NONE);
            composite3.setEnabled(false);
            GridLayout gridLayout_5 = new GridLayout();
            gridLayout_5.numColumns = 2;
            composite3.setLayout(gridLayout_5);
            toolkit.adapt(composite3);

            // Nothing in this class enables this box. The date reaches it through the calendar
            // button in composite3 or through cargarDatos.
            txtFechaRegPagoBCE = new Text(composite3, SWT.BORDER);
            txtFechaRegPagoBCE.setEnabled(false);

            txtFechaRegPagoBCE.setTextLimit(10);
            toolkit.adapt(txtFechaRegPagoBCE, true, true);
            txtFechaRegPagoBCE.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtFechaRegPagoBCE,
                    "ec.gov.sri.dimm.mid.ayuda.fechaBCEInforTransCourier"); //$NON-NLS-1$

            Button btnFechaRegPagoBCE = new Button(composite3, SWT.NONE);
            btnFechaRegPagoBCE.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Writes the chosen date here. validar requires it for motives 410, 710 and
                    // 720 and rejects a year before 2000.
                    mostrarCalendario(composite.getShell(), txtFechaRegPagoBCE);

                }
            });

            toolkit.adapt(btnFechaRegPagoBCE, true, true);
            btnFechaRegPagoBCE.setText("..."); //$NON-NLS-1$

            // The label wording depends on esFechaMayorIgualEnero2025. The box below is the same
            // control either way.
            if (UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)) {
                toolkit.createLabel(composite_7_1, "Monto exento - No sujeto - Tarifa 0%:", SWT.WRAP) //$NON-NLS-1$
                        .setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            } else {
                toolkit.createLabel(composite_7_1, "Monto exento:", SWT.WRAP) //$NON-NLS-1$
                        .setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            }

            // Starts disabled at 0.00. Transaction type S enables it, and after that the exemption
            // code decides whether it stays editable.
            txtMontoExcento = new Text(composite_7_1, SWT.BORDER | SWT.RIGHT);
            txtMontoExcento.setEnabled(false);
            txtMontoExcento.setText("0.00"); //$NON-NLS-1$

            txtMontoExcento.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else {
                        e.doit = DimmCoreUtils.isDecimal(e.character);
                    }
                }
            });
            txtMontoExcento.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    txtMontoExcento.setSelection(0, txtMontoExcento.getText().length());

                }

                @Override
                public void focusLost(FocusEvent e) {
                    // After formatting, bloqueoExentasISD decides again whether the exempt-form
                    // number applies, because for code 01 that depends on whether this amount
                    // exceeds the period's limit.
                    txtMontoExcento.setText(
                            DimmComunUtils.formatBigDecimal(txtMontoExcento.getText()));

                    bloqueoExentasISD();

                }
            });

            txtMontoExcento.addListener(SWT.Verify, new NumericListener(txtMontoExcento, 16, 2));

            txtMontoExcento.setTextLimit(19);
            toolkit.adapt(txtMontoExcento, true, true);
            txtMontoExcento.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtMontoExcento,
                    "ec.gov.sri.dimm.mid.ayuda.montoExcInforTransCourier"); //$NON-NLS-1$

            toolkit.createLabel(composite_7_1, "Impuesto Salida de Divisas:", SWT.WRAP) //$NON-NLS-1$
                    .setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            // Starts disabled at 0.00. Only exemption 02 enables it, and then validar requires a
            // non-zero value no larger than the transfer.
            txtImpSalidaDivisas = new Text(composite_7_1, SWT.BORDER | SWT.RIGHT);
            txtImpSalidaDivisas.setEnabled(false);
            txtImpSalidaDivisas.setText("0.00"); //$NON-NLS-1$

            txtImpSalidaDivisas.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (DimmCoreUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else {
                        e.doit = DimmCoreUtils.isDecimal(e.character);
                    }
                }
            });

            txtImpSalidaDivisas.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    txtImpSalidaDivisas.setSelection(0, txtImpSalidaDivisas.getText().length());

                }

                @Override
                public void focusLost(FocusEvent e) {
                    txtImpSalidaDivisas.setText(
                            DimmComunUtils.formatBigDecimal(txtImpSalidaDivisas.getText()));

                }
            });

            txtImpSalidaDivisas.addListener(SWT.Verify, new NumericListener(txtImpSalidaDivisas, 16, 2));

            txtImpSalidaDivisas.setTextLimit(19);
            toolkit.adapt(txtImpSalidaDivisas, true, true);
            txtImpSalidaDivisas.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtImpSalidaDivisas,
                    "ec.gov.sri.dimm.mid.ayuda.isdInfoTransCourier"); //$NON-NLS-1$

            Label label_3 = toolkit.createLabel(composite_7_1, "Entidad que realiza la transacción:", SWT.WRAP); //$NON-NLS-1$
            label_3.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            cmbEntidadRealizaTransac = new Combo(composite_7_1, SWT.READ_ONLY);
            cmbEntidadRealizaTransac.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Entity D needs no RUC, so the box is cleared and locked. Any other entity
                    // unlocks it, and validar then requires a valid RUC.
                    MidCatalogoItemEntidadTransaccion entidadTransItem = tipoEntidadTransaccion
                            .get(cmbEntidadRealizaTransac.getSelectionIndex());

                    if ("D".equals(entidadTransItem.getCodigo())) { //$NON-NLS-1$
                        txtRucEntidad.setText(""); //$NON-NLS-1$
                        txtRucEntidad.setEnabled(false);
                    } else {
                        txtRucEntidad.setText(""); //$NON-NLS-1$
                        txtRucEntidad.setEnabled(true);
                    }

                }
            });

            // Entities with code T are kept out of this combo.
            while (itEntidadTra.hasNext()) {
                entidadTransItem = itEntidadTra.next();

                if (!"T".equals(entidadTransItem.getCodigo().toString())) { //$NON-NLS-1$
                    cmbEntidadRealizaTransac
                            .add(entidadTransItem.getCodigo() + " - " + entidadTransItem.getDescripcion()); //$NON-NLS-1$
                }

            }
            toolkit.adapt(cmbEntidadRealizaTransac, true, true);
            cmbEntidadRealizaTransac.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbEntidadRealizaTransac,
                    "ec.gov.sri.dimm.mid.ayuda.entidadInfoTransCourier"); //$NON-NLS-1$

            Label label_4 = toolkit.createLabel(composite_7_1, "RUC entidad que realiza la transacción:", SWT.WRAP); //$NON-NLS-1$
            label_4.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            // Starts disabled; the entity combo or cargarDatos opens it. It accepts digits up to
            // 13 characters.
            txtRucEntidad = new Text(composite_7_1, SWT.BORDER);
            txtRucEntidad.setEnabled(false);

            txtRucEntidad.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (!DimmComunUtils.isFunctionKeyCP(e.keyCode)) {
                        e.doit = DimmComunUtils.isNumeric(e.character);
                    } else {
                        e.doit = true;
                    }
                }
            });
            txtRucEntidad.setTextLimit(13);
            toolkit.adapt(txtRucEntidad, true, true);
            txtRucEntidad.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(txtRucEntidad,
                    "ec.gov.sri.dimm.mid.ayuda.rucInfoTransCourier"); //$NON-NLS-1$

            Label label_6 = toolkit.createLabel(composite_7_1, "Transacción normal o resultado de reverso:", SWT.WRAP); //$NON-NLS-1$
            label_6.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            // Every entry is added in order, so cargarDatos, validar and setearDatos use the combo
            // index directly on tipoTransacNormal.
            cmbTransacNormal = new Combo(composite_7_1, SWT.READ_ONLY);
            while (itTransNormal.hasNext()) {
                transNormalItem = itTransNormal.next();
                cmbTransacNormal.add(transNormalItem.getCodigo() + " - " + transNormalItem.getDescripcion()); //$NON-NLS-1$
            }
            toolkit.adapt(cmbTransacNormal, true, true);
            cmbTransacNormal.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTransacNormal,
                    "ec.gov.sri.dimm.mid.ayuda.transNormalInfoTransCourier"); //$NON-NLS-1$

            Label label_8 = toolkit.createLabel(composite_7_1, "Transacción corresponde a importación:", SWT.WRAP); //$NON-NLS-1$
            label_8.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));

            cmbTransImportacion = new Combo(composite_7_1, SWT.READ_ONLY);
            while (itTransImp.hasNext()) {
                transImpItem = itTransImp.next();
                cmbTransImportacion.add(transImpItem.getCodigo() + " - " + transImpItem.getDescripcion()); //$NON-NLS-1$
            }
            // The import indicator can be chosen only for years after 2008. validar does not
            // require it.
            cmbTransImportacion.setEnabled(false);
            if (anioDeclaracion > 2008) {
                cmbTransImportacion.setEnabled(true);
            }
            toolkit.adapt(cmbTransImportacion, true, true);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(cmbTransImportacion,
                    "ec.gov.sri.dimm.mid.ayuda.transImpInfoTransCourier"); //$NON-NLS-1$
            cmbTransImportacion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

            // Two empty labels fill the rest of the four-column row so the exempt-form label
            // starts a new row.
            new Label(composite_7_1, SWT.NONE);
            new Label(composite_7_1, SWT.NONE);

            Label lblNumExe = new Label(composite_7_1, SWT.NONE);
            lblNumExe.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
            lblNumExe.setText("No. formulario transacción exentas ISD:");
            managedForm.getToolkit().adapt(lblNumExe, true, true);

            txtNumExe = new Text(composite_7_1, SWT.BORDER);
            // Accepts function keys and what isAlphabetical allows. setearDatos upper-cases the
            // value. validar rejects a non-empty value shorter than 15 characters, so with this
            // 15-character limit a value passes only when it has exactly 15.
            txtNumExe.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (DimmComunUtils.isFunctionKey(e.keyCode)) {
                        e.doit = true;
                    } else {
                        e.doit = DimmComunUtils.isAlphabetical(e.character);
                    }
                }
            });
            txtNumExe.setTextLimit(15);
            txtNumExe.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            managedForm.getToolkit().adapt(txtNumExe, true, true);

            new Label(composite_7_1, SWT.NONE);
            new Label(composite_7_1, SWT.NONE);

            Composite composite_6 = new Composite(composite, SWT.NONE);
            GridLayout gridLayout_9 = new GridLayout();
            gridLayout_9.numColumns = 2;
            composite_6.setLayout(gridLayout_9);
            toolkit.adapt(composite_6);

            Button btnGuardar = toolkit.createButton(composite_6, "Guardar", SWT.NONE); //$NON-NLS-1$
            btnGuardar.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // validarDuplicados runs only after validar succeeds, because it reads the
                    // selected country, type and identification entries without checking that they
                    // are chosen. If guardar fails, the handler returns early and leaves the form
                    // open so the user can retry.
                    if (validar()) {
                        if (validarDuplicados()) {
                            MidXmlTransaccionesFinalesCourier datosForm = setearDatos();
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
                            // The duplicate check found another stored row with the same date,
                            // identification, country, transaction type and identification type.
                            MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.YES);
                            messageBox.setMessage("Ya existe un registro con esas características"); //$NON-NLS-1$
                            messageBox.open();
                        }
                    }
                }
            });

            Button btnCancelar = toolkit.createButton(composite_6, "Cancelar", SWT.NONE); //$NON-NLS-1$
            btnCancelar.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {

                    // Discards the edit without touching listCourier or the service; only the form
                    // controls and section states change.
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
            // Rows are loaded after every control exists, because llenarTabla writes into the
            // table created above. The service result replaces the empty list the field starts
            // with.
            listCourier = servicioTransaccionCourier.listAsDocument(idFormulario);

            llenarTabla();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one exemption to cmbExcentoISD and tipoExcentoImp together if it is valid for the
     * declared period, using the same window and 2009 rule as the build-time loop. Callers clear
     * both first. The start year and month arrive already parsed, and the end is parsed here only
     * for entries that have one.
     */
    private void cargaComboExentoIsd(MidCatalogoItemExencionImpuesto tipoExencionImpMod, int anioInicio, int mesInicio) {
        int anioFin;
        int mesFin;
        if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
            if ("".equals(tipoExencionImpMod.getFechaFin())) {
                if ((anioDeclaracion == 2009) && tipoExencionImpMod.getCodigo().equals("1")) {
                    return;
                }

                cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " //$NON-NLS-1$
                        + tipoExencionImpMod.getDescripcion().toUpperCase());
                tipoExcentoImp.add(tipoExencionImpMod);

            } else {
                anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaFin()));
                mesFin = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaFin());

                if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {
                    cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - " //$NON-NLS-1$
                            + tipoExencionImpMod.getDescripcion().toUpperCase());
                    tipoExcentoImp.add(tipoExencionImpMod);

                }
            }

        }
    }

    /**
     * Does nothing from January 2026, when the contract box does not exist. Otherwise a non-null
     * texto replaces the text, and habilita sets whether the box can be edited. A null texto
     * leaves the text as it is, which lets cargarDatos keep a value it has just loaded.
     */
    private void habilitarCampoContratoReaseguro(boolean habilita, String texto) {
        if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
            if (texto != null || "".equals(texto)) //$NON-NLS-1$
            {
                txtContratoReaseguro.setText(texto);
            }

            txtContratoReaseguro.setEnabled(habilita);
        }
    }

    /**
     * Opens CalendarDialog on the given shell and binds it to the target box, which receives the
     * chosen date.
     */
    private void mostrarCalendario(Shell shell, Text text) {
        CalendarDialog calendar = new CalendarDialog(shell);
        calendar.open(text);
    }

    /**
     * Loads every catalog once per page build. The fixed lists are used as loaded. The motive, 901
     * and exemption catalogs are kept whole in the Completo fields and filtered by period into the
     * lists behind their combos.
     */
    private void cargarListas() {
        tipoEntidadTransaccion = servicioCatalogoFijos.obtenerEntidadTransaccion();
        tipoIdentifAV = servicioCatalogoFijos.obtenerTipoIdentificacionAV();
        tipoTransaccion = servicioCatalogoFijos.obtenerTipoTransaccion();
        tipoTransacNormal = servicioCatalogoFijos.obtenerTransaccioNormal();
        tipoTransacXImportacion = servicioCatalogoFijos.obtenerTransaccionXImportacion();
        tipoExcentoImpCompleto = servicioCatlogo.obtenerExencionImpuesto();
        tipoMotivoTrxCompleto = servicioCatlogo.obtenerMotivoTransaccion();
        tipoMotivoTrx901Completo = servicioCatlogo.obtenerMotivoTransaccion901();
        tipoPais = servicioCatlogo.obtenerPais();
        tipoProvincia = servicioCatlogo.obtenerProvincias();
    }

    private void cargarDatos() {
        // Reads the row at the table's current selection. It is called only from the selection
        // listener, after limpiar and after that row's id was checked.
        MidXmlTransaccionesFinalesCourier form = listCourier.get(tbTransaccionesFinalesCourier.getSelectionIndex());

        if (form != null) {
            idCourier = form.getIdTransC();

            if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
                txtContratoReaseguro.setText(String.valueOf(form.getContReas()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // String.valueOf on a null getter gives the text null, which replace turns into an
            // empty box. For the three amounts the replacement is 0.00 instead, so a row stored
            // without an ISD or exempt amount shows 0.00.
            txtDireccionOrdEcu.setText(String.valueOf(form.getDirLoc()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtFechaCabecera.setText(String.valueOf(form.getFechaTrx()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtFechaRegPagoBCE.setText(String.valueOf(form.getFechaBCE()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtImpSalidaDivisas.setText(String.valueOf(form.getIsd()).replace("null", "0.00")); //$NON-NLS-1$ //$NON-NLS-2$
            txtMontoExcento.setText(String.valueOf(form.getMontoExent()).replace("null", "0.00")); //$NON-NLS-1$ //$NON-NLS-2$
            txtMontoTransferido.setText(String.valueOf(form.getMontoTrx()).replace("null", "0.00")); //$NON-NLS-1$ //$NON-NLS-2$
            txtNombreOrdEcu.setText(String.valueOf(form.getRazSocialLoc()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtNombreOrdExt.setText(String.valueOf(form.getNomExt()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtNoRegPagoBCE.setText(String.valueOf(form.getRegisBce()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtRucEntidad.setText(String.valueOf(form.getRucEnt()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtTelefonoOrdEcu.setText(String.valueOf(form.getTelfLoc()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$
            txtNumExe.setText(String.valueOf(form.getNumExe()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$

            // Each loop below walks a catalog list, counts the position in cont, and selects that
            // position in the matching combo. It stops at the first entry whose code equals the
            // stored value and selects nothing if no entry matches.
            int cont = 0;
            // The import indicator is the only value here checked for null first. The other values
            // read with toString below are expected to be set on a stored row.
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
            for (MidCatalogoItemEntidadTransaccion itemEntidad : tipoEntidadTransaccion) {
                if (itemEntidad.getCodigo().equals(form.getEntidadTrx().toString())) {
                    cmbEntidadRealizaTransac.select(cont);

                    // Same RUC enabling as the entity listener, but without clearing the RUC
                    // already loaded above.
                    if ("D".equals(itemEntidad.getCodigo())) { //$NON-NLS-1$
                        txtRucEntidad.setEnabled(false);
                    } else {
                        txtRucEntidad.setEnabled(true);
                    }
                    break;
                }
                cont++;
            }

            cont = 0;
            for (MidCatalogoItemTipoIdentificacionAV itemIdenfAV : tipoIdentifAV) {
                if (itemIdenfAV.getCodigo().equals(form.getTipoIdLoc().toString())) {
                    cmbTipoOrdEcu.select(cont);

                    if ("C".equals(itemIdenfAV.getCodigo())) { //$NON-NLS-1$
                        txtNumeroOrdEcu.setTextLimit(10);
                    } else if ("N".equals(itemIdenfAV.getCodigo())) { //$NON-NLS-1$
                        txtNumeroOrdEcu.setTextLimit(2);
                    } else {
                        txtNumeroOrdEcu.setTextLimit(13);
                    }
                    break;
                }
                cont++;
            }
            // The number is written once the box has the limit of the row's own type.
            txtNumeroOrdEcu.setText(String.valueOf(form.getNumIdLoc()).replace("null", "")); //$NON-NLS-1$ //$NON-NLS-2$

            cont = 0;
            for (MidCatalogoItemTipoTransaccion itemTrans : tipoTransaccion) {
                if (itemTrans.getCodigo().equals(form.getTipoTrx().toString())) {
                    cmbTipoCabecera.select(cont);

                    // Restores the enabling the type listener would give, without resetting the
                    // exemption and amount the row already holds.
                    if ("S".equals(itemTrans.getCodigo())) { //$NON-NLS-1$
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
            int contCanton = 0;
            // Province is matched by getSuperBancos. Its canton combo is then rebuilt, and the
            // canton whose getSuperBancos matches the row is selected. contCanton counts positions
            // in that province's canton list.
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
            if (form.getExent() != null) {
                // The exemption is searched in tipoExcentoImp, the list currently behind the
                // combo, so a stored code not offered in this period selects nothing.
                for (MidCatalogoItemExencionImpuesto exento : tipoExcentoImp) {
                    if (exento.getSuperBancos().equals(String.valueOf(form.getExent()))) {
                        cmbExcentoISD.select(cont);

                        if ("02".equals(exento.getSuperBancos())) { //$NON-NLS-1$
                            txtMontoExcento.setEnabled(false);
                            txtImpSalidaDivisas.setEnabled(true);

                            if (anioDeclaracion > 2009) {
                                txtMontoExcento.setEnabled(true);
                            }
                        } else {
                            txtMontoExcento.setEnabled(true);
                            txtImpSalidaDivisas.setEnabled(false);
                        }
                        break;
                    }
                    cont++;
                }
            }

            cont = 0;
            // Restores the field enabling of the motive listener but passes null to
            // habilitarCampoContratoReaseguro, so the loaded contract text is kept. The BCE values
            // loaded above are not cleared.
            for (MidCatalogoItemMotivoTransaccion exento : tipoMotivoTrx) {
                if (exento.getSuperBancos().equals(form.getMotTrx().toString())) {
                    cmbMotEconTransaccion.select(cont);

                    if ("410".equals(exento.getSuperBancos()) || //$NON-NLS-1$
                            "710".equals(exento.getSuperBancos()) || //$NON-NLS-1$
                            "720".equals(exento.getSuperBancos())) { //$NON-NLS-1$
                        txtNoRegPagoBCE.setEnabled(true);
                        composite3.setEnabled(true);
                        habilitarCampoContratoReaseguro(false, null);

                    } else if ("210".equals(exento.getSuperBancos())) { //$NON-NLS-1$
                        habilitarCampoContratoReaseguro(true, null);
                        txtNoRegPagoBCE.setEnabled(false);
                        composite3.setEnabled(false);
                    } else {
                        txtNoRegPagoBCE.setEnabled(false);
                        composite3.setEnabled(false);
                        habilitarCampoContratoReaseguro(false, null);
                    }
                    break;
                }
                cont++;
            }

            cont = 0;
            // tipoMotivoTrx901 is empty before January 2026, so this loop and its
            // habilitarTransacciones901 call run only in periods where the 901 widgets exist.
            for (MidCatalogoItemMotivoTransaccion901 transaccion : tipoMotivoTrx901) {
                habilitarTransacciones901(form);

                if (form.getMotTrxTc() != null && transaccion.getSuperBancos().equals(form.getMotTrxTc().toString())) {
                    cmbMotivoTransaccionCodigo901.select(cont);
                    break;
                }
                cont++;
            }

            // bloqueoExentasCargaISD is used instead of bloqueoExentasISD so the exempt-form
            // number loaded above stays when the field is enabled.
            bloqueoExentasCargaISD();
        }
    }

    /**
     * Shows the 901 label and combo when the row's motive is 901 and the row carries a 901 reason,
     * and hides them otherwise.
     */
    private void habilitarTransacciones901(MidXmlTransaccionesFinalesCourier form) {
        if (form.getMotTrxTc() != null && "901".equals(form.getMotTrx().toString())) {
            lblTipoMotivoTransaccionCodigo901.setVisible(true);
            cmbMotivoTransaccionCodigo901.setVisible(true);
        } else {
            lblTipoMotivoTransaccionCodigo901.setVisible(false);
            cmbMotivoTransaccionCodigo901.setVisible(false);
        }
    }

    /**
     * Rebuilds the table from listCourier, looking up type and motive descriptions in the
     * catalogs; a code with no match leaves the cell empty. Motives are searched in the
     * period-filtered tipoMotivoTrx, so a row whose motive is outside the current period shows a
     * blank motive.
     */
    private void llenarTabla() {
        tbTransaccionesFinalesCourier.removeAll();
        int cont = 0;
        String tipoTrans = ""; //$NON-NLS-1$
        String motivoTrans = ""; //$NON-NLS-1$

        for (MidXmlTransaccionesFinalesCourier activo : listCourier) {

            tipoTrans = ""; //$NON-NLS-1$
            motivoTrans = ""; //$NON-NLS-1$

            for (MidCatalogoItemTipoTransaccion tipo : tipoTransaccion) {
                if (tipo.getCodigo().equals(activo.getTipoTrx().toString())) {
                    tipoTrans = tipo.getDescripcion();
                    break;
                }
            }

            for (MidCatalogoItemMotivoTransaccion tipo : tipoMotivoTrx) {
                if (tipo.getSuperBancos().equals(activo.getMotTrx().toString())) {
                    motivoTrans = tipo.getDescripcion();
                    break;
                }

            }

            cont++;
            // Inserting at cont - 1 appends rows in list order, which lets the handlers use a
            // table index as a listCourier index. The first column shows the 1-based position.
            TableItem item = new TableItem(tbTransaccionesFinalesCourier, SWT.NONE, cont - 1);
            item.setText(0, String.valueOf(cont));
            item.setText(1, tipoTrans);
            item.setText(2, activo.getNumIdLoc());
            item.setText(3, motivoTrans);
            // Amounts show 0.00 when the row has none, which is how setearDatos stores a zero ISD
            // or exempt amount.
            item.setText(4, String.valueOf(activo.getMontoTrx()).replace("null", "0.00")); //$NON-NLS-1$ //$NON-NLS-2$
            item.setText(5, String.valueOf(activo.getMontoExent()).replace("null", "0.00")); //$NON-NLS-1$ //$NON-NLS-2$
            item.setText(6, String.valueOf(activo.getIsd()).replace("null", "0.00")); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Resets values and enabling but not the section states or btnEliminar, which the callers
     * handle. idCourier becomes 0, so the next save is treated as new unless cargarDatos sets an
     * id again.
     */
    private void limpiar() {
        idCourier = 0;
        cmbCantonOrdEcu.deselectAll();
        cmbEntidadRealizaTransac.deselectAll();
        cmbExcentoISD.deselectAll();
        cmbMotEconTransaccion.deselectAll();
        cmbPaisOrigDestTransf.deselectAll();
        cmbProvinciaOrdEcu.deselectAll();
        cmbTipoCabecera.deselectAll();
        cmbTipoOrdEcu.deselectAll();
        cmbTransacNormal.deselectAll();
        cmbTransImportacion.deselectAll();

        // The two period tests match which widgets exist: the 901 combo from January 2026, the
        // contract box before then.
        if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
            cmbMotivoTransaccionCodigo901.deselectAll();
            lblTipoMotivoTransaccionCodigo901.setVisible(false);
            cmbMotivoTransaccionCodigo901.setVisible(false);
        }

        if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
            txtContratoReaseguro.setText(""); //$NON-NLS-1$
            txtContratoReaseguro.setEnabled(false);
        }

        txtDireccionOrdEcu.setText(""); //$NON-NLS-1$
        txtFechaCabecera.setText(""); //$NON-NLS-1$
        txtFechaRegPagoBCE.setText(""); //$NON-NLS-1$
        txtImpSalidaDivisas.setText("0.00"); //$NON-NLS-1$
        txtMontoExcento.setText("0.00"); //$NON-NLS-1$
        txtMontoTransferido.setText("0.00"); //$NON-NLS-1$
        txtNombreOrdEcu.setText(""); //$NON-NLS-1$
        txtNombreOrdExt.setText(""); //$NON-NLS-1$
        txtNoRegPagoBCE.setText(""); //$NON-NLS-1$
        txtNumeroOrdEcu.setText(""); //$NON-NLS-1$
        txtRucEntidad.setText(""); //$NON-NLS-1$
        txtTelefonoOrdEcu.setText(""); //$NON-NLS-1$
        txtNumExe.setText("");

        txtNoRegPagoBCE.setEnabled(false);
        composite3.setEnabled(false);
        cmbExcentoISD.setEnabled(false);
        txtMontoExcento.setEnabled(false);
        txtImpSalidaDivisas.setEnabled(false);
        txtRucEntidad.setEnabled(false);
    }

    /**
     * Deletes through the service by the row's stored id, then removes the same index from
     * listCourier and redraws, so the list and the table keep matching positions. A no answer or
     * an empty selection changes nothing.
     */
    private void eliminar() {
        MessageBox messageBox = new MessageBox(window.getShell(), SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
        messageBox.setText("Advertencia"); //$NON-NLS-1$
        messageBox.setMessage("Está seguro que desea eliminar el registro seleccionado"); //$NON-NLS-1$
        if (messageBox.open() == SWT.YES && tbTransaccionesFinalesCourier.getSelectionIndex() >= 0) {
            int itemSeleccionado = tbTransaccionesFinalesCourier.getSelectionIndex();
            MidXmlTransaccionesFinalesCourier form = listCourier.get(itemSeleccionado);
            servicioTransaccionCourier.delete(form.getIdTransC());
            listCourier.remove(itemSeleccionado);
            llenarTabla();
        }
    }

    /**
     * Collects every message instead of stopping at the first, shows them together through
     * desplegarError, and returns false if there was any; Guardar goes on only on true. An empty
     * combo text is how an unselected combo is detected throughout.
     */
    private boolean validar() {
        List<String> errores = new ArrayList<>();
        boolean periodoEneMar2008 = false;

        if ("".equals(cmbTipoCabecera.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Tipo de Transacción' es obligatorio."); //$NON-NLS-1$
        } else {
            MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());

            if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
                if ("".equals(cmbExcentoISD.getText())) {
                    errores.add(
                            "El campo 'Exento No. Sujeto de ISD' es obligatorio cuando la Transacción es de tipo "
                                    + tipoTrxItem.getDescripcion());
                } else {
                    MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
                    String fechaTrx = txtFechaCabecera.getText();
                    // fncMontoExento derives the exempt-amount limit from the transaction date.
                    // The 02 checks below and the exempt-form rule both use it.
                    BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);

                    // Exemption 02 checks the exempt amount against the transfer and requires the
                    // ISD amount. Any other exemption requires a positive exempt amount that does
                    // not exceed the transfer.
                    if ("02".equals(exentoItem.getSuperBancos())) {
                        if (UtilFechas.validarFechaEne2010Abr2016(fechaTrx)) {
                            if (new BigDecimal(txtMontoExcento.getText())
                                    .compareTo(new BigDecimal(txtMontoTransferido.getText())) >= 0) {
                                errores.add(
                                        "El valor del campo 'Monto Exento'  debe ser menor al valor del campo Monto Transferido"); //$NON-NLS-1$
                            }
                        }

                        MidCatalogoItemMotivoTransaccion tipoTransaccion = "".equals(cmbMotEconTransaccion.getText()) ? null
                                : tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());

                        // When esMayorOIgualA2025 accepts the date and a motive is chosen, the
                        // exempt amount must stay below the transfer and must not exceed a
                        // ceiling. For motive 901 the ceiling is the date-based montoExento; for
                        // other motives it is MONTO_EXENTO_ENE_2025. Example: exempt 1500.00 with
                        // transfer 2000.00 and motive 410 fails, because 1446.00 is less than
                        // 1500.00.
                        if (tipoTransaccion != null && UtilFechas.esMayorOIgualA2025(fechaTrx)) {
                            if ("901".equals(tipoTransaccion.getSuperBancos())) {
                                if ((new BigDecimal(txtMontoExcento.getText())
                                        .compareTo(new BigDecimal(txtMontoTransferido.getText())) >= 0) ||
                                        ((montoExento).compareTo(new BigDecimal(txtMontoExcento.getText())) < 0)) {

                                    errores.add("El valor del campo 'Monto Exento - No sujeto - Tarifa 0%' " +
                                            "debe ser menor al valor del campo 'Monto Transferido USD'. " +
                                            "Y menor a " + montoExento);
                                }
                            } else {
                                if ((new BigDecimal(txtMontoExcento.getText())
                                        .compareTo(new BigDecimal(txtMontoTransferido.getText())) >= 0) ||
                                        (MONTO_EXENTO_ENE_2025.compareTo(new BigDecimal(txtMontoExcento.getText())) < 0)) {

                                    errores.add("El valor del campo 'Monto Exento - No sujeto - Tarifa 0%' " +
                                            "debe ser menor al valor del campo 'Monto Transferido USD'. " +
                                            "Y menor a " + MONTO_EXENTO_ENE_2025);
                                }
                            }
                        }

                        //** Validar monto exento
                        if (UtilFechas.validarFechaMayo2016(fechaTrx)
                                && !UtilFechas.esMayorOIgualA2025(fechaTrx)) {
                            if ((new BigDecimal(txtMontoExcento.getText())
                                    .compareTo(new BigDecimal(txtMontoTransferido.getText())) >= 0) ||
                                    ((montoExento).compareTo(new BigDecimal(txtMontoExcento.getText())) < 0)) {
                                errores.add(
                                        "El valor del campo 'Monto Exento' debe ser menor al valor del campo 'Monto Transferido USD'. Y menor a "
                                                + montoExento);
                            }

                        }

                        // ISD must be non-zero and may equal but not exceed the transfer. An empty
                        // or zero ISD adds the required-field message instead.
                        if (!"".equals(txtImpSalidaDivisas.getText()) && new BigDecimal(txtImpSalidaDivisas.getText())
                                .compareTo(BigDecimal.ZERO) != 0) {
                            if (new BigDecimal(txtImpSalidaDivisas.getText())
                                    .compareTo(new BigDecimal(txtMontoTransferido.getText())) > 0) {
                                errores.add(
                                        "El valor del campo 'Impuesto a la Salida de Divisas' debe ser menor o igual al valor del campo Monto Transferido"); //$NON-NLS-1$
                            }
                        } else {
                            errores.add(
                                    "El campo 'Impuesto Salida de Divisas' es obligatorio y debe ser mayor a cero cuando el campo 'Exento No. Sujeto de ISD' es "
                                            + exentoItem.getDescripcion()); //$NON-NLS-1$
                        }
                    } else {
                        // A non-zero exempt amount, or any amount when
                        // validarFechaEneroFebreroMarzo2025 accepts the date, goes on to the
                        // upper-bound check; otherwise the amount counts as missing. Unlike the 02
                        // case, the amount may equal the transfer here.
                        if (!"".equals(txtMontoExcento.getText()) && ((new BigDecimal(txtMontoExcento.getText())
                                .compareTo(BigDecimal.ZERO) != 0) ||
                                (UtilFechas.validarFechaEneroFebreroMarzo2025(fechaTrx)))) {
                            if (new BigDecimal(txtMontoExcento.getText())
                                    .compareTo(new BigDecimal(txtMontoTransferido.getText())) > 0) {
                                errores.add(
                                        "El valor del campo 'Monto Exento' debe ser menor o igual al valor del campo Monto Transferido, cuando la Transacción es de tipo " //$NON-NLS-1$
                                                + tipoTrxItem.getDescripcion() + " y el campo Exento No. Sujeto ISD es " //$NON-NLS-1$
                                                + exentoItem.getDescripcion());
                            }
                        } else {
                            errores.add(
                                    "El campo 'Monto Exento' es obligatorio y debe ser mayor a cero cuando la Transacción es de tipo " //$NON-NLS-1$
                                            + tipoTrxItem.getDescripcion() + " y el campo Exento No. Sujeto ISD es " //$NON-NLS-1$
                                            + exentoItem.getDescripcion());
                        }

                        // Exemption 04 is accepted only when the informant's RUC equals the single
                        // value written in this condition.
                        if ("04".equalsIgnoreCase(exentoItem.getSuperBancos()) && //$NON-NLS-1$
                                !"1760002600001".equals(informante.getNumeroRuc())) { //$NON-NLS-1$
                            errores.add(
                                    "El campo 'Exento No. Sujeto de ISD' no puede ser de uso exclusivo para el Banco Central, debido a no cumplir con las identificaciones."); //$NON-NLS-1$
                        }

                        // The number is required when its box is empty and
                        // esObligatorioNoFormularioTransaccionesExentasIsd says it applies to this
                        // exemption, the formatted amount and the date-based limit.
                        if ("".equals(txtNumExe.getText()) && esObligatorioNoFormularioTransaccionesExentasIsd(
                                exentoItem, DimmComunUtils.formatBigDecimal(txtMontoExcento.getText()), montoExento)) {
                            errores.add("El campo 'No. Formulario Transacción Exentas ISD' es obligatorio.");
                        }
                    }
                }
            }
        }

        // Both the year and the month of the transaction date must equal the declared period.
        // Example: a period in month 3 with a transaction dated in month 4 of the same year is
        // rejected.
        if ("".equals(txtFechaCabecera.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Fecha de la Transacción' es obligatorio.'"); //$NON-NLS-1$
        } else {
            int anioFechaTxr = DateUtil.obtenerAnio(DateUtil.stringADateFecha(txtFechaCabecera.getText()));
            int mesPeriodoFiscal = UtilFechas.obtenerMes(informante.getPeriodoFiscalComp());
            int mesFechaTrx = UtilFechas.obtenerMes(txtFechaCabecera.getText());

            if (anioFechaTxr != anioDeclaracion || mesFechaTrx != mesPeriodoFiscal) {
                errores.add("El campo 'Fecha de la Transacción' debe ser igual al periodo declarado.");
            }

            // periodoEneMar2008 is set only when a date was entered. With an empty date, the 2008
            // allowances for province 00 and for the BCE fields do not apply.
            if (anioDeclaracion == 2008) {
                if (mesPeriodoFiscal == 1 || mesPeriodoFiscal == 2 || mesPeriodoFiscal == 3) {
                    periodoEneMar2008 = true;
                }
            }
        }

        if ("".equals(cmbTipoOrdEcu.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Tipo Identificación del Ordenante en Ecuador' es obligatorio."); //$NON-NLS-1$
        }

        if ("".equals(txtNumeroOrdEcu.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Número de Identificación del Ordenante en Ecuador' es obligatorio.'"); //$NON-NLS-1$
        } else if (!"".equals(cmbTipoOrdEcu.getText()) && !"".equals(cmbTipoCabecera.getText())) {

            // The number check needs both the identification type and the transaction type, so it
            // runs only when both combos are chosen.
            MidCatalogoItemTipoIdentificacionAV tipoIdentifItem = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
            MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());

            //** Validar Cédula
            if ("C".equalsIgnoreCase(tipoIdentifItem.getCodigo())) { //$NON-NLS-1$
                // For transaction type S a cédula must pass isValidCedula. For other types only
                // its length of 10 is checked.
                if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
                    if (!UtilCommon.isValidCedula(txtNumeroOrdEcu.getText())) {
                        errores.add(
                                "El 'Número de Identificación del Ordenante en Ecuador' CÉDULA ingresado es incorrecto");
                    }
                } else {
                    if (txtNumeroOrdEcu.getText().length() != 10) {
                        errores.add("El 'Número de Identificación del Ordenante en Ecuador' CÉDULA ingresado es incorrecto");
                    }
                }

            } else if ("R".equalsIgnoreCase(tipoIdentifItem.getCodigo())) { //$NON-NLS-1$
                if (!UtilCommon.isValidRuc(txtNumeroOrdEcu.getText())) {
                    errores.add(
                            "El campo 'Número de Identificación del Ordenante en Ecuador' RUC ingresado es incorrecto"); //$NON-NLS-1$
                }
            }
        }

        if ("".equals(txtNombreOrdEcu.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Nombre del Ordenante en Ecuador' es obligatorio."); //$NON-NLS-1$
        }

        if ("".equals(txtDireccionOrdEcu.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Dirección del Ordenante en Ecuador' es obligatorio."); //$NON-NLS-1$
        }

        // The telephone is required here. Its length and prefix are checked below only once a
        // province is chosen.
        validarTelefonoOrdenanteEcuador(errores);

        if ("".equals(cmbProvinciaOrdEcu.getText())) {
            errores.add("El campo 'Provincia del Ordenante en Ecuador' es obligatorio."); //$NON-NLS-1$
        } else {
            MidCatalogoItemProvincia provinciaItem = tipoProvincia.get(cmbProvinciaOrdEcu.getSelectionIndex());

            // Province code 00 is rejected outside the first quarter of 2008.
            if ("00".equals(provinciaItem.getCodigo()) && //$NON-NLS-1$
                    !periodoEneMar2008) {
                errores.add(
                        "El campo 'Provincia del Ordenante en Ecuador' es incorrecto, Solo se permite 'NO APLICA' para períodos de Enero a Marzo de 2008"); //$NON-NLS-1$
            }

            if (!"".equals(txtTelefonoOrdEcu.getText())) { //$NON-NLS-1$
                // Accepted lengths are 7, 9 and 10, and a 9-digit number must start with 0. A
                // 9-digit number that passes is then checked by validarTelefonoProvincia against
                // the province code, so an 8-digit number fails on length and a 9-digit one
                // starting with 1 fails on its first digit.
                if (txtTelefonoOrdEcu.getText().length() != 7 && txtTelefonoOrdEcu.getText().length() != 9 &&
                        txtTelefonoOrdEcu.getText().length() != 10) {
                    errores.add(
                            "El campo 'Número de Teléfono del Ordenante en Ecuador' es incorrecto, debe tener 7,9 o 10 dígitos." +
                                    "en caso de tener 9 dígitos, los dos primeros deben corresponder a un prefijo válido.");
                } else if (txtTelefonoOrdEcu.getText().length() == 9 && txtTelefonoOrdEcu.getText().charAt(0) != '0') {
                    errores.add(
                            "El campo 'Número de Teléfono del Ordenante en Ecuador' es incorrecto, en caso de tener 9 dígitos, " +
                                    "los dos primeros deben corresponder a un prefijo válido.");
                }

                if (txtTelefonoOrdEcu.getText().length() == 9) {
                    if (!Util.validarTelefonoProvincia(txtTelefonoOrdEcu.getText(), provinciaItem.getCodigo())) {
                        errores.add(
                                "El campo 'Número de Teléfono del Ordenante en Ecuador' es incorrecto, debido a que el prefijo no " +
                                        "corresponde a la provincia y debe tener 9 dígitos.");
                    }
                }
            }
        }

        if ("".equals(cmbCantonOrdEcu.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Cantón del Ordenante en Ecuador' es obligatorio."); //$NON-NLS-1$
        }

        if ("".equals(txtNombreOrdExt.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Nombre del Ordenante en el Exterior' es obligatorio."); //$NON-NLS-1$
        }

        if ("".equals(cmbPaisOrigDestTransf.getText())) { //$NON-NLS-1$
            errores.add("El campo 'País origen / destino de la transferencia' es obligatorio."); //$NON-NLS-1$
        }

        if ("".equals(cmbMotEconTransaccion.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Motivo Económico de la transacción' es obligatorio."); //$NON-NLS-1$
        } else {
            MidCatalogoItemMotivoTransaccion motTrxItem = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());

            // For motives 410, 710 and 720 outside the first quarter of 2008, the BCE number and
            // date are required and the date's year must be 2000 or later. Motive 210 needs the
            // contract only in periods where that box exists.
            if (!periodoEneMar2008 && ("410".equals(motTrxItem.getSuperBancos()) || //$NON-NLS-1$
                    "710".equals(motTrxItem.getSuperBancos()) || //$NON-NLS-1$
                    "720".equals(motTrxItem.getSuperBancos()))) { //$NON-NLS-1$
                if ("".equals(txtNoRegPagoBCE.getText())) { //$NON-NLS-1$
                    errores.add(
                            "El campo 'Número de Registro de Pago por Crédito Externo en BCE' es obligatorio cuando el campo 'Motivo Económico de la transacción' es el código "
                                    + motTrxItem.getSuperBancos());
                }

                if ("".equals(txtFechaRegPagoBCE.getText())) { //$NON-NLS-1$
                    errores.add(
                            "El campo 'Fecha de Registro de Pago por Crédito Externo en BCE' es obligatorio cuando el campo 'Motivo Económico de la transacción' es el código "
                                    + motTrxItem.getSuperBancos());
                } else if (2000 > DateUtil.obtenerAnio(DateUtil
                        .stringADateFecha(txtFechaRegPagoBCE.getText()))) {
                    errores.add("El Año del campo 'Fecha de Registro de Pago por Crédito Externo en BCE' debe ser mayor o igual a 2000");
                }

            } else if ("210".equals(motTrxItem.getSuperBancos())) { //$NON-NLS-1$
                if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
                        && "".equals(txtContratoReaseguro.getText())) { //$NON-NLS-1$
                    errores.add("El campo 'Contrato de Reaseguro' es obligatorio cuando el campo 'Motivo Económico de la Transacción' es " + motTrxItem.getDescripcion());
                }
            }
        }

        // Rejects an empty or zero transfer; any other parsable amount passes this check.
        if ("".equals(txtMontoTransferido.getText()) //$NON-NLS-1$
                || new BigDecimal(txtMontoTransferido.getText()).compareTo(BigDecimal.ZERO) == 0) {
            errores.add("El campo 'Monto Transferido en USD' es obligatorio y debe ser mayor a cero"); //$NON-NLS-1$
        }

        if ("".equals(cmbEntidadRealizaTransac.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Entidad que realiza la Transacción' es obligatorio."); //$NON-NLS-1$
        } else {
            MidCatalogoItemEntidadTransaccion entidadTransItem = tipoEntidadTransaccion.get(cmbEntidadRealizaTransac
                    .getSelectionIndex());
            // Every entity except D needs a RUC, and the RUC must pass
            // DimmCoreUtilsCommon.isValidRuc.
            if (!"D".equals(entidadTransItem.getCodigo())) { //$NON-NLS-1$
                if ("".equals(txtRucEntidad.getText())) { //$NON-NLS-1$
                    errores.add("El campo 'RUC de la Entidad que realiza la Transacción' es obligatorio cuando el campo 'Entidad que realiza la Transacción' es " + //$NON-NLS-1$
                            entidadTransItem.getDescripcion());
                } else if (!DimmCoreUtilsCommon.isValidRuc(txtRucEntidad.getText())) {
                    errores.add("El campo 'RUC de la Entidad que realiza la Transacción' no es un RUC válido."); //$NON-NLS-1$
                }
            }

        }

        //**Caso Vigencia ENERO 2019
        if (UtilFechas.validarFechaEnero2019(txtFechaCabecera.getText())) {
            if (!"".equalsIgnoreCase(txtNumExe.getText())) {
                if (txtNumExe.getText().length() < 15) {
                    errores.add("El campo 'No. formulario transacción exentas ISD' debe teber una longitud mayor o igual a 15");
                }
            }
        } else {
            if ((txtNumExe.getText().length() > 0) && (txtNumExe.getText().length() < 15)) {
                errores.add("El campo 'No. formulario transacción exentas ISD' debe teber una longitud mayor o igual a 15");
            }
        }

        if ("".equals(cmbTransacNormal.getText())) { //$NON-NLS-1$
            errores.add("El campo 'Transacción normal o resultado de reverso es obligatorio.'"); //$NON-NLS-1$
        }

        if (!errores.isEmpty()) {
            DimmCoreUtils.desplegarError(errores);
            return false;
        }
        return true;
    }

    /**
     * Adds the required-telephone message when the box is empty; the format is checked in validar.
     */
    private void validarTelefonoOrdenanteEcuador(List<String> errores) {
        if ("".equals(txtTelefonoOrdEcu.getText())) {
            errores.add("El campo 'Telefono del Ordenante en Ecuador', es obligatorio.");
        }
    }

    /**
     * Builds a fresh row object from the controls only. idTransC is not set here; guardar sets it
     * after the service call. Unselected combos and empty boxes leave their fields unset.
     */
    private MidXmlTransaccionesFinalesCourier setearDatos() {
        MidXmlTransaccionesFinalesCourier form = new MidXmlTransaccionesFinalesCourier();

        if (!"".equals(cmbTipoCabecera.getText())) { //$NON-NLS-1$
            MidCatalogoItemTipoTransaccion cabItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());

            // Codes are mapped to the XML enum constants by hand; a catalog code with no branch
            // leaves the field unset.
            if ("E".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTipoTrx(TipoTrxType.E);
            } else if ("S".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTipoTrx(TipoTrxType.S);
            }
        }

        form.setFechaTrx(txtFechaCabecera.getText());

        if (!"".equals(cmbTipoOrdEcu.getText())) { //$NON-NLS-1$
            MidCatalogoItemTipoIdentificacionAV cabItem = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());

            if ("C".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTipoIdLoc(TipoIdLocType.C);
            } else if ("E".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTipoIdLoc(TipoIdLocType.E);
            } else if ("R".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTipoIdLoc(TipoIdLocType.R);
            } else if ("N".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTipoIdLoc(TipoIdLocType.N);
            }
        }

        if (!"".equals(cmbEntidadRealizaTransac.getText())) { //$NON-NLS-1$
            MidCatalogoItemEntidadTransaccion cabItem = tipoEntidadTransaccion.get(cmbEntidadRealizaTransac
                    .getSelectionIndex());

            if ("D".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setEntidadTrx(EntidadTrxType.D);
            } else if ("M".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setEntidadTrx(EntidadTrxType.M);
            } else if ("T".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setEntidadTrx(EntidadTrxType.T);
            }
        }

        if (!"".equals(cmbTransImportacion.getText())) { //$NON-NLS-1$
            MidCatalogoItemTransaccionXImportacion cabItem = tipoTransacXImportacion.get(cmbTransImportacion
                    .getSelectionIndex());

            if ("AI".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTrxImp(TrxImpType.AI);
            } else if ("NI".equals(cabItem.getCodigo())) { //$NON-NLS-1$
                form.setTrxImp(TrxImpType.NI);
            }
        }

        form.setNumIdLoc(txtNumeroOrdEcu.getText());

        if (!"".equals(cmbProvinciaOrdEcu.getText())) { //$NON-NLS-1$
            MidCatalogoItemProvincia provinciaItem = tipoProvincia.get(cmbProvinciaOrdEcu.getSelectionIndex());
            form.setProvLoc(provinciaItem.getSuperBancos());
        }

        if (!"".equals(cmbCantonOrdEcu.getText())) { //$NON-NLS-1$
            // The canton is found through the selected province's getCantones list by the canton
            // combo index, which works because the canton combo is filled from that list in order.
            MidCatalogoItemProvincia provinciaItem = tipoProvincia.get(cmbProvinciaOrdEcu.getSelectionIndex());
            MidCatalogoItemCanton cantonItem = provinciaItem.getCantones().get(cmbCantonOrdEcu.getSelectionIndex());
            form.setCantLoc(cantonItem.getSuperBancos());
        }

        form.setDirLoc(txtDireccionOrdEcu.getText());

        if (!"".equals(txtTelefonoOrdEcu.getText())) { //$NON-NLS-1$
            form.setTelfLoc(txtTelefonoOrdEcu.getText());
        }

        form.setNomExt(txtNombreOrdExt.getText());

        if (!"".equals(cmbPaisOrigDestTransf.getText())) { //$NON-NLS-1$
            MidCatalogoItemPais paisItem = tipoPais.get(cmbPaisOrigDestTransf.getSelectionIndex());
            form.setPais(paisItem.getSuperBancos());
        }

        if (!"".equals(cmbMotEconTransaccion.getText())) { //$NON-NLS-1$
            MidCatalogoItemMotivoTransaccion item = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
            form.setMotTrx(item.getSuperBancos());
        }

        // The 901 reason is read only from January 2026, when the combo exists.
        if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
            if (!"".equals(cmbMotivoTransaccionCodigo901.getText())) {
                MidCatalogoItemMotivoTransaccion901 item = tipoMotivoTrx901.get(cmbMotivoTransaccionCodigo901.getSelectionIndex());

                form.setMotTrxTc(item.getSuperBancos());
            }
        }

        if (!"".equals(cmbTransacNormal.getText())) { //$NON-NLS-1$
            MidCatalogoItemTransaccionNormal item = tipoTransacNormal.get(cmbTransacNormal.getSelectionIndex());

            if ("N".equals(item.getCodigo())) {
                form.setRevTrx(RevTrxType.N);
            } else if ("R".equals(item.getCodigo())) {
                form.setRevTrx(RevTrxType.R);
            }
        }

        if (!"".equals(cmbExcentoISD.getText())) { //$NON-NLS-1$
            MidCatalogoItemExencionImpuesto item = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
            form.setExent(item.getSuperBancos());
        }

        if (!"".equals(txtRucEntidad.getText())) { //$NON-NLS-1$
            form.setRucEnt(txtRucEntidad.getText());
        }

        // ISD and exempt amount are stored only when non-zero, so a zero is saved as absent and
        // shown again as 0.00 by cargarDatos and llenarTabla. The transfer is stored whenever its
        // box is non-empty.
        if (!"".equals(txtImpSalidaDivisas.getText()) && //$NON-NLS-1$
                new BigDecimal(txtImpSalidaDivisas.getText()).compareTo(BigDecimal.ZERO) != 0) {
            form.setIsd(new BigDecimal(txtImpSalidaDivisas.getText()));
        }

        if (!"".equals(txtMontoExcento.getText()) && //$NON-NLS-1$
                new BigDecimal(txtMontoExcento.getText()).compareTo(BigDecimal.ZERO) != 0) {
            form.setMontoExent(new BigDecimal(txtMontoExcento.getText()));
        }

        if (!"".equals(txtMontoTransferido.getText())) { //$NON-NLS-1$
            form.setMontoTrx(new BigDecimal(txtMontoTransferido.getText()));
        }

        if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
            if (!"".equals(txtContratoReaseguro.getText())) { //$NON-NLS-1$
                form.setContReas(txtContratoReaseguro.getText());
            }
        }

        if (!"".equals(txtNombreOrdEcu.getText())) { //$NON-NLS-1$
            form.setRazSocialLoc(txtNombreOrdEcu.getText());
        }

        if (!"".equals(txtNoRegPagoBCE.getText())) { //$NON-NLS-1$
            form.setRegisBce(txtNoRegPagoBCE.getText());
        }

        if (!"".equals(txtFechaRegPagoBCE.getText())) { //$NON-NLS-1$
            form.setFechaBCE(txtFechaRegPagoBCE.getText());
        }

        if (!"".equals(txtNumExe.getText())) {
            // Stored upper-cased.
            form.setNumExe(txtNumExe.getText().toUpperCase());
        }

        return form;
    }

    /**
     * Chooses store or storeUpdate by idCourier and keeps listCourier in step with the service. If
     * the service throws, it shows an error and returns false, so Guardar leaves the form open.
     */
    private boolean guardar(MidXmlTransaccionesFinalesCourier datos) {
        try {
            if (idCourier == 0) {
                idCourier = servicioTransaccionCourier.store(datos, idFormulario);
                // A new record is appended to the list and receives the id returned by store
                // below.
                listCourier.add(datos);
            } else {
                idCourier = servicioTransaccionCourier.storeUpdate(datos, idFormulario, idCourier);
                // The updated object is appended, then every entry carrying the id returned by
                // storeUpdate is removed. datos has not been given an id yet, so removeIf leaves
                // it in place unless its id already equals that value. The edited row therefore
                // moves to the end of the list and of the table.
                listCourier.add(datos);
                listCourier.removeIf(f -> f.getIdTransC() == idCourier);
            }

            // Setting the id last is what lets removeIf above spare the new object, and it gives a
            // later edit of this row its id.
            datos.setIdTransC(idCourier);
        } catch (Exception e) {

            e.printStackTrace();
            MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
            messageBox.setMessage("Error al guardar el registro."); //$NON-NLS-1$
            messageBox.open();
            return false;
        }
        return true;
    }

    /**
     * Writes the stored declaration to a temporary file, checks it against the schema and closes
     * the stream before going on. Only an accepted file goes through the service validation. With
     * no critiques the final XML is generated with a month-year suffix. Critiques from either
     * stage are shown in a dialog, and any exception shows an error box.
     */
    private void generarXml() {
        Collection<Critica> criticas = new ArrayList<>();
        try {
            String path = servicioXml.guardarTemporal(idFormulario, 1);
            ValidacionSchema validacionSchema = new ValidacionSchema();
            FileInputStream fileSource = new FileInputStream(path);
            analisis = validacionSchema.validarXmlCourier(fileSource);
            UtilidadesStream.cerrarStream(fileSource);

            if (analisis.isAceptado()) {
                criticas = servicioValidacion.validarArchivo(path);

                if (criticas.isEmpty()) {
                    // obtenerMes is one-based and a single digit is padded: a March 2025 period
                    // gives 3, then "03", and the suffix "032025". This local String hides the int
                    // field of the same name.
                    String mesDeclaracion = String.valueOf(UtilFechas.obtenerMes(informante.getPeriodoFiscalComp()));

                    if (mesDeclaracion.length() == 1) {
                        mesDeclaracion = "0" + mesDeclaracion; //$NON-NLS-1$
                    }

                    servicioXml.generarXml(path, mesDeclaracion + String.valueOf(anioDeclaracion));
                } else {
                    DimmComunUtils.desplegarCriticasDialog(criticas, true);
                }

            } else {
                // A rejected schema check shows the critiques that
                // CriticasUtils.extraer100Primeras takes from the analysis.
                criticas = CriticasUtils.extraer100Primeras(analisis);
                DimmComunUtils.desplegarCriticasDialog(criticas, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.YES);
            messageBox.setMessage("Error al guardar del archivo XML."); //$NON-NLS-1$
            messageBox.open();
        }
    }

    /**
     * Runs the same two-stage validation as generarXml on a fresh temporary file. When both stages
     * pass, it runs the summary report action with that file, the period and the informant's RUC
     * upper-cased.
     */
    private void reporteTalon() {
        Collection<Critica> criticas = new ArrayList<>();
        try {
            String path = servicioXml.guardarTemporal(idFormulario, 1);
            ValidacionSchema validacionSchema = new ValidacionSchema();
            FileInputStream fileSource = new FileInputStream(path);
            analisis = validacionSchema.validarXmlCourier(fileSource);
            UtilidadesStream.cerrarStream(fileSource);

            if (analisis.isAceptado()) {
                criticas = servicioValidacion.validarArchivo(path);

                if (criticas.isEmpty()) {
                    new MidReporteTalonAction(idFormulario,
                            ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow(),
                            informante.getPeriodoFiscalComp(), informante.getNumeroRuc().toUpperCase(), 1, path).run();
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
            messageBox.setMessage("Error al generar el Talon Resumen."); //$NON-NLS-1$
            messageBox.open();
        }
    }

    /**
     * A record counts as a duplicate when another stored row has the same transaction date text,
     * identification number, country code, transaction type and identification type. validar must
     * have run first, because the three combos are read by index without checking for a selection.
     */
    private boolean validarDuplicados() {
        MidCatalogoItemPais item = tipoPais.get(cmbPaisOrigDestTransf.getSelectionIndex());
        MidCatalogoItemTipoTransaccion itemTipoTrx = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
        MidCatalogoItemTipoIdentificacionAV itemTipoIdf = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());

        List<MidXmlTransaccionesFinalesCourier> transIfi = listCourier;
        for (MidXmlTransaccionesFinalesCourier midXmlTransaccionesFinalesCourier : transIfi) {
            //** valida las que se encuentran cargadas
            if (midXmlTransaccionesFinalesCourier.getFechaTrx().equals(txtFechaCabecera.getText())
                    && midXmlTransaccionesFinalesCourier.getNumIdLoc().equals(txtNumeroOrdEcu.getText())
                    && midXmlTransaccionesFinalesCourier.getPais().equals(item.getSuperBancos())
                    && midXmlTransaccionesFinalesCourier.getTipoTrx().toString().equals(itemTipoTrx.getCodigo().toString())
                    && midXmlTransaccionesFinalesCourier.getTipoIdLoc().toString().equals(itemTipoIdf.getCodigo().toString())) {
                // A match with the id being edited is the record itself. A match with any other
                // id, including any match while idCourier is 0 for a new record, reports a
                // duplicate.
                if (midXmlTransaccionesFinalesCourier.getIdTransC() != idCourier) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Enables the exempt-form number for code 05. It also enables it for code 01 when the amount
     * exceeds the fncMontoExento limit and the May 2016 or January 2025 period test holds, or when
     * esObligatorioNoFormularioTransaccionesExentasIsd says the number is required. Otherwise it
     * disables the field. The text is cleared in every branch, so a number typed earlier must be
     * entered again after each reevaluation.
     */
    public void bloqueoExentasISD() {
        if (cmbExcentoISD.getSelectionIndex() >= 0) {
            MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());

            String montoExt = DimmComunUtils.formatBigDecimal(txtMontoExcento.getText());
            String fechaTrx = txtFechaCabecera.getText();

            BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);

            if ((UtilFechas.validarFechaMayo2016(fechaTrx) && "01".equals(exentoItem.getSuperBancos()) //$NON-NLS-1$
                    && (new BigDecimal(montoExt).compareTo(montoExento) > 0))
                    ||
                    (UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)
                            && "01".equals(exentoItem.getSuperBancos()) //$NON-NLS-1$
                            && (new BigDecimal(montoExt).compareTo(montoExento) > 0))
                    ||
                    ("05".equals(exentoItem.getSuperBancos())) //$NON-NLS-1$
                    ||
                    (esObligatorioNoFormularioTransaccionesExentasIsd(
                            exentoItem, montoExt, montoExento))) {
                txtNumExe.setEnabled(true);
                txtNumExe.setText("");
            } else {
                txtNumExe.setEnabled(false);
                txtNumExe.setText("");
            }
        } else {
            txtNumExe.setEnabled(false);
            txtNumExe.setText("");
        }
    }

    /**
     * Motive 901 with code 01 requires the number from January 2026 when the amount exceeds the
     * date-based limit. Other motives with code 01 require it from January 2026 when the amount
     * exceeds MONTO_EXENTO_ENE_2025. Code 05 requires it whenever the box is empty, and any other
     * code never does. Example: code 01, motive 410, a January 2026 period and amount 2000.00 give
     * true, because 2000.00 is above 1446.00.
     */
    public boolean esObligatorioNoFormularioTransaccionesExentasIsd(
            MidCatalogoItemExencionImpuesto exentoItem,
            String montoExt, BigDecimal montoExento) {
        // With no motive chosen yet, the rules for motives other than 901 apply.
        MidCatalogoItemMotivoTransaccion tipoMotivo = "".equals(cmbMotEconTransaccion.getText()) ? null
                : tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
        boolean esObligatorio = false;

        if (tipoMotivo != null && "901".equals(tipoMotivo.getSuperBancos())) {
            esObligatorio = UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
                    && "01".equals(exentoItem.getSuperBancos()) //$NON-NLS-1$
                    && (new BigDecimal(montoExt).compareTo(montoExento) > 0);
        } else if ("01".equals(exentoItem.getSuperBancos())) {
            esObligatorio = UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
                    && (new BigDecimal(montoExt).compareTo(this.MONTO_EXENTO_ENE_2025) > 0);
        } else if ("05".equals(exentoItem.getSuperBancos())) {
            // For code 05 the result depends only on the box being empty, so once a number is
            // typed the rule no longer reports it as required.
            esObligatorio = "".equals(txtNumExe.getText());
        }

        return esObligatorio;
    }

    /**
     * Same test as bloqueoExentasISD but without the
     * esObligatorioNoFormularioTransaccionesExentasIsd clause. It keeps the text when enabling, so
     * a number loaded by cargarDatos stays visible, and clears the text only when disabling.
     */
    public void bloqueoExentasCargaISD() {
        if (cmbExcentoISD.getSelectionIndex() >= 0) {
            MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());

            String montoExt = DimmComunUtils.formatBigDecimal(txtMontoExcento.getText());
            String fechaTrx = txtFechaCabecera.getText();

            BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);

            if ((UtilFechas.validarFechaMayo2016(fechaTrx) && "01".equals(exentoItem.getSuperBancos()) //$NON-NLS-1$
                    && (new BigDecimal(montoExt).compareTo(montoExento) > 0))
                    ||
                    (UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)
                            && "01".equals(exentoItem.getSuperBancos()) //$NON-NLS-1$
                            && (new BigDecimal(montoExt).compareTo(montoExento) > 0))
                    ||
                    ("05".equals(exentoItem.getSuperBancos()))) //$NON-NLS-1$
                    {
                txtNumExe.setEnabled(true);
            } else {
                txtNumExe.setEnabled(false);
                txtNumExe.setText("");
            }
        } else {
            txtNumExe.setEnabled(false);
            txtNumExe.setText("");
        }
    }
}
