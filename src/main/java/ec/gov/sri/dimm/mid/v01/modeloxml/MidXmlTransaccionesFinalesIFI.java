/*
 * Holds one final-transaction record as a mutable bean. Free-text and date fields are Strings,
 * amounts are BigDecimal, and fixed-catalog fields use the six XML code types. Each field has a
 * plain getter and setter that store the value as given, with no checks. The six string setters at
 * the end are a second way to fill the catalog fields from a raw code. Each writes the same field
 * as its typed setter, so whichever of the two runs last decides the value.
 */
package ec.gov.sri.dimm.mid.v01.modeloxml;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.ClaseTarjCredType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.EntidadTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.RevTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TrxImpType;

import java.math.BigDecimal;

/**
 * Transacción final de un anexo IFI (ifi/transacionesFinales/detalleTransacionesFinales).
 * <p>
 * Los campos de catálogo fijo son enums; el XML los llena por su gemelo xxxType con el código.
 */
public class MidXmlTransaccionesFinalesIFI {

	/**
	 * This is an int, so a record whose id was never set reads 0, not null. The form page treats
	 * an id of 0 as a record not yet stored.
	 */
	private int idTransIfi;
	/**
	 * This field is also written by setTipoTrxType from a code string. Both setters assign this
	 * one field, with no record of which was used.
	 */
	private TipoTrxType tipoTrx;
	private String numeroTrx;
	/**
	 * Dates are kept as text and never parsed, so any format passed in is stored unchanged.
	 * Comparing two records' dates is plain string equality.
	 */
	private String fechaTrx;
	private TipoIdLocType tipoIdLoc;
	private String numIdLoc;
	private String razSocialLoc;
	private String dirLoc;
	private String provLoc;
	private String cantLoc;
	private String telfLoc;
	private String nomExt;
	private String codigoBIC;
	private String codigoABA;
	private String pais;
	private String motTrx;
	private String motTrxTc;
	private String formaTrx;
	private String tarjCred;
	/**
	 * claseTarjCred, tipoIdLoc, entidadTrx, revTrx and trxImp use the same two-setter arrangement
	 * as tipoTrx.
	 */
	private ClaseTarjCredType claseTarjCred;
	private String emisor;
	private String exent;
	private String codMonTrx;
	/**
	 * Amounts stay null until set. A BigDecimal keeps the scale it was built with, so 1.5 and 1.50
	 * are equal by compareTo but not by equals.
	 */
	private BigDecimal montoTrx;
	private EntidadTrxType entidadTrx;
	private String rucEnt;
	private RevTrxType revTrx;
	private TrxImpType trxImp;
	private String regisBce;
	private String fechaBCE;
	private BigDecimal montoExent;
	/**
	 * Like the other two amounts, isd may be null. Nothing here substitutes zero; the form page
	 * shows a null amount as 0.00.
	 */
	private BigDecimal isd;
	private String contReas;
	private String numDau;
	private String numExe;
	private String nomEnt;

	/**
	 * The accessors from here on are plain reads and writes. A setter stores the reference it
	 * receives, null included, and a getter returns that same reference.
	 */
	public int getIdTransIfi() {
		return idTransIfi;
	}

	public void setIdTransIfi(int idTransIfi) {
		this.idTransIfi = idTransIfi;
	}

	public TipoTrxType getTipoTrx() {
		return tipoTrx;
	}

	public void setTipoTrx(TipoTrxType tipoTrx) {
		this.tipoTrx = tipoTrx;
	}

	public String getNumeroTrx() {
		return numeroTrx;
	}

	public void setNumeroTrx(String numeroTrx) {
		this.numeroTrx = numeroTrx;
	}

	public String getFechaTrx() {
		return fechaTrx;
	}

	public void setFechaTrx(String fechaTrx) {
		this.fechaTrx = fechaTrx;
	}

	public TipoIdLocType getTipoIdLoc() {
		return tipoIdLoc;
	}

	public void setTipoIdLoc(TipoIdLocType tipoIdLoc) {
		this.tipoIdLoc = tipoIdLoc;
	}

	public String getNumIdLoc() {
		return numIdLoc;
	}

	public void setNumIdLoc(String numIdLoc) {
		this.numIdLoc = numIdLoc;
	}

	public String getRazSocialLoc() {
		return razSocialLoc;
	}

	public void setRazSocialLoc(String razSocialLoc) {
		this.razSocialLoc = razSocialLoc;
	}

	public String getDirLoc() {
		return dirLoc;
	}

	public void setDirLoc(String dirLoc) {
		this.dirLoc = dirLoc;
	}

	public String getProvLoc() {
		return provLoc;
	}

	public void setProvLoc(String provLoc) {
		this.provLoc = provLoc;
	}

	public String getCantLoc() {
		return cantLoc;
	}

	public void setCantLoc(String cantLoc) {
		this.cantLoc = cantLoc;
	}

	public String getTelfLoc() {
		return telfLoc;
	}

	public void setTelfLoc(String telfLoc) {
		this.telfLoc = telfLoc;
	}

	public String getNomExt() {
		return nomExt;
	}

	public void setNomExt(String nomExt) {
		this.nomExt = nomExt;
	}

	public String getCodigoBIC() {
		return codigoBIC;
	}

	public void setCodigoBIC(String codigoBIC) {
		this.codigoBIC = codigoBIC;
	}

	public String getCodigoABA() {
		return codigoABA;
	}

	public void setCodigoABA(String codigoABA) {
		this.codigoABA = codigoABA;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getMotTrx() {
		return motTrx;
	}

	public void setMotTrx(String motTrx) {
		this.motTrx = motTrx;
	}

	public String getMotTrxTc() {
		return motTrxTc;
	}

	public void setMotTrxTc(String motTrxTc) {
		this.motTrxTc = motTrxTc;
	}

	public String getFormaTrx() {
		return formaTrx;
	}

	public void setFormaTrx(String formaTrx) {
		this.formaTrx = formaTrx;
	}

	public String getTarjCred() {
		return tarjCred;
	}

	public void setTarjCred(String tarjCred) {
		this.tarjCred = tarjCred;
	}

	public ClaseTarjCredType getClaseTarjCred() {
		return claseTarjCred;
	}

	public void setClaseTarjCred(ClaseTarjCredType claseTarjCred) {
		this.claseTarjCred = claseTarjCred;
	}

	public String getEmisor() {
		return emisor;
	}

	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}

	public String getExent() {
		return exent;
	}

	public void setExent(String exent) {
		this.exent = exent;
	}

	public String getCodMonTrx() {
		return codMonTrx;
	}

	public void setCodMonTrx(String codMonTrx) {
		this.codMonTrx = codMonTrx;
	}

	public BigDecimal getMontoTrx() {
		return montoTrx;
	}

	public void setMontoTrx(BigDecimal montoTrx) {
		this.montoTrx = montoTrx;
	}

	public EntidadTrxType getEntidadTrx() {
		return entidadTrx;
	}

	public void setEntidadTrx(EntidadTrxType entidadTrx) {
		this.entidadTrx = entidadTrx;
	}

	public String getRucEnt() {
		return rucEnt;
	}

	public void setRucEnt(String rucEnt) {
		this.rucEnt = rucEnt;
	}

	public RevTrxType getRevTrx() {
		return revTrx;
	}

	public void setRevTrx(RevTrxType revTrx) {
		this.revTrx = revTrx;
	}

	public TrxImpType getTrxImp() {
		return trxImp;
	}

	public void setTrxImp(TrxImpType trxImp) {
		this.trxImp = trxImp;
	}

	public String getRegisBce() {
		return regisBce;
	}

	public void setRegisBce(String regisBce) {
		this.regisBce = regisBce;
	}

	public String getFechaBCE() {
		return fechaBCE;
	}

	public void setFechaBCE(String fechaBCE) {
		this.fechaBCE = fechaBCE;
	}

	public BigDecimal getMontoExent() {
		return montoExent;
	}

	public void setMontoExent(BigDecimal montoExent) {
		this.montoExent = montoExent;
	}

	public BigDecimal getIsd() {
		return isd;
	}

	public void setIsd(BigDecimal isd) {
		this.isd = isd;
	}

	public String getContReas() {
		return contReas;
	}

	public void setContReas(String contReas) {
		this.contReas = contReas;
	}

	public String getNumDau() {
		return numDau;
	}

	public void setNumDau(String numDau) {
		this.numDau = numDau;
	}

	public String getNumExe() {
		return numExe;
	}

	public void setNumExe(String numExe) {
		this.numExe = numExe;
	}

	public String getNomEnt() {
		return nomEnt;
	}

	public void setNomEnt(String nomEnt) {
		this.nomEnt = nomEnt;
	}

	/**
	 * Recibe el código del XML y fija tipoTrx; el texto vacío lo deja en null.
	 */
	public void setTipoTrxType(String codigo) {
		// Only null and the exact empty string map to null. Any other text, including a single
		// space, goes to valueOf as given, with no trimming or case change.
		this.tipoTrx = codigo == null || codigo.isEmpty() ? null : TipoTrxType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija tipoIdLoc; el texto vacío lo deja en null.
	 */
	public void setTipoIdLocType(String codigo) {
		this.tipoIdLoc = codigo == null || codigo.isEmpty() ? null : TipoIdLocType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija claseTarjCred; el texto vacío lo deja en null.
	 */
	public void setClaseTarjCredType(String codigo) {
		// For example, "IC" sets the IC constant, the same one the form page assigns directly. ""
		// clears the field to null even if setClaseTarjCred had set it earlier.
		this.claseTarjCred = codigo == null || codigo.isEmpty() ? null : ClaseTarjCredType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija entidadTrx; el texto vacío lo deja en null.
	 */
	public void setEntidadTrxType(String codigo) {
		this.entidadTrx = codigo == null || codigo.isEmpty() ? null : EntidadTrxType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija revTrx; el texto vacío lo deja en null.
	 */
	public void setRevTrxType(String codigo) {
		this.revTrx = codigo == null || codigo.isEmpty() ? null : RevTrxType.valueOf(codigo);
	}

	/**
	 * Recibe el código del XML y fija trxImp; el texto vacío lo deja en null.
	 */
	public void setTrxImpType(String codigo) {
		// The import flag follows the same rule. After setTrxImp(TrxImpType.AI), calling this with
		// null or "" resets trxImp to null.
		this.trxImp = codigo == null || codigo.isEmpty() ? null : TrxImpType.valueOf(codigo);
	}
}
