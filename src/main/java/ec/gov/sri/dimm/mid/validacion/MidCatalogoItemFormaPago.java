package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa una forma de entrada o salida de divisas.
 */
public class MidCatalogoItemFormaPago extends MidCatalogoItemVigente {

	MidCatalogoItemFormaPago(String[] campos) {
		super(campos);
	}
}
