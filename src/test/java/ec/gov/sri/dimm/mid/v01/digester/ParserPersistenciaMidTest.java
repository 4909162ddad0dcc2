package ec.gov.sri.dimm.mid.v01.digester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.EntidadTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoRevType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParserPersistenciaMidTest {

	private static final String IFI = """
			<ifi><codEstruc>MID</codEstruc><codIfi>0010</codIfi><rucIfi>1790010937001</rucIfi>
			<periodoFiscal>01/07/2026</periodoFiscal><numTotalReg>4</numTotalReg>
			<transacionesFinales>
			<detalleTransacionesFinales><tipoTrx>S</tipoTrx><numeroTrx>T1</numeroTrx><fechaTrx>03/07/2026</fechaTrx>
			<tipoIdLoc>C</tipoIdLoc><numIdLoc>1710034065</numIdLoc><pais>USA</pais><motTrx>105</motTrx>
			<montoTrx>1500.25</montoTrx><entidadTrx>M</entidadTrx><revTrx>N</revTrx><trxImp>AI</trxImp></detalleTransacionesFinales>
			<detalleTransacionesFinales><tipoTrx>E</tipoTrx><numeroTrx>T2</numeroTrx><montoTrx>20</montoTrx></detalleTransacionesFinales>
			</transacionesFinales>
			<reversos><detalleReversos><tipoTrxRev>S</tipoTrxRev><numeroTrx>T1</numeroTrx><montoRev>100.50</montoRev>
			<tipoIdRev>R</tipoIdRev><tipoRev>RP</tipoRev></detalleReversos></reversos>
			</ifi>""";

	static List<Object> cargar(String xml, boolean courier) {
		List<Object> recibidos = new ArrayList<Object>();
		ByteArrayInputStream entrada = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		if (courier) {
			new ParserPersistenciaCourierMid().parse(entrada, objetos -> recibidos.add(objetos[0]));
		} else {
			new ParserPersistenciaMid().parse(entrada, objetos -> recibidos.add(objetos[0]));
		}
		return recibidos;
	}

	@Test
	void entregaElFormularioIfiConSusDetalles() {
		List<Object> recibidos = cargar(IFI, false);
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
		assertNull(segunda.getEntidadTrx());
		MidXmlReversosIFI reverso = formulario.getReversos().get(0);
		assertEquals(TipoTrxType.S, reverso.getTipoTrxRev());
		assertEquals(TipoIdLocType.R, reverso.getTipoIdRev());
		assertEquals(TipoRevType.RP, reverso.getTipoRev());
		assertEquals(new BigDecimal("100.50"), reverso.getMontoRev());
	}

	@Test
	void unArchivoMalFormadoTerminaEnDigesterException() {
		assertThrows(DigesterException.class, () -> cargar("<ifi><codIfi>1</ifi>", false));
	}
}
