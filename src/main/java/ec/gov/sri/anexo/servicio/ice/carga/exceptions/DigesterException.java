package ec.gov.sri.anexo.servicio.ice.carga.exceptions;

/**
 * Error al cargar un archivo XML con Digester.
 */
public class DigesterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DigesterException(Throwable causa) {
        super(causa);
    }
}
