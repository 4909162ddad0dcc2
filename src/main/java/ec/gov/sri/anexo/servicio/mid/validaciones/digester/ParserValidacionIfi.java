package ec.gov.sri.anexo.servicio.mid.validaciones.digester;

import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.anexo.servicio.mid.validaciones.ValidacionReversosCallback;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleReversos;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleTransacionesFinales;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.InputStream;
import java.util.Date;
import java.util.Map;

import org.apache.commons.digester.Digester;

/**
 * Clase que valida los detalles de un anexo MID (raíz ifi o courier; la variable
 * tipoDocumentoMid dice cuál). Cada transacción final y cada reverso se revisa contra lo que
 * implican las variables y callbacks recibidos, y cada hallazgo es una Critica que nombra el
 * registro y el campo:
 * <ul>
 * <li>cada campo codificado no vacío debe estar en el mapa de catálogo de su variable;</li>
 * <li>la fecha de la transacción debe caer en el año y mes declarados (anioFiscalMid,
 * mesFiscalMid);</li>
 * <li>el callback de duplicados no debe reportar el registro;</li>
 * <li>el callback de reversos no debe devolver mensaje.</li>
 * </ul>
 */
public class ParserValidacionIfi {

    private final VariablesGlobales variables;
    private ValidacionDuplicadosCallback callbackDuplicados;
    private ValidacionReversosCallback callbackReversos;
    private Analisis analisis;
    private int numeroTransaccion;
    private int numeroReverso;

    public ParserValidacionIfi(VariablesGlobales variables) {
        this.variables = variables;
    }

    /**
     * Método que valida el anexo del stream; un archivo que no se puede leer termina en
     * DigesterException.
     */
    public Analisis parse(ValidacionDuplicadosCallback duplicados, ValidacionReversosCallback reversos,
            InputStream xmlFile) {
        this.callbackDuplicados = duplicados;
        this.callbackReversos = reversos;
        this.analisis = new Analisis();
        this.numeroTransaccion = 0;
        this.numeroReverso = 0;
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.push(this);
        // Cada elemento hijo del detalle llena la propiedad del mismo nombre del bean, que las
        // fábricas reutilizan y limpian en cada registro.
        String transaccion = "*/transacionesFinales/detalleTransacionesFinales";
        digester.addFactoryCreate(transaccion, new DetalleTransaccionesFinalesFactory());
        digester.addSetNestedProperties(transaccion);
        digester.addSetNext(transaccion, "validarTransaccion");
        String reverso = "*/reversos/detalleReversos";
        digester.addFactoryCreate(reverso, new DetalleReversosFactory());
        digester.addSetNestedProperties(reverso);
        digester.addSetNext(reverso, "validarReverso");
        try {
            configurar(digester);
            digester.parse(xmlFile);
        } catch (Exception e) {
            throw new DigesterException(e);
        }
        return analisis;
    }

    /**
     * Método que desactiva las entidades y DTD externos, como en los parsers de carga.
     */
    static void configurar(Digester digester) throws Exception {
        digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
        digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    /**
     * Digester la llama al cerrar cada detalleTransacionesFinales.
     */
    public void validarTransaccion(DetalleTransacionesFinales detalle) {
        String registro = "Transacción final " + (++numeroTransaccion);
        validarCodigo(registro, "pais", detalle.getPais(), "admPaisesMapaSB");
        validarCodigo(registro, "provLoc", detalle.getProvLoc(), "admProvinciasMapa");
        validarCodigo(registro, "cantLoc", detalle.getCantLoc(), "admCantonesMapa");
        validarCodigo(registro, "motTrx", detalle.getMotTrx(), "rigMidMotivoTransaccionMapaSB");
        validarCodigo(registro, "motTrxTc", detalle.getMotTrxTc(), "rigMidMotivoTransaccion901MapaSB");
        validarCodigo(registro, "formaTrx", detalle.getFormaTrx(), "rigMidFormaPagoMapaSB");
        validarCodigo(registro, "exent", detalle.getExent(), "rigMidExencionImpuestoMapaSB");
        validarCodigo(registro, "tarjCred", detalle.getTarjCred(), "itcTarjetasCreditoMapaSB");
        validarCodigo(registro, "emisor", detalle.getEmisor(), "institucionesFinanacierasMapaSB");
        validarCodigo(registro, "codMonTrx", detalle.getCodMonTrx(), "rigMidMonedaMapaSB");
        if (!detalle.getFechaTrx().isEmpty()) {
            Date fecha = DateUtil.stringADateFecha(detalle.getFechaTrx());
            String periodo = String.format("/%02d/%d", variables.getVariable("mesFiscalMid"),
                    variables.getVariable("anioFiscalMid"));
            if (fecha == null || !DateUtil.formatearFecha(fecha).endsWith(periodo)) {
                criticar(registro, "fechaTrx", "El campo 'Fecha de la Transacción' debe ser igual al periodo declarado.");
            }
        }
        if (callbackDuplicados.validate(detalle, tipoDocumento())) {
            criticar(registro, esIfi() ? "numeroTrx" : "numIdLoc", "Ya existe un registro con esas características");
        }
    }

    /**
     * Digester la llama al cerrar cada detalleReversos.
     */
    public void validarReverso(DetalleReversos detalle) {
        String registro = "Reverso " + (++numeroReverso);
        validarCodigo(registro, "paisRev", detalle.getPaisRev(), "admPaisesMapaSB");
        validarCodigo(registro, "motTrxRev", detalle.getMotTrxRev(), "rigMidMotivoTransaccionMapaSB");
        validarCodigo(registro, "motTrxTcRev", detalle.getMotTrxTcRev(), "rigMidMotivoTransaccion901MapaSB");
        validarCodigo(registro, "exentRev", detalle.getExentRev(), "rigMidExencionImpuestoMapaSB");
        if (callbackDuplicados.validate(detalle, tipoDocumento())) {
            criticar(registro, esIfi() ? "numeroTrx" : "numIdRev", "Ya existe un registro con esas características");
        }
        String mensaje = callbackReversos.validar(detalle, tipoDocumento());
        if (mensaje != null) {
            criticar(registro, "detalleReversos", mensaje);
        }
    }

    private void validarCodigo(String registro, String campo, String valor, String variable) {
        Map<?, ?> catalogo = (Map<?, ?>) variables.getVariable(variable);
        if (catalogo != null && !valor.isEmpty() && !catalogo.containsKey(valor)) {
            criticar(registro, campo, "El campo '" + campo + "' es inválido: el código '" + valor
                    + "' no está en el catálogo.");
        }
    }

    private void criticar(String registro, String campo, String mensaje) {
        analisis.agregarCritica(new Critica(registro, campo, mensaje));
    }

    private String tipoDocumento() {
        return (String) variables.getVariable("tipoDocumentoMid");
    }

    private boolean esIfi() {
        return "IFI".equals(tipoDocumento());
    }
}
