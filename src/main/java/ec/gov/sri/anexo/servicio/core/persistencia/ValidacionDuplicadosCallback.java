package ec.gov.sri.anexo.servicio.core.persistencia;

/**
 * Recibe cada detalle que lee un parser de validación y dice si está duplicado.
 */
public interface ValidacionDuplicadosCallback {

    /**
     * @param obj
     *            el detalle y el tipo de documento (IFI o COURIER).
     * @return true si el detalle ya se había visto.
     */
    boolean validate(Object... obj);
}
