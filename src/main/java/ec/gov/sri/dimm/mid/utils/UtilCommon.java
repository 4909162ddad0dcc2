package ec.gov.sri.dimm.mid.utils;

/**
 * Validación de la cédula y del RUC ecuatorianos por su dígito verificador.
 */
public class UtilCommon {

    private static final int[] COEFICIENTES_CEDULA = { 2, 1, 2, 1, 2, 1, 2, 1, 2 };
    private static final int[] COEFICIENTES_PRIVADA = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };
    private static final int[] COEFICIENTES_PUBLICA = { 3, 2, 7, 6, 5, 4, 3, 2 };

    /**
     * Diez dígitos: provincia 01 a 24 o 30, tercer dígito menor que 6 y dígito verificador de
     * módulo 10.
     */
    public static boolean isValidCedula(String cedula) {
        if (cedula == null || !cedula.matches("\\d{10}") || !provinciaValida(cedula) || cedula.charAt(2) >= '6') {
            return false;
        }
        int suma = 0;
        for (int i = 0; i < COEFICIENTES_CEDULA.length; i++) {
            int producto = (cedula.charAt(i) - '0') * COEFICIENTES_CEDULA[i];
            suma += producto > 9 ? producto - 9 : producto;
        }
        return (10 - suma % 10) % 10 == cedula.charAt(9) - '0';
    }

    /**
     * Trece dígitos. Persona natural (tercer dígito menor que 6): cédula válida y establecimiento
     * distinto de 000. Entidad pública (6): módulo 11 sobre los 8 primeros dígitos y
     * establecimiento distinto de 0000. Sociedad privada (9): módulo 11 sobre los 9 primeros y
     * establecimiento distinto de 000.
     */
    public static boolean isValidRuc(String ruc) {
        if (ruc == null || !ruc.matches("\\d{13}") || !provinciaValida(ruc)) {
            return false;
        }
        char tercerDigito = ruc.charAt(2);
        if (tercerDigito < '6') {
            return isValidCedula(ruc.substring(0, 10)) && !ruc.endsWith("000");
        }
        if (tercerDigito == '6') {
            return moduloOnce(ruc, COEFICIENTES_PUBLICA) && !ruc.endsWith("0000");
        }
        return tercerDigito == '9' && moduloOnce(ruc, COEFICIENTES_PRIVADA) && !ruc.endsWith("000");
    }

    private static boolean provinciaValida(String numero) {
        int provincia = Integer.parseInt(numero.substring(0, 2));
        return (provincia >= 1 && provincia <= 24) || provincia == 30;
    }

    /**
     * El dígito que sigue a los coeficientes es 11 menos el residuo de la suma para 11 (0 si el
     * residuo es 0).
     */
    private static boolean moduloOnce(String numero, int[] coeficientes) {
        int suma = 0;
        for (int i = 0; i < coeficientes.length; i++) {
            suma += (numero.charAt(i) - '0') * coeficientes[i];
        }
        int residuo = suma % 11;
        return (residuo == 0 ? 0 : 11 - residuo) == numero.charAt(coeficientes.length) - '0';
    }
}
