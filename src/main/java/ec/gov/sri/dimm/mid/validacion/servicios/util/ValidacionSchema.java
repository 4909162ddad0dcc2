package ec.gov.sri.dimm.mid.validacion.servicios.util;

import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Clase que valida un XML del anexo contra su esquema (ifi.xsd o courier.xsd, junto a esta
 * clase); cada error del esquema es una Critica del análisis.
 */
public class ValidacionSchema {

	public Analisis validarXmlIfi(InputStream xml) throws SAXException, IOException {
		return validar("ifi.xsd", xml);
	}

	public Analisis validarXmlCourier(InputStream xml) throws SAXException, IOException {
		return validar("courier.xsd", xml);
	}

	private Analisis validar(String esquema, InputStream xml) throws SAXException, IOException {
		final Analisis analisis = new Analisis();
		Validator validador = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(ValidacionSchema.class.getResource(esquema)).newValidator();
		validador.setErrorHandler(new ErrorHandler() {

			@Override
			public void warning(SAXParseException e) {
			}

			@Override
			public void error(SAXParseException e) {
				agregarCritica(analisis, e);
			}

			@Override
			public void fatalError(SAXParseException e) throws SAXException {
				throw e;
			}
		});
		try {
			validador.validate(new StreamSource(xml));
		} catch (SAXParseException e) {
			// Un XML mal formado detiene la validación en su primer error.
			agregarCritica(analisis, e);
		}
		return analisis;
	}

	private static void agregarCritica(Analisis analisis, SAXParseException e) {
		analisis.agregarCritica(new Critica("Línea " + e.getLineNumber(), "XML", e.getMessage()));
	}
}
