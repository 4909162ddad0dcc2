/*
 * Keeps a single MidXmlReversosIFI in the inherited item field, and reset blanks that same object
 * by giving each listed property an empty string or null.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;

public class DetalleReversosIfiFactory extends CommonCreator {

	public DetalleReversosIfiFactory() {
		super();
		this.item = new MidXmlReversosIFI();
	}

	@Override
	public void reset() {
		// Clears numeroTrx and tipoRev, which the courier reversos reset lacks, but not the name
		// and country properties that one clears.
		MidXmlReversosIFI temp = (MidXmlReversosIFI) this.item;
		temp.setExentRev("");
		temp.setFechaRev("");
		temp.setFechaTrxOrig("");
		temp.setIsdRev(null);
		temp.setMontoExentRev(null);
		temp.setMontoGrav(null);
		temp.setMontoRev(null);
		temp.setMotTrxRev("");
		temp.setMotTrxTcRev("");
		temp.setNumeroTrx("");
		temp.setNumIdRev("");
		temp.setTipoIdRev(null);
		temp.setTipoTrxRev(null);
		temp.setTipoTrxType("");
		temp.setTipoIdLocType("");
		temp.setTipoRev(null);
	}

}
