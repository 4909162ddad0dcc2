package ec.gov.sri.dimm.mid.v01.page;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.mid.ActivatorMid;
import ec.gov.sri.dimm.mid.acciones.MidReporteTalonAction;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioGenerarXML;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemExencionImpuesto;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemFormaPago;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionIFI;
import ec.gov.sri.dimm.mid.validacion.servicios.util.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.editor.FormPage;

public class MidFormularioPageIFITransaccionesFinales extends FormPage {

	private Text txtMontoExcento;
	private Combo cmbExcentoISD;
	private Combo cmbFormaEntradaDivisas;
	private Combo cmbMotEconTransaccion;
	private Text txtFechaCabecera;
	private Combo cmbTipoCabecera;
	private Text txtNumeroCabecera;
	private int anioDeclaracion;
	private int mesDeclaracion;
	private Text txtNumExe;
	private int idFormulario=0;
	private int idIFI=0;
	private MidXmlFormularioIFI informante= new MidXmlFormularioIFI();
	

	// Monto Exento Enero/Abril de Impuesto a la Salida de Divisas 2016
	public BigDecimal MONTO_EXENTO_ENE_2016=new BigDecimal("1000.24");
	public BigDecimal MONTO_EXENTO_ENE_2025 = new BigDecimal("1446.00");
	private final MidServicioGenerarXML servicioXml = (MidServicioGenerarXML) BeanFactory.getBean("servicioGenerarXmlMid");
	private final MidServicioValidacionIFI servicioValidacion = (MidServicioValidacionIFI) BeanFactory.getBean("midServicioValidacion");
	private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<MidCatalogoItemTipoTransaccion>();
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<MidCatalogoItemMotivoTransaccion>();
	private List<MidCatalogoItemFormaPago> tipoFormaPago = new ArrayList<MidCatalogoItemFormaPago>();
	private List<MidCatalogoItemExencionImpuesto> tipoExcentoImp = new ArrayList<MidCatalogoItemExencionImpuesto>();
	private Analisis analisis;
	private IWorkbenchWindow window = ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow();
	List<MidXmlTransaccionesFinalesIFI> listIFI = new ArrayList<MidXmlTransaccionesFinalesIFI>();
	
	/**
	 * Genera XML
	 */
	private void generarXml() {
		Collection<Critica> criticas = new ArrayList<Critica>();
		// Progress markers are appended so the error dialog shows how far generation got before
		// the exception.
		String msg = "Inicio";
		try {
			// Creo archivo temporal para validar XML		
			String path=servicioXml.guardarTemporal(idFormulario,2);
			msg += "\n2202 creaTemporal, path:"+path;
			// Valido que el XML sea aceptado por el esquema
			ValidacionSchema validacionSchema = new ValidacionSchema();
			FileInputStream fileSource = new FileInputStream(path);
			this.analisis=validacionSchema.validarXmlIfi(fileSource);
			msg += "\n2206 pasa analisis, analisis:"+analisis;
			// Business validation runs only after the schema accepts the file. On rejection only a
			// list extracted from the analysis is shown, not the business critiques.
			if (analisis.isAceptado()) {
				msg += "\n2208 analisis aceptado";
				criticas= servicioValidacion.validarArchivo(path);
				msg += "\n2210 pasa validarArchivo";
				if (criticas.isEmpty()) {
					msg += "\n2212 No tiene criticas";
					// The local variable hides the int field. The one-based month from obtenerMes
					// is padded to two digits, so 3 becomes "03". With anioDeclaracion 2024 the
					// suffix passed on is "032024".
					String mesDeclaracion=String.valueOf(UtilFechas.obtenerMes(informante.getPeriodoFiscal()));
					if (mesDeclaracion.length()==1) {
						mesDeclaracion= "0"+mesDeclaracion;
					}
					servicioXml.generarXml(path,mesDeclaracion+String.valueOf(anioDeclaracion));
				} else {
					DimmComunUtils.desplegarCriticasDialog(criticas,true);
				}
			} else {
				// Datos Extraidos
				msg += "\n2222 falla analisis";
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(window.getShell(), 65);
			messageBox.setMessage("Error al guardar del archivo XML."+msg+e.getCause());
			messageBox.open();
		}		
	}
	/**
	 * Reporte Talon Resumen
	 */
	private void reporteTalon() {
		Collection<Critica> criticas = new ArrayList<Critica>();
		try {
			// Creo archivo temporal para validar XML		
			String path=servicioXml.guardarTemporal(idFormulario,2);
			// Valido que el XML sea aceptado por el esquema
			ValidacionSchema validacionSchema = new ValidacionSchema();
			FileInputStream fileSource = new FileInputStream(path);
			this.analisis=validacionSchema.validarXmlIfi(fileSource);
			if (analisis.isAceptado()) {
				criticas= servicioValidacion.validarArchivo(path);
				if (criticas.isEmpty()) {
					MidReporteTalonAction accion=new MidReporteTalonAction(idFormulario,ActivatorMid.getDefault().getWorkbench().getActiveWorkbenchWindow(),
							informante.getPeriodoFiscal(),informante.getRucIfi().toUpperCase(),2,path);
					accion.run();
				} else {
					DimmComunUtils.desplegarCriticasDialog(criticas,true);
				}
			} else {
				// Datos Extraidos
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(window.getShell(), 65);
			messageBox.setMessage("Error al generar el Tal\u00f3n Resumen.");
			messageBox.open();
		}		

	}

	
	/**
	 * Valido los datos para crear XML
	 */
	private boolean validarParaXML() {
		Collection<Critica> criticas = new ArrayList<Critica>();
		boolean respuesta=true;
		try {
			// Creo archivo temporal para validar XML		
			String path=servicioXml.guardarTemporal(idFormulario,2);
			// Valido que el XML sea aceptado por el esquema
			ValidacionSchema validacionSchema = new ValidacionSchema();
			FileInputStream fileSource = new FileInputStream(path);
			this.analisis=validacionSchema.validarXmlIfi(fileSource);
			if (analisis.isAceptado()) {
				criticas= servicioValidacion.validarArchivo(path);
				if (!criticas.isEmpty()) {
					respuesta=false;
					DimmComunUtils.desplegarCriticasDialog(criticas,true);
				}
			} else {
				// Datos Extraidos
				respuesta=false;
				criticas = CriticasUtils.extraer100Primeras(analisis);
				DimmComunUtils.desplegarCriticasDialog(criticas,true);
			}
		} catch (Exception e) {
			respuesta=false;
			e.printStackTrace();
			MessageBox messageBox = new MessageBox(window.getShell(), 65);
			messageBox.setMessage("Error al generar XML.");
			messageBox.open();
		}		
		return respuesta;
		
	}
	
	/**
	 * Valido que la transaccion no este duplicada en otro registro
	 */
	private boolean validarDuplicados() {
	
		// The type and motive combos must have a selection. With an empty listIFI this returns
		// true.
		MidCatalogoItemTipoTransaccion itemTipoTrx = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
		MidCatalogoItemMotivoTransaccion itemMotTrx = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
		List<MidXmlTransaccionesFinalesIFI> transIfi = listIFI;
		for (MidXmlTransaccionesFinalesIFI midXmlTransaccionesFinalesIFI : transIfi) {
			// Fields are compared as text, so the date text must match the stored date's toString
			// exactly to count as a duplicate.
			if (midXmlTransaccionesFinalesIFI.getNumeroTrx().equals(txtNumeroCabecera.getText())
					&& midXmlTransaccionesFinalesIFI.getTipoTrx().toString().equals(itemTipoTrx.getCodigo().toString())
					&& midXmlTransaccionesFinalesIFI.getFechaTrx().toString().equals(txtFechaCabecera.getText().toString())
					&& midXmlTransaccionesFinalesIFI.getMotTrx().toString().equals(itemMotTrx.getSuperBancos().toString())) {
				// A match with the same idIFI is the record being edited, so it does not count as
				// a duplicate.
				if (midXmlTransaccionesFinalesIFI.getIdTransIfi() != idIFI) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Validar Forma de Entrada de Tarjeta
	 */
	private boolean formaEntradaSalidaTarjeta() {
		MidCatalogoItemFormaPago tipoTransac1 = tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
		// Returns true only for payment codes 35, 40, 45 and 50. The 2026 helper accepts 70 and 75
		// as well.
		if ("35".equals(tipoTransac1.getSuperBancos()) 
		|| "40".equals(tipoTransac1.getSuperBancos())
		|| "45".equals(tipoTransac1.getSuperBancos())
		|| "50".equals(tipoTransac1.getSuperBancos())
 		) {
			return true;
		}
		return false;
	}
	
	/**
	 * Habilita el numero de exencion ISD segun el tipo de exencion y el monto,
	 * limpiando su valor
	 */
	public void bloqueoExentasISD(){
		
		// With no exemption selected, the number is disabled and cleared.
		if ( this.cmbExcentoISD.getSelectionIndex()>=0){
		
			MidCatalogoItemExencionImpuesto tipoTransac1 = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());			
			
			// montoExt is passed to new BigDecimal, so the formatted text must parse as a number
			// or the constructor throws.
			String montoExt = DimmComunUtils.formatBigDecimal((this.txtMontoExcento.getText().toString()));
			String fechaTrx = this.txtFechaCabecera.getText().toString();
			BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);

			
			// Java binds && tighter than ||, so the middle clause reads as (period on or after
			// January 2025 and code "01" and amount above montoExento). Code "05" enables the
			// field whatever the amount or date. The two 2016 clauses test the transaction date,
			// while the 2025 clause and the 2026 helper test the declaration period.
			if ((UtilFechas.validarFechaEneAbr2016(fechaTrx) && "01".equals(tipoTransac1.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(MONTO_EXENTO_ENE_2016) > 0)
					|| (UtilFechas.validarFechaMayo2016(fechaTrx) && "01".equals(tipoTransac1.getSuperBancos())
							&& new BigDecimal(montoExt).compareTo(montoExento) > 0)
					|| UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)
					&& "01".equals(tipoTransac1.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(montoExento) > 0
					|| "05".equals(tipoTransac1.getSuperBancos())|| esObligatorioNoFormularioTransaccionesExentasIsd(tipoTransac1,montoExt,montoExento)){
				this.txtNumExe.setEnabled(true);
				// This variant clears the number even when it enables the field, so any change to
				// exemption, amount or date forces the number to be typed again.
				this.txtNumExe.setText("");
			}
			else{
				this.txtNumExe.setEnabled(false);
				this.txtNumExe.setText("");
			} 
		}
		else{
			this.txtNumExe.setEnabled(false);
			this.txtNumExe.setText("");
		}
	}

	/**
	 * Indica si el numero de formulario de transacciones exentas ISD es obligatorio
	 */
	public boolean esObligatorioNoFormularioTransaccionesExentasIsd(MidCatalogoItemExencionImpuesto tipoTransac1, String montoExt, BigDecimal montoExento) {
		// para validacion de exento isd a partir de enero 2026
		MidCatalogoItemMotivoTransaccion tipoMotivo=this.tipoMotivoTrx.get(this.cmbMotEconTransaccion.getSelectionIndex());
		MidCatalogoItemFormaPago formaPago = this.tipoFormaPago.get(this.cmbFormaEntradaDivisas.getSelectionIndex());
		boolean formaPagoAceptada = "35".equals(formaPago.getSuperBancos())||
				 "40".equals(formaPago.getSuperBancos())||
				 "45".equals(formaPago.getSuperBancos())||
				 "50".equals(formaPago.getSuperBancos())||
				 "70".equals(formaPago.getSuperBancos())||
				 "75".equals(formaPago.getSuperBancos());
		boolean esObligatorio = false;
		// Motive "901" compares the amount with the date-based montoExento and also needs a
		// payment form of 35, 40, 45, 50, 70 or 75. Every other motive compares with the fixed
		// MONTO_EXENTO_ENE_2025 and ignores the payment form. Both paths need a period on or after
		// January 2026 and exemption code "01".
		if ("901".equals(tipoMotivo.getSuperBancos())){
			esObligatorio =  UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
			&& "01".equals(tipoTransac1.getSuperBancos())
			&& new BigDecimal(montoExt).compareTo(montoExento) > 0 
			&& formaPagoAceptada;
		}else {
			 esObligatorio = UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
					&& "01".equals(tipoTransac1.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(MONTO_EXENTO_ENE_2025) > 0;
		}	
		return esObligatorio;
	}
	
	
	/**
	 * Habilita el numero de exencion ISD al cargar datos, conservando su valor
	 * cuando queda habilitado
	 */
	public void bloqueoExentasCargaISD(){
				
		if ( this.cmbExcentoISD.getSelectionIndex()>=0){
			MidCatalogoItemExencionImpuesto tipoTransac1 = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());			
			
			String montoExt = DimmComunUtils.formatBigDecimal((this.txtMontoExcento.getText().toString()));
			String fechaTrx = this.txtFechaCabecera.getText().toString();
			BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);

			if ((UtilFechas.validarFechaEneAbr2016(fechaTrx) && "01".equals(tipoTransac1.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(MONTO_EXENTO_ENE_2016) > 0)
					|| (UtilFechas.validarFechaMayo2016(fechaTrx) && "01".equals(tipoTransac1.getSuperBancos())
							&& new BigDecimal(montoExt).compareTo(montoExento) > 0)
					|| UtilFechas.esFechaMayorIgualEnero2025(anioDeclaracion, mesDeclaracion)
					&& "01".equals(tipoTransac1.getSuperBancos())
					&& new BigDecimal(montoExt).compareTo(montoExento) > 0
					|| "05".equals(tipoTransac1.getSuperBancos())|| esObligatorioNoFormularioTransaccionesExentasIsd(tipoTransac1,montoExt,montoExento)){
				
				// Unlike bloqueoExentasISD, the field is not cleared here, so a number loaded from
				// a saved record survives when the field stays enabled.
				this.txtNumExe.setEnabled(true);
			}
			else{
				this.txtNumExe.setEnabled(false);
				this.txtNumExe.setText("");
			}
		}
		else{
			this.txtNumExe.setEnabled(false);
			this.txtNumExe.setText("");
		} 
	}
	
	
}
