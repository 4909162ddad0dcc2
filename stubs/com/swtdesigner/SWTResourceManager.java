/*
 * Reemplazo pequeño del ayudante que genera el diseñador de SWT (no lo sirve ningún registro):
 * solo getColor, el único miembro que llaman las páginas.
 */
package com.swtdesigner;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Entrega colores SWT, uno por valor RGB, que se reutilizan mientras dura el programa.
 */
public class SWTResourceManager {

	private static final Map<RGB, Color> COLORES = new HashMap<RGB, Color>();

	public static Color getColor(int r, int g, int b) {
		return COLORES.computeIfAbsent(new RGB(r, g, b), Color::new);
	}
}
