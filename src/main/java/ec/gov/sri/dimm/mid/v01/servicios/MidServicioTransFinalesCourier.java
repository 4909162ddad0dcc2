package ec.gov.sri.dimm.mid.v01.servicios;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;

import java.util.List;

/**
 * Servicio de las transacciones finales de un formulario courier.
 */
public interface MidServicioTransFinalesCourier {

	/**
	 * Detalles del formulario en el orden de la tabla de la página; la lista puede modificarse.
	 */
	List<MidXmlTransaccionesFinalesCourier> listAsDocument(int idFormulario);

	/**
	 * Guarda un detalle nuevo del formulario y devuelve su id.
	 */
	int store(MidXmlTransaccionesFinalesCourier detalle, int idFormulario);

	/**
	 * Reemplaza el detalle guardado con el id dado y devuelve ese id.
	 */
	int storeUpdate(MidXmlTransaccionesFinalesCourier detalle, int idFormulario, int idTransC);

	void delete(int idTransC);
}
