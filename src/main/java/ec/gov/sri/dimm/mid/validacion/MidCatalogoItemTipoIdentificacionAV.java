package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa un tipo de identificación del ordenante o beneficiario: C, R, E, N.
 */
public class MidCatalogoItemTipoIdentificacionAV extends MidCatalogoItemFijo {

	public MidCatalogoItemTipoIdentificacionAV() {
	}

	MidCatalogoItemTipoIdentificacionAV(String codigo, String descripcion) {
		super(codigo, descripcion);
	}
}
