package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa si la transacción corresponde a importación: AI sí, NI no.
 */
public class MidCatalogoItemTransaccionXImportacion extends MidCatalogoItemFijo {

	public MidCatalogoItemTransaccionXImportacion() {
	}

	MidCatalogoItemTransaccionXImportacion(String codigo, String descripcion) {
		super(codigo, descripcion);
	}
}
