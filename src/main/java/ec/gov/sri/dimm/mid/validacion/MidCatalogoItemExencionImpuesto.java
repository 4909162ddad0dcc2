package ec.gov.sri.dimm.mid.validacion;

/**
 * Clase que representa una exención o no sujeción del impuesto a la salida de divisas; además de
 * la vigencia tiene un código propio (por ejemplo "1" para superBancos "01").
 */
public class MidCatalogoItemExencionImpuesto extends MidCatalogoItemVigente {

	private final String codigo;

	/**
	 * @param campos
	 *            superBancos;descripcion;fechaInicio;fechaFin;codigo, como en el archivo.
	 */
	MidCatalogoItemExencionImpuesto(String[] campos) {
		super(campos);
		this.codigo = campos[4];
	}

	public String getCodigo() {
		return codigo;
	}
}
