package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa un motivo de transacción del código 901.
 */
public class MidCatalogoItemMotivoTransaccion901 extends MidCatalogoItemVigente {

	MidCatalogoItemMotivoTransaccion901(String[] campos) {
		super(campos);
	}
}
