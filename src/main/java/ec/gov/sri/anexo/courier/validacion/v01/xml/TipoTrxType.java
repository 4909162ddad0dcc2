package ec.gov.sri.anexo.courier.validacion.v01.xml;

/**
 * Tipo de transacción: E entrada, S salida.
 */
public enum TipoTrxType {
    E, S
}
