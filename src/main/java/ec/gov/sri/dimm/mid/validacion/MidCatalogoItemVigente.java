package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase base de los ítems de catálogo con vigencia: código superBancos (el que va al XML),
 * descripción, fecha de inicio y fecha de fin (dd/MM/yyyy; "" si sigue vigente).
 */
public abstract class MidCatalogoItemVigente {

	private final String superBancos;
	private final String descripcion;
	private final String fechaInicio;
	private final String fechaFin;

	/**
	 * @param campos
	 *            superBancos;descripcion;fechaInicio;fechaFin, como en el archivo del catálogo.
	 */
	protected MidCatalogoItemVigente(String[] campos) {
		this.superBancos = campos[0];
		this.descripcion = campos[1];
		this.fechaInicio = campos[2];
		this.fechaFin = campos[3];
	}

	public String getSuperBancos() {
		return superBancos;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getFechaInicio() {
		return fechaInicio;
	}

	public String getFechaFin() {
		return fechaFin;
	}
}
