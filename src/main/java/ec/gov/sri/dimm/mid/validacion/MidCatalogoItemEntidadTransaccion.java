package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa una entidad que realiza la transacción: D, M, T.
 */
public class MidCatalogoItemEntidadTransaccion extends MidCatalogoItemFijo {

	public MidCatalogoItemEntidadTransaccion() {
	}

	MidCatalogoItemEntidadTransaccion(String codigo, String descripcion) {
		super(codigo, descripcion);
	}
}
