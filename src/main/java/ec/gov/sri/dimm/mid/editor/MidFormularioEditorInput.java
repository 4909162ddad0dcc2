/*
 * Wraps a form id and its courier or IFI header as the input of the MID editor, and builds the
 * editor title and tooltip from that header.
 */
package ec.gov.sri.dimm.mid.editor;

import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioCourier;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Formulario que abre el editor MID: su id y su cabecera (MidXmlFormularioIFI o
 * MidXmlFormularioCourier).
 */
public class MidFormularioEditorInput implements IEditorInput {

	private final int idFormulario;
	private final Object informante;

	public MidFormularioEditorInput(int idFormulario, Object informante) {
		this.idFormulario = idFormulario;
		this.informante = informante;
	}

	public int getIdFormulario() {
		return idFormulario;
	}

	public Object getInformante() {
		return informante;
	}

	/**
	 * Tipo de anexo, RUC y periodo del formulario.
	 */
	@Override
	public String getName() {
		// The courier period is used as stored, while the IFI period drops its first three
		// characters, so a dd/MM/yyyy IFI value shows as MM/yyyy. Any header that is not courier
		// is cast to IFI.
		if (informante instanceof MidXmlFormularioCourier) {
			MidXmlFormularioCourier courier = (MidXmlFormularioCourier) informante;
			return "Anexo MID Courier " + courier.getNumeroRuc() + " - " + courier.getPeriodoFiscal();
		}
		MidXmlFormularioIFI ifi = (MidXmlFormularioIFI) informante;
		return "Anexo MID IFI " + ifi.getRucIfi() + " - " + ifi.getPeriodoFiscal().substring(3);
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	/**
	 * Returning false here, and null from getPersistable, keeps this input out of the workbench's
	 * recent-files list and out of session restore.
	 */
	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
