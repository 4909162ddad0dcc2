package ec.gov.sri.anexo.courier.validacion.v01.xml;

/**
 * Entidad que realiza la transacción.
 */
public enum EntidadTrxType {
    D, M, T
}
