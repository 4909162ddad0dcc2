package ec.gov.sri.anexo.servicio.mid.validaciones;

/**
 * Recibe cada reverso que lee el parser de validación.
 */
public interface ValidacionReversosCallback {

    /**
     * @param obj
     *            el reverso y el tipo de documento (IFI o COURIER).
     * @return el mensaje de la crítica, o null si no hay nada que reportar.
     */
    String validar(Object... obj);
}
