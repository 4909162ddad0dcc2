package ec.gov.sri.dimm.mid.v01.servicios;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

/**
 * Servicio que escribe el XML del anexo de un formulario guardado.
 */
public interface MidServicioGenerarXML {

	/**
	 * Escribe el formulario con todos sus detalles en un XML temporal y devuelve su ruta.
	 *
	 * @param tipo
	 *            1 courier, 2 IFI.
	 */
	String guardarTemporal(int idFormulario, int tipo) throws IOException, XMLStreamException;

	/**
	 * Deja el XML de path como archivo final del anexo del periodo MMyyyy en la carpeta de salida,
	 * avisa al usuario dónde quedó y devuelve su ruta.
	 */
	String generarXml(String path, String periodo) throws IOException;
}
