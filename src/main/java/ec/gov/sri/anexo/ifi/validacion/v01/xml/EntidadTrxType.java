package ec.gov.sri.anexo.ifi.validacion.v01.xml;

/**
 * Entidad que realiza la transacción.
 */
public enum EntidadTrxType {
    D, M, T
}
