/*
 * Holds one reversal from an IFI annex. It has the courier reversal's fields plus idRevIfi,
 * numeroTrx and tipoRev, but no nomEcuaRev, nomExtRev or paisRev. Its catalog types come from the
 * IFI package, so codes are resolved against the IFI types. Each catalog field has a typed setter
 * and a String setter that converts a code, and both write the same field.
 */
package ec.gov.sri.dimm.mid.v01.modeloxml;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoRevType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;

import java.math.BigDecimal;

/**
 * Reverso de un anexo IFI (ifi/reversos/detalleReversos).
 * <p>
 * tipoTrxRev, tipoIdRev y tipoRev se llenan desde el XML por tipoTrxType, tipoIdLocType y tipoRevType.
 */
public class MidXmlReversosIFI {

	/**
	 * Primitive int, so it reads 0 until it is set.
	 */
	private int idRevIfi;
	private TipoTrxType tipoTrxRev;
	private String numeroTrx;
	private String fechaTrxOrig;
	private String fechaRev;
	/**
	 * MidReporteTalonAction sums this for the reversals total. A null amount is skipped in the
	 * sum, but the reversal is still counted.
	 */
	private BigDecimal montoRev;
	private TipoIdLocType tipoIdRev;
	private String numIdRev;
	private String motTrxRev;
	private String motTrxTcRev;
	private String exentRev;
	private BigDecimal montoExentRev;
	private BigDecimal montoGrav;
	private BigDecimal isdRev;
	/**
	 * Set by setTipoRev or setTipoRevType; null when the code given was null or empty.
	 */
	private TipoRevType tipoRev;

	public int getIdRevIfi() {
		return idRevIfi;
	}

	public void setIdRevIfi(int idRevIfi) {
		this.idRevIfi = idRevIfi;
	}

	public TipoTrxType getTipoTrxRev() {
		return tipoTrxRev;
	}

	public void setTipoTrxRev(TipoTrxType tipoTrxRev) {
		this.tipoTrxRev = tipoTrxRev;
	}

	public String getNumeroTrx() {
		return numeroTrx;
	}

	public void setNumeroTrx(String numeroTrx) {
		this.numeroTrx = numeroTrx;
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

	public TipoRevType getTipoRev() {
		return tipoRev;
	}

	public void setTipoRev(TipoRevType tipoRev) {
		this.tipoRev = tipoRev;
	}

	/**
	 * Recibe el código del XML y fija tipoTrxRev; el texto vacío lo deja en null.
	 */
	public void setTipoTrxType(String codigo) {
		// Only null and empty map to null. Any other code is passed unchanged to the IFI
		// TipoTrxType.valueOf.
		this.tipoTrxRev = codigo == null || codigo.isEmpty() ? null : TipoTrxType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija tipoIdRev; el texto vacío lo deja en null.
	 */
	public void setTipoIdLocType(String codigo) {
		// Same rule for tipoIdRev; a later setTipoIdRev call replaces the converted value.
		this.tipoIdRev = codigo == null || codigo.isEmpty() ? null : TipoIdLocType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija tipoRev; el texto vacío lo deja en null.
	 */
	public void setTipoRevType(String codigo) {
		// Same rule for tipoRev, the one catalog field the courier reversal does not have.
		this.tipoRev = codigo == null || codigo.isEmpty() ? null : TipoRevType.valueOf(codigo);
	}
}
