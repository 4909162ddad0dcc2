/*
 * Tests the IFI and courier rule validators on XML built from text templates. String.formatted
 * fills the templates, and each case is written to anexo.xml in a temporary folder. Each critique
 * becomes "registro/campo", so a whole result compares as one list. A clean file gives an empty
 * list, and each broken rule adds one entry in record order. An unreadable or missing file gives a
 * critique on the Archivo record.
 */
package ec.gov.sri.dimm.mid.validacion.servicios.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ec.gov.sri.validacion.Critica;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MidServicioValidacionImplTest {

	/**
	 * The %s completes the period after 01/. numTotalReg is 3, which matches VALIDO_IFI's two
	 * transactions and one reversal.
	 */
	private static final String CABECERA_IFI = """
			<ifi><codEstruc>MID</codEstruc><codIfi>0010</codIfi><rucIfi>1790010937001</rucIfi>
			<periodoFiscal>01/%s</periodoFiscal><numTotalReg>3</numTotalReg><transacionesFinales>
			""";

	/**
	 * The first %s fills pais and the second montoTrx, so a case can break one of them and keep
	 * the rest valid.
	 */
	private static final String T1 = """
			<detalleTransacionesFinales><tipoTrx>S</tipoTrx><numeroTrx>T1</numeroTrx><fechaTrx>10/03/2025</fechaTrx>
			<tipoIdLoc>C</tipoIdLoc><numIdLoc>1710034065</numIdLoc><provLoc>17</provLoc><cantLoc>1701</cantLoc>
			<pais>%s</pais><motTrx>105</motTrx><formaTrx>35</formaTrx><montoTrx>%s</montoTrx><entidadTrx>M</entidadTrx>
			<revTrx>N</revTrx><trxImp>AI</trxImp><exent>05</exent><codMonTrx>USD</codMonTrx><tarjCred>VI</tarjCred>
			<claseTarjCred>IC</claseTarjCred><emisor>1001</emisor></detalleTransacionesFinales>
			""";

	/**
	 * A full IFI file with no critiques. The second transaction uses a different identification
	 * type, province 00 and another currency, and the reversal refers back to numeroTrx T1.
	 */
	private static final String VALIDO_IFI = CABECERA_IFI.formatted("03/2025") + T1.formatted("USA", "1500.25") + """
			<detalleTransacionesFinales><tipoTrx>E</tipoTrx><numeroTrx>T2</numeroTrx><fechaTrx>31/03/2025</fechaTrx>
			<tipoIdLoc>N</tipoIdLoc><numIdLoc>P123</numIdLoc><provLoc>00</provLoc><cantLoc>0000</cantLoc><pais>COL</pais>
			<motTrx>901</motTrx><formaTrx>05</formaTrx><montoTrx>20</montoTrx><entidadTrx>D</entidadTrx><revTrx>N</revTrx>
			<codMonTrx>EUR</codMonTrx><motTrxTc>02</motTrxTc></detalleTransacionesFinales>
			</transacionesFinales><reversos><detalleReversos><tipoTrxRev>S</tipoTrxRev><numeroTrx>T1</numeroTrx>
			<fechaTrxOrig>10/03/2025</fechaTrxOrig><fechaRev>20/03/2025</fechaRev><montoRev>100.50</montoRev>
			<tipoIdRev>C</tipoIdRev><numIdRev>1710034065</numIdRev><motTrxRev>105</motTrxRev><exentRev>01</exentRev><tipoRev>RP</tipoRev></detalleReversos></reversos></ifi>
			""";

	private static final String CABECERA_COURIER = """
			<courier><numeroRuc>0992345678001</numeroRuc><periodoFiscal>03/2025</periodoFiscal><transacionesFinales>
			""";

	/**
	 * The first %s fills fechaTrx and the second motTrx; the other fields stay fixed, so two
	 * copies can differ only in motive.
	 */
	private static final String TC = """
			<detalleTransacionesFinales><tipoTrx>E</tipoTrx><fechaTrx>%s</fechaTrx><tipoIdLoc>C</tipoIdLoc>
			<numIdLoc>0912345675</numIdLoc><provLoc>09</provLoc><cantLoc>0901</cantLoc><pais>CHN</pais>
			<motTrx>%s</motTrx><montoTrx>300</montoTrx><entidadTrx>D</entidadTrx><revTrx>N</revTrx></detalleTransacionesFinales>
			""";

	/**
	 * Closes the transaction list and adds one reversal whose paisRev is the %s.
	 */
	private static final String RC = """
			</transacionesFinales><reversos><detalleReversos><tipoTrxRev>E</tipoTrxRev><fechaTrxOrig>05/03/2025</fechaTrxOrig>
			<fechaRev>06/03/2025</fechaRev><tipoIdRev>C</tipoIdRev><numIdRev>0912345675</numIdRev><motTrxRev>105</motTrxRev>
			<montoRev>300</montoRev><paisRev>%s</paisRev></detalleReversos></reversos></courier>
			""";

	@TempDir
	Path carpeta;

	/**
	 * Each call overwrites the same anexo.xml, so cases within a test never see an earlier file.
	 */
	private List<String> validar(String xml, boolean courier) throws IOException {
		Path archivo = Files.writeString(carpeta.resolve("anexo.xml"), xml, StandardCharsets.UTF_8);
		Collection<Critica> criticas = courier ? new MidServicioValidacionCourierImpl().validarArchivo(archivo.toString())
				: new MidServicioValidacionImpl().validarArchivo(archivo.toString());
		List<String> registrosYCampos = new ArrayList<String>();
		for (Critica critica : criticas) {
			registrosYCampos.add(critica.getRegistro() + "/" + critica.getCampo());
		}
		return registrosYCampos;
	}

	@Test
	void archivoIfiValidoNoTieneCriticas() throws IOException {
		assertEquals(List.of(), validar(VALIDO_IFI, false));
	}

	@Test
	void paisDesconocidoYTransaccionRepetidaDanUnaCriticaCadaUno() throws IOException {
		// XXX flags pais on transaction 1. Transaction 2 reuses numeroTrx T1 with another amount
		// and is flagged on numeroTrx; the first occurrence is not flagged.
		String xml = CABECERA_IFI.formatted("03/2025") + T1.formatted("XXX", "10") + T1.formatted("USA", "99")
				+ "</transacionesFinales></ifi>";
		assertEquals(List.of("Transacción final 1/pais", "Transacción final 2/numeroTrx"), validar(xml, false));
	}

	@Test
	void anioAnteriorA2008EsRechazado() throws IOException {
		// Only the period's year moves before 2008, and that alone gives exactly one header
		// critique.
		assertEquals(List.of("Cabecera/periodoFiscal"),
				validar(VALIDO_IFI.replace("<periodoFiscal>01/03/2025", "<periodoFiscal>01/12/2007"), false));
	}

	@Test
	void unArchivoIlegibleOAusenteEsUnaCritica() throws IOException {
		// The header alone, with no closing tags, cannot be parsed; the critique's campo holds the
		// file path rather than a field name.
		assertEquals(List.of("Archivo/" + carpeta.resolve("anexo.xml")), validar(CABECERA_IFI.formatted("03/2025"), false));
		String ausente = carpeta.resolve("ausente.xml").toString();
		// A path with no file also gives an Archivo critique instead of an exception.
		assertEquals("Archivo", new MidServicioValidacionImpl().validarArchivo(ausente).iterator().next().getRegistro());
	}

	@Test
	void archivoCourierValidoNoTieneCriticas() throws IOException {
		// The transaction falls inside the declared month and the reversal country is known, so no
		// critique is raised.
		assertEquals(List.of(), validar(CABECERA_COURIER + TC.formatted("05/03/2025", "105") + RC.formatted("CHN"), true));
	}

	@Test
	void archivoCourierInvalidoDaSusCriticas() throws IOException {
		// La segunda transacción repite fecha, identificación, país y tipos de la primera: es
		// duplicada en un courier aunque cambie el motivo. Ambas caen fuera del mes declarado.
		String xml = CABECERA_COURIER + TC.formatted("05/04/2025", "105") + TC.formatted("05/04/2025", "110")
				+ RC.formatted("ZZZ");
		// Critiques appear in record order: both dates first, then the duplicate reported on the
		// second record's numIdLoc, then the reversal's country.
		assertEquals(List.of("Transacción final 1/fechaTrx", "Transacción final 2/fechaTrx",
				"Transacción final 2/numIdLoc", "Reverso 1/paisRev"), validar(xml, true));
	}
}
