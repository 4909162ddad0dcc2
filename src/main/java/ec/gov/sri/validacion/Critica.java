package ec.gov.sri.validacion;

/**
 * Clase que representa una crítica de la validación de un anexo: el registro en que se halló, el
 * campo y el mensaje.
 */
public class Critica {

    private final String registro;
    private final String campo;
    private final String mensaje;

    public Critica(String registro, String campo, String mensaje) {
        this.registro = registro;
        this.campo = campo;
        this.mensaje = mensaje;
    }

    public String getRegistro() {
        return registro;
    }

    public String getCampo() {
        return campo;
    }

    public String getMensaje() {
        return mensaje;
    }

    @Override
    public String toString() {
        return registro + " - " + campo + ": " + mensaje;
    }
}
