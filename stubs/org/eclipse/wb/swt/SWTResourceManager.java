/*
 * Reemplazo pequeño del ayudante que genera el diseñador de SWT (no lo sirve ningún registro):
 * solo getColor, que entrega com.swtdesigner.SWTResourceManager.
 */
package org.eclipse.wb.swt;

import org.eclipse.swt.graphics.Color;

/**
 * Igual que com.swtdesigner.SWTResourceManager.
 */
public class SWTResourceManager {

	public static Color getColor(int r, int g, int b) {
		return com.swtdesigner.SWTResourceManager.getColor(r, g, b);
	}
}
