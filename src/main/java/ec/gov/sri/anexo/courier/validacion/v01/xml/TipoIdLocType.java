package ec.gov.sri.anexo.courier.validacion.v01.xml;

/**
 * Tipo de identificación: C cédula, E pasaporte, R RUC, N no aplica.
 */
public enum TipoIdLocType {
    C, E, R, N
}
