package ec.gov.sri.anexo.servicio.core.validacion;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase que guarda, por nombre, las variables que recibe un parser de validación.
 */
public class VariablesGlobales {

    private final Map<String, Object> variables = new HashMap<String, Object>();

    public void setVariable(String nombre, Object valor) {
        variables.put(nombre, valor);
    }

    /**
     * Método que devuelve el valor de la variable, o null si no se ha dado.
     */
    public Object getVariable(String nombre) {
        return variables.get(nombre);
    }
}
