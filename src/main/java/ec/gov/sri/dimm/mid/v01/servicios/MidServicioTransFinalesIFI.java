package ec.gov.sri.dimm.mid.v01.servicios;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;

import java.util.List;

/**
 * Servicio de las transacciones finales de un formulario IFI.
 */
public interface MidServicioTransFinalesIFI {

	/**
	 * Detalles del formulario en el orden de la tabla de la página; la lista puede modificarse.
	 */
	List<MidXmlTransaccionesFinalesIFI> listAsDocument(int idFormulario);

	/**
	 * Guarda un detalle nuevo del formulario y devuelve su id.
	 */
	int store(MidXmlTransaccionesFinalesIFI detalle, int idFormulario);

	/**
	 * Reemplaza el detalle guardado con el id dado y devuelve ese id.
	 */
	int storeUpdate(MidXmlTransaccionesFinalesIFI detalle, int idFormulario, int idTransIfi);

	void delete(int idTransIfi);

	/**
	 * Número de detalles guardados del formulario.
	 */
	int countItems(int idFormulario);
}
