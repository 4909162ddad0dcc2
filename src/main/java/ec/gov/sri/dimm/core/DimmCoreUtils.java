package ec.gov.sri.dimm.core;

import ec.gov.sri.dimm.comun.utils.DimmComunUtils;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Utilidades de las páginas: filtros de teclas y los mensajes de errores y advertencias.
 */
public class DimmCoreUtils {

	/**
	 * Igual que DimmComunUtils.isFunctionKey.
	 */
	public static boolean isFunctionKey(int keyCode) {
		return DimmComunUtils.isFunctionKey(keyCode);
	}

	/**
	 * Igual que DimmComunUtils.isNumeric.
	 */
	public static boolean isNumeric(char caracter) {
		return DimmComunUtils.isNumeric(caracter);
	}

	/**
	 * Número o punto decimal.
	 */
	public static boolean isDecimal(char caracter) {
		return isNumeric(caracter) || caracter == '.';
	}

	/**
	 * Muestra juntos todos los errores, uno por línea.
	 */
	public static void desplegarError(List<String> errores) {
		MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", String.join("\n", errores));
	}

	/**
	 * Muestra juntas las advertencias, una por línea; sin advertencias no muestra nada.
	 */
	public static void desplegarAdvertencias(List<String> advertencias) {
		if (!advertencias.isEmpty()) {
			MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "Advertencia", String.join("\n", advertencias));
		}
	}
}
