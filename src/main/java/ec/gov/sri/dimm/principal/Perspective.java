/*
 * Builds the MID perspective with only the editor area visible, and fixes the layout so its parts
 * cannot be moved or zoomed.
 */
package ec.gov.sri.dimm.principal;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspectiva MID: solo el área de editores.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "ec.gov.sri.dimm.mid.perspectiva";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		layout.setFixed(true);
	}
}
