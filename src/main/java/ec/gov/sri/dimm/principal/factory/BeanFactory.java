package ec.gov.sri.dimm.principal.factory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Entrega los servicios del programa por nombre, una instancia por nombre. Los nombres y sus
 * clases están en beans.properties, junto a esta clase.
 */
public class BeanFactory {

	private static final Properties CLASES = new Properties();
	private static final Map<String, Object> BEANS = new HashMap<String, Object>();

	static {
		try (InputStream entrada = BeanFactory.class.getResourceAsStream("beans.properties")) {
			CLASES.load(entrada);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static synchronized Object getBean(String nombre) {
		Object bean = BEANS.get(nombre);
		if (bean == null) {
			try {
				bean = Class.forName(CLASES.getProperty(nombre)).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("No existe el bean " + nombre, e);
			}
			BEANS.put(nombre, bean);
		}
		return bean;
	}
}
