package ec.gov.sri.anexo.servicio.mid.validaciones.conceptos;

/**
 * Clase con reglas de conceptos del anexo MID.
 */
public class Util {

    /**
     * Prefijo telefónico de cada provincia, en el orden de su código (01 Azuay ... 24 Santa
     * Elena).
     */
    private static final String[] PREFIJOS = { "07", "03", "07", "06", "03", "03", "07", "06", "04", "06", "07", "05",
            "05", "07", "06", "03", "02", "03", "07", "05", "06", "06", "02", "04" };

    /**
     * Método que dice si un teléfono de 9 dígitos empieza con el prefijo de la provincia de
     * código dado; una provincia sin prefijo (00, 999) no acepta ninguno.
     */
    public static boolean validarTelefonoProvincia(String telefono, String codigoProvincia) {
        int provincia;
        try {
            provincia = Integer.parseInt(codigoProvincia.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return provincia >= 1 && provincia <= PREFIJOS.length && telefono.startsWith(PREFIJOS[provincia - 1]);
    }
}
