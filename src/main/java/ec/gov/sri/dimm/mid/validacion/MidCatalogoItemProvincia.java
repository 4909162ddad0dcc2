package ec.gov.sri.dimm.mid.validacion;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que representa una provincia con sus cantones; superBancos es el código que va al XML y
 * codigo el que revisan las páginas ("00" no aplica, "999" solo de enero a marzo de 2008).
 */
public class MidCatalogoItemProvincia {

	private final String superBancos;
	private final String nombre;
	private final String codigo;
	private final List<MidCatalogoItemCanton> cantones = new ArrayList<MidCatalogoItemCanton>();

	/**
	 * @param campos
	 *            superBancos;nombre;codigo, como en el archivo del catálogo.
	 */
	MidCatalogoItemProvincia(String[] campos) {
		this.superBancos = campos[0];
		this.nombre = campos[1];
		this.codigo = campos[2];
	}

	public String getSuperBancos() {
		return superBancos;
	}

	public String getNombre() {
		return nombre;
	}

	public String getCodigo() {
		return codigo;
	}

	public List<MidCatalogoItemCanton> getCantones() {
		return cantones;
	}
}
