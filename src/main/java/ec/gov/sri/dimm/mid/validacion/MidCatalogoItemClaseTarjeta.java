package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa una clase de tarjeta de crédito: IC, II.
 */
public class MidCatalogoItemClaseTarjeta extends MidCatalogoItemFijo {

	MidCatalogoItemClaseTarjeta(String codigo, String descripcion) {
		super(codigo, descripcion);
	}
}
