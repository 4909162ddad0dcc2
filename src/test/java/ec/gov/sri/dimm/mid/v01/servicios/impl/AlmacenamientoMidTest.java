/*
 * Stores parsed annexes and reads them back through the MID services. importar parses a fixture
 * with PersistenciaFormularioCallback and returns the form id that the callback records. The
 * services from BeanFactory then list, add, update and delete detail rows under that id. Each
 * stored bean is compared with the parsed one by assertMismasPropiedades, which skips ids and
 * lists. Before any test runs, the mid.datos system property is set to a temporary folder.
 */
package ec.gov.sri.dimm.mid.v01.servicios.impl;

import static ec.gov.sri.dimm.mid.v01.AnexosPrueba.assertMismasPropiedades;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.dimm.mid.v01.AnexosPrueba;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioReversosIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesCourier;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AlmacenamientoMidTest {

	/**
	 * BeanFactory keeps one instance per name, so these fields share service objects with every
	 * other caller in the same JVM.
	 */
	private final MidServicioTransFinalesIFI transacciones = (MidServicioTransFinalesIFI) BeanFactory.getBean("servicioTransIFIMid");
	private final MidServicioReversosIFI reversos = (MidServicioReversosIFI) BeanFactory.getBean("servicioReversoIFIMid");

	@BeforeAll
	static void baseTemporal(@TempDir Path carpeta) {
		System.setProperty("mid.datos", carpeta.toString());
	}

	/**
	 * Also used by MidServicioGenerarXMLImplTest. It appends what the parser delivered to
	 * recibidos and returns the form id, which the callback only knows after the parse has
	 * finished.
	 */
	static int importar(String recurso, List<Object> recibidos) throws Exception {
		PersistenciaFormularioCallback callback = new PersistenciaFormularioCallback();
		recibidos.addAll(AnexosPrueba.cargar(recurso, callback));
		return callback.getIdFormulario();
	}

	@Test
	void unAnexoIfiImportadoSeLeeConTodosSusValores() throws Exception {
		List<Object> recibidos = new ArrayList<Object>();
		int id = importar("ifi.xml", recibidos);
		MidXmlFormularioIFI formulario = (MidXmlFormularioIFI) recibidos.get(0);
		// The loop compares by index, so it relies on listAsDocument returning the transactions in
		// file order.
		List<MidXmlTransaccionesFinalesIFI> leidas = transacciones.listAsDocument(id);
		assertEquals(2, leidas.size());
		for (int i = 0; i < leidas.size(); i++) {
			assertMismasPropiedades(formulario.getTransaccionesFinales().get(i), leidas.get(i));
		}
		assertMismasPropiedades(formulario.getReversos().get(0), reversos.listAsDocument(id).get(0));
		assertMismasPropiedades(formulario,
				BaseDatosMid.listar("formulario", "idFormulario", MidXmlFormularioIFI.class, "idFormulario", id).get(0));
	}

	@Test
	void guardaEditaYEliminaLosDetallesDeUnFormulario() throws Exception {
		int id = importar("ifi.xml", new ArrayList<Object>());
		MidXmlReversosIFI nuevo = new MidXmlReversosIFI();
		nuevo.setTipoTrxRev(TipoTrxType.E);
		nuevo.setMontoRev(new BigDecimal("7.50"));
		// store returns the new row's id, and the fixture's one reversal plus this one gives a
		// count of 2.
		int idNuevo = reversos.store(nuevo, id);
		assertEquals(2, reversos.countItems(id));

		// Clearing montoRev checks that storeUpdate writes null over the stored 7.50 instead of
		// keeping the old value.
		nuevo.setMontoRev(null);
		nuevo.setNumeroTrx("T9");
		assertEquals(idNuevo, reversos.storeUpdate(nuevo, id, idNuevo));
		MidXmlReversosIFI leido = reversos.listAsDocument(id).get(1);
		assertEquals(idNuevo, leido.getIdRevIfi());
		assertEquals("T9", leido.getNumeroTrx());
		assertNull(leido.getMontoRev());

		reversos.delete(leido.getIdRevIfi());
		// Deleting one reversal and the first of the two transactions leaves one of each.
		transacciones.delete(transacciones.listAsDocument(id).get(0).getIdTransIfi());
		assertEquals(1, reversos.countItems(id));
		assertEquals(1, transacciones.countItems(id));

		// update rewrites the existing header for this id, so numTotalReg read back changes from
		// the parsed 4 to 3.
		MidXmlFormularioIFI cabecera = new MidXmlFormularioIFI();
		cabecera.setRucIfi("1790010937001");
		cabecera.setNumTotalReg(3);
		((MidServicioFormularioIFI) BeanFactory.getBean("servicioFormularioIfiMid")).update(cabecera, id);
		assertEquals(3, BaseDatosMid.listar("formulario", "idFormulario", MidXmlFormularioIFI.class, "idFormulario", id)
				.get(0).getNumTotalReg());
	}

	@Test
	void unAnexoCourierImportadoGuardaTransaccionesYReversos() throws Exception {
		List<Object> recibidos = new ArrayList<Object>();
		int id = importar("courier.xml", recibidos);
		MidXmlFormularioCourier formulario = (MidXmlFormularioCourier) recibidos.get(0);
		MidServicioTransFinalesCourier servicio = (MidServicioTransFinalesCourier) BeanFactory.getBean("servicioTransCourierMid");
		List<MidXmlTransaccionesFinalesCourier> leidas = servicio.listAsDocument(id);
		assertMismasPropiedades(formulario.getTransaccionesFinales().get(0), leidas.get(0));
		assertMismasPropiedades(formulario.getReversos().get(0),
				BaseDatosMid.listar("reverso_courier", "idRevC", MidXmlReversosCourier.class, "idFormulario", id).get(0));
	}
}
