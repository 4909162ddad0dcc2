/*
 * Holds one MidXmlReversosCourier as the inherited item, and reset clears that same object in
 * place, setting some properties to an empty string and the rest to null.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosCourier;

public class DetalleReversosCourierFactory extends CommonCreator {

	public DetalleReversosCourierFactory() {
		super();
		this.item = new MidXmlReversosCourier();
	}

	@Override
	public void reset() {
		// The cast holds only while item is still the object set in the constructor; any other
		// type throws ClassCastException.
		MidXmlReversosCourier temp = (MidXmlReversosCourier) this.item;
		temp.setExentRev("");
		temp.setFechaRev("");
		temp.setFechaTrxOrig("");
		temp.setIsdRev(null);
		temp.setMontoExentRev(null);
		temp.setMontoGrav(null);
		temp.setMontoRev(null);
		temp.setMotTrxRev("");
		temp.setMotTrxTcRev("");
		temp.setNumIdRev("");
		temp.setNomEcuaRev("");
		temp.setNomExtRev("");
		temp.setPaisRev("");
		temp.setTipoIdLocType("");
		temp.setTipoTrxType("");
		temp.setTipoIdRev(null);
		temp.setTipoTrxRev(null);
	}

}
