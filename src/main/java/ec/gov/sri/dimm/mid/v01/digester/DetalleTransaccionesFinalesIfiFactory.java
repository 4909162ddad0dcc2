/*
 * Creates one MidXmlTransaccionesFinalesIFI as the inherited item, and reset blanks that same
 * object in place, giving each property an empty string or null. Because the instance is mutated
 * rather than replaced, every holder of the reference sees the cleared state.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;

public class DetalleTransaccionesFinalesIfiFactory extends CommonCreator {

	public DetalleTransaccionesFinalesIfiFactory() {
		super();
		this.item = new MidXmlTransaccionesFinalesIFI();
	}

	@Override
	public void reset() {
		// The cast requires item to still be the MidXmlTransaccionesFinalesIFI created in the
		// constructor.
		MidXmlTransaccionesFinalesIFI temp = (MidXmlTransaccionesFinalesIFI) this.item;
		temp.setCantLoc("");
		temp.setClaseTarjCred(null);
		// ParserPersistenciaMid stores the raw claseTarjCred text in claseTarjCredType, so both
		// companions are cleared together.
		temp.setClaseTarjCredType("");
		temp.setCodigoABA("");
		temp.setCodigoBIC("");
		temp.setCodMonTrx("");
		temp.setContReas("");
		temp.setDirLoc("");
		temp.setEmisor("");
		temp.setEntidadTrx(null);
		temp.setEntidadTrxType("");
		temp.setExent("");
		temp.setFechaBCE("");
		temp.setFechaTrx("");
		temp.setFormaTrx("");
		temp.setIsd(null);
		temp.setMontoExent(null);
		temp.setMontoTrx(null);
		temp.setMotTrx("");
		temp.setMotTrxTc("");
		temp.setNomExt("");
		temp.setNumeroTrx("");
		temp.setNumIdLoc("");
		temp.setPais("");
		temp.setProvLoc("");
		temp.setRazSocialLoc("");
		temp.setRegisBce("");
		temp.setRevTrx(null);
		temp.setRevTrxType("");
		temp.setRucEnt("");
		temp.setTarjCred("");
		temp.setTelfLoc("");
		temp.setTipoIdLoc(null);
		temp.setTipoIdLocType("");
		temp.setTipoTrx(null);
		temp.setTipoTrxType("");
		temp.setTrxImp(null);
		temp.setTrxImpType("");
		temp.setNumDau(null);
		temp.setNumExe(null);
		temp.setNomEnt(null);
	}

}
