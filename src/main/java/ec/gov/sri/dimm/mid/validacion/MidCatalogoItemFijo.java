package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase base de los ítems de los catálogos fijos: un código y su descripción.
 */
public abstract class MidCatalogoItemFijo {

	private String codigo;
	private String descripcion;

	protected MidCatalogoItemFijo() {
	}

	protected MidCatalogoItemFijo(String codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
