/*
 * Tests that schema validation of an IFI annex accepts a complete transaction and rejects one with
 * a bad code or a missing mandatory tag. The helper wraps a detail fragment in a fixed header and
 * closing tags, then passes it as UTF-8 bytes to ValidacionSchema.validarXmlIfi. The test asserts
 * on the Analisis it returns.
 */
package ec.gov.sri.dimm.mid.validacion.servicios.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.validacion.Analisis;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ValidacionSchemaTest {

	/**
	 * The header leaves transacionesFinales and detalleTransacionesFinales open, so validar must
	 * close them, then ifi, in that order.
	 */
	private static final String CABECERA = "<ifi><codEstruc>MID</codEstruc><codIfi>0010</codIfi><rucIfi>1790010937001</rucIfi>"
			+ "<periodoFiscal>01/07/2026</periodoFiscal><numTotalReg>2</numTotalReg><transacionesFinales><detalleTransacionesFinales>";

	private static Analisis validar(String detalle) throws Exception {
		String xml = CABECERA + detalle + "</detalleTransacionesFinales></transacionesFinales></ifi>";
		return new ValidacionSchema().validarXmlIfi(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void unCodigoErradoYUnTagObligatorioFaltanteSonCriticas() throws Exception {
		String numero = "<numeroTrx>T1</numeroTrx>";
		String resto = "<fechaTrx>03/07/2026</fechaTrx><tipoIdLoc>C</tipoIdLoc><numIdLoc>1710034065</numIdLoc><provLoc>17</provLoc>"
				+ "<cantLoc>1701</cantLoc><pais>USA</pais><motTrx>105</motTrx><formaTrx>05</formaTrx><montoTrx>10.00</montoTrx>"
				+ "<entidadTrx>M</entidadTrx><revTrx>N</revTrx>";
		// Baseline: with tipoTrx S and every tag present the annex is accepted, so each later
		// failure comes from its single change.
		assertTrue(validar("<tipoTrx>S</tipoTrx>" + numero + resto).isAceptado());

		Analisis codigoErrado = validar("<tipoTrx>X</tipoTrx>" + numero + resto);
		assertFalse(codigoErrado.isAceptado());
		// The first criticism among the first hundred must quote the rejected value X.
		assertTrue(CriticasUtils.extraer100Primeras(codigoErrado).get(0).getMensaje().contains("X"));

		// Only numeroTrx is dropped; the rest keep their order, so exactly one criticism, naming
		// that tag, is expected.
		Analisis sinNumero = validar("<tipoTrx>S</tipoTrx>" + resto);
		assertEquals(1, sinNumero.getCriticas().size());
		assertTrue(sinNumero.getCriticas().get(0).getMensaje().contains("numeroTrx"));
	}
}
