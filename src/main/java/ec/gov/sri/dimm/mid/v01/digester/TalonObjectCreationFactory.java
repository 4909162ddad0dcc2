package ec.gov.sri.dimm.mid.v01.digester;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * Crea una instancia nueva de la clase dada en cada elemento, para que cada detalle entregado al
 * formulario sea un objeto propio.
 */
public class TalonObjectCreationFactory extends AbstractObjectCreationFactory {

	private final Class<?> clase;

	public TalonObjectCreationFactory(Class<?> clase) {
		this.clase = clase;
	}

	@Override
	public Object createObject(Attributes attributes) throws Exception {
		return clase.getDeclaredConstructor().newInstance();
	}
}
