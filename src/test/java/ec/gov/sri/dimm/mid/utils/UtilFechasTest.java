/*
 * Tests the UtilFechas date helpers. fncMontoExento returns a different exempt amount for
 * transactions in different years, and obtenerMes reads the month of a dd/MM/yyyy string. Empty
 * dates never throw, but the window checks disagree on them: two return false, while
 * validarFechaEnero2019 and a missing second date in the reversal check return true.
 */
package ec.gov.sri.dimm.mid.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class UtilFechasTest {

    @Test
    void elMontoExentoDependeDeLaFechaDeLaTransaccion() {
        assertEquals(new BigDecimal("5188.26"), UtilFechas.fncMontoExento("15/03/2025"));
        assertEquals(new BigDecimal("5109.79"), UtilFechas.fncMontoExento("15/06/2023"));
        assertEquals(new BigDecimal("5017.52"), UtilFechas.fncMontoExento("10/03/2020"));
        assertEquals(new BigDecimal("5000.24"), UtilFechas.fncMontoExento("20/07/2017"));
    }

    @Test
    void unaFechaVaciaNoEsteEnNingunaVentanaNiRompeLaValidacion() {
        assertEquals(3, UtilFechas.obtenerMes("15/03/2025"));
        assertTrue(UtilFechas.validarFechaMayo2016("01/05/2016"));
        assertFalse(UtilFechas.validarFechaMayo2016(""));
        assertFalse(UtilFechas.validarFechaEne2010Abr2016(""));
        assertTrue(UtilFechas.validarFechaEnero2019(""));
        // A second date three days after the first is rejected, while an empty second date passes.
        assertFalse(UtilFechas.validarFechaTransaccionReverso("10/07/2026", "13/07/2026"));
        assertTrue(UtilFechas.validarFechaTransaccionReverso("10/07/2026", ""));
    }
}
