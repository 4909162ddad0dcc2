package ec.gov.sri.dimm.mid.v01.servicios;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;

import java.util.List;

/**
 * Servicio de los reversos de un formulario IFI.
 */
public interface MidServicioReversosIFI {

	/**
	 * Detalles del formulario en el orden de la tabla de la página; la lista puede modificarse.
	 */
	List<MidXmlReversosIFI> listAsDocument(int idFormulario);

	/**
	 * Guarda un detalle nuevo del formulario y devuelve su id.
	 */
	int store(MidXmlReversosIFI detalle, int idFormulario);

	/**
	 * Reemplaza el detalle guardado con el id dado y devuelve ese id.
	 */
	int storeUpdate(MidXmlReversosIFI detalle, int idFormulario, int idRevIfi);

	void delete(int idRevIfi);

	/**
	 * Número de detalles guardados del formulario.
	 */
	int countItems(int idFormulario);
}
