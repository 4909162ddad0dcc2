package ec.gov.sri.dimm.principal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.impl.BaseDatosMid;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationTest {

	@Test
	void elArranqueImportaElAnexoSegunSuRaizYLeeSuFormulario(@TempDir Path carpeta) throws Exception {
		System.setProperty("mid.datos", carpeta.toString());
		int courier = Application.importar(Path.of(getClass().getResource("/courier.xml").toURI()).toString());
		int ifi = Application.importar(Path.of(getClass().getResource("/ifi.xml").toURI()).toString());
		assertEquals("0990012345001", ((MidXmlFormularioCourier) BaseDatosMid.leerFormulario(courier)).getNumeroRuc());
		assertEquals("01/07/2026", ((MidXmlFormularioIFI) BaseDatosMid.leerFormulario(ifi)).getPeriodoFiscal());
	}
}
