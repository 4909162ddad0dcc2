/*
 * Builds the summary slip for the ifi.xml fixture and compares the whole text at once. Form
 * number, RUC and month/year period come from the constructor arguments. Transaction and reversal
 * counts and totals come from the annex file.
 */
package ec.gov.sri.dimm.mid.acciones;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class MidReporteTalonActionTest {

	@Test
	void elTalonTraeLasCifrasDelAnexo() throws Exception {
		String path = Path.of(MidReporteTalonActionTest.class.getResource("/ifi.xml").toURI()).toString();
		String talon = new MidReporteTalonAction(7, null, "01/07/2026", "1790010937001", 2, path).armarTalon();
		assertEquals("""
				TALÓN RESUMEN DEL ANEXO MID

				Anexo: IFI
				Formulario: 7
				RUC: 1790010937001
				Periodo: 07/2026
				Transacciones finales: 2  Total: 1520.25
				Reversos: 1  Total: 100.50
				""", talon);
	}
}
