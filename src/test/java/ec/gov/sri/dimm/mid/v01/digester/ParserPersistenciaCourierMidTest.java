/*
 * Parses the courier.xml fixture and checks the courier form received by the callback: its header,
 * its first final transaction and its first reversal. Enumerated fields arrive as constants of the
 * courier schema's enum types. Amounts arrive as BigDecimal with their scale kept, because
 * BigDecimal.equals treats 4.00 and 4 as different values.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ec.gov.sri.anexo.courier.validacion.v01.xml.RevTrxType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.courier.validacion.v01.xml.TrxImpType;
import ec.gov.sri.dimm.mid.v01.AnexosPrueba;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParserPersistenciaCourierMidTest {

	@Test
	void entregaElFormularioCourierConSusDetalles() throws Exception {
		// With a null callback only AnexosPrueba's own collecting callback runs, so the parsed
		// objects are gathered but not handed anywhere else.
		List<Object> recibidos = AnexosPrueba.cargar("courier.xml", null);
		MidXmlFormularioCourier formulario = (MidXmlFormularioCourier) recibidos.get(0);
		assertEquals("0990012345001", formulario.getNumeroRuc());
		assertEquals("01/03/2025", formulario.getPeriodoFiscalComp());
		MidXmlTransaccionesFinalesCourier transaccion = formulario.getTransaccionesFinales().get(0);
		assertEquals(TipoTrxType.E, transaccion.getTipoTrx());
		assertEquals(TipoIdLocType.E, transaccion.getTipoIdLoc());
		assertEquals(RevTrxType.R, transaccion.getRevTrx());
		assertEquals(TrxImpType.NI, transaccion.getTrxImp());
		assertEquals(new BigDecimal("4.00"), transaccion.getIsd());
		MidXmlReversosCourier reverso = formulario.getReversos().get(0);
		assertEquals(TipoIdLocType.C, reverso.getTipoIdRev());
		assertEquals("SHOP LLC", reverso.getNomExtRev());
		assertEquals(new BigDecimal("80.10"), reverso.getMontoRev());
	}
}
