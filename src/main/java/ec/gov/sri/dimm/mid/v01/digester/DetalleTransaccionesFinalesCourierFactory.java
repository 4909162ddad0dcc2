/*
 * Creates one MidXmlTransaccionesFinalesCourier as the inherited item and reuses it, because reset
 * clears that same object in place instead of building a new one. Any holder of the reference
 * therefore sees the cleared values.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;

public class DetalleTransaccionesFinalesCourierFactory extends CommonCreator {

	public DetalleTransaccionesFinalesCourierFactory() {
		super();
		this.item = new MidXmlTransaccionesFinalesCourier();
	}

	@Override
	public void reset() {
		MidXmlTransaccionesFinalesCourier temp = (MidXmlTransaccionesFinalesCourier) this.item;
		temp.setCantLoc("");
		temp.setContReas("");
		temp.setDirLoc("");
		temp.setEntidadTrx(null);
		temp.setEntidadTrxType(null);
		temp.setExent("");
		temp.setFechaBCE("");
		temp.setFechaTrx("");
		temp.setIsd(null);
		temp.setMontoExent(null);
		temp.setMontoTrx(null);
		temp.setMotTrx("");
		temp.setMotTrxTc("");
		temp.setNomExt("");
		temp.setNumIdLoc("");
		temp.setPais("");
		temp.setProvLoc("");
		temp.setRazSocialLoc("");
		temp.setRegisBce("");
		// Each property that receives raw XML text under a *Type name, such as revTrxType, is
		// cleared next to its companion, here revTrx.
		temp.setRevTrx(null);
		temp.setRevTrxType("");
		temp.setRucEnt("");
		temp.setTelfLoc("");
		temp.setTipoIdLoc(null);
		temp.setTipoIdLocType("");
		temp.setTipoTrx(null);
		temp.setTipoTrxType("");
		temp.setTrxImp(null);
		temp.setTrxImpType("");
		temp.setNumExe(null);
	}

}
