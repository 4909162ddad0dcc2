package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa una transacción normal (N) o resultado de reverso (R).
 */
public class MidCatalogoItemTransaccionNormal extends MidCatalogoItemFijo {

	public MidCatalogoItemTransaccionNormal() {
	}

	MidCatalogoItemTransaccionNormal(String codigo, String descripcion) {
		super(codigo, descripcion);
	}
}
