/*
 * Stores a parsed form with all its details: persist inserts the form row with its type, keeps the
 * new id, then inserts each final transaction and each reversal linked to that id. Courier
 * reversals go straight to reverso_courier, and the other detail kinds go through their detail
 * services. After parsing, getIdFormulario hands the id to the caller.
 */
package ec.gov.sri.dimm.mid.v01.servicios.impl;

import ec.gov.sri.anexo.servicio.core.persistencia.PersistenciaCallback;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;

/**
 * Guarda con todos sus detalles el formulario que entrega ParserPersistenciaMid o
 * ParserPersistenciaCourierMid; importar un anexo es parse con este callback.
 */
public class PersistenciaFormularioCallback implements PersistenciaCallback {

	/** Tipo de formulario, como en MidServicioGenerarXML.guardarTemporal. */
	public static final int TIPO_COURIER = 1;
	public static final int TIPO_IFI = 2;

	/**
	 * Id from the latest persist call; it is 0 until one runs, and a later form overwrites it.
	 */
	private int idFormulario;

	@Override
	public void persist(Object... objetos) {
		// Only the first argument is read, and anything that is not an IFI form is cast as a
		// courier form.
		if (objetos[0] instanceof MidXmlFormularioIFI) {
			MidXmlFormularioIFI formulario = (MidXmlFormularioIFI) objetos[0];
			// The form row is inserted first because its generated id is the link every detail row
			// needs.
			idFormulario = BaseDatosMid.insertar("formulario", "idFormulario", formulario, "tipo", TIPO_IFI);
			for (MidXmlTransaccionesFinalesIFI detalle : formulario.getTransaccionesFinales()) {
				new MidServicioTransFinalesIFIImpl().store(detalle, idFormulario);
			}
			for (MidXmlReversosIFI detalle : formulario.getReversos()) {
				new MidServicioReversosIFIImpl().store(detalle, idFormulario);
			}
		} else {
			MidXmlFormularioCourier formulario = (MidXmlFormularioCourier) objetos[0];
			idFormulario = BaseDatosMid.insertar("formulario", "idFormulario", formulario, "tipo", TIPO_COURIER);
			for (MidXmlTransaccionesFinalesCourier detalle : formulario.getTransaccionesFinales()) {
				new MidServicioTransFinalesCourierImpl().store(detalle, idFormulario);
			}
			for (MidXmlReversosCourier detalle : formulario.getReversos()) {
				BaseDatosMid.insertar("reverso_courier", "idRevC", detalle, "idFormulario", idFormulario);
			}
		}
	}

	/**
	 * Id del último formulario guardado.
	 */
	public int getIdFormulario() {
		return idFormulario;
	}
}
