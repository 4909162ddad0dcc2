package ec.gov.sri.dimm.mid.v01.servicios.impl;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioFormularioIFI;

/**
 * Guarda la cabecera de un formulario IFI en la tabla formulario.
 */
public class MidServicioFormularioIFIImpl implements MidServicioFormularioIFI {

	@Override
	public void update(MidXmlFormularioIFI formulario, int idFormulario) {
		BaseDatosMid.actualizar("formulario", "idFormulario", formulario, idFormulario);
	}
}
