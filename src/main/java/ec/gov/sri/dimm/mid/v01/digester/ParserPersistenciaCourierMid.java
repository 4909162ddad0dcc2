/*
 * Parses a courier XML stream with Apache Commons Digester and sends its content to a persistence
 * callback while parsing. parse stores the callback, pushes this parser as the bottom of the
 * stack, registers the rules of reglasMid and then parses. Each detalleTransacionesFinales or
 * detalleReversos element becomes an object filled from its child elements and handed to the
 * courier-level object when it closes. When courier closes, that object reaches
 * persistAnexoDivisas and the callback. The callback field is per instance, so one instance must
 * not run two parses at once.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.anexo.servicio.core.persistencia.PersistenciaCallback;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;

import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * Clase que provee métodos para realizar la carga de los registros dentro de un archivo XML
 * para las transaciones courier.
 * <p>
 * Todos los tags XML que se deben procesar son definidos dentro del método reglasMid.
 * 
 */
public class ParserPersistenciaCourierMid {

	public static final Logger LOG = Logger.getLogger(ParserPersistenciaCourierMid.class);
	/**
	 * Written by parse and read by persistAnexoDivisas during that parse; it is null before the
	 * first parse, so an earlier call throws NullPointerException.
	 */
	private PersistenciaCallback callbackPersistencia;
	public static int id = 0;

	/**
	 * Patterns are full element paths from the root and must match exactly, including the spelling
	 * transacionesFinales. An element that matches no rule is skipped without error.
	 */
	private void reglasMid(Digester digester) {
		/*-------------------------tag courier--------------------------------*/
		MovimientoDivisasCourierFactory movimientoDivisasFactory = new MovimientoDivisasCourierFactory();
		// When courier starts, the factory's object is pushed above this parser. numeroRuc and
		// periodoFiscal then set same-named properties on it from their trimmed body text.
		digester.addFactoryCreate("courier", movimientoDivisasFactory);
		/*-------------------------tag numeroRuc--------------------------------*/
		digester.addBeanPropertySetter("courier/numeroRuc");
		/*-------------------------tag periodoFiscal--------------------------------*/
		digester.addBeanPropertySetter("courier/periodoFiscal");

		/*-------------------------tag transaccionesFinales/detalleTransacionesFinales arreglo-------*/
		digester.addFactoryCreate("courier/transacionesFinales/detalleTransacionesFinales",
				new TalonObjectCreationFactory(MidXmlTransaccionesFinalesCourier.class));

		// tipoTrx:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/tipoTrx",
				"tipoTrxType");

		// fechaTrx:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/fechaTrx");

		// tipoIdLoc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/tipoIdLoc",
				"tipoIdLocType");

		// numIdLoc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/numIdLoc");

		// razSocialLoc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/razSocialLoc");

		// dirLoc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/dirLoc");

		// provLoc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/provLoc");

		// cantLoc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/cantLoc");

		// nomExt:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/nomExt");

		// pais:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/pais");

		// motTrx:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/motTrx");

		// montoTrx:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/montoTrx");

		// entidadTrx:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/entidadTrx",
				"entidadTrxType");
		
		// revTrx:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/revTrx",
				"revTrxType");

		// trxImp:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/trxImp",
				"trxImpType");

		// telfLoc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/telfLoc");

		// exent:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/exent");

		// regisBce:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/regisBce");

		// fechaBCE:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/fechaBCE");

		// montoExent:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/montoExent");

		// isd:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/isd");

		// contReas:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/contReas");

		// rucEnt:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/rucEnt");

		// numExe:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/numExe");

		// motTrxTc:
		digester.addBeanPropertySetter("courier/transacionesFinales/detalleTransacionesFinales/motTrxTc");

		// This rule is registered after the create rule for the same pattern, so at each detail's
		// end it fires before the object is popped. It passes the object to
		// persistDetalleTransFinalesCourier on the courier object beneath. Setters with a second
		// argument store the text under that name, for example tipoTrx into tipoTrxType.
		digester.addSetNext("courier/transacionesFinales/detalleTransacionesFinales",
				"persistDetalleTransFinalesCourier");

		/*-------------------------tag reversos/detalleReversos arreglo-------*/
		digester.addFactoryCreate("courier/reversos/detalleReversos", new TalonObjectCreationFactory(
				MidXmlReversosCourier.class));

		// tipoTrxRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/tipoTrxRev", "tipoTrxType");

		// fechaTrxOrig:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/fechaTrxOrig");

		// fechaRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/fechaRev");

		// tipoIdRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/tipoIdRev", "tipoIdLocType");

		// numIdRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/numIdRev");

		// motTrxRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/motTrxRev");

		// montoRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/montoRev");

		// nomEcuaRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/nomEcuaRev");

		// nomExtRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/nomExtRev");

		// paisRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/paisRev");

		// exentRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/exentRev");

		// montoExentRev:
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/montoExentRev");

		// montoGrav
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/montoGrav");

		// isdRev
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/isdRev");

		// motTrxTcRev
		digester.addBeanPropertySetter("courier/reversos/detalleReversos/motTrxTcRev");

		// Reversos take the same route to persistDetalleReversosCourier, with tipoTrxRev stored in
		// tipoTrxType and tipoIdRev in tipoIdLocType. These details close inside courier, so all
		// of them are handed over before persistAnexoDivisas is called.
		digester.addSetNext("courier/reversos/detalleReversos", "persistDetalleReversosCourier");

		/*-----------------------------------------------------------------------------*/

		digester.addSetNext("courier", "persistAnexoDivisas");

	}

	/**
	 * Reached reflectively by the set-next rule for courier with this parser as parent, so the
	 * name and public access must stay. The courier object must fit the MidXmlFormularioCourier
	 * parameter.
	 */
	public void persistAnexoDivisas(MidXmlFormularioCourier item) {
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Persistiendo persistAnexo Divisas Courier: ").append(item.getNumeroRuc())
					.toString());
		}
		// The record is wrapped in a one-element array; anything persist throws aborts the parse
		// and leaves parse as a DigesterException.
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
		// Must be set before parsing, because persistAnexoDivisas runs from inside digester.parse.
		this.callbackPersistencia = callback;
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
			// Set before digester.parse, since the SAX parser is built only when parsing starts.
			// If a feature is not recognised, setFeature throws, and the catch handles it.
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			digester.parse(xmlFile);
		} catch (Exception e) {
			if (LOG.isDebugEnabled()) {
				// Logged only at debug level; otherwise the cause survives only inside the
				// wrapper.
				LOG.debug(e);
			}
			// parse has no throws clause, so DigesterException is unchecked; XML, I/O and
			// persistence failures all reach the caller through it.
			throw new DigesterException(e);
		}
	}
}
