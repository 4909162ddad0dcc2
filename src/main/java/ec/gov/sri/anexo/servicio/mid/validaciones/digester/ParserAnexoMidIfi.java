package ec.gov.sri.anexo.servicio.mid.validaciones.digester;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;

import java.io.InputStream;

import org.apache.commons.digester.Digester;

/**
 * Clase que lee solo la cabecera de un anexo MID (raíz ifi o courier): el año y el mes de su
 * periodoFiscal.
 */
public class ParserAnexoMidIfi {

    /**
     * Método que lee el anexo y devuelve su cabecera; un archivo que no se puede leer termina en
     * DigesterException.
     */
    public Anexo extraerAnexo(InputStream xmlFile) {
        Anexo anexo = new Anexo();
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.push(anexo);
        // Solo la cabecera tiene periodoFiscal, bajo ifi o bajo courier.
        digester.addCallMethod("*/periodoFiscal", "setPeriodoFiscal", 0);
        try {
            ParserValidacionIfi.configurar(digester);
            digester.parse(xmlFile);
        } catch (Exception e) {
            throw new DigesterException(e);
        }
        return anexo;
    }
}
