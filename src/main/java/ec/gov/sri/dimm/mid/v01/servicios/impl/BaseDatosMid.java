package ec.gov.sri.dimm.mid.v01.servicios.impl;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Clase que guarda los beans del anexo en la base H2 del programa.
 * <p>
 * Cada columna de una tabla lleva el nombre de una propiedad del bean (ver esquema-mid.sql); los
 * enums se guardan por su código. La carpeta de la base es la propiedad del sistema mid.datos, por
 * omisión .mid en la carpeta del usuario.
 */
public class BaseDatosMid {

	public static final Logger LOG = Logger.getLogger(BaseDatosMid.class);

	/**
	 * Abre una conexión; el esquema se crea en la primera.
	 */
	public static Connection conectar() throws SQLException {
		String carpeta = System.getProperty("mid.datos", System.getProperty("user.home") + File.separator + ".mid");
		return DriverManager.getConnection("jdbc:h2:file:" + new File(carpeta, "mid").getAbsolutePath()
				+ ";INIT=RUNSCRIPT FROM 'classpath:/esquema-mid.sql'", "sa", "");
	}

	/**
	 * Inserta el bean con la columna extra dada (idFormulario o tipo) y devuelve el id generado.
	 */
	public static int insertar(String tabla, String columnaId, Object bean, String columnaExtra, int valorExtra) {
		List<PropertyDescriptor> propiedades = propiedades(bean.getClass(), columnaId);
		StringBuilder columnas = new StringBuilder(columnaExtra);
		StringBuilder valores = new StringBuilder("?");
		for (PropertyDescriptor propiedad : propiedades) {
			columnas.append(", ").append(propiedad.getName());
			valores.append(", ?");
		}
		String sql = "INSERT INTO " + tabla + " (" + columnas + ") VALUES (" + valores + ")";
		try (Connection conexion = conectar();
				PreparedStatement ps = conexion.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			ps.setInt(1, valorExtra);
			asignarValores(ps, 2, bean, propiedades);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getInt(1);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Error al guardar en " + tabla, e);
		}
	}

	/**
	 * Reemplaza los valores de la fila de id dado por los del bean.
	 */
	public static void actualizar(String tabla, String columnaId, Object bean, int id) {
		List<PropertyDescriptor> propiedades = propiedades(bean.getClass(), columnaId);
		StringBuilder sql = new StringBuilder("UPDATE ").append(tabla).append(" SET ");
		for (int i = 0; i < propiedades.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(propiedades.get(i).getName()).append(" = ?");
		}
		sql.append(" WHERE ").append(columnaId).append(" = ?");
		try (Connection conexion = conectar(); PreparedStatement ps = conexion.prepareStatement(sql.toString())) {
			ps.setInt(asignarValores(ps, 1, bean, propiedades), id);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new IllegalStateException("Error al actualizar " + tabla, e);
		}
	}

	/**
	 * Lee las filas cuya columna dada tiene el valor dado, en el orden en que se guardaron.
	 */
	public static <T> List<T> listar(String tabla, String columnaId, Class<T> clase, String columna, int valor) {
		List<T> lista = new ArrayList<T>();
		String sql = "SELECT * FROM " + tabla + " WHERE " + columna + " = ? ORDER BY " + columnaId;
		try (Connection conexion = conectar(); PreparedStatement ps = conexion.prepareStatement(sql)) {
			ps.setInt(1, valor);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					T bean = clase.getDeclaredConstructor().newInstance();
					for (PropertyDescriptor propiedad : propiedades(clase, null)) {
						propiedad.getWriteMethod().invoke(bean, leerValor(rs, propiedad));
					}
					lista.add(bean);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Error al leer " + tabla, e);
		}
		return lista;
	}

	/**
	 * Cabecera del formulario de id dado: MidXmlFormularioCourier o MidXmlFormularioIFI según su
	 * tipo.
	 */
	public static Object leerFormulario(int idFormulario) {
		Class<?> clase = ejecutar("SELECT tipo FROM formulario WHERE idFormulario = ?", idFormulario)
				== PersistenciaFormularioCallback.TIPO_COURIER ? MidXmlFormularioCourier.class : MidXmlFormularioIFI.class;
		return listar("formulario", "idFormulario", clase, "idFormulario", idFormulario).get(0);
	}

	/**
	 * Ejecuta una sentencia con un solo parámetro entero y devuelve el primer entero del resultado,
	 * o el número de filas afectadas si no es una consulta.
	 */
	public static int ejecutar(String sql, int valor) {
		try (Connection conexion = conectar(); PreparedStatement ps = conexion.prepareStatement(sql)) {
			ps.setInt(1, valor);
			if (ps.execute()) {
				try (ResultSet rs = ps.getResultSet()) {
					return rs.next() ? rs.getInt(1) : 0;
				}
			}
			return ps.getUpdateCount();
		} catch (SQLException e) {
			throw new IllegalStateException("Error al ejecutar " + sql, e);
		}
	}

	/**
	 * Propiedades con lectura y escritura del bean, sin la columna de id dada; son las columnas de
	 * su tabla.
	 */
	private static List<PropertyDescriptor> propiedades(Class<?> clase, String columnaId) {
		List<PropertyDescriptor> lista = new ArrayList<PropertyDescriptor>();
		try {
			for (PropertyDescriptor propiedad : Introspector.getBeanInfo(clase, Object.class).getPropertyDescriptors()) {
				if (propiedad.getReadMethod() != null && propiedad.getWriteMethod() != null
						&& !propiedad.getName().equals(columnaId)) {
					lista.add(propiedad);
				}
			}
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
		return lista;
	}

	/**
	 * Asigna los valores del bean desde la posición dada y devuelve la posición siguiente.
	 */
	private static int asignarValores(PreparedStatement ps, int posicion, Object bean, List<PropertyDescriptor> propiedades)
			throws Exception {
		for (PropertyDescriptor propiedad : propiedades) {
			Object valor = propiedad.getReadMethod().invoke(bean);
			ps.setObject(posicion++, valor instanceof Enum ? valor.toString() : valor);
		}
		return posicion;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object leerValor(ResultSet rs, PropertyDescriptor propiedad) throws SQLException {
		Class tipo = propiedad.getPropertyType();
		if (tipo.isEnum()) {
			String codigo = rs.getString(propiedad.getName());
			return codigo == null ? null : Enum.valueOf(tipo, codigo);
		}
		return tipo == int.class ? rs.getInt(propiedad.getName()) : rs.getObject(propiedad.getName(), tipo);
	}
}
