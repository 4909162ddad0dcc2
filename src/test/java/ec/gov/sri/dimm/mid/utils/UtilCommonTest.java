/*
 * Checks UtilCommon's cédula and RUC validation. Each valid number sits beside near variants that
 * each break one rule: check digit, province, third digit, length or establishment suffix.
 */
package ec.gov.sri.dimm.mid.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilCommonTest {

    @Test
    void cedulaPorDigitoVerificadorProvinciaYTercerDigito() {
        assertTrue(UtilCommon.isValidCedula("1710034065"));
        assertFalse(UtilCommon.isValidCedula("1710034064"));
        assertFalse(UtilCommon.isValidCedula("2510034065"));
        assertFalse(UtilCommon.isValidCedula("1760034065"));
        assertFalse(UtilCommon.isValidCedula("171003406"));
    }

    @Test
    void rucDePersonaNaturalSociedadPrivadaYEntidadPublica() {
        assertTrue(UtilCommon.isValidRuc("1710034065001"));
        // The same valid cédula with the suffix 000 instead of 001 is rejected, so the suffix is
        // checked as well as the first ten digits.
        assertFalse(UtilCommon.isValidRuc("1710034065000"));
        assertTrue(UtilCommon.isValidRuc("1790010937001"));
        assertFalse(UtilCommon.isValidRuc("1790010938001"));
        assertTrue(UtilCommon.isValidRuc("1760002600001"));
        assertFalse(UtilCommon.isValidRuc("1760002610001"));
        assertFalse(UtilCommon.isValidRuc("1770010937001"));
    }
}
