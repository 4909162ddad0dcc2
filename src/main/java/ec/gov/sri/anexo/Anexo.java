package ec.gov.sri.anexo;

/**
 * Clase que representa la cabecera de un anexo: año y mes del periodo fiscal declarado.
 */
public class Anexo {

    private Integer anio;
    private Integer mes;

    /**
     * Método que toma año y mes del periodoFiscal del XML: dd/MM/yyyy en el anexo IFI, MM/yyyy en
     * el courier; en ambos el mes y el año son las dos últimas partes.
     */
    public void setPeriodoFiscal(String periodoFiscal) {
        String[] partes = periodoFiscal.trim().split("/");
        mes = Integer.valueOf(partes[partes.length - 2]);
        anio = Integer.valueOf(partes[partes.length - 1]);
    }

    public Integer getAnio() {
        return anio;
    }

    public Integer getMes() {
        return mes;
    }
}
