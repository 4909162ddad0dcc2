package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;

/**
 * Crea el formulario de un anexo IFI en el tag ifi.
 */
public class MovimientoDivisasFactory extends TalonObjectCreationFactory {

	public MovimientoDivisasFactory() {
		super(MidXmlFormularioIFI.class);
	}
}
