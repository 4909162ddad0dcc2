package ec.gov.sri.dimm.mid.v01.servicios;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;

/**
 * Servicio de la cabecera de un formulario IFI.
 */
public interface MidServicioFormularioIFI {

	/**
	 * Guarda la cabecera del formulario, numTotalReg incluido.
	 */
	void update(MidXmlFormularioIFI formulario, int idFormulario);
}
