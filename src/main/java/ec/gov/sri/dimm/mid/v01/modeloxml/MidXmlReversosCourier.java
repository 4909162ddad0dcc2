/*
 * Holds one reversal from a courier annex: dates and texts as strings, amounts as BigDecimal, and
 * the transaction and identification types as catalog types from the courier package. Each catalog
 * field has a typed setter and a String setter that converts a code. Both write the same field, so
 * whichever call runs last decides the value.
 */
package ec.gov.sri.dimm.mid.v01.modeloxml;

import ec.gov.sri.anexo.courier.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.TipoTrxType;

import java.math.BigDecimal;

/**
 * Reverso de un anexo courier (courier/reversos/detalleReversos).
 * <p>
 * tipoTrxRev y tipoIdRev se llenan desde el XML por tipoTrxType y tipoIdLocType.
 */
public class MidXmlReversosCourier {

	/**
	 * Set either by setTipoTrxRev or by setTipoTrxType; null when the code given was null or
	 * empty.
	 */
	private TipoTrxType tipoTrxRev;
	private String fechaTrxOrig;
	private String fechaRev;
	/**
	 * MidReporteTalonAction sums this for the reversals total. A null amount is left out of the
	 * sum, but the reversal is still counted.
	 */
	private BigDecimal montoRev;
	/**
	 * Typed from the courier TipoIdLocType, not the IFI type of the same name.
	 */
	private TipoIdLocType tipoIdRev;
	private String numIdRev;
	private String nomEcuaRev;
	private String nomExtRev;
	private String paisRev;
	private String motTrxRev;
	private String motTrxTcRev;
	private String exentRev;
	private BigDecimal montoExentRev;
	private BigDecimal montoGrav;
	private BigDecimal isdRev;

	public TipoTrxType getTipoTrxRev() {
		return tipoTrxRev;
	}

	/**
	 * Typed entry point for the same field that setTipoTrxType fills from text.
	 */
	public void setTipoTrxRev(TipoTrxType tipoTrxRev) {
		this.tipoTrxRev = tipoTrxRev;
	}

	public String getFechaTrxOrig() {
		return fechaTrxOrig;
	}

	public void setFechaTrxOrig(String fechaTrxOrig) {
		this.fechaTrxOrig = fechaTrxOrig;
	}

	public String getFechaRev() {
		return fechaRev;
	}

	public void setFechaRev(String fechaRev) {
		this.fechaRev = fechaRev;
	}

	public BigDecimal getMontoRev() {
		return montoRev;
	}

	public void setMontoRev(BigDecimal montoRev) {
		this.montoRev = montoRev;
	}

	public TipoIdLocType getTipoIdRev() {
		return tipoIdRev;
	}

	public void setTipoIdRev(TipoIdLocType tipoIdRev) {
		this.tipoIdRev = tipoIdRev;
	}

	public String getNumIdRev() {
		return numIdRev;
	}

	public void setNumIdRev(String numIdRev) {
		this.numIdRev = numIdRev;
	}

	public String getNomEcuaRev() {
		return nomEcuaRev;
	}

	public void setNomEcuaRev(String nomEcuaRev) {
		this.nomEcuaRev = nomEcuaRev;
	}

	public String getNomExtRev() {
		return nomExtRev;
	}

	public void setNomExtRev(String nomExtRev) {
		this.nomExtRev = nomExtRev;
	}

	public String getPaisRev() {
		return paisRev;
	}

	public void setPaisRev(String paisRev) {
		this.paisRev = paisRev;
	}

	public String getMotTrxRev() {
		return motTrxRev;
	}

	public void setMotTrxRev(String motTrxRev) {
		this.motTrxRev = motTrxRev;
	}

	public String getMotTrxTcRev() {
		return motTrxTcRev;
	}

	public void setMotTrxTcRev(String motTrxTcRev) {
		this.motTrxTcRev = motTrxTcRev;
	}

	public String getExentRev() {
		return exentRev;
	}

	public void setExentRev(String exentRev) {
		this.exentRev = exentRev;
	}

	public BigDecimal getMontoExentRev() {
		return montoExentRev;
	}

	public void setMontoExentRev(BigDecimal montoExentRev) {
		this.montoExentRev = montoExentRev;
	}

	public BigDecimal getMontoGrav() {
		return montoGrav;
	}

	public void setMontoGrav(BigDecimal montoGrav) {
		this.montoGrav = montoGrav;
	}

	public BigDecimal getIsdRev() {
		return isdRev;
	}

	public void setIsdRev(BigDecimal isdRev) {
		this.isdRev = isdRev;
	}

	/**
	 * Recibe el código del XML y fija tipoTrxRev; el texto vacío lo deja en null.
	 */
	public void setTipoTrxType(String codigo) {
		// Only null and the empty string give null. Any other code goes to valueOf exactly as
		// received, with no trimming.
		this.tipoTrxRev = codigo == null || codigo.isEmpty() ? null : TipoTrxType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija tipoIdRev; el texto vacío lo deja en null.
	 */
	public void setTipoIdLocType(String codigo) {
		// Same mapping as setTipoTrxType; it overwrites whatever setTipoIdRev stored before.
		this.tipoIdRev = codigo == null || codigo.isEmpty() ? null : TipoIdLocType.valueOf(codigo);
	}
}
