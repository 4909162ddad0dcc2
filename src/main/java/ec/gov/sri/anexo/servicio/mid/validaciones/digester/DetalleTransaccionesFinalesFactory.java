/*
 * Creates one DetalleTransacionesFinales as the inherited item and, in reset, clears that same
 * object so it can be reused: most fields become empty strings, a few become null. Reset makes no
 * new object, so any holder of item sees the cleared values.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleTransacionesFinales;

public class DetalleTransaccionesFinalesFactory extends CommonDigesterFactory {
    public DetalleTransaccionesFinalesFactory() {
        item = new DetalleTransacionesFinales();
    }

    @Override
    public void reset() {
        // The cast expects item to still hold the object made in the constructor; any other type
        // there throws ClassCastException.
        DetalleTransacionesFinales temp = (DetalleTransacionesFinales)item;
        temp.setCantLoc("");
        temp.setClaseTarjCred("");
        temp.setCodigoABA("");
        temp.setCodigoBIC("");
        temp.setCodMonTrx("");
        temp.setContReas("");
        temp.setDirLoc("");
        temp.setEmisor("");
        temp.setEntidadTrx("");
        temp.setExent("");
        temp.setFechaBCE("");
        temp.setFechaTrx("");
        temp.setFormaTrx("");
        // setIsd, setMontoExent, setMontoTrx, setTelfLoc and setNumDau get null instead of an
        // empty string.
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
        temp.setRevTrx("");
        temp.setRucEnt("");
        temp.setTarjCred("");
        temp.setTelfLoc(null);
        temp.setTipoIdLoc("");
        temp.setTipoTrx("");
        temp.setTrxImp("");
        temp.setNumDau(null);
        temp.setNumExe("");
        temp.setNomEnt("");
    }
}
