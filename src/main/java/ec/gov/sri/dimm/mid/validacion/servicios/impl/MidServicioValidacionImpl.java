/*
 * Validates an MID annex XML file for financial institutions and returns its criticas. Ten catalog
 * maps are fetched from the cache and stored in a VariablesGlobales under the names the parser
 * rules read, together with the document type. The file is opened twice: ParserAnexoMidIfi reads
 * the header to get year and month, and the year check runs on it. Only when that check gives no
 * criticas does ParserValidacionIfi run the full validation, calling back into an anonymous
 * duplicate check that shares an AVL tree of hashes and two maps with the enclosing method.
 */
package ec.gov.sri.dimm.mid.validacion.servicios.impl;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.core.avl.AvlTree;
import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.anexo.servicio.mid.utils.HashMid;
import ec.gov.sri.anexo.servicio.mid.validaciones.ValidacionReversosCallback;
import ec.gov.sri.anexo.servicio.mid.validaciones.digester.ParserAnexoMidIfi;
import ec.gov.sri.anexo.servicio.mid.validaciones.digester.ParserValidacionIfi;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleReversos;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleTransacionesFinales;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionAnio;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionIFI;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MidServicioValidacionImpl implements MidServicioValidacionIFI {

	public static final Logger LOG = Logger.getLogger(MidServicioValidacionImpl.class);
	/**
	 * Every catalog request goes through this cache, so catalogs are loaded on the first
	 * validation and later calls reuse the cached maps.
	 */
	private MidManejadorCache manejadorCache;
    /**
     * Replaceable through the setter, so a different year check can be supplied instead of
     * MidServicioValidacionAnioImpl.
     */
    private MidServicioValidacionAnio midServicioValidacionAnio;
    /** Tipo de documento que recibe ParserValidacionIfi: IFI, o COURIER en la subclase courier. */
    protected String tipoDocumentoMid = "IFI";


	public MidServicioValidacionImpl() {
		this.manejadorCache = new MidManejadorCache();
        this.midServicioValidacionAnio = new MidServicioValidacionAnioImpl();
	}

	/**
	 * Runs two passes over the file. The first parse only reads the header for the year check. The
	 * full validation runs only if that check gave no criticas. A file that cannot be opened or
	 * read is logged and given back as one more critica.
	 */
	@Override
	public Collection<Critica> validarArchivo(String path) {
		VariablesGlobales variables = new VariablesGlobales();
		// These calls run before the try block, so an IllegalStateException from a catalog that
		// cannot be loaded leaves this method instead of becoming a critica.
		Map<?,?> mapaInstitucionesFinancieras = this.manejadorCache.obtenerMapaCache("institucionesFinanacierasMapaSB");
		Map<?,?> mapaFormaPago = this.manejadorCache.obtenerMapaCache("rigMidFormaPagoMapaSB");
		Map<?,?> mapaExcepcionImpuestos = this.manejadorCache.obtenerMapaCache("rigMidExencionImpuestoMapaSB");
		Map<?,?> mapaTarjetasCredito = this.manejadorCache.obtenerMapaCache("itcTarjetasCreditoMapaSB");
		Map<?,?> mapaMotivoTransacciones = this.manejadorCache.obtenerMapaCache("rigMidMotivoTransaccionMapaSB");
		Map<?,?> mapaMotivoTransacciones901 = this.manejadorCache.obtenerMapaCache("rigMidMotivoTransaccion901MapaSB");
		Map<?,?> mapaPaises = this.manejadorCache.obtenerMapaCache("paisMapa");
		Map<?, ?> mapaProvincias = this.manejadorCache.obtenerMapaCache("provinciaMapa");
		Map<?, ?> mapaCantones = this.manejadorCache.obtenerMapaCache("cantonMapa");
        Map<?, ?> mapaMonedas = this.manejadorCache.obtenerMapaCache("rigMidMonedaMapaSB");
        // Filled by the callback keyed by transaction number; a repeated number overwrites the
        // earlier entry. These maps are not passed to the parser nor returned.
        final Map<String, String> transFinales = new HashMap<String, String>();
        final Map<String, String[]> transReversos = new HashMap<String, String[]>();



		// Some names differ from the cache keys (paisMapa is stored as admPaisesMapaSB,
		// provinciaMapa as admProvinciasMapa, cantonMapa as admCantonesMapa); the names here are
		// the ones the parser looks up.
		variables.setVariable("institucionesFinanacierasMapaSB", mapaInstitucionesFinancieras);
		variables.setVariable("rigMidMotivoTransaccionMapaSB", mapaMotivoTransacciones);
		variables.setVariable("rigMidMotivoTransaccion901MapaSB", mapaMotivoTransacciones901);
		variables.setVariable("admPaisesMapaSB", mapaPaises);
		variables.setVariable("tipoDocumentoMid", tipoDocumentoMid);
		variables.setVariable("rigMidFormaPagoMapaSB", mapaFormaPago);
		variables.setVariable("rigMidExencionImpuestoMapaSB", mapaExcepcionImpuestos);
		variables.setVariable("itcTarjetasCreditoMapaSB", mapaTarjetasCredito);
		variables.setVariable("admProvinciasMapa", mapaProvincias);
		variables.setVariable("admCantonesMapa", mapaCantones);
        variables.setVariable("rigMidMonedaMapaSB", mapaMonedas);

        List<Critica> criticas = new ArrayList<Critica>();
		FileInputStream xmlFile = null;

		try {
			xmlFile = new FileInputStream(path);
			Anexo anexo = new ParserAnexoMidIfi().extraerAnexo(xmlFile);
			// Year and month from the first pass must be in the variables before the second parser
			// is built from them.
			variables.setVariable("anioFiscalMid", anexo.getAnio());
			variables.setVariable("mesFiscalMid", anexo.getMes());

            // The returned list replaces the empty one; if it holds any critica the full
            // validation is skipped and that list is returned.
            criticas = this.midServicioValidacionAnio.validarAnio(anexo.getAnio());
            // Closed here because the second pass opens a new stream on the same path.
            UtilidadesStream.cerrarStream(xmlFile);

            if(criticas.isEmpty()){


                // Se obtiene el hash de cabecera
                final String hashCabecera = HashMid.obtenerHashCabecera(anexo, new Date());


                final AvlTree btree = new AvlTree();

                // Devuelve true si la transacción o reverso ya fue registrado (duplicado)
                final ValidacionDuplicadosCallback callback = new ValidacionDuplicadosCallback() {

                    @Override
                    public boolean validate(Object... obj) {
                        // obj[0] is either a DetalleTransacionesFinales or, in every other case,
                        // cast to DetalleReversos; obj[1] is the file type that goes into the
                        // hash.
                        String hashTransaccion = null;
                        if (obj[0] instanceof DetalleTransacionesFinales) {
                            DetalleTransacionesFinales detalle = (DetalleTransacionesFinales) obj[0];
                            String tipoArchivo = (String) obj[1];
                            hashTransaccion = HashMid.obtenerHashTransacciones(hashCabecera, tipoArchivo, detalle);
                            transFinales.put(detalle.getNumeroTrx(), String.valueOf(detalle.getMontoTrx()));
                        } else {
                            DetalleReversos detalle = (DetalleReversos) obj[0];
                            String tipoArchivo = (String) obj[1];
                            hashTransaccion = HashMid.obtenerHashReversos(hashCabecera, tipoArchivo, detalle);
                            String[] valores = new String[2];
                            valores[0] = String.valueOf(detalle.getMontoRev());
                            valores[1] = detalle.getTipoRev();
                            transReversos.put(detalle.getNumeroTrx(), valores);
                        }

                        // The first occurrence of a hash is inserted and reported as not
                        // duplicate; a later identical hash returns true. For example, two
                        // transactions giving the same hash: the first returns false, the second
                        // true.
                        if (btree.find(hashTransaccion) == null) {
                            btree.insert(hashTransaccion);
                        } else {
                            return true;
                        }
                        return false;
                    }
                };

                final ValidacionReversosCallback callbackReversos = new ValidacionReversosCallback() {
                    @Override
                    public String validar(Object... obj) {
                        return null;
                    }
                };


                // Emptied before parsing so the callback starts with no known hashes.
                btree.makeEmpty();
                xmlFile = new FileInputStream(path);
                ParserValidacionIfi parser = new ParserValidacionIfi(variables);
                Analisis analisis = parser.parse(callback,callbackReversos,xmlFile);
                UtilidadesStream.cerrarStream(xmlFile);
                // Only the first hundred criticas of the analysis are kept.
                criticas = CriticasUtils.extraer100Primeras(analisis);
            }

		} catch (FileNotFoundException e) {
			// An unopenable path becomes a critica with field "Archivo" and the path as value, so
			// the caller gets a collection rather than this exception.
			LOG.error("Error al obtener el archivo. ", e);
			criticas.add(new Critica("Archivo", path, "No se pudo abrir el archivo: " + e.getMessage()));
		} catch (DigesterException ex) {
			// A DigesterException means the XML content could not be read in either pass.
			ex.printStackTrace();
			criticas.add(new Critica("Archivo", path, "No se pudo leer el archivo: " + ex.getMessage()));
		}catch (Exception ex) {
			// Any other failure in either pass is logged and reported as one more critica in the
			// same form.
			ex.printStackTrace();
			LOG.error("Error en la validación el archivo. ", ex);
			criticas.add(new Critica("Archivo", path, "No se pudo validar el archivo: " + ex.getMessage()));
		} finally {
			// Runs after each outcome, covering a stream left open when an exception interrupts a
			// pass.
			UtilidadesStream.cerrarStream(xmlFile);
		}
		return criticas;
	}

    /**
     * Lets a caller swap the year check after construction; it must be set before validarArchivo
     * runs to take effect.
     */
    public void setMidServicioValidacionAnio(MidServicioValidacionAnio midServicioValidacionAnio) {
        this.midServicioValidacionAnio = midServicioValidacionAnio;
    }
}
