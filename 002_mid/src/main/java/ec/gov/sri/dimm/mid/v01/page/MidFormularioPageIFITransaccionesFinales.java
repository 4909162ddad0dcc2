package ec.gov.sri.dimm.mid.v01.page;

import ec.gov.sri.dimm.mid.ActivatorMid;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioGenerarXML;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioReversosIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;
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
import ec.gov.sri.dimm.mid.validacion.MidCatalogosFijosManager;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosManager;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionIFI;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Editor page for the TransaccionesFinales records of one informant. Its service handles are
 * looked up when the page is built, and its controls are declared here but not created.
 */
public class MidFormularioPageIFITransaccionesFinales extends FormPage
{

    /**
     * Neither constructor sets idIFI, so it starts at 0.
     */
    private int              idFormulario         = 0;
    private int              idIFI                = 0;
    private String           nombre               = "";
    /**
     * This default object is replaced by whatever the constructors receive, including null.
     */
    private MidXmlFormularioIFI informante    = new MidXmlFormularioIFI();

    public BigDecimal totalActivos     = BigDecimal.ZERO;

    /**
     * These are built from strings so the scale is exactly two decimals. A double literal could
     * not hold these values exactly.
     */
    public BigDecimal MONTO_EXENTO_ENE_2016 = new BigDecimal("1000.24");
    public BigDecimal MONTO_EXENTO_ENE_2025 = new BigDecimal("1446.00");

    /**
     * The service fields are initialized after super() returns and before the constructor body
     * runs. A missing bean name or a bean of another type fails during page construction, and the
     * cast throws ClassCastException in the second case.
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

    MidCatalogosFijosManager servicioCatalogoFijos     = new MidCatalogosFijosManager();
    MidCatalogosManager              servicioCatlogo           = new MidCatalogosManager();


    /**
     * Every catalog list starts empty rather than null, so iterating one before it is filled
     * yields no items.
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
     * The values are typed Object, so readers must cast them to whatever type was stored.
     */
    private Map<String, Object> mapaMonedas = new HashMap<String, Object>();
    /**
     * This stays null until it is assigned.
     */
    private Analisis          analisis;

    /**
     * The active workbench window is captured once, when the page is constructed. If the active
     * window changes later, this field does not follow it, and it can be null if no window is
     * active at that moment.
     */
    private IWorkbenchWindow window = ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow();

    List<MidXmlTransaccionesFinalesIFI> listIFI              = new ArrayList<MidXmlTransaccionesFinalesIFI>();

    /**
     * This constructor binds the page to its editor immediately.
     */
    public MidFormularioPageIFITransaccionesFinales(FormEditor editor, String id, String title, int idFormulario,
	    String nombre, MidXmlFormularioIFI informante) {
	super(editor, id, title);
	this.idFormulario = idFormulario;
	this.nombre = nombre;
	this.informante = informante;

    }

    /**
     * This constructor leaves the page without an editor. FormPage expects initialize(editor) to
     * be called before the page is used.
     */
    public MidFormularioPageIFITransaccionesFinales(String id, String title, int idFormulario, String nombre,
	    MidXmlFormularioIFI informante) {
	super(id, title);
	this.idFormulario = idFormulario;
	this.nombre = nombre;
	this.informante = informante;
    }


    /**
     * The declarations leave every control null. Any use before they are assigned throws
     * NullPointerException.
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

    private Section   transaccionSection,
    ordenanteEcuSection,
    ordenanteExtSection,
    cabSection,
    transFinalesSection;

    private Button    btnEliminar;

    private Label     lblTipoMotivoTransaccionCodigo901;

    /**
     * Both default to 0, which is not a valid year or month, until they are assigned.
     */
    private int anioDeclaracion;
    private int mesDeclaracion;


    private Table                       tbTransaccionesFinalesIFI;
    private Composite                   composite3;


}
