/*
 * Parses an ifi XML stream with Apache Commons Digester and persists its content through a
 * callback while parsing. parse stores the callback, pushes this parser as the bottom of the
 * stack, registers the rules of reglasMid and parses. The ifi element yields a header object
 * filled from codEstruc, codIfi, rucIfi, periodoFiscal and numTotalReg. Each
 * detalleTransacionesFinales and detalleReversos element yields an object handed to that header as
 * it closes. When ifi closes, the header reaches persistAnexoDivisas and the callback, and since
 * the callback field is per instance, one instance must not parse two streams at once.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.anexo.servicio.core.persistencia.PersistenciaCallback;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;

import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * Clase que provee métodos para realizar la carga de los registros dentro de un archivo XML
 * <p>
 * Todos los tags XML que se deben procesar son definidos dentro del método reglasMid.
 * 
 */
public class ParserPersistenciaMid {

	public static final Logger LOG = Logger.getLogger(ParserPersistenciaMid.class);
	/**
	 * Written by parse and read by persistAnexoDivisas in the same parse; still null if
	 * persistAnexoDivisas is called first, which then throws NullPointerException.
	 */
	private PersistenciaCallback callbackPersistencia;
	public static int id = 0;

	/**
	 * Each pattern is a full element path that must match the XML names exactly, such as
	 * transacionesFinales, and unmatched elements are skipped silently. parse builds a new
	 * Digester every time, so these rules are registered once per parse.
	 */
	private void reglasMid(Digester digester) {
		/*-------------------------tag ifi--------------------------------*/
		MovimientoDivisasFactory movimientoDivisasFactory = new MovimientoDivisasFactory();
		// When ifi starts, the factory's object is pushed on top of this parser. The five header
		// setters then copy each child's trimmed text into the same-named property, converted by
		// BeanUtils to its type.
		digester.addFactoryCreate("ifi", movimientoDivisasFactory);
		/*-------------------------tag codEstruc-----------------------------*/
		digester.addBeanPropertySetter("ifi/codEstruc");
		/*-------------------------tag codIfi-----------------------------*/
		digester.addBeanPropertySetter("ifi/codIfi");
		/*-------------------------tag rucIfi-----------------------------*/
		digester.addBeanPropertySetter("ifi/rucIfi");
		/*-------------------------tag periodoFiscal--------------------------------*/
		digester.addBeanPropertySetter("ifi/periodoFiscal");
		/*-------------------------tag numTotalReg--------------------------------*/
		digester.addBeanPropertySetter("ifi/numTotalReg");

		/*-------------------------tag transaccionesFinales/detalleTransacionesFinales arreglo-------*/
		digester.addFactoryCreate("ifi/transacionesFinales/detalleTransacionesFinales",
						 new TalonObjectCreationFactory(MidXmlTransaccionesFinalesIFI.class));

		// tipoTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/tipoTrx", "tipoTrxType");

		// numeroTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/numeroTrx");

		// fechaTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/fechaTrx");

		// tipoIdLoc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/tipoIdLoc", "tipoIdLocType");

		// numIdLoc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/numIdLoc");

		// razSocialLoc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/razSocialLoc");

		// dirLoc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/dirLoc");

		// provLoc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/provLoc");

		// cantLoc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/cantLoc");

		// nomExt:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/nomExt");

		// pais:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/pais");

		// motTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/motTrx");

		// formaTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/formaTrx");

		// montoTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/montoTrx");

		// entidadTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/entidadTrx",
						 "entidadTrxType");
		
		// revTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/revTrx","revTrxType");

		// trxImp:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/trxImp", "trxImpType");

		// telfLoc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/telfLoc");

		// codigoBIC:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/codigoBIC");

		// codigoABA:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/codigoABA");

		// exent:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/exent");

		// codMonTrx:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/codMonTrx");

		// regisBce:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/regisBce");

		// fechaBCE:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/fechaBCE");

		// montoExent:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/montoExent");

		// isd:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/isd");

		// contReas:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/contReas");

		// tarjCred:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/tarjCred");

		// claseTarjCred:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/claseTarjCred",
				"claseTarjCredType");

		// emisor:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/emisor");

		// rucEnt:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/rucEnt");

		// numDau:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/numDau");

		// numExe:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/numExe");

		// nomEnt:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/nomEnt");

		// motTrxTc:
		digester.addBeanPropertySetter("ifi/transacionesFinales/detalleTransacionesFinales/motTrxTc");

		// Registered after the factory-create rule for this pattern, so when a detail closes this
		// rule fires before the object is popped. It passes the object to
		// persistDetalleTransFinalesIFI on the ifi object below. Setters given a second argument
		// store text under that name, for example tipoTrx into tipoTrxType and claseTarjCred into
		// claseTarjCredType.
		digester.addSetNext("ifi/transacionesFinales/detalleTransacionesFinales", "persistDetalleTransFinalesIFI");

		/*-------------------------tag reversos/detalleReversos arreglo-------*/
		digester.addFactoryCreate("ifi/reversos/detalleReversos", 
				new TalonObjectCreationFactory(MidXmlReversosIFI.class));

		// tipoTrxRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/tipoTrxRev", "tipoTrxType");

		// numeroTrx:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/numeroTrx");

		// fechaTrxOrig:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/fechaTrxOrig");

		// fechaRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/fechaRev");

		// montoRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/montoRev");

		// tipoIdRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/tipoIdRev", "tipoIdLocType");

		// numIdRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/numIdRev");

		// motTrxRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/motTrxRev");

		// exentRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/exentRev");

		// montoExentRev:
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/montoExentRev");

		// montoGrav
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/montoGrav");

		// isdRev
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/isdRev");

		// motTrxTcRev
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/motTrxTcRev");

		// tipoRev
		digester.addBeanPropertySetter("ifi/reversos/detalleReversos/tipoRev", "tipoRevType");

		// Each detalleReversos object goes the same way to persistDetalleReversosIFI, with
		// tipoTrxRev filling tipoTrxType, tipoIdRev filling tipoIdLocType and tipoRev filling
		// tipoRevType. Detail elements close inside ifi, so all of them reach the header before
		// its set-next rule below runs.
		digester.addSetNext("ifi/reversos/detalleReversos", "persistDetalleReversosIFI");
		/*-----------------------------------------------------------------------------*/

		digester.addSetNext("ifi", "persistAnexoDivisas");

	}

	/**
	 * Target of the set-next rule for ifi, reached reflectively with this parser as parent, so its
	 * name and public access must stay. The ifi object must be a MidXmlFormularioIFI, and by now
	 * every detail has already been passed to it.
	 */
	public void persistAnexoDivisas(MidXmlFormularioIFI item) {
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Persistiendo persistAnexo Divisas Ifi: ").append(item.getRucIfi())
							.toString());
		}
		// The header is sent as the single element of an array; a failure inside persist aborts
		// the parse and comes out of parse as a DigesterException.
		callbackPersistencia.persist(new Object[] { item });
	}

	/**
	 * Método que realiza el parse de un input stream en formato xml.
	 * <p>
	 * 
	 * @param xmlFile
	 *            stream de un archivo xml.
	 * @param callback
	 *            instacia que contiene el mdoelo para persistir la infromacion en la base de datos.
	 */
	public void parse(InputStream xmlFile, PersistenciaCallback callback) {
		// Must be set before parsing, because persistAnexoDivisas is reached from inside
		// digester.parse.
		this.callbackPersistencia = callback;
		// A fresh Digester per call starts with an empty stack, so objects from an earlier parse
		// cannot become parents here.
		Digester digester = new Digester();
		// Sin validación del XML
		digester.setValidating(false);
		// Este objeto queda como raíz de la pila
		digester.push(this);
		// Registrar las reglas de procesamiento
		this.reglasMid(digester);
		try {
			// Evitar la resolución de entidades externas
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// These features reach the parser factory before digester.parse, since the SAX parser
			// is built only when parsing begins. A feature the parser does not recognise makes
			// setFeature throw, which the catch handles.
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			digester.parse(xmlFile);
		} catch (Exception e) {
			if (LOG.isDebugEnabled()) {
				// Logged only at debug level; otherwise the cause travels only inside the wrapper
				// thrown next.
				LOG.debug(e);
			}
			// parse declares no checked exceptions, so DigesterException is unchecked; XML, I/O
			// and persistence failures all reach the caller through it.
			throw new DigesterException(e);
		}
	}
}
