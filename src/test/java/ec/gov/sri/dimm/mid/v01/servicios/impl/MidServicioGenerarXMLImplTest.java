/*
 * Imports each fixture, writes the stored form back to XML with guardarTemporal, and requires that
 * file to pass three checks: the XSD check, the rule validation service, and a fresh parse whose
 * compared properties match the imported form. In the IFI case, generarXml then produces a file
 * named after the period whose text equals the temporary file. Both mid.datos and mid.salida point
 * into a temporary folder set once before the tests.
 */
package ec.gov.sri.dimm.mid.v01.servicios.impl;

import static ec.gov.sri.dimm.mid.v01.AnexosPrueba.assertMismasPropiedades;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gov.sri.dimm.mid.v01.AnexosPrueba;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioGenerarXML;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionCourier;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionIFI;
import ec.gov.sri.dimm.mid.validacion.servicios.util.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Guardar XML: guardarTemporal, el esquema, la validación y generarXml, como en las páginas.
 */
class MidServicioGenerarXMLImplTest {

	private final MidServicioGenerarXML servicioXml = (MidServicioGenerarXML) BeanFactory.getBean("servicioGenerarXmlMid");

	@BeforeAll
	static void carpetas(@TempDir Path carpeta) {
		System.setProperty("mid.datos", carpeta.toString());
		System.setProperty("mid.salida", carpeta.resolve("salida").toString());
	}

	@Test
	void unFormularioIfiSaleComoUnXmlQueElEsquemaLaValidacionYElParserAceptan() throws Exception {
		List<Object> importados = new ArrayList<Object>();
		int id = AlmacenamientoMidTest.importar("ifi.xml", importados);
		// TIPO_IFI selects the IFI form; the returned path is reused for validation, re-parsing
		// and generarXml.
		String path = servicioXml.guardarTemporal(id, PersistenciaFormularioCallback.TIPO_IFI);
		try (InputStream xml = new FileInputStream(path)) {
			Analisis analisis = new ValidacionSchema().validarXmlIfi(xml);
			// The critique list is the failure message, so a schema rejection shows which records
			// and fields failed.
			assertTrue(analisis.isAceptado(), analisis.getCriticas().toString());
		}
		// An empty list means the rule validation found no critique in the written file.
		assertEquals(List.of(), ((MidServicioValidacionIFI) BeanFactory.getBean("midServicioValidacion")).validarArchivo(path));

		MidXmlFormularioIFI original = (MidXmlFormularioIFI) importados.get(0);
		// false selects the IFI parser, and the first delivered object is the form read back from
		// the written file.
		MidXmlFormularioIFI leido = (MidXmlFormularioIFI) AnexosPrueba.leer(new FileInputStream(path), false, null).get(0);
		assertMismasPropiedades(original, leido);
		// Transactions are compared by index, so the written file must keep the stored order.
		for (int i = 0; i < original.getTransaccionesFinales().size(); i++) {
			assertMismasPropiedades(original.getTransaccionesFinales().get(i), leido.getTransaccionesFinales().get(i));
		}
		assertMismasPropiedades(original.getReversos().get(0), leido.getReversos().get(0));

		// The period argument 072026 gives the name MID072026.xml, and the file's text must be
		// identical to the temporary file.
		File anexo = new File(servicioXml.generarXml(path, "072026"));
		assertEquals("MID072026.xml", anexo.getName());
		assertEquals(Files.readString(Path.of(path)), Files.readString(anexo.toPath()));
	}

	@Test
	void unFormularioCourierSaleComoUnXmlQueElEsquemaLaValidacionYElParserAceptan() throws Exception {
		List<Object> importados = new ArrayList<Object>();
		int id = AlmacenamientoMidTest.importar("courier.xml", importados);
		String path = servicioXml.guardarTemporal(id, PersistenciaFormularioCallback.TIPO_COURIER);
		try (InputStream xml = new FileInputStream(path)) {
			Analisis analisis = new ValidacionSchema().validarXmlCourier(xml);
			assertTrue(analisis.isAceptado(), analisis.getCriticas().toString());
		}
		assertEquals(List.of(),
				((MidServicioValidacionCourier) BeanFactory.getBean("midServicioValidacionCourier")).validarArchivo(path));

		MidXmlFormularioCourier original = (MidXmlFormularioCourier) importados.get(0);
		// true selects the courier parser for the written file.
		MidXmlFormularioCourier leido = (MidXmlFormularioCourier) AnexosPrueba.leer(new FileInputStream(path), true, null).get(0);
		assertMismasPropiedades(original, leido);
		assertMismasPropiedades(original.getTransaccionesFinales().get(0), leido.getTransaccionesFinales().get(0));
		assertMismasPropiedades(original.getReversos().get(0), leido.getReversos().get(0));
	}
}
