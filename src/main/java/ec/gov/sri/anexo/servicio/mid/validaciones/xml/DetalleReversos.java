/*
 * Holds one reversal record. Digester fills each property from the child element of the same name
 * under detalleReversos, then passes the bean to ParserValidacionIfi.validarReverso. That method
 * checks the coded fields against catalog maps and hands the bean to the duplicate and reversal
 * callbacks. HashMid reads the identity fields to build the duplicate hash, using one field set
 * for IFI and another for courier, both prefixed with "R".
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.xml;

import java.math.BigDecimal;

/**
 * Clase que representa un reverso (detalleReversos) tal como lo lee la validación: todos los
 * campos como texto salvo los montos. Solo tiene los getters que usan la validación y el
 * control de duplicados.
 */
public class DetalleReversos {

    /**
     * Checked against rigMidExencionImpuestoMapaSB only when non-empty and when that map is set.
     * The match is an exact containsKey, so a padded code such as " 01" fails.
     */
    private String exentRev;
    private String fechaRev;
    /**
     * Part of the hash key in both layouts. Unlike a final transaction's fechaTrx, the validation
     * does not check it against the declared period.
     */
    private String fechaTrxOrig;
    private BigDecimal isdRev;
    private BigDecimal montoExentRev;
    private BigDecimal montoGrav;
    private BigDecimal montoRev;
    private String motTrxRev;
    private String motTrxTcRev;
    private String nomEcuaRev;
    private String nomExtRev;
    /**
     * In IFI this field, with tipoTrxRev, fechaTrxOrig and motTrxRev, makes up the hash key. An
     * IFI duplicate critique names this field.
     */
    private String numeroTrx;
    /**
     * In courier this field is part of the hash key, and courier duplicate critiques name it.
     */
    private String numIdRev;
    /**
     * Validated against admPaisesMapaSB, and part of the courier hash key.
     */
    private String paisRev;
    private String tipoIdRev;
    private String tipoTrxRev;
    private String tipoRev;

    public String getExentRev() {
        return exentRev;
    }

    public void setExentRev(String exentRev) {
        this.exentRev = exentRev;
    }

    public void setFechaRev(String fechaRev) {
        this.fechaRev = fechaRev;
    }

    public String getFechaTrxOrig() {
        return fechaTrxOrig;
    }

    public void setFechaTrxOrig(String fechaTrxOrig) {
        this.fechaTrxOrig = fechaTrxOrig;
    }

    public void setIsdRev(BigDecimal isdRev) {
        this.isdRev = isdRev;
    }

    public void setMontoExentRev(BigDecimal montoExentRev) {
        this.montoExentRev = montoExentRev;
    }

    public void setMontoGrav(BigDecimal montoGrav) {
        this.montoGrav = montoGrav;
    }

    public BigDecimal getMontoRev() {
        return montoRev;
    }

    public void setMontoRev(BigDecimal montoRev) {
        this.montoRev = montoRev;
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

    public void setNomEcuaRev(String nomEcuaRev) {
        this.nomEcuaRev = nomEcuaRev;
    }

    public void setNomExtRev(String nomExtRev) {
        this.nomExtRev = nomExtRev;
    }

    public String getNumeroTrx() {
        return numeroTrx;
    }

    public void setNumeroTrx(String numeroTrx) {
        this.numeroTrx = numeroTrx;
    }

    public String getNumIdRev() {
        return numIdRev;
    }

    public void setNumIdRev(String numIdRev) {
        this.numIdRev = numIdRev;
    }

    public String getPaisRev() {
        return paisRev;
    }

    public void setPaisRev(String paisRev) {
        this.paisRev = paisRev;
    }

    public String getTipoIdRev() {
        return tipoIdRev;
    }

    public void setTipoIdRev(String tipoIdRev) {
        this.tipoIdRev = tipoIdRev;
    }

    public String getTipoTrxRev() {
        return tipoTrxRev;
    }

    public void setTipoTrxRev(String tipoTrxRev) {
        this.tipoTrxRev = tipoTrxRev;
    }

    public String getTipoRev() {
        return tipoRev;
    }

    public void setTipoRev(String tipoRev) {
        this.tipoRev = tipoRev;
    }
}
