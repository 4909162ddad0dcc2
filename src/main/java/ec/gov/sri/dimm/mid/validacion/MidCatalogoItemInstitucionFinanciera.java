package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa una institución financiera emisora de tarjetas; superBancos es el código
 * que va al XML.
 */
public class MidCatalogoItemInstitucionFinanciera {

	private String superBancos;
	private String nombre;

	public MidCatalogoItemInstitucionFinanciera() {
	}

	MidCatalogoItemInstitucionFinanciera(String[] campos) {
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
