/*
 * Tests the IFI annex parser. The fixture must produce exactly one callback object, the form,
 * whose header, two final transactions and one reversal are checked field by field. A malformed
 * document must end in DigesterException.
 */
package ec.gov.sri.dimm.mid.v01.digester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.EntidadTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoRevType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.mid.v01.AnexosPrueba;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParserPersistenciaMidTest {

	@Test
	void entregaElFormularioIfiConSusDetalles() throws Exception {
		List<Object> recibidos = AnexosPrueba.cargar("ifi.xml", null);
		// One callback call per form, not per detail; transactions and reversals are reached
		// through the form's lists.
		assertEquals(1, recibidos.size());
		MidXmlFormularioIFI formulario = (MidXmlFormularioIFI) recibidos.get(0);
		assertEquals("1790010937001", formulario.getRucIfi());
		assertEquals("01/07/2026", formulario.getPeriodoFiscal());
		assertEquals(4, formulario.getNumTotalReg());
		assertEquals(2, formulario.getTransaccionesFinales().size());
		MidXmlTransaccionesFinalesIFI primera = formulario.getTransaccionesFinales().get(0);
		assertEquals(TipoTrxType.S, primera.getTipoTrx());
		assertEquals(TipoIdLocType.C, primera.getTipoIdLoc());
		assertEquals(EntidadTrxType.M, primera.getEntidadTrx());
		assertEquals(new BigDecimal("1500.25"), primera.getMontoTrx());
		assertEquals("105", primera.getMotTrx());
		MidXmlTransaccionesFinalesIFI segunda = formulario.getTransaccionesFinales().get(1);
		assertEquals("T2", segunda.getNumeroTrx());
		// An optional element missing from the second transaction stays null instead of getting a
		// default.
		assertNull(segunda.getClaseTarjCred());
		MidXmlReversosIFI reverso = formulario.getReversos().get(0);
		assertEquals(TipoTrxType.S, reverso.getTipoTrxRev());
		assertEquals(TipoIdLocType.C, reverso.getTipoIdRev());
		assertEquals(TipoRevType.RP, reverso.getTipoRev());
		assertEquals(new BigDecimal("100.50"), reverso.getMontoRev());
	}

	@Test
	void unArchivoMalFormadoTerminaEnDigesterException() {
		// codIfi is closed by the ifi end tag, so the XML is not well formed; the callback does
		// nothing, so the exception can only come from parsing.
		assertThrows(DigesterException.class, () -> new ParserPersistenciaMid().parse(
				new ByteArrayInputStream("<ifi><codIfi>1</ifi>".getBytes(StandardCharsets.UTF_8)), objetos -> { }));
	}
}
