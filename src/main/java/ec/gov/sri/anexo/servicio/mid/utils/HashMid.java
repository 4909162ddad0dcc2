package ec.gov.sri.anexo.servicio.mid.utils;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleReversos;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleTransacionesFinales;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HexFormat;

/**
 * Clase que calcula los hash (SHA-256) con que se detectan los registros duplicados de un anexo.
 * Dos registros son duplicados cuando coinciden los campos que comparan las páginas del editor:
 * en el anexo IFI número, tipo, fecha y motivo; en el courier fecha, identificación, país, tipo
 * y tipo de identificación.
 */
public class HashMid {

    /**
     * Método que da el hash de la cabecera del anexo en la fecha dada.
     */
    public static String obtenerHashCabecera(Anexo anexo, Date fecha) {
        return hash(anexo.getAnio(), anexo.getMes(), fecha.getTime());
    }

    /**
     * Método que da el hash de una transacción final; tipoArchivo es IFI o COURIER.
     */
    public static String obtenerHashTransacciones(String hashCabecera, String tipoArchivo,
            DetalleTransacionesFinales detalle) {
        if ("IFI".equals(tipoArchivo)) {
            return hash(hashCabecera, "T", detalle.getNumeroTrx(), detalle.getTipoTrx(), detalle.getFechaTrx(),
                    detalle.getMotTrx());
        }
        return hash(hashCabecera, "T", detalle.getFechaTrx(), detalle.getNumIdLoc(), detalle.getPais(),
                detalle.getTipoTrx(), detalle.getTipoIdLoc());
    }

    /**
     * Método que da el hash de un reverso; tipoArchivo es IFI o COURIER. Un reverso y su
     * transacción original no se confunden.
     */
    public static String obtenerHashReversos(String hashCabecera, String tipoArchivo, DetalleReversos detalle) {
        if ("IFI".equals(tipoArchivo)) {
            return hash(hashCabecera, "R", detalle.getNumeroTrx(), detalle.getTipoTrxRev(), detalle.getFechaTrxOrig(),
                    detalle.getMotTrxRev());
        }
        return hash(hashCabecera, "R", detalle.getFechaTrxOrig(), detalle.getNumIdRev(), detalle.getPaisRev(),
                detalle.getTipoTrxRev(), detalle.getTipoIdRev());
    }

    private static String hash(Object... partes) {
        StringBuilder texto = new StringBuilder();
        for (Object parte : partes) {
            texto.append(parte).append('\u0000');
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(texto.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
