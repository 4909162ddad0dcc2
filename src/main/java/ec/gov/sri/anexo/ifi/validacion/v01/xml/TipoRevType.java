package ec.gov.sri.anexo.ifi.validacion.v01.xml;

/**
 * Tipo de reverso: RT total, RP parcial.
 */
public enum TipoRevType {
    RT, RP
}
