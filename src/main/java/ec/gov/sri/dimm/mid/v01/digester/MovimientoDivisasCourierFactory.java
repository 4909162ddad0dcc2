package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;

/**
 * Crea el formulario de un anexo courier en el tag courier.
 */
public class MovimientoDivisasCourierFactory extends TalonObjectCreationFactory {

	public MovimientoDivisasCourierFactory() {
		super(MidXmlFormularioCourier.class);
	}
}
