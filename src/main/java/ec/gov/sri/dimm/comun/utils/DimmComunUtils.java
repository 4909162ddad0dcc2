package ec.gov.sri.dimm.comun.utils;

import ec.gov.sri.validacion.Critica;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Utilidades de las páginas: filtros de teclas, formato de montos y el diálogo de críticas.
 */
public class DimmComunUtils {

	/**
	 * Teclas que no escriben un carácter: borrar, tabulador, enter, escape, flechas, inicio, fin,
	 * teclas de función y modificadores.
	 */
	public static boolean isFunctionKey(int keyCode) {
		return keyCode == SWT.BS || keyCode == SWT.DEL || keyCode == SWT.TAB || keyCode == SWT.CR
				|| keyCode == SWT.ESC || (keyCode & SWT.KEYCODE_BIT) != 0 || (keyCode & SWT.MODIFIER_MASK) != 0;
	}

	/**
	 * Igual que isFunctionKey; lo usan los campos de teléfono, moneda y RUC.
	 */
	public static boolean isFunctionKeyCP(int keyCode) {
		return isFunctionKey(keyCode);
	}

	/**
	 * Letra o número.
	 */
	public static boolean isPasaport(char caracter) {
		return Character.isLetterOrDigit(caracter);
	}

	public static boolean isNumeric(char caracter) {
		return caracter >= '0' && caracter <= '9';
	}

	/**
	 * Igual que isPasaport: letra o número.
	 */
	public static boolean isAlphabetical(char caracter) {
		return isPasaport(caracter);
	}

	/**
	 * Da el monto con dos decimales; un texto vacío o que no es un número da 0.00.
	 */
	public static String formatBigDecimal(String monto) {
		try {
			return new BigDecimal(monto.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return "0.00";
		}
	}

	/**
	 * Muestra las críticas, una por línea; si modal es true espera a que el usuario cierre el
	 * diálogo.
	 */
	public static void desplegarCriticasDialog(Collection<Critica> criticas, boolean modal) {
		Display display = Display.getCurrent();
		final Shell shell = new Shell(display.getActiveShell(), SWT.DIALOG_TRIM | SWT.RESIZE
				| (modal ? SWT.APPLICATION_MODAL : SWT.NONE));
		shell.setText("Críticas del anexo");
		shell.setLayout(new GridLayout());
		Text texto = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData datos = new GridData(SWT.FILL, SWT.FILL, true, true);
		datos.widthHint = 600;
		datos.heightHint = 300;
		texto.setLayoutData(datos);
		StringBuilder lineas = new StringBuilder();
		for (Critica critica : criticas) {
			lineas.append(critica).append('\n');
		}
		texto.setText(lineas.toString());
		Button aceptar = new Button(shell, SWT.PUSH);
		aceptar.setText("Aceptar");
		aceptar.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		aceptar.addListener(SWT.Selection, e -> shell.close());
		shell.pack();
		shell.open();
		while (modal && !shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
