package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa un tipo de transacción (E entrada, S salida) o de reverso (RT total, RP parcial).
 */
public class MidCatalogoItemTipoTransaccion extends MidCatalogoItemFijo {

	public MidCatalogoItemTipoTransaccion() {
	}

	MidCatalogoItemTipoTransaccion(String codigo, String descripcion) {
		super(codigo, descripcion);
	}
}
