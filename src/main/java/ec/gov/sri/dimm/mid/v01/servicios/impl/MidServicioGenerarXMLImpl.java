/*
 * Writes a saved form as an XML annex. guardarTemporal reads the form's header row and its detail
 * rows, then streams them with StAX into a temporary file under a root element courier or ifi.
 * Each string array gives bean property names, used as element names in the order they are
 * written. generarXml then copies that temporary file into the output folder under a name built
 * from the period and shows the path to the user, so it must receive the path that guardarTemporal
 * returned.
 */
package ec.gov.sri.dimm.mid.v01.servicios.impl;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosCourier;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioGenerarXML;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Escribe el anexo con los mismos tags y rutas que leen ParserPersistenciaMid y
 * ParserPersistenciaCourierMid, en el orden de sus esquemas.
 * <p>
 * La carpeta de salida es la propiedad del sistema mid.salida, por omisión MID en la carpeta del
 * usuario.
 */
public class MidServicioGenerarXMLImpl implements MidServicioGenerarXML {

	public static final Logger LOG = Logger.getLogger(MidServicioGenerarXMLImpl.class);

	/**
	 * Element order inside each IFI transaction detail; every name needs a getter and a setter on
	 * the bean, or escribir throws IllegalStateException.
	 */
	private static final String[] TRANSACCION_IFI = { "tipoTrx", "numeroTrx", "fechaTrx", "tipoIdLoc", "numIdLoc",
			"razSocialLoc", "dirLoc", "provLoc", "cantLoc", "nomExt", "pais", "motTrx", "formaTrx", "montoTrx", "entidadTrx",
			"revTrx", "trxImp", "telfLoc", "codigoBIC", "codigoABA", "exent", "codMonTrx", "regisBce", "fechaBCE",
			"montoExent", "isd", "contReas", "tarjCred", "claseTarjCred", "emisor", "rucEnt", "numDau", "numExe", "nomEnt",
			"motTrxTc" };
	private static final String[] REVERSO_IFI = { "tipoTrxRev", "numeroTrx", "fechaTrxOrig", "fechaRev", "montoRev",
			"tipoIdRev", "numIdRev", "motTrxRev", "exentRev", "montoExentRev", "montoGrav", "isdRev", "motTrxTcRev", "tipoRev" };
	private static final String[] TRANSACCION_COURIER = { "tipoTrx", "fechaTrx", "tipoIdLoc", "numIdLoc", "razSocialLoc",
			"dirLoc", "provLoc", "cantLoc", "nomExt", "pais", "motTrx", "montoTrx", "entidadTrx", "revTrx", "trxImp",
			"telfLoc", "exent", "regisBce", "fechaBCE", "montoExent", "isd", "contReas", "rucEnt", "numExe", "motTrxTc" };
	private static final String[] REVERSO_COURIER = { "tipoTrxRev", "fechaTrxOrig", "fechaRev", "tipoIdRev", "numIdRev",
			"motTrxRev", "montoRev", "nomEcuaRev", "nomExtRev", "paisRev", "exentRev", "montoExentRev", "montoGrav",
			"isdRev", "motTrxTcRev" };

	@Override
	public String guardarTemporal(int idFormulario, int tipo) throws IOException, XMLStreamException {
		// For idFormulario 7 the name starts with "mid7_"; deleteOnExit removes the file when the
		// JVM stops, so it must be copied before then.
		File archivo = File.createTempFile("mid" + idFormulario + "_", ".xml");
		archivo.deleteOnExit();
		try (OutputStream salida = new FileOutputStream(archivo)) {
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(salida, "UTF-8");
			xml.writeStartDocument("UTF-8", "1.0");
			// Any tipo other than TIPO_COURIER, not only 2, takes the IFI branch.
			if (tipo == PersistenciaFormularioCallback.TIPO_COURIER) {
				xml.writeStartElement("courier");
				escribir(xml, cabecera(MidXmlFormularioCourier.class, idFormulario), "numeroRuc", "periodoFiscal");
				escribirDetalles(xml, "transacionesFinales", "detalleTransacionesFinales",
						new MidServicioTransFinalesCourierImpl().listAsDocument(idFormulario), TRANSACCION_COURIER);
				// Courier reversals are read straight from table reverso_courier, ordered by
				// idRevC.
				escribirDetalles(xml, "reversos", "detalleReversos", BaseDatosMid.listar("reverso_courier", "idRevC",
						MidXmlReversosCourier.class, "idFormulario", idFormulario), REVERSO_COURIER);
			} else {
				xml.writeStartElement("ifi");
				// numTotalReg is written as stored in the header; it is not counted from the
				// details here.
				escribir(xml, cabecera(MidXmlFormularioIFI.class, idFormulario), "codEstruc", "codIfi", "rucIfi",
						"periodoFiscal", "numTotalReg");
				escribirDetalles(xml, "transacionesFinales", "detalleTransacionesFinales",
						new MidServicioTransFinalesIFIImpl().listAsDocument(idFormulario), TRANSACCION_IFI);
				escribirDetalles(xml, "reversos", "detalleReversos",
						new MidServicioReversosIFIImpl().listAsDocument(idFormulario), REVERSO_IFI);
			}
			xml.writeEndElement();
			xml.writeEndDocument();
			// Closing the StAX writer does not close the underlying stream; the try-with-resources
			// closes the file.
			xml.close();
		}
		return archivo.getAbsolutePath();
	}

	@Override
	public String generarXml(String path, String periodo) throws IOException {
		File carpeta = new File(System.getProperty("mid.salida", System.getProperty("user.home") + File.separator + "MID"));
		carpeta.mkdirs();
		// A period p yields the file MID + p + .xml; REPLACE_EXISTING overwrites an earlier annex
		// of the same period.
		File destino = new File(carpeta, "MID" + periodo + ".xml");
		Files.copy(new File(path).toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String mensaje = "El anexo se guardó en " + destino.getAbsolutePath();
		LOG.info(mensaje);
		// Display.getCurrent is null off the SWT UI thread; then the path is only logged.
		if (Display.getCurrent() != null) {
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Anexo MID", mensaje);
		}
		return destino.getAbsolutePath();
	}

	private static <T> T cabecera(Class<T> clase, int idFormulario) {
		// get(0) throws IndexOutOfBoundsException when no formulario row has this id.
		return BaseDatosMid.listar("formulario", "idFormulario", clase, "idFormulario", idFormulario).get(0);
	}

	private static void escribirDetalles(XMLStreamWriter xml, String grupo, String detalle, List<?> lista, String[] tags)
			throws XMLStreamException {
		// An empty list omits the whole group element rather than writing an empty one.
		if (lista.isEmpty()) {
			return;
		}
		xml.writeStartElement(grupo);
		for (Object bean : lista) {
			xml.writeStartElement(detalle);
			escribir(xml, bean, tags);
			xml.writeEndElement();
		}
		xml.writeEndElement();
	}

	/**
	 * Escribe un tag por propiedad del bean con el mismo nombre; las vacías no se escriben.
	 */
	private static void escribir(XMLStreamWriter xml, Object bean, String... tags) throws XMLStreamException {
		for (String tag : tags) {
			Object valor;
			try {
				// This PropertyDescriptor constructor fails with IntrospectionException unless the
				// class has both a getter and a setter for the tag.
				valor = new PropertyDescriptor(tag, bean.getClass()).getReadMethod().invoke(bean);
			} catch (IntrospectionException | ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// toPlainString keeps BigDecimal values out of exponent form: a value of 1E+3 is
			// written as "1000". A null value or an empty string skips the tag, while an int 0 is
			// still written as "0".
			String texto = valor instanceof BigDecimal ? ((BigDecimal) valor).toPlainString() : valor == null ? "" : valor.toString();
			if (!texto.isEmpty()) {
				xml.writeStartElement(tag);
				xml.writeCharacters(texto);
				xml.writeEndElement();
			}
		}
	}
}
