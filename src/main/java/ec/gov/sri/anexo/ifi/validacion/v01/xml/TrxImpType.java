package ec.gov.sri.anexo.ifi.validacion.v01.xml;

/**
 * Transacción por importación: AI sí, NI no.
 */
public enum TrxImpType {
    AI, NI
}
