/*
 * Sets up the Eclipse RCP workbench. The first window opens in the perspective whose id is
 * Perspective.ID. Once startup has finished, the form input given to the constructor opens in the
 * MID form editor. If the editor cannot open, the PartInitException is logged and the application
 * keeps running without the editor.
 */
package ec.gov.sri.dimm.principal;

import ec.gov.sri.dimm.mid.editor.MidFormularioEditor;
import ec.gov.sri.dimm.mid.editor.MidFormularioEditorInput;

import org.apache.log4j.Logger;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Abre la ventana con la perspectiva MID y, al arrancar, el editor MID del formulario.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public static final Logger LOG = Logger.getLogger(ApplicationWorkbenchAdvisor.class);

	private final MidFormularioEditorInput entrada;

	public ApplicationWorkbenchAdvisor(MidFormularioEditorInput entrada) {
		this.entrada = entrada;
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	@Override
	public void postStartup() {
		try {
			getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(entrada,
					MidFormularioEditor.ID);
		} catch (PartInitException e) {
			LOG.error("No se pudo abrir el editor MID", e);
		}
	}
}
