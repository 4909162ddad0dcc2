/*
 * End-to-end test of Application.importar. It points the mid.datos property at a temporary folder
 * and imports two altered copies of the ifi.xml resource, which must be rejected. It then imports
 * valid courier and IFI annexes and reads each stored form back through
 * BaseDatosMid.leerFormulario by the id that importar returned. Criticisms go into the list the
 * caller passes, and a rejected import returns 0.
 */
package ec.gov.sri.dimm.principal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.impl.BaseDatosMid;
import ec.gov.sri.validacion.Critica;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationTest {

	@Test
	void elArranqueImportaElAnexoSegunSuRaizYLeeSuFormulario(@TempDir Path carpeta) throws Exception {
		// This is set before the first importar call, so this run stores its data under the fresh
		// folder.
		System.setProperty("mid.datos", carpeta.toString());
		Path ifi = Path.of(getClass().getResource("/ifi.xml").toURI());
		List<Critica> criticas = new ArrayList<Critica>();
		// Sin un tag obligatorio falla el esquema; con un código fuera de catálogo, la validación.
		String xml = Files.readString(ifi);
		// The altered copy is written into the temporary folder, and importar receives its path as
		// a string.
		assertEquals(0, Application.importar(Files.writeString(carpeta.resolve("sinRevTrx.xml"),
				xml.replaceFirst("<revTrx>N</revTrx>", "")).toString(), criticas));
		assertTrue(criticas.get(0).getMensaje().contains("revTrx"), criticas.toString());
		// Clearing the list makes index 0 refer to this import's first criticism.
		criticas.clear();
		assertEquals(0, Application.importar(Files.writeString(carpeta.resolve("motivo999.xml"),
				xml.replace("<motTrx>730</motTrx>", "<motTrx>999</motTrx>")).toString(), criticas));
		assertEquals("motTrx", criticas.get(0).getCampo());

		criticas.clear();
		int courier = Application.importar(Path.of(getClass().getResource("/courier.xml").toURI()).toString(), criticas);
		int idIfi = Application.importar(ifi.toString(), criticas);
		// Both valid annexes must leave the shared list empty.
		assertEquals(List.of(), criticas);
		// The courier annex gets id 1 only because the two rejected imports stored nothing before
		// it.
		assertEquals(1, courier, "los anexos rechazados no guardaron nada");
		// The cast matches the annex type, which is chosen by the XML root element.
		assertEquals("0990012345001", ((MidXmlFormularioCourier) BaseDatosMid.leerFormulario(courier)).getNumeroRuc());
		assertEquals("01/07/2026", ((MidXmlFormularioIFI) BaseDatosMid.leerFormulario(idIfi)).getPeriodoFiscal());
	}
}
