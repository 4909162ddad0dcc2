package ec.gov.sri.dimm.comun;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Filtro SWT.Verify de un monto: deja el texto solo si queda con a lo más tantos dígitos enteros
 * y tantos decimales como se indica.
 */
public class NumericListener implements Listener {

	private final Text texto;
	private final String patron;

	public NumericListener(Text texto, int enteros, int decimales) {
		this.texto = texto;
		this.patron = "\\d{0," + enteros + "}(\\.\\d{0," + decimales + "})?";
	}

	@Override
	public void handleEvent(Event e) {
		String actual = texto.getText();
		String nuevo = actual.substring(0, e.start) + e.text + actual.substring(e.end);
		e.doit = nuevo.matches(patron);
	}
}
