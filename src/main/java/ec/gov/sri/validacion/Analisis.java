package ec.gov.sri.validacion;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que reúne las críticas de una validación; el archivo es aceptado cuando no tiene
 * ninguna.
 */
public class Analisis {

    private final List<Critica> criticas = new ArrayList<Critica>();

    /**
     * Método que agrega una crítica al análisis.
     */
    public void agregarCritica(Critica critica) {
        criticas.add(critica);
    }

    public List<Critica> getCriticas() {
        return criticas;
    }

    public boolean isAceptado() {
        return criticas.isEmpty();
    }
}
