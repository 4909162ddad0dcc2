package ec.gov.sri.dimm.comun.cache;

import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

/**
 * Clase que guarda objetos por clave en una caché en memoria de ehcache, compartida por todas
 * sus instancias mientras dura el programa.
 */
public class ManejadorCache {

	private static final String NOMBRE_CACHE = "catalogosMid";

	/** Mapa de trabajo de las subclases. */
	protected Map mapa;

	private final Cache cache;

	public ManejadorCache() {
		CacheManager manager = CacheManager.create(new Configuration().updateCheck(false));
		manager.addCacheIfAbsent(new Cache(new CacheConfiguration(NOMBRE_CACHE, 1000)));
		this.cache = manager.getCache(NOMBRE_CACHE);
	}

	/**
	 * Método que devuelve el elemento guardado bajo la clave, o null si no está.
	 */
	public Element obtenerObjetoCache(String clave) {
		return cache.get(clave);
	}

	/**
	 * Método que guarda el valor bajo la clave.
	 */
	public void ingresarCache(String clave, Object valor) {
		cache.put(new Element(clave, valor));
	}
}
