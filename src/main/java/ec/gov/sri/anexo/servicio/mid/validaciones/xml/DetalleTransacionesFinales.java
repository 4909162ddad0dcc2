/*
 * Holds one final-transaction record. Digester fills each property from the child element of the
 * same name under detalleTransacionesFinales, then passes the bean to
 * ParserValidacionIfi.validarTransaccion. That method checks the coded fields against catalog
 * maps, checks fechaTrx against the declared period, and asks the duplicate callback about the
 * record. HashMid builds the duplicate hash from numeroTrx, tipoTrx, fechaTrx and motTrx for IFI,
 * and from fechaTrx, numIdLoc, pais, tipoTrx and tipoIdLoc for courier.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.xml;

import java.math.BigDecimal;

/**
 * Clase que representa una transacción final (detalleTransacionesFinales) tal como la lee la
 * validación: todos los campos como texto salvo los montos. Solo tiene los getters que usan la
 * validación y el control de duplicados.
 */
public class DetalleTransacionesFinales {

    /**
     * Checked against admCantonesMapa. For every coded field, the check runs only when the value
     * is non-empty and the map variable is present, and it uses an exact containsKey.
     */
    private String cantLoc;
    private String claseTarjCred;
    private String codigoABA;
    private String codigoBIC;
    /**
     * Checked against rigMidMonedaMapaSB.
     */
    private String codMonTrx;
    private String contReas;
    private String dirLoc;
    /**
     * Checked against institucionesFinanacierasMapaSB.
     */
    private String emisor;
    private String entidadTrx;
    /**
     * Checked against rigMidExencionImpuestoMapaSB.
     */
    private String exent;
    private String fechaBCE;
    /**
     * Text in dd/MM/yyyy, parsed strictly, so an invalid text such as day 31 of month 02 gives
     * null and a critique. Its formatted form must end with "/MM/yyyy" of the period. With
     * mesFiscalMid 3 the format gives "/03/" and then the year unpadded. An empty value skips the
     * check.
     */
    private String fechaTrx;
    /**
     * Checked against rigMidFormaPagoMapaSB.
     */
    private String formaTrx;
    private BigDecimal isd;
    private BigDecimal montoExent;
    /**
     * Amounts are BigDecimal, so no catalog or empty check applies to them.
     */
    private BigDecimal montoTrx;
    /**
     * Checked against rigMidMotivoTransaccionMapaSB, and part of the IFI hash key.
     */
    private String motTrx;
    /**
     * Checked against rigMidMotivoTransaccion901MapaSB.
     */
    private String motTrxTc;
    private String nomExt;
    /**
     * In the IFI hash key, and the field an IFI duplicate critique names.
     */
    private String numeroTrx;
    /**
     * In the courier hash key, and the field a courier duplicate critique names.
     */
    private String numIdLoc;
    /**
     * Checked against admPaisesMapaSB, and part of the courier hash key.
     */
    private String pais;
    /**
     * Checked against admProvinciasMapa.
     */
    private String provLoc;
    private String razSocialLoc;
    private String regisBce;
    private String revTrx;
    private String rucEnt;
    /**
     * Checked against itcTarjetasCreditoMapaSB.
     */
    private String tarjCred;
    private String telfLoc;
    /**
     * Kept as raw text, so no enum conversion can fail during parsing. It is part of the courier
     * hash key.
     */
    private String tipoIdLoc;
    /**
     * Raw text that appears in both the IFI and the courier hash keys.
     */
    private String tipoTrx;
    private String trxImp;
    private String numDau;
    private String numExe;
    private String nomEnt;

    public String getCantLoc() {
        return cantLoc;
    }

    public void setCantLoc(String cantLoc) {
        this.cantLoc = cantLoc;
    }

    public void setClaseTarjCred(String claseTarjCred) {
        this.claseTarjCred = claseTarjCred;
    }

    public void setCodigoABA(String codigoABA) {
        this.codigoABA = codigoABA;
    }

    public void setCodigoBIC(String codigoBIC) {
        this.codigoBIC = codigoBIC;
    }

    public String getCodMonTrx() {
        return codMonTrx;
    }

    public void setCodMonTrx(String codMonTrx) {
        this.codMonTrx = codMonTrx;
    }

    public void setContReas(String contReas) {
        this.contReas = contReas;
    }

    public void setDirLoc(String dirLoc) {
        this.dirLoc = dirLoc;
    }

    public String getEmisor() {
        return emisor;
    }

    public void setEmisor(String emisor) {
        this.emisor = emisor;
    }

    public void setEntidadTrx(String entidadTrx) {
        this.entidadTrx = entidadTrx;
    }

    public String getExent() {
        return exent;
    }

    public void setExent(String exent) {
        this.exent = exent;
    }

    public void setFechaBCE(String fechaBCE) {
        this.fechaBCE = fechaBCE;
    }

    public String getFechaTrx() {
        return fechaTrx;
    }

    public void setFechaTrx(String fechaTrx) {
        this.fechaTrx = fechaTrx;
    }

    public String getFormaTrx() {
        return formaTrx;
    }

    public void setFormaTrx(String formaTrx) {
        this.formaTrx = formaTrx;
    }

    public void setIsd(BigDecimal isd) {
        this.isd = isd;
    }

    public void setMontoExent(BigDecimal montoExent) {
        this.montoExent = montoExent;
    }

    public BigDecimal getMontoTrx() {
        return montoTrx;
    }

    public void setMontoTrx(BigDecimal montoTrx) {
        this.montoTrx = montoTrx;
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

    public void setNomExt(String nomExt) {
        this.nomExt = nomExt;
    }

    public String getNumeroTrx() {
        return numeroTrx;
    }

    public void setNumeroTrx(String numeroTrx) {
        this.numeroTrx = numeroTrx;
    }

    public String getNumIdLoc() {
        return numIdLoc;
    }

    public void setNumIdLoc(String numIdLoc) {
        this.numIdLoc = numIdLoc;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getProvLoc() {
        return provLoc;
    }

    public void setProvLoc(String provLoc) {
        this.provLoc = provLoc;
    }

    public void setRazSocialLoc(String razSocialLoc) {
        this.razSocialLoc = razSocialLoc;
    }

    public void setRegisBce(String regisBce) {
        this.regisBce = regisBce;
    }

    public void setRevTrx(String revTrx) {
        this.revTrx = revTrx;
    }

    public void setRucEnt(String rucEnt) {
        this.rucEnt = rucEnt;
    }

    public String getTarjCred() {
        return tarjCred;
    }

    public void setTarjCred(String tarjCred) {
        this.tarjCred = tarjCred;
    }

    public void setTelfLoc(String telfLoc) {
        this.telfLoc = telfLoc;
    }

    public String getTipoIdLoc() {
        return tipoIdLoc;
    }

    public void setTipoIdLoc(String tipoIdLoc) {
        this.tipoIdLoc = tipoIdLoc;
    }

    public String getTipoTrx() {
        return tipoTrx;
    }

    public void setTipoTrx(String tipoTrx) {
        this.tipoTrx = tipoTrx;
    }

    public void setTrxImp(String trxImp) {
        this.trxImp = trxImp;
    }

    public void setNumDau(String numDau) {
        this.numDau = numDau;
    }

    public void setNumExe(String numExe) {
        this.numExe = numExe;
    }

    public void setNomEnt(String nomEnt) {
        this.nomEnt = nomEnt;
    }
}
