/*
 * Creates one DetalleReversos as the inherited item and, in reset, clears that same object so it
 * can be reused: most fields become empty strings, a few become null.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleReversos;

public class DetalleReversosFactory extends CommonDigesterFactory {
    public DetalleReversosFactory() {
        item = new DetalleReversos();
    }

    @Override
    public void reset() {
        // The cast expects item to still hold the object made in the constructor; any other type
        // there throws ClassCastException.
        DetalleReversos temp = (DetalleReversos)item;
        temp.setExentRev("");
        temp.setFechaRev("");
        temp.setFechaTrxOrig("");
        // setIsdRev and the three Monto setters get null here instead of an empty string.
        temp.setIsdRev(null);
        temp.setMontoExentRev(null);
        temp.setMontoGrav(null);
        temp.setMontoRev(null);
        temp.setMotTrxRev("");
        temp.setMotTrxTcRev("");
        temp.setNomEcuaRev("");
        temp.setNomExtRev("");
        temp.setNumeroTrx("");
        temp.setNumIdRev("");
        temp.setPaisRev("");
        temp.setTipoIdRev("");
        temp.setTipoTrxRev("");
        temp.setTipoRev("");
    }
}
