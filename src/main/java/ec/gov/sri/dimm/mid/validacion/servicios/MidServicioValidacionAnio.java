package ec.gov.sri.dimm.mid.validacion.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.List;

/**
 * Servicio que valida el año fiscal declarado en un anexo MID.
 */
public interface MidServicioValidacionAnio {

	/**
	 * Método que valida el año; una lista vacía significa que es aceptable.
	 */
	List<Critica> validarAnio(Integer anio);
}
