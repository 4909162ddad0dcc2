package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa un tipo de tarjeta de crédito; superBancos es el código que va al XML.
 */
public class MidCatalogoItemTarjetaCredito {

	private final String superBancos;
	private final String descripcion;

	MidCatalogoItemTarjetaCredito(String[] campos) {
		this.superBancos = campos[0];
		this.descripcion = campos[1];
	}

	public String getSuperBancos() {
		return superBancos;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
