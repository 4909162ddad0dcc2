package ec.gov.sri.anexo.ifi.validacion.v01.xml;

/**
 * Transacción normal (N) o reversada (R).
 */
public enum RevTrxType {
    N, R
}
