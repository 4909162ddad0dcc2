/*
 * Ties the generic detail service to the transaccion_ifi table for IFI final transactions, keyed
 * by idTransIfi.
 */
package ec.gov.sri.dimm.mid.v01.servicios.impl;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;

/**
 * Guarda en la tabla transaccion_ifi los detalles de MidServicioTransFinalesIFI.
 */
public class MidServicioTransFinalesIFIImpl extends ServicioDetalleMid<MidXmlTransaccionesFinalesIFI> implements MidServicioTransFinalesIFI {

	public MidServicioTransFinalesIFIImpl() {
		// Each row carries its form id in idFormulario, which listAsDocument and countItems filter
		// on.
		super("transaccion_ifi", "idTransIfi", MidXmlTransaccionesFinalesIFI.class);
	}
}
