package ec.gov.sri.dimm.core;

import ec.gov.sri.dimm.mid.utils.UtilCommon;

/**
 * Validaciones comunes de las páginas.
 */
public class DimmCoreUtilsCommon {

    /**
     * Igual que UtilCommon.isValidRuc.
     */
    public static boolean isValidRuc(String ruc) {
        return UtilCommon.isValidRuc(ruc);
    }
}
