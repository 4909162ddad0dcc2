package ec.gov.sri.dimm.mid.v01;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ec.gov.sri.anexo.servicio.core.persistencia.PersistenciaCallback;
import ec.gov.sri.dimm.mid.v01.digester.ParserPersistenciaCourierMid;
import ec.gov.sri.dimm.mid.v01.digester.ParserPersistenciaMid;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Carga los anexos de prueba (ifi.xml, courier.xml) con los parsers del programa.
 */
public class AnexosPrueba {

	/**
	 * Pasa el recurso al parser que corresponde a su raíz y devuelve lo que recibe el callback.
	 */
	public static List<Object> cargar(String recurso, PersistenciaCallback callback) throws Exception {
		try (InputStream entrada = AnexosPrueba.class.getResourceAsStream("/" + recurso)) {
			return leer(entrada, recurso.startsWith("courier"), callback);
		}
	}

	/**
	 * Pasa el anexo al parser courier o IFI y devuelve lo que recibe el callback; si se da otro
	 * callback, también se lo entrega.
	 */
	public static List<Object> leer(InputStream entrada, boolean courier, PersistenciaCallback callback) {
		List<Object> recibidos = new ArrayList<Object>();
		PersistenciaCallback registro = objetos -> {
			recibidos.add(objetos[0]);
			if (callback != null) {
				callback.persist(objetos);
			}
		};
		if (courier) {
			new ParserPersistenciaCourierMid().parse(entrada, registro);
		} else {
			new ParserPersistenciaMid().parse(entrada, registro);
		}
		return recibidos;
	}

	/**
	 * Compara una a una las propiedades legibles de dos beans, salvo los ids y las listas.
	 */
	public static void assertMismasPropiedades(Object esperado, Object real) throws Exception {
		for (PropertyDescriptor propiedad : Introspector.getBeanInfo(esperado.getClass(), Object.class).getPropertyDescriptors()) {
			if (propiedad.getReadMethod() != null && !propiedad.getName().startsWith("id")
					&& !List.class.equals(propiedad.getPropertyType())) {
				assertEquals(propiedad.getReadMethod().invoke(esperado), propiedad.getReadMethod().invoke(real), propiedad.getName());
			}
		}
	}
}
