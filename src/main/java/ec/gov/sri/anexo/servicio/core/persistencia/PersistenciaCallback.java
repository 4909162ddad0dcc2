package ec.gov.sri.anexo.servicio.core.persistencia;

/**
 * Recibe los objetos que un parser de persistencia termina de cargar.
 */
public interface PersistenciaCallback {

    /**
     * @param objetos
     *            objetos cargados; los parsers entregan el formulario en la primera posición.
     */
    void persist(Object... objetos);
}
