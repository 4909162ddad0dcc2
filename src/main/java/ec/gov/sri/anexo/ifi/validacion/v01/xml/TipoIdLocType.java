package ec.gov.sri.anexo.ifi.validacion.v01.xml;

/**
 * Tipo de identificación: C cédula, E pasaporte, R RUC, N no aplica.
 */
public enum TipoIdLocType {
    C, E, R, N
}
