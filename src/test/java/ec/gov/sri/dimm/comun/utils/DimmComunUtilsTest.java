/*
 * Tests the keystroke filters and the amount formatter. Backspace, arrow and delete keys count as
 * function keys, and each character filter admits only its own class of characters.
 * formatBigDecimal always returns text with exactly two decimals.
 */
package ec.gov.sri.dimm.comun.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gov.sri.dimm.core.DimmCoreUtils;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

class DimmComunUtilsTest {

	@Test
	void lasTeclasDeEdicionPasanYLosFiltrosDejanSoloSusCaracteres() {
		assertTrue(DimmComunUtils.isFunctionKey(SWT.BS));
		assertTrue(DimmComunUtils.isFunctionKey(SWT.ARROW_LEFT));
		assertTrue(DimmComunUtils.isFunctionKeyCP(SWT.DEL));
		assertFalse(DimmComunUtils.isFunctionKey('a'));
		assertTrue(DimmComunUtils.isNumeric('7'));
		assertFalse(DimmComunUtils.isNumeric('.'));
		assertTrue(DimmCoreUtils.isDecimal('.'));
		assertFalse(DimmCoreUtils.isDecimal('-'));
		assertTrue(DimmComunUtils.isPasaport('K'));
		assertFalse(DimmComunUtils.isPasaport('-'));
	}

	@Test
	void formatBigDecimalDaSiempreUnMontoConDosDecimales() {
		assertEquals("12.50", DimmComunUtils.formatBigDecimal("12.5"));
		// A half cent rounds up (0.005 gives 0.01), and both empty text and a lone point give 0.00
		// rather than an exception.
		assertEquals("0.01", DimmComunUtils.formatBigDecimal("0.005"));
		assertEquals("0.00", DimmComunUtils.formatBigDecimal(""));
		assertEquals("0.00", DimmComunUtils.formatBigDecimal("."));
	}
}
