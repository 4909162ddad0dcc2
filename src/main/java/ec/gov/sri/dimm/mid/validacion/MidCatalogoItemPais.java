package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa un país; superBancos es el código que va al XML.
 */
public class MidCatalogoItemPais {

	private String superBancos;
	private String nombre;

	public MidCatalogoItemPais() {
	}

	MidCatalogoItemPais(String[] campos) {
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
