package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa un motivo económico de la transacción.
 */
public class MidCatalogoItemMotivoTransaccion extends MidCatalogoItemVigente {

	MidCatalogoItemMotivoTransaccion(String[] campos) {
		super(campos);
	}
}
