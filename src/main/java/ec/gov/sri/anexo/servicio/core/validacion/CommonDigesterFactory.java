package ec.gov.sri.anexo.servicio.core.validacion;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * Fábrica de Digester que reutiliza una sola instancia: la subclase la crea en su constructor y
 * reset la limpia antes de entregarla en cada elemento.
 */
public abstract class CommonDigesterFactory extends AbstractObjectCreationFactory {

    protected Object item;

    /**
     * Deja item en blanco para el siguiente registro.
     */
    public abstract void reset();

    @Override
    public Object createObject(Attributes attributes) throws Exception {
        reset();
        return item;
    }
}
