package ec.gov.sri.dimm.mid.validacion.servicios.impl;

import ec.gov.sri.dimm.comun.cache.ManejadorCache;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosFijosManager;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosManager;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

public class MidManejadorCache extends ManejadorCache {

	public static final Logger LOG = Logger.getLogger(MidManejadorCache.class);

	private final MidCatalogosManager catalogoManager;
	private MidCatalogosFijosManager catalogoFijoManager;

    public MidManejadorCache() {
        this.catalogoManager = new MidCatalogosManager();
        this.catalogoFijoManager = new MidCatalogosFijosManager();
    }
	
	
	/**
	 * On a cache miss the map is built from a catalog manager and handed to the cache under the
	 * key; on a hit the cached value is returned as is. If loading throws, the error is logged
	 * and thrown on, so that no validation runs against a missing catalog.
	 */
	public Map<?, ?> obtenerMapaCache(String key) {
		Element element = obtenerObjetoCache(key);
		if (element == null) {
			try {
				// Starts as an empty map, so a key that matches none of the checks below yields
				// and caches an empty map.
				mapa = new HashMap();
				if ("paisMapa".equals(key)) {
					mapa = catalogoManager.obtenerMapaPais();
				}
				if ("rigMidExencionImpuestoMapaSB".equals(key)) {
					mapa = catalogoManager.obtenerMapaExencionImpuesto();
				}
				if ("rigMidFormaPagoMapaSB".equals(key)) {
					mapa = catalogoManager.obtenerMapaFormaPago();
				}
				if ("institucionesFinanacierasMapaSB".equals(key)) {
					mapa = catalogoManager.obtenerMapaInstitucionFinanciera();
				}
				if ("rigMidMotivoTransaccionMapaSB".equals(key)) {
					mapa = catalogoManager.obtenerMapaMotivoTransaccion();
				}
				if ("rigMidMotivoTransaccion901MapaSB".equals(key)) {
					mapa = catalogoManager.obtenerMapaMotivoTransaccion901();
				}
				if ("cantonMapa".equals(key)) {
					mapa = catalogoManager.obtenerMapaCantones();
				}
				if ("provinciaMapa".equals(key)) {
					mapa = catalogoManager.obtenerMapaProvincias();
				}
                if("itcTarjetasCreditoMapaSB".equals(key)){
                    mapa = catalogoManager.obtenerMapaTarjetaCredito();
                }
                if("rigMidMonedaMapaSB".equals(key)){
                    // Currencies come from the fixed-catalog manager; every other key is loaded
                    // from catalogoManager.
                    mapa = catalogoFijoManager.obtenerMapaMonedas();
                }

				// Called even when the map is empty.
				ingresarCache(key, mapa);
			} catch (Exception e) {
				LOG.error("Error al obtener el mapa de caché. ", e);
				throw new IllegalStateException("Error al obtener el mapa de caché " + key, e);
			}
			return mapa;
		}
		return (Map<?, ?>) element.getValue();
	}

}
