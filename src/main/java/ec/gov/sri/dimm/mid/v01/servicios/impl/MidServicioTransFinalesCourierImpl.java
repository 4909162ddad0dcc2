/*
 * Binds the generic detail service to the transaccion_courier table, where courier final
 * transactions are stored under their form id.
 */
package ec.gov.sri.dimm.mid.v01.servicios.impl;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesCourier;

/**
 * Guarda en la tabla transaccion_courier los detalles de MidServicioTransFinalesCourier.
 */
public class MidServicioTransFinalesCourierImpl extends ServicioDetalleMid<MidXmlTransaccionesFinalesCourier> implements MidServicioTransFinalesCourier {

	public MidServicioTransFinalesCourierImpl() {
		// The key column idTransC is what delete and storeUpdate match against.
		super("transaccion_courier", "idTransC", MidXmlTransaccionesFinalesCourier.class);
	}
}
