package ec.gov.sri.dimm.mid.validacion.servicios.impl;

import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionCourier;

/**
 * Clase que valida un archivo XML del anexo courier con los mismos pasos que el anexo IFI; solo
 * cambia el tipo de documento, que decide los campos con que se detectan duplicados.
 */
public class MidServicioValidacionCourierImpl extends MidServicioValidacionImpl implements MidServicioValidacionCourier {

	public MidServicioValidacionCourierImpl() {
		this.tipoDocumentoMid = "COURIER";
	}
}
