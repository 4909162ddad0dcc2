package ec.gov.sri.dimm.mid.v01.servicios.impl;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioReversosIFI;

/**
 * Guarda en la tabla reverso_ifi los detalles de MidServicioReversosIFI.
 */
public class MidServicioReversosIFIImpl extends ServicioDetalleMid<MidXmlReversosIFI> implements MidServicioReversosIFI {

	public MidServicioReversosIFIImpl() {
		super("reverso_ifi", "idRevIfi", MidXmlReversosIFI.class);
	}
}
