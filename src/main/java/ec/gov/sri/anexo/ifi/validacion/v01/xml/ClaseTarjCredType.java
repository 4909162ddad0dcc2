package ec.gov.sri.anexo.ifi.validacion.v01.xml;

/**
 * Clase de tarjeta de crédito.
 */
public enum ClaseTarjCredType {
    IC, II
}
