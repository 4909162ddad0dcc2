package ec.gov.sri.anexo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Conversión entre fechas y texto con el formato dd/MM/yyyy.
 */
public class DateUtil {

    public static final Logger LOG = Logger.getLogger(DateUtil.class);
    private static final String FORMATO_FECHA = "dd/MM/yyyy";

    /**
     * Convierte un texto dd/MM/yyyy en fecha; devuelve null si el texto no es una fecha válida.
     */
    public static Date stringADateFecha(String fecha) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA);
        sdf.setLenient(false);
        try {
            return sdf.parse(fecha);
        } catch (ParseException e) {
            LOG.error("Fecha no válida: " + fecha);
            return null;
        }
    }

    /**
     * Da el texto dd/MM/yyyy de una fecha.
     */
    public static String formatearFecha(Date fecha) {
        return new SimpleDateFormat(FORMATO_FECHA).format(fecha);
    }

    /**
     * Da el año de una fecha.
     */
    public static Integer obtenerAnio(Date fecha) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(fecha);
        return calendario.get(Calendar.YEAR);
    }
}
