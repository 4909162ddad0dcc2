package ec.gov.sri.dimm.mid.validacion;

import java.util.List;
import java.util.Map;

/**
 * Clase que provee los catálogos fijos del anexo MID, cuyos códigos son los del esquema XML. Los
 * ítems que un combo omite ("N" de identificación, "T" de entidad) van al final, porque las
 * páginas indexan la lista completa con la posición del combo.
 */
public class MidCatalogosFijosManager {

	public List<MidCatalogoItemTipoTransaccion> obtenerTipoTransaccion() {
		return List.of(new MidCatalogoItemTipoTransaccion("E", "Entrada"),
				new MidCatalogoItemTipoTransaccion("S", "Salida"));
	}

	public List<MidCatalogoItemTipoTransaccion> obtenerTipoReverso() {
		return List.of(new MidCatalogoItemTipoTransaccion("RT", "Reverso total"),
				new MidCatalogoItemTipoTransaccion("RP", "Reverso parcial"));
	}

	public List<MidCatalogoItemTipoIdentificacionAV> obtenerTipoIdentificacionAV() {
		return List.of(new MidCatalogoItemTipoIdentificacionAV("C", "Cédula"),
				new MidCatalogoItemTipoIdentificacionAV("R", "RUC"),
				new MidCatalogoItemTipoIdentificacionAV("E", "Pasaporte"),
				new MidCatalogoItemTipoIdentificacionAV("N", "No aplica"));
	}

	public List<MidCatalogoItemEntidadTransaccion> obtenerEntidadTransaccion() {
		return List.of(new MidCatalogoItemEntidadTransaccion("D", "Directa"),
				new MidCatalogoItemEntidadTransaccion("M", "Mediante intermediario"),
				new MidCatalogoItemEntidadTransaccion("T", "Terceros"));
	}

	public List<MidCatalogoItemTransaccionNormal> obtenerTransaccioNormal() {
		return List.of(new MidCatalogoItemTransaccionNormal("N", "Normal"),
				new MidCatalogoItemTransaccionNormal("R", "Resultado de reverso"));
	}

	public List<MidCatalogoItemTransaccionXImportacion> obtenerTransaccionXImportacion() {
		return List.of(new MidCatalogoItemTransaccionXImportacion("AI", "Sí corresponde a importación"),
				new MidCatalogoItemTransaccionXImportacion("NI", "No corresponde a importación"));
	}

	public List<MidCatalogoItemClaseTarjeta> obtenerClaseTarjeta() {
		return List.of(new MidCatalogoItemClaseTarjeta("IC", "Clase IC"),
				new MidCatalogoItemClaseTarjeta("II", "Clase II"));
	}

	/**
	 * Método que devuelve el mapa de monedas (código ISO 4217 a nombre) del archivo
	 * /catalogos/monedas.txt.
	 */
	public Map<String, Object> obtenerMapaMonedas() {
		return MidCatalogosManager.mapa("monedas.txt");
	}
}
