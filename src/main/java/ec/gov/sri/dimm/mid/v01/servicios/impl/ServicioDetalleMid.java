/*
 * Generic storage for one kind of form detail: each subclass fixes the table, its key column and
 * its row class. Each method passes these to BaseDatosMid, and idFormulario links rows to their
 * parent form.
 */
package ec.gov.sri.dimm.mid.v01.servicios.impl;

import java.util.List;

/**
 * Clase base de los servicios que guardan los detalles de un formulario, una tabla por tipo de
 * detalle.
 */
public class ServicioDetalleMid<T> {

	private final String tabla;
	private final String columnaId;
	private final Class<T> clase;

	protected ServicioDetalleMid(String tabla, String columnaId, Class<T> clase) {
		this.tabla = tabla;
		this.columnaId = columnaId;
		this.clase = clase;
	}

	public List<T> listAsDocument(int idFormulario) {
		return BaseDatosMid.listar(tabla, columnaId, clase, "idFormulario", idFormulario);
	}

	public int store(T detalle, int idFormulario) {
		return BaseDatosMid.insertar(tabla, columnaId, detalle, "idFormulario", idFormulario);
	}

	/**
	 * idFormulario is not passed on: only the row whose key equals id is updated, and that same id
	 * is returned.
	 */
	public int storeUpdate(T detalle, int idFormulario, int id) {
		BaseDatosMid.actualizar(tabla, columnaId, detalle, id);
		return id;
	}

	public void delete(int id) {
		BaseDatosMid.ejecutar("DELETE FROM " + tabla + " WHERE " + columnaId + " = ?", id);
	}

	public int countItems(int idFormulario) {
		return BaseDatosMid.ejecutar("SELECT COUNT(*) FROM " + tabla + " WHERE idFormulario = ?", idFormulario);
	}
}
