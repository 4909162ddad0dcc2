package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa un cantón; superBancos es el código que va al XML.
 */
public class MidCatalogoItemCanton {

	private final String superBancos;
	private final String nombre;

	MidCatalogoItemCanton(String[] campos) {
		this.superBancos = campos[0];
		this.nombre = campos[1];
	}

	public String getSuperBancos() {
		return superBancos;
	}

	public String getNombre() {
		return nombre;
	}
}
