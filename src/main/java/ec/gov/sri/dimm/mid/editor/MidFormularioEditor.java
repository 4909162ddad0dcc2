/*
 * Adds the form pages for the annex held by the editor input and uses the input's name as the tab
 * title. A courier header gets one page for final transactions. Any other header is cast to the
 * IFI class and gets a final-transactions page and a reversals page. Every page is built with the
 * same form id, name and header object.
 */
package ec.gov.sri.dimm.mid.editor;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.page.MidFormularioPageCourierTransaccionesFinales;
import ec.gov.sri.dimm.mid.v01.page.MidFormularioPageIFITransaccionesFinales;
import ec.gov.sri.dimm.mid.v01.page.MidFormularioPageReversosIFI;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor MID de un formulario: las páginas del anexo courier o IFI. Cada página guarda sus
 * registros al momento, así que el editor no tiene nada que guardar.
 */
public class MidFormularioEditor extends FormEditor {

	public static final String ID = "ec.gov.sri.dimm.mid.editor";
	public static final Logger LOG = Logger.getLogger(MidFormularioEditor.class);

	@Override
	protected void addPages() {
		MidFormularioEditorInput entrada = (MidFormularioEditorInput) getEditorInput();
		setPartName(entrada.getName());
		try {
			// The input must hold one of the two header classes, because every non-courier value
			// goes through the IFI casts.
			if (entrada.getInformante() instanceof MidXmlFormularioCourier) {
				addPage(new MidFormularioPageCourierTransaccionesFinales(this, "transaccionesCourier",
						"Transacciones Finales", entrada.getIdFormulario(), entrada.getName(),
						(MidXmlFormularioCourier) entrada.getInformante()));
			} else {
				addPage(new MidFormularioPageIFITransaccionesFinales(this, "transaccionesIfi", "Transacciones Finales",
						entrada.getIdFormulario(), entrada.getName(), (MidXmlFormularioIFI) entrada.getInformante()));
				addPage(new MidFormularioPageReversosIFI(this, "reversosIfi", "Reversos", entrada.getIdFormulario(),
						entrada.getName(), (MidXmlFormularioIFI) entrada.getInformante()));
			}
		} catch (PartInitException e) {
			// A failing page is only logged; pages already added stay in the editor, and addPages
			// returns normally.
			LOG.error("No se pudo agregar la página del formulario", e);
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	/**
	 * Save As is not offered, and both save methods are empty, so the editor itself never writes
	 * anything.
	 */
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
