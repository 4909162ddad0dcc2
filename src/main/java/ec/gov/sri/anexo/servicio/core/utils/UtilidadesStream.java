package ec.gov.sri.anexo.servicio.core.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Clase con utilidades para streams.
 */
public class UtilidadesStream {

    public static final Logger LOG = Logger.getLogger(UtilidadesStream.class);

    /**
     * Método que cierra un stream sin propagar el error; un stream nulo se ignora.
     */
    public static void cerrarStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            LOG.warn("No se pudo cerrar el stream. ", e);
        }
    }
}
