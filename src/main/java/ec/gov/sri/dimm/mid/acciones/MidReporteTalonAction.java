/*
 * Builds a plain-text summary of an annex from its XML file and shows it in an information dialog.
 * run calls armarTalon, which opens the file at path and parses it with the courier or IFI parser
 * chosen by tipo. It then takes the first parsed header and appends a header block built from the
 * constructor values, followed by count-and-total lines for final transactions and reversals. A
 * read failure is logged and shown as an error dialog instead of the summary.
 */
package ec.gov.sri.dimm.mid.acciones;

import ec.gov.sri.dimm.mid.v01.digester.ParserPersistenciaCourierMid;
import ec.gov.sri.dimm.mid.v01.digester.ParserPersistenciaMid;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlReversosIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Acción que muestra el talón resumen de un anexo ya validado: declarante, periodo, tipo de anexo
 * y el número y total de las transacciones finales y de los reversos del XML en path.
 */
public class MidReporteTalonAction extends Action {

	public static final Logger LOG = Logger.getLogger(MidReporteTalonAction.class);

	private final int idFormulario;
	private final IWorkbenchWindow window;
	private final String periodoFiscal;
	private final String ruc;
	private final int tipo;
	private final String path;

	/**
	 * @param periodoFiscal
	 *            dd/MM/yyyy
	 * @param tipo
	 *            1 courier, 2 IFI
	 * @param path
	 *            XML del anexo
	 */
	public MidReporteTalonAction(int idFormulario, IWorkbenchWindow window, String periodoFiscal, String ruc, int tipo,
			String path) {
		super("Talón Resumen");
		this.idFormulario = idFormulario;
		this.window = window;
		this.periodoFiscal = periodoFiscal;
		this.ruc = ruc;
		this.tipo = tipo;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			// Only IOException is caught here; any other failure inside armarTalon propagates out
			// of run.
			MessageDialog.openInformation(window.getShell(), "Talón Resumen", armarTalon());
		} catch (IOException e) {
			LOG.error("Error al leer el anexo " + path, e);
			MessageDialog.openError(window.getShell(), "Talón Resumen", "No se pudo leer el anexo.");
		}
	}

	/**
	 * Texto del talón con las cifras leídas del XML.
	 */
	public String armarTalon() throws IOException {
		// The parser callback below captures this list and adds to it. Only its first entry is
		// read, so if the parser hands nothing over, get(0) throws.
		final List<Object> formularios = new ArrayList<Object>();
		StringBuilder talon = new StringBuilder("TALÓN RESUMEN DEL ANEXO MID\n\n");
		try (InputStream entrada = new FileInputStream(path)) {
			// Any tipo other than 1 takes the IFI branch, so the file must be of the kind the
			// chosen parser expects.
			if (tipo == 1) {
				// Each callback keeps only the first element of the array it receives.
				new ParserPersistenciaCourierMid().parse(entrada, objetos -> formularios.add(objetos[0]));
				MidXmlFormularioCourier formulario = (MidXmlFormularioCourier) formularios.get(0);
				cabecera(talon, "Courier");
				lineas(talon, "Transacciones finales", formulario.getTransaccionesFinales(),
						MidXmlTransaccionesFinalesCourier::getMontoTrx);
				lineas(talon, "Reversos", formulario.getReversos(), MidXmlReversosCourier::getMontoRev);
			} else {
				new ParserPersistenciaMid().parse(entrada, objetos -> formularios.add(objetos[0]));
				MidXmlFormularioIFI formulario = (MidXmlFormularioIFI) formularios.get(0);
				cabecera(talon, "IFI");
				lineas(talon, "Transacciones finales", formulario.getTransaccionesFinales(),
						MidXmlTransaccionesFinalesIFI::getMontoTrx);
				lineas(talon, "Reversos", formulario.getReversos(), MidXmlReversosIFI::getMontoRev);
			}
		}
		return talon.toString();
	}

	/**
	 * substring(3) drops the leading dd/ of a dd/MM/yyyy period, so the header shows MM/yyyy; a
	 * value shorter than three characters throws.
	 */
	private void cabecera(StringBuilder talon, String anexo) {
		talon.append("Anexo: ").append(anexo).append("\nFormulario: ").append(idFormulario).append("\nRUC: ").append(ruc)
				.append("\nPeriodo: ").append(periodoFiscal.substring(3)).append('\n');
	}

	/**
	 * Counts every detail, including those whose amount is null, but sums only non-null amounts,
	 * starting from BigDecimal.ZERO. Example: amounts 10.50, null and 4.25 give "3  Total: 14.75";
	 * an empty list gives "0  Total: 0", because ZERO has scale 0.
	 */
	private static <T> void lineas(StringBuilder talon, String titulo, List<T> detalles, Function<T, BigDecimal> monto) {
		BigDecimal total = detalles.stream().map(monto).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
		talon.append(titulo).append(": ").append(detalles.size()).append("  Total: ").append(total.toPlainString())
				.append('\n');
	}
}
