package ec.gov.sri.dimm.mid.v01.modeloxml;

import java.util.ArrayList;
import java.util.List;

/**
 * Cabecera de un anexo IFI (tag ifi) con sus transacciones finales y reversos.
 * <p>
 * periodoFiscal es el texto dd/MM/yyyy del periodo declarado.
 */
public class MidXmlFormularioIFI {

	private String codEstruc;
	private String codIfi;
	private String rucIfi;
	private String periodoFiscal;
	private int numTotalReg;
	private List<MidXmlTransaccionesFinalesIFI> transaccionesFinales = new ArrayList<MidXmlTransaccionesFinalesIFI>();
	private List<MidXmlReversosIFI> reversos = new ArrayList<MidXmlReversosIFI>();

	/**
	 * Digester la llama al cerrar cada detalleTransacionesFinales.
	 */
	public void persistDetalleTransFinalesIFI(MidXmlTransaccionesFinalesIFI detalle) {
		transaccionesFinales.add(detalle);
	}

	/**
	 * Digester la llama al cerrar cada detalleReversos.
	 */
	public void persistDetalleReversosIFI(MidXmlReversosIFI detalle) {
		reversos.add(detalle);
	}

	public List<MidXmlTransaccionesFinalesIFI> getTransaccionesFinales() {
		return transaccionesFinales;
	}

	public List<MidXmlReversosIFI> getReversos() {
		return reversos;
	}

	public String getCodEstruc() {
		return codEstruc;
	}

	public void setCodEstruc(String codEstruc) {
		this.codEstruc = codEstruc;
	}

	public String getCodIfi() {
		return codIfi;
	}

	public void setCodIfi(String codIfi) {
		this.codIfi = codIfi;
	}

	public String getRucIfi() {
		return rucIfi;
	}

	public void setRucIfi(String rucIfi) {
		this.rucIfi = rucIfi;
	}

	public String getPeriodoFiscal() {
		return periodoFiscal;
	}

	public void setPeriodoFiscal(String periodoFiscal) {
		this.periodoFiscal = periodoFiscal;
	}

	public int getNumTotalReg() {
		return numTotalReg;
	}

	public void setNumTotalReg(int numTotalReg) {
		this.numTotalReg = numTotalReg;
	}
}
