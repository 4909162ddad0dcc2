package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;

/**
 * Fábrica de los detalles v01: reutiliza la instancia que crea la subclase, igual que
 * CommonDigesterFactory.
 */
public abstract class CommonCreator extends CommonDigesterFactory {
}
