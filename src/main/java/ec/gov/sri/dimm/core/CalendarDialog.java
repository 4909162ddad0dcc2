package ec.gov.sri.dimm.core;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Calendario para escoger una fecha; la escribe en el campo como dd/MM/yyyy.
 */
public class CalendarDialog extends Dialog {

	public CalendarDialog(Shell parent) {
		super(parent);
	}

	/**
	 * Abre el calendario y espera a que se cierre; Aceptar escribe la fecha escogida en texto.
	 */
	public void open(final Text texto) {
		final Shell shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("Fecha");
		shell.setLayout(new GridLayout());
		final DateTime calendario = new DateTime(shell, SWT.CALENDAR);
		Button aceptar = new Button(shell, SWT.PUSH);
		aceptar.setText("Aceptar");
		aceptar.addListener(SWT.Selection, e -> {
			Calendar fecha = Calendar.getInstance();
			fecha.set(calendario.getYear(), calendario.getMonth(), calendario.getDay());
			texto.setText(String.format("%1$td/%1$tm/%1$tY", fecha));
			shell.close();
		});
		shell.setDefaultButton(aceptar);
		shell.pack();
		shell.open();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
