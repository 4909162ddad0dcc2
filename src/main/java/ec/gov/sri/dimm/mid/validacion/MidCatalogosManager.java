package ec.gov.sri.dimm.mid.validacion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Clase que provee los catálogos del anexo MID que no son fijos. Cada uno se lee de su archivo en
 * /catalogos (UTF-8, una línea por ítem, campos separados por ';', el código superBancos primero;
 * las líneas que empiezan con '#' son comentarios), en el orden del archivo: los ítems que un
 * combo omite van al final, porque las páginas indexan la lista completa con la posición del
 * combo. Los mapas van del código superBancos a la descripción o nombre.
 */
public class MidCatalogosManager {

	public List<MidCatalogoItemPais> obtenerPais() {
		return leer("paises.txt", MidCatalogoItemPais::new);
	}

	/**
	 * Método que devuelve las provincias, cada una con sus cantones.
	 */
	public List<MidCatalogoItemProvincia> obtenerProvincias() {
		List<MidCatalogoItemProvincia> provincias = leer("provincias.txt", MidCatalogoItemProvincia::new);
		for (String[] canton : leer("cantones.txt")) {
			for (MidCatalogoItemProvincia provincia : provincias) {
				if (provincia.getSuperBancos().equals(canton[2])) {
					provincia.getCantones().add(new MidCatalogoItemCanton(canton));
				}
			}
		}
		return provincias;
	}

	public List<MidCatalogoItemExencionImpuesto> obtenerExencionImpuesto() {
		return leer("exenciones.txt", MidCatalogoItemExencionImpuesto::new);
	}

	public List<MidCatalogoItemFormaPago> obtenerFormaPago() {
		return leer("formasPago.txt", MidCatalogoItemFormaPago::new);
	}

	public List<MidCatalogoItemMotivoTransaccion> obtenerMotivoTransaccion() {
		return leer("motivos.txt", MidCatalogoItemMotivoTransaccion::new);
	}

	public List<MidCatalogoItemMotivoTransaccion901> obtenerMotivoTransaccion901() {
		return leer("motivos901.txt", MidCatalogoItemMotivoTransaccion901::new);
	}

	public List<MidCatalogoItemTarjetaCredito> obtenerTarjetaCredito() {
		return leer("tarjetasCredito.txt", MidCatalogoItemTarjetaCredito::new);
	}

	public List<MidCatalogoItemInstitucionFinanciera> obtenerInstitucionFinanciera() {
		return leer("institucionesFinancieras.txt", MidCatalogoItemInstitucionFinanciera::new);
	}

	public Map<String, Object> obtenerMapaPais() {
		return mapa("paises.txt");
	}

	public Map<String, Object> obtenerMapaProvincias() {
		return mapa("provincias.txt");
	}

	public Map<String, Object> obtenerMapaCantones() {
		return mapa("cantones.txt");
	}

	public Map<String, Object> obtenerMapaExencionImpuesto() {
		return mapa("exenciones.txt");
	}

	public Map<String, Object> obtenerMapaFormaPago() {
		return mapa("formasPago.txt");
	}

	public Map<String, Object> obtenerMapaMotivoTransaccion() {
		return mapa("motivos.txt");
	}

	public Map<String, Object> obtenerMapaMotivoTransaccion901() {
		return mapa("motivos901.txt");
	}

	public Map<String, Object> obtenerMapaTarjetaCredito() {
		return mapa("tarjetasCredito.txt");
	}

	public Map<String, Object> obtenerMapaInstitucionFinanciera() {
		return mapa("institucionesFinancieras.txt");
	}

	/**
	 * Método que arma el mapa del primer campo de cada línea del archivo a su segundo campo.
	 */
	static Map<String, Object> mapa(String archivo) {
		Map<String, Object> mapa = new HashMap<String, Object>();
		for (String[] campos : leer(archivo)) {
			mapa.put(campos[0], campos[1]);
		}
		return mapa;
	}

	private static <T> List<T> leer(String archivo, Function<String[], T> fabrica) {
		List<T> items = new ArrayList<T>();
		for (String[] campos : leer(archivo)) {
			items.add(fabrica.apply(campos));
		}
		return items;
	}

	/**
	 * Método que lee las líneas de datos de un archivo de catálogo, partidas en sus campos; un
	 * campo final vacío se conserva como "".
	 */
	private static List<String[]> leer(String archivo) {
		List<String[]> lineas = new ArrayList<String[]>();
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(
				MidCatalogosManager.class.getResourceAsStream("/catalogos/" + archivo), StandardCharsets.UTF_8))) {
			String linea;
			while ((linea = lector.readLine()) != null) {
				if (!linea.isBlank() && !linea.startsWith("#")) {
					lineas.add(linea.split(";", -1));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return lineas;
	}
}
