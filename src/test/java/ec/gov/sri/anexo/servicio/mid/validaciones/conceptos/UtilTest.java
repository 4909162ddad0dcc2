/*
 * Checks that Util.validarTelefonoProvincia accepts a phone number only when its prefix matches
 * the given province code. A number with another province's prefix is rejected, and so are the
 * codes 00 and the three-character 999.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.conceptos;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void elPrefijoDelTelefonoDebeSerElDeLaProvincia() {
        assertTrue(Util.validarTelefonoProvincia("022345678", "17"));
        assertTrue(Util.validarTelefonoProvincia("042345678", "09"));
        assertFalse(Util.validarTelefonoProvincia("042345678", "17"));
        assertFalse(Util.validarTelefonoProvincia("022345678", "00"));
        assertFalse(Util.validarTelefonoProvincia("022345678", "999"));
    }
}
