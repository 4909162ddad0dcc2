package ec.gov.sri.dimm.mid.validacion.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.Collection;

/**
 * Servicio que valida las reglas de negocio de un archivo XML del anexo MID de un courier.
 */
public interface MidServicioValidacionCourier {

	/**
	 * Método que valida el archivo; una colección vacía significa que es válido.
	 */
	Collection<Critica> validarArchivo(String path);
}
