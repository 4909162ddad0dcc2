package ec.gov.sri.dimm.mid.v01.modeloxml;

import java.util.ArrayList;
import java.util.List;

/**
 * Cabecera de un anexo courier (tag courier) con sus transacciones finales y reversos.
 * <p>
 * periodoFiscal es el texto MM/yyyy del XML; periodoFiscalComp lo completa como fecha dd/MM/yyyy.
 */
public class MidXmlFormularioCourier {

	private String numeroRuc;
	private String periodoFiscal;
	private List<MidXmlTransaccionesFinalesCourier> transaccionesFinales = new ArrayList<MidXmlTransaccionesFinalesCourier>();
	private List<MidXmlReversosCourier> reversos = new ArrayList<MidXmlReversosCourier>();

	/**
	 * Digester la llama al cerrar cada detalleTransacionesFinales.
	 */
	public void persistDetalleTransFinalesCourier(MidXmlTransaccionesFinalesCourier detalle) {
		transaccionesFinales.add(detalle);
	}

	/**
	 * Digester la llama al cerrar cada detalleReversos.
	 */
	public void persistDetalleReversosCourier(MidXmlReversosCourier detalle) {
		reversos.add(detalle);
	}

	public List<MidXmlTransaccionesFinalesCourier> getTransaccionesFinales() {
		return transaccionesFinales;
	}

	public List<MidXmlReversosCourier> getReversos() {
		return reversos;
	}

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String numeroRuc) {
		this.numeroRuc = numeroRuc;
	}

	public String getPeriodoFiscal() {
		return periodoFiscal;
	}

	public void setPeriodoFiscal(String periodoFiscal) {
		this.periodoFiscal = periodoFiscal;
	}

	/**
	 * Primer día del periodo declarado, dd/MM/yyyy.
	 */
	public String getPeriodoFiscalComp() {
		return "01/" + periodoFiscal;
	}
}
