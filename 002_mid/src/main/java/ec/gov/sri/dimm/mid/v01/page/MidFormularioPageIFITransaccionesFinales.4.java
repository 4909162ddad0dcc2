package ec.gov.sri.dimm.mid.v01.page;
import ec.gov.sri.dimm.mid.ActivatorMid;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioReversosIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Form page listing the final transactions of a declaration, kept in listIFI, and clearing or
 * deleting entries from it.
 */
public class MidFormularioPageIFITransaccionesFinales extends FormPage {

	//**Elementos de la pestaña transacciones**//
	private Combo cmbTransImportacion;
	private Combo cmbPaisOrigDestTransf;
	private Text txtFechaRegPagoBCE;
	private Text txtImpSalidaDivisas;
	private Text txtMontoTransferido;
	private Combo cmbTipoTarjetaCredito;
	private Combo cmbEmisorTarjCredInt;
	private Combo cmbTransacNormal;
	private Combo cmbClaseTarjetaCredito;
	private Combo cmbEntidadRealizaTransac;
	private Text txtRucEntidad;
	private Text txtContratoReaseguro;
	private Text txtMontoExcento;
	private Text txtNoRegPagoBCE;
	
	private Text txtCodMoneda;
	private Combo cmbExcentoISD;
	private Combo cmbFormaEntradaDivisas;
	private Combo cmbMotEconTransaccion;
	
	private Text txtTelefonoOrdEcu;
	private Text txtNumeroOrdEcu;
	private Combo cmbCantonOrdEcu;
	private Combo cmbProvinciaOrdEcu;
	private Text txtDireccionOrdEcu;
	private Text txtNombreOrdEcu;
	private Combo cmbTipoOrdEcu;
	
	private Text txtCodABA;
	private Text txtCodBIC;
	private Text txtNombreOrdExt;
	private Text txtFechaCabecera;
	private Combo cmbTipoCabecera;
	private Table tbTransaccionesFinalesIFI;
	private Text txtNumeroCabecera;
	private org.eclipse.swt.widgets.Composite composite3;
	private int anioDeclaracion;
	private int mesDeclaracion;
	private Text txtNumeroDAU;
	private Text txtNumExe;
	private org.eclipse.swt.widgets.Text txtNomEnt;
	
	private Label lblTipoMotivoTransaccionCodigo901;
	private Combo cmbMotivoTransaccionCodigo901;
	
	private int idFormulario = 0;
	private int idIFI = 0;
	private MidXmlFormularioIFI informante = new MidXmlFormularioIFI();
	
	private final MidServicioTransFinalesIFI servicioTransaccionIFI = (MidServicioTransFinalesIFI) BeanFactory.getBean("servicioTransIFIMid");
	private final MidServicioFormularioIFI servicioFormIfi      = (MidServicioFormularioIFI) BeanFactory.getBean("servicioFormularioIfiMid");
	private final MidServicioReversosIFI servicioReversosIfi    = (MidServicioReversosIFI) BeanFactory.getBean("servicioReversoIFIMid");
	
	private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<MidCatalogoItemTipoTransaccion>();
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<MidCatalogoItemMotivoTransaccion>();
    private IWorkbenchWindow window=ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow();	
	
    
	/**
	 * Row i of tbTransaccionesFinalesIFI shows element i of this list, so a table selection index
	 * is used directly as a list index.
	 */
	List<MidXmlTransaccionesFinalesIFI> listIFI = new ArrayList<MidXmlTransaccionesFinalesIFI>();
	
	//***************************************************************************//
	// Eventos principales de la clase formulario IFI Transacciones Finales page //
	//***************************************************************************//
	
	/**
	 * <b>Metodo para mostrar u ocultar el motivo de la transacci&oacute;n 901. <b/>
	 * <p>El motivo espec&iacute;fico solo se muestra si el motivo de la transacci&oacute;n es "901".</p>
	 * */
	private void habilitarTransacciones901(MidXmlTransaccionesFinalesIFI form) {
		// The specific motive selector is shown only when the motive code is exactly "901"; any
		// other code hides it.
		if("901".equals(form.getMotTrx().toString())) {
			lblTipoMotivoTransaccionCodigo901.setVisible(true);
			cmbMotivoTransaccionCodigo901.setVisible(true);
		}else {
			lblTipoMotivoTransaccionCodigo901.setVisible(false);
			cmbMotivoTransaccionCodigo901.setVisible(false);
		}
	}	
	
	/**
	 * Metodo utilizado para llenar la tabla de las transacciones ingresadas
	 */
	private void llenarTabla(){
		tbTransaccionesFinalesIFI.removeAll();
		int cont=0;
		String tipoTrans="";
		String motivoTrans="";
		for(MidXmlTransaccionesFinalesIFI activo : this.listIFI){
			cont++;
			// Reset for each row so that a code missing from the catalog shows blank instead of
			// the previous row's description.
			tipoTrans="";
			motivoTrans="";
			// Inserting at cont-1 keeps the table rows in the same order as listIFI, which
			// eliminar relies on.
			TableItem item=new TableItem(tbTransaccionesFinalesIFI,SWT.NONE,cont-1);	
			for (MidCatalogoItemTipoTransaccion tipo : tipoTransaccion) {
				if(tipo.getCodigo().equals(activo.getTipoTrx().toString())){
					tipoTrans=tipo.getDescripcion();			
					break;
				}
			}
			for (MidCatalogoItemMotivoTransaccion tipo : tipoMotivoTrx) {
				// Motives are matched on getSuperBancos, not on getCodigo as the transaction types
				// are.
				if(tipo.getSuperBancos().equals(activo.getMotTrx().toString())){
					motivoTrans=tipo.getDescripcion();			
					break;
				}
			}
			item.setText(0, String.valueOf(cont));
			item.setText(1, tipoTrans);
			item.setText(2, activo.getNumIdLoc());
			item.setText(3, motivoTrans);
			// String.valueOf on a null amount gives "null", which is shown as "0.00".
			item.setText(4, String.valueOf(activo.getMontoTrx()).replace("null","0.00"));
			item.setText(5, String.valueOf(activo.getMontoExent()).replace("null","0.00"));
			item.setText(6, String.valueOf(activo.getIsd()).replace("null","0.00"));
		}
	}	
	
	
	
	/**
	 * Metodo para limpiar las casillas de las pesta&ntilde;as de transacciones
	 */
	private void limpiar(){
		this.idIFI=0;
		cmbCantonOrdEcu.deselectAll(); 
		// This check and the one below are exact opposites, so a single clear resets either the
		// reinsurance and card fields or the 901 motive, never both.
		if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion,mesDeclaracion)) {
			this.txtContratoReaseguro.setText("");
			this.txtContratoReaseguro.setEnabled(true);
			this.cmbTipoTarjetaCredito.deselectAll();
			this.cmbTipoTarjetaCredito.setEnabled(false);
			this.cmbEmisorTarjCredInt.deselectAll();
			this.cmbEmisorTarjCredInt.setEnabled(false);
		}
		cmbClaseTarjetaCredito.deselectAll();
		cmbEntidadRealizaTransac.deselectAll();
		cmbExcentoISD.deselectAll();
		cmbFormaEntradaDivisas.deselectAll();
		cmbMotEconTransaccion.deselectAll();
		if (UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion,mesDeclaracion)) {
			cmbMotivoTransaccionCodigo901.deselectAll();
			this.lblTipoMotivoTransaccionCodigo901.setVisible(false);
			this.cmbMotivoTransaccionCodigo901.setVisible(false);
		}
		cmbPaisOrigDestTransf.deselectAll();
		cmbProvinciaOrdEcu.deselectAll();
		cmbTipoCabecera.deselectAll();
		cmbTipoOrdEcu.deselectAll();
		cmbTransacNormal.deselectAll();
		cmbTransImportacion.deselectAll();
		
		txtCodABA.setText("");
		txtCodBIC.setText("");
		txtCodMoneda.setText("");
		txtDireccionOrdEcu.setText("");
		txtFechaCabecera.setText("");
		txtFechaRegPagoBCE.setText("");
		// Amount fields go back to "0.00" rather than empty, matching how missing amounts appear
		// in the table.
		txtImpSalidaDivisas.setText("0.00");
		txtMontoExcento.setText("0.00");
		txtMontoTransferido.setText("0.00");
		txtNombreOrdEcu.setText("");
		txtNombreOrdExt.setText("");
		txtNoRegPagoBCE.setText("");
		txtNumeroCabecera.setText("");
		txtNumeroOrdEcu.setText("");
		txtRucEntidad.setText("");
		txtTelefonoOrdEcu.setText("");
		txtNumeroDAU.setText("");
		txtNumExe.setText("");
		txtNomEnt.setText("");
		
		this.txtNoRegPagoBCE.setEnabled(false);
		this.composite3.setEnabled(false);
		this.cmbExcentoISD.setEnabled(false);
		this.txtMontoExcento.setEnabled(false);
		this.cmbClaseTarjetaCredito.setEnabled(false);
		this.txtMontoExcento.setEnabled(false);
		this.txtImpSalidaDivisas.setEnabled(false);
		this.txtRucEntidad.setEnabled(false);
	}
	
	/**
	 * Metodo para eliminar, previa confirmaci&oacute;n, la transacci&oacute;n seleccionada en la tabla.
	 */
	private void eliminar(){
		MessageBox messageBox =new MessageBox(window.getShell(),SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Est\u00E1 seguro que desea eliminar el registro seleccionado");
		if(messageBox.open()==SWT.YES){
			int itemSeleccionado = tbTransaccionesFinalesIFI.getSelectionIndex();
			// A row must be selected; with none, getSelectionIndex returns -1 and get(-1) throws
			// before anything is deleted.
			MidXmlTransaccionesFinalesIFI form = listIFI.get(itemSeleccionado);
			// The stored record is deleted first and only then dropped from the list, so the list
			// index still matches the table row while both are used.
			servicioTransaccionIFI.delete(form.getIdTransIfi());
			listIFI.remove(itemSeleccionado);
			// The stored total is the remaining transactions plus the reversals plus one, e.g. 3
			// transactions and 2 reversals give 6; it is recomputed after each delete and saved to
			// the form.
			informante.setNumTotalReg((listIFI.size() + servicioReversosIfi.countItems(idFormulario)) + 1 );
			servicioFormIfi.update(informante,idFormulario);
			llenarTabla();
		}
	}
	
}
