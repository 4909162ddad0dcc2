package ec.gov.sri.dimm.mid.validacion.servicios.impl;

import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionAnio;
import ec.gov.sri.validacion.Critica;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase que valida el año fiscal de un anexo MID. Rechaza un año anterior a 2008, el primero
 * que conocen las reglas del anexo (UtilFechas.esFechaMayorIgualEnero2008), y uno posterior al
 * año en curso, que aún no se puede declarar.
 */
public class MidServicioValidacionAnioImpl implements MidServicioValidacionAnio {

	@Override
	public List<Critica> validarAnio(Integer anio) {
		List<Critica> criticas = new ArrayList<Critica>();
		if (anio < 2008 || anio > Year.now().getValue()) {
			criticas.add(new Critica("Cabecera", "periodoFiscal", "El año " + anio
					+ " del periodo fiscal no es válido: debe estar entre 2008 y el año en curso."));
		}
		return criticas;
	}
}
