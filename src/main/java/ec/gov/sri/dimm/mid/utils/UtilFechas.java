/*
 * Classifies transaction dates written as dd/MM/yyyy strings into fixed calendar windows and picks
 * an exempt amount from them. The older checks parse through DateUtil.stringADateFecha and swallow
 * any exception, so input that fails to parse falls to the method's default return. The newer ones
 * use a strict local SimpleDateFormat and return false on ParseException. fncMontoExento chains
 * three of the window checks, and its result depends on their order. MESES is static but filled
 * only by the constructor, so it holds nulls until an instance has been created.
 */
package ec.gov.sri.dimm.mid.utils;

import ec.gov.sri.anexo.utils.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilFechas {
    /**
     * Zero-based month names shared by every instance: index 0 is ENERO and index 11 is DICIEMBRE.
     */
    public static final String[] MESES = new String[12];
    /**
     * Reassignable public amounts that fncMontoExento returns as they are, so reassigning one
     * changes every later result.
     */
    public static BigDecimal MONTO_EXENTO_MAY_2016 = new BigDecimal("5000.24");
    public static BigDecimal MONTO_EXENTO_ENE_2019 = new BigDecimal("5017.52");
    public static BigDecimal MONTO_EXENTO_ENE_2022 = new BigDecimal("5109.79");
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * Private, so it is reachable only through fncMontoExento, which returns it for dates from
     * 2025 to 2027.
     */
    private static BigDecimal MONTO_EXENTO_ENE_2025 = new BigDecimal("5188.26");


    /**
     * Each construction rewrites all twelve slots of the shared static array with the same values,
     * so creating more instances changes nothing.
     */
    public UtilFechas(){
        MESES[0] = "ENERO";
        MESES[1] = "FEBRERO";
        MESES[2] = "MARZO";
        MESES[3] = "ABRIL";
        MESES[4] = "MAYO";
        MESES[5] = "JUNIO";
        MESES[6] = "JULIO";
        MESES[7] = "AGOSTO";
        MESES[8] = "SEPTIEMBRE";
        MESES[9] = "OCTUBRE";
        MESES[10] = "NOVIEMBRE";
        MESES[11] = "DICIEMBRE";
    }

    /**
     * Takes a zero-based index, so 0 gives ENERO; 12 or a negative value throws
     * ArrayIndexOutOfBoundsException. This differs from obtenerMes, which returns 1 to 12.
     */
    public String mesEnLetras(int mes){
        return MESES[mes];
    }

    public static boolean validarFechaEne2010Abr2016(String fechaT) {
        String fechaE = "01/01/2010";
        String fechaA = "30/04/2016";
        Date fechaTrx = null;
        Date fechaEne = null;
        Date fechaAbr = null;
        if (fechaT != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaEne = DateUtil.stringADateFecha(fechaE);
                fechaAbr = DateUtil.stringADateFecha(fechaA);
            } catch (Exception e) {
            }
            // Both ends are inclusive because each bound is tested as after-or-equals or
            // before-or-equals: "30/04/2016" gives true and "01/05/2016" gives false. Null or
            // unparseable input gives false.
            if (fechaTrx != null && (fechaTrx.after(fechaEne) || fechaTrx.equals(fechaEne)) && (fechaTrx.before(fechaAbr) || fechaTrx.equals(fechaAbr))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same inclusive test as the 2010 window, narrowed to 01/01/2016 through 30/04/2016.
     */
    public static boolean validarFechaEneAbr2016(String fechaT) {
        String fechaE = "01/01/2016";
        String fechaA = "30/04/2016";
        Date fechaTrx = null;
        Date fechaEne = null;
        Date fechaAbr = null;
        if (fechaT != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaEne = DateUtil.stringADateFecha(fechaE);
                fechaAbr = DateUtil.stringADateFecha(fechaA);
            } catch (Exception e) {
            }
            if (fechaTrx != null && (fechaTrx.after(fechaEne) || fechaTrx.equals(fechaEne)) && (fechaTrx.before(fechaAbr) || fechaTrx.equals(fechaAbr))) {
                return true;
            }
        }
        return false;
    }

    public static boolean validarFechaEne2016(String fechaT) {
        String fechaN = "01/01/2016";
        Date fechaTrx = null;
        Date fechaEne = null;
        if (fechaT != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaEne = DateUtil.stringADateFecha(fechaN);
            } catch (Exception e) {
            }
            // Open-ended check: any date on or after 01/01/2016 passes.
            if (fechaTrx != null && (fechaTrx.after(fechaEne) || fechaTrx.equals(fechaEne))) {
                return true;
            }
        }
        return false;
    }

    public static boolean validarFechaMayo2016(String fechaT) {
        String fechaN = "01/05/2016";
        Date fechaTrx = null;
        Date fechaMay = null;
        if (fechaT != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaMay = DateUtil.stringADateFecha(fechaN);
            } catch (Exception e) {
            }
            // Open-ended check: any date on or after 01/05/2016 passes, with no upper bound.
            if (fechaTrx != null && (fechaTrx.after(fechaMay) || fechaTrx.equals(fechaMay))) {
                return true;
            }
        }
        return false;
    }

    public static boolean validarFechaMayo2016no(String fechaT) {
        String fechaN = "01/05/2016";
        String fechaA = "31/12/2018";
        Date fechaTrx = null;
        Date fechaMay = null;
        Date fechaDic = null;
        if (fechaT != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaMay = DateUtil.stringADateFecha(fechaN);
                fechaDic = DateUtil.stringADateFecha(fechaA);
            } catch (Exception e) {
            }
            // Inclusive window from 01/05/2016 through 31/12/2018.
            if (fechaTrx != null && (fechaTrx.after(fechaMay) || fechaTrx.equals(fechaMay)) && (fechaTrx.before(fechaDic) || fechaTrx.equals(fechaDic))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is inverted relative to the other checks: it returns false on or after 01/01/2019
     * and true before it. It also returns true for null or unparseable input, and fncMontoExento
     * relies on this to choose the May 2016 amount.
     */
    public static boolean validarFechaEnero2019(String fechaT) {
        String fechaN = "01/01/2019";
        Date fechaTrx = null;
        Date fechaEne = null;
        if (fechaT != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaEne = DateUtil.stringADateFecha(fechaN);
            } catch (Exception e) {
            }
            if (fechaTrx != null && (fechaTrx.after(fechaEne) || fechaTrx.equals(fechaEne))) {
                return false;
            }
        }
        return true;
    }

    public static boolean validarFechaEnero2022(String fechaT) {
        String fechaN = "01/01/2022";
        String fechaA = "31/12/2024";
        Date fechaTrx = null;
        Date fechaEne = null;
        Date fechaDic = null;
        if (fechaT != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaEne = DateUtil.stringADateFecha(fechaN);
                fechaDic = DateUtil.stringADateFecha(fechaA);
            } catch (Exception e) {
            }
            // Inclusive window from 01/01/2022 through 31/12/2024.
            if (fechaTrx != null && (fechaTrx.after(fechaEne) || fechaTrx.equals(fechaEne)) && (fechaTrx.before(fechaDic) || fechaTrx.equals(fechaDic))) {
                return true;
            }
        }
        return false;
    }

    public static boolean validarFechaEnero2025(String fechaT) {
        if (fechaT == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        // Strict parsing rejects dates such as "31/02/2025" instead of rolling them over to March.
        sdf.setLenient(false);

        try {
            // Fecha inicial: 01/01/2025
            Calendar calInicial = Calendar.getInstance();
            // set with year to second leaves the milliseconds from the current time, which is why
            // the next line clears them.
            calInicial.set(2025, Calendar.JANUARY, 1, 0, 0, 0);
            calInicial.set(Calendar.MILLISECOND, 0);

            // Fecha final: 31/12/2027
            Calendar calFinal = Calendar.getInstance();
            // A parsed string always lands at midnight of its day, so ending at 23:59:59.999 makes
            // the whole of 31/12/2027 count. The formatter and the Calendars both use the default
            // time zone, so the comparison stays consistent.
            calFinal.set(2027, Calendar.DECEMBER, 31, 23, 59, 59);
            calFinal.set(Calendar.MILLISECOND, 999);

            // Parsear la fecha de transacción
            Date fechaTrx = sdf.parse(fechaT);
            Calendar calTrx = Calendar.getInstance();
            calTrx.setTime(fechaTrx);

            // "Not before and not after" makes both ends inclusive.
            return !calTrx.before(calInicial) && !calTrx.after(calFinal);
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean validarFechaEneroFebreroMarzo2025(String fechaT) {
        if (fechaT == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setLenient(false);

        try {
            // Fecha inicial: 01/01/2025
            Calendar calInicial = Calendar.getInstance();
            calInicial.set(2025, Calendar.JANUARY, 1, 0, 0, 0);
            calInicial.set(Calendar.MILLISECOND, 0);

            // Fecha final: 31/03/2025
            Calendar calFinal = Calendar.getInstance();
            // Same technique as validarFechaEnero2025, ending at the last millisecond of
            // 31/03/2025 so the window covers the first quarter of 2025.
            calFinal.set(2025, Calendar.MARCH, 31, 23, 59, 59);
            calFinal.set(Calendar.MILLISECOND, 999);

            // Parsear la fecha de transacción
            Date fechaTrx = sdf.parse(fechaT);
            Calendar calTrx = Calendar.getInstance();
            calTrx.setTime(fechaTrx);

            return !calTrx.before(calInicial) && !calTrx.after(calFinal);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Returns false when the reversal date is on or after the transaction date, for example
     * T=10/03/2025 with R=10/03/2025. It returns true only when the reversal precedes the
     * transaction or when either date is null or fails to parse.
     */
    public static boolean validarFechaTransaccionReverso(String fechaT, String fechaR) {
        Date fechaTrx = null;
        Date fechaRvr = null;
        if (fechaT != null && fechaR != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaRvr = DateUtil.stringADateFecha(fechaR);
            } catch (Exception e) {
            }
            if (fechaTrx != null && fechaRvr != null && (fechaRvr.after(fechaTrx) || fechaTrx.equals(fechaRvr))) {
                return false;
            }
        }
        return true;
    }

    public static boolean validarFechaActualConTransaccionReverso(String fechaT, String fechaR) {
        Date fechaActual = new Date();
        // Formatting and reparsing drops whatever the string format omits, such as the time of
        // day. Without it, equals against a parsed date would fail whenever the current time
        // carries hours.
        fechaActual = DateUtil.stringADateFecha(DateUtil.formatearFecha(fechaActual));
        Date fechaTrx = null;
        Date fechaRvr = null;

        if (fechaT != null && fechaR != null) {
            try {
                fechaTrx = DateUtil.stringADateFecha(fechaT);
                fechaRvr = DateUtil.stringADateFecha(fechaR);
            } catch (Exception e) {
            }

            // Verificar si la fecha actual es igual o mayor que ambas fechas
            if (fechaTrx != null && fechaRvr != null && (fechaActual.after(fechaTrx) || fechaTrx.equals(fechaActual)) &&
                (fechaActual.after(fechaRvr) || fechaRvr.equals(fechaActual))) {
                // False means today has already reached both dates. A future transaction or
                // reversal date, or a null or unparseable one, gives true.
                return false;
            }
        }
        return true;
    }

    /**
     * The month is 1-based here, unlike mesEnLetras. For example, (2026, 7) gives false, (2026, 8)
     * gives true, and (2027, 1) gives true.
     */
    public static boolean esFechaMayorIgualAgosto2026(int anio, int mes) {
        // Validar mes válido (1-12)
        if (mes < 1 || mes > 12) {
            return false;
        }

        // Verificar si la fecha es mayor o igual a agosto 2026
        if (anio > 2026) {
            return true;
        } else if (anio == 2026) {
            return mes >= 8; // agosto
        } else {
            return false;
        }
    }

    public static boolean esFechaMayorIgualEnero2026(int anio, int mes) {
        // Validar mes válido (1-12)
        if (mes < 1 || mes > 12) {
            return false;
        }

        // Verificar si la fecha es mayor o igual a enero 2026
        if (anio > 2026) {
            return true;
        } else if (anio == 2026) {
            // After the range check, mes >= 1 always holds, so every valid month of 2026
            // qualifies.
            return mes >= 1; // enero
        } else {
            return false;
        }
    }

    public static boolean esFechaMayorIgualEnero2025(int anio, int mes) {
        // Validar mes válido (1-12)
        if (mes < 1 || mes > 12) {
            return false;
        }

        // Verificar si la fecha es mayor o igual a enero 2025
        if (anio > 2025) {
            return true;
        } else if (anio == 2025) {
            // As in the 2026 check, any valid month of 2025 passes, so the result depends only on
            // the year and the month range.
            return mes >= 1; // enero
        } else {
            return false;
        }
    }

    public static boolean esFechaMayorIgualEnero2016(int anio, int mes) {
        // Validar mes válido (1-12)
        if (mes < 1 || mes > 12) {
            return false;
        }

        // Verificar si la fecha es mayor o igual a enero 2016
        if (anio > 2016) {
            return true;
        } else if (anio == 2016) {
            // Any valid month of 2016 qualifies, so only years before 2016 and months outside 1 to
            // 12 give false.
            return mes >= 1; // enero
        } else {
            return false;
        }
    }

    public static boolean esFechaMayorIgualEnero2008(int anio, int mes) {
        // Validar mes válido (1-12)
        if (mes < 1 || mes > 12) {
            return false;
        }

        // Verificar si la fecha es mayor o igual a enero 2008
        if (anio > 2008) {
            return true;
        } else if (anio == 2008) {
            // Same pattern with 2008 as the threshold year.
            return mes >= 1; // enero
        } else {
            return false;
        }
    }

    public static boolean esMayorOIgualA2025(String fechaStr) {
        if (fechaStr == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setLenient(false);

        try {
            Date fecha = sdf.parse(fechaStr);
            // The limit is parsed with the same formatter, so both dates are midnight in the same
            // zone, and "not before" includes 01/01/2025 itself.
            Date limite = sdf.parse("01/01/2025");

            return !fecha.before(limite);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Returns -1 on any failure. A null argument makes sdf.parse throw NullPointerException, which
     * the generic catch reports before returning -1.
     */
    public static int obtenerAnio(String fechaString) {
        try {
            // Crear formateador de fecha con el formato dd/MM/yyyy
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            sdf.setLenient(false); // Modo estricto

            // Parsear la fecha
            Date fecha = sdf.parse(fechaString);

            // Obtener el año usando Calendar
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fecha);

            return calendar.get(Calendar.YEAR);

        } catch (ParseException e) {
            // Manejar error de parseo
            System.err.println("Error al parsear la fecha '" + fechaString + "': " + e.getMessage());
            return -1;
        } catch (Exception e) {
            // Manejar otros errores
            System.err.println("Error inesperado al procesar la fecha '" + fechaString + "': " + e.getMessage());
            return -1;
        }
    }

    public static int obtenerMes(String fechaString) {
        try {
            // Crear formateador de fecha con el formato dd/MM/yyyy
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            sdf.setLenient(false); // Modo estricto

            // Parsear la fecha
            Date fecha = sdf.parse(fechaString);

            // Obtener el mes usando Calendar
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fecha);

            // Calendar.MONTH is zero-based, so adding 1 yields 1 to 12, the range the
            // esFechaMayorIgual* methods accept.
            return calendar.get(Calendar.MONTH) + 1;

        } catch (ParseException e) {
            // Manejar error de parseo
            System.err.println("Error al parsear la fecha '" + fechaString + "': " + e.getMessage());
            return -1;
        } catch (Exception e) {
            // Manejar otros errores
            System.err.println("Error inesperado al procesar la fecha '" + fechaString + "': " + e.getMessage());
            return -1;
        }
    }

    /**
     * The checks run in order: the 2025–2027 window, then the 2022–2024 window, then the inverted
     * 2019 check. For example, "15/06/2020" fails the first two, and validarFechaEnero2019 returns
     * false for it, giving 5017.52. A date after 2027 follows the same path. Null input fails both
     * window checks and then gets true from validarFechaEnero2019, giving 5000.24.
     */
    public static BigDecimal fncMontoExento(String fechaTrx) {
        // This zero is never returned, because every branch below assigns an amount.
        BigDecimal montoExento = new BigDecimal("0");

        /*
         * Validacion de la fecha de la Transaccion
         * Si Fecha de Transaccion esta entre enero2025 y diciembre2027 se usa el monto de 5188.26
         * Si Fecha de Transaccion esta entre enero2022 y diciembre2024 se usa el monto de 5109.79
         * Si Fecha de Transaccion es anterior a enero2019 se usa el monto de 5000.24
         * En otro caso se usa el monto de 5017.52
         */

        if(validarFechaEnero2025(fechaTrx)){
            montoExento = MONTO_EXENTO_ENE_2025;
        }else{
           if(validarFechaEnero2022(fechaTrx)){
                montoExento = MONTO_EXENTO_ENE_2022;

           }else{
               if (validarFechaEnero2019(fechaTrx)) {
                   montoExento = MONTO_EXENTO_MAY_2016;
               }else{
                   montoExento = MONTO_EXENTO_ENE_2019;
               }
          }
        }

        return montoExento;
    }
}
