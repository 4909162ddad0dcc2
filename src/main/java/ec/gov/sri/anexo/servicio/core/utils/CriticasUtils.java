package ec.gov.sri.anexo.servicio.core.utils;

import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase con utilidades para las críticas de un análisis.
 */
public class CriticasUtils {

    /**
     * Método que devuelve, en su orden, a lo más las 100 primeras críticas del análisis.
     */
    public static List<Critica> extraer100Primeras(Analisis analisis) {
        List<Critica> criticas = analisis.getCriticas();
        return new ArrayList<Critica>(criticas.subList(0, Math.min(100, criticas.size())));
    }
}
