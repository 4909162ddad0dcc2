package ec.gov.sri.dimm.mid.v01.page;
import ec.gov.sri.anexo.servicio.mid.validaciones.conceptos.Util;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.mid.utils.UtilCommon;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemEntidadTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemExencionImpuesto;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemFormaPago;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemProvincia;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoIdentificacionAV;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Form page for an IFI final transaction. validar() checks its fields against the catalog lists
 * and the declared period.
 */
public class MidFormularioPageIFITransaccionesFinales extends FormPage {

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
	private Text txtNombreOrdExt;
	private Text txtFechaCabecera;
	private Combo cmbTipoCabecera;
	private Text txtNumeroCabecera;
	
	/**
	 * Declared period: several rules switch on by year and month cutoffs taken from these values.
	 */
	private int anioDeclaracion;
	private int mesDeclaracion;
	
	private Text txtNumeroDAU;
	private Text txtNumExe;
	private Text txtNomEnt;
	private Combo cmbMotivoTransaccionCodigo901;
	
	/**
	 * Supplies the informant RUC and fiscal period used by validar().
	 */
	private MidXmlFormularioIFI informante = new MidXmlFormularioIFI();
	
	/**
	 * Catalog lists indexed in parallel with their combos' items.
	 */
	private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<MidCatalogoItemTipoTransaccion>();
	private List<MidCatalogoItemTipoIdentificacionAV> tipoIdentifAV = new ArrayList<MidCatalogoItemTipoIdentificacionAV>();
	private List<MidCatalogoItemEntidadTransaccion> tipoEntidadTransaccion = new ArrayList<MidCatalogoItemEntidadTransaccion>();
	private List<MidCatalogoItemProvincia> tipoProvincia = new ArrayList<MidCatalogoItemProvincia>();
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<MidCatalogoItemMotivoTransaccion>();
	private List<MidCatalogoItemFormaPago> tipoFormaPago = new ArrayList<MidCatalogoItemFormaPago>();
	private List<MidCatalogoItemExencionImpuesto> tipoExcentoImp = new ArrayList<MidCatalogoItemExencionImpuesto>();
	/**
	 * Its keys are the accepted currency codes; only key presence is used here.
	 */
	private Map<String, Object> mapaMonedas = new HashMap<String, Object>();
	
	/**
	 * Collects all field errors and returns false after showing them. With no errors it shows any
	 * warnings and returns true. The numeric fields must hold text BigDecimal can parse wherever a
	 * rule reads them.
	 */
	private boolean validar() {
		List<String> errores = new ArrayList<String>();

		boolean periodoEneMar2008 = false;
		List<String> advertencias = new ArrayList<String>();
		String advertencia = "";
		if ("".equals(cmbTipoCabecera.getText())) {
			errores.add("El campo 'Tipo de Transacción' es obligatorio.");
		} else {
			// The catalog lists are read by the combo's selection index, so each list must hold
			// its items in the same order as the combo. The non-empty text check above is what
			// keeps the index from being -1, which List.get would reject.
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());			
			
			if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
				if ("".equals(cmbExcentoISD.getText())) {
					errores.add(new StringBuilder("El campo 'Exento No. Sujeto de ISD' ")
							.append("es obligatorio cuando la Transacción es de tipo ")
							.append(tipoTrxItem.getDescripcion())
							.toString());
				} else {
					MidCatalogoItemExencionImpuesto exentoItem = tipoExcentoImp.get(cmbExcentoISD
							.getSelectionIndex());
					String fechaTrx = txtFechaCabecera.getText();
					// The exemption ceiling depends on the transaction date. Later checks use it
					// as the upper bound for 'Monto Exento'.
					BigDecimal montoExento = UtilFechas.fncMontoExento(fechaTrx);
					
					if ("02".equals(exentoItem.getSuperBancos())) {
						MidCatalogoItemFormaPago tipoTransac1 = tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
						if ( UtilFechas.validarFechaEne2010Abr2016(fechaTrx)) {
							// Between Jan 2010 and Apr 2016 the exempt amount must be strictly
							// below the transferred amount. Card payment forms 35, 40, 45 and 50
							// are excused from this rule.
							if (
									(  (!"35".equals(tipoTransac1.getSuperBancos()) 
											&& !"40".equals(tipoTransac1.getSuperBancos()) 
											&& !"45".equals(tipoTransac1.getSuperBancos()) 
											&& !"50".equals(tipoTransac1.getSuperBancos())) 
											&& ((new BigDecimal(txtMontoExcento.getText())).compareTo(new BigDecimal(txtMontoTransferido.getText()) )) >= 0 )
								){
								errores.add("El valor del campo 'Monto Exento'  debe ser menor al valor del campo Monto Transferido");
							}
						}						
						// This local shadows the tipoTransaccion catalog list for the rest of this
						// block, so any list access here needs this.tipoTransaccion.
						MidCatalogoItemMotivoTransaccion tipoTransaccion = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
						
						// From 2025, motive 901 requires an exempt amount below the transferred
						// amount and no greater than montoExento. For example, with montoExento
						// 5000, an exempt amount of 6000 is rejected even when 10000 is
						// transferred.
						if( UtilFechas.esMayorOIgualA2025(fechaTrx) && "901".equals(tipoTransaccion.getSuperBancos())) {
							if( ((new BigDecimal(txtMontoExcento.getText())).compareTo( new BigDecimal(txtMontoTransferido.getText())) >= 0)
									|| (montoExento.compareTo(new BigDecimal(txtMontoExcento.getText())) < 0) ) {
								errores.add(new StringBuilder("El valor del campo 'Monto Exento - No sujeto - Tarifa 0%' ")
										.append("debe ser menor al valor del campo 'Monto Transferido USD'. Y menor a ").append(montoExento).toString());
							}
						}
						
						
						// From May 2016 until before 2025 the exempt amount must be below the
						// transferred amount. The montoExento clause sits outside that date
						// conjunction, so an exempt amount above montoExento is reported whatever
						// the date.
						if ((UtilFechas.validarFechaMayo2016(fechaTrx) && !UtilFechas.esMayorOIgualA2025(fechaTrx)
								&& ((new BigDecimal(txtMontoExcento.getText())).compareTo(new BigDecimal(txtMontoTransferido.getText()))) >= 0)
								|| (montoExento.compareTo(new BigDecimal(txtMontoExcento.getText())) < 0)) {
							errores.add(new StringBuilder("El valor del campo 'Monto Exento' ").append("debe ser menor al valor del campo 'Monto Transferido USD'.")
									.append(" Y menor a ").append(montoExento).toString());
						}						
						
						
						// BigDecimal.compareTo ignores scale, so "0.00" counts as zero here and
						// takes the error branch, just as an empty field does.
						if( (!"".equals(txtImpSalidaDivisas.getText()) )
								&& (new BigDecimal(txtImpSalidaDivisas.getText()).compareTo(BigDecimal.ZERO) != 0)) {
							if( (new BigDecimal(txtImpSalidaDivisas.getText()))
									.compareTo(new BigDecimal(txtMontoTransferido.getText())) > 0 ) {
								errores.add("El valor del campo 'Impuesto a la Salida de Divisas' " +
										"debe ser menor o igual al valor del campo Monto Transferido");
							}
						} else {
							errores.add(new StringBuilder("El campo 'Impuesto Salida de Divisas' ")
								.append("es obligatorio y debe ser mayor a cero cuando el campo 'Exento No. Sujeto de ISD' es ")
								.append(exentoItem.getDescripcion())
								.toString());
							
						}
					} else {
						if(anioDeclaracion < 2026 ) {
							// Exempt codes other than 02, for declarations before 2026: the exempt
							// amount must be non-zero. This does not apply when the field is
							// disabled or the date falls in Jan-Mar 2025.
							if ((!"".equals(txtMontoExcento.getText())
									&& new BigDecimal(txtMontoExcento.getText()).compareTo(BigDecimal.ZERO) != 0)
									|| (!txtMontoExcento.getEnabled() )
										|| UtilFechas.validarFechaEneroFebreroMarzo2025(fechaTrx)
									) {
									
									// compareTo returns 1 only when the first value is greater, so
									// an exempt amount equal to the transferred amount passes. For
									// example, 100.00 against 100 gives 0.
									if (new BigDecimal(txtMontoExcento.getText()).compareTo(new BigDecimal(txtMontoTransferido.getText())) == 1 
										&& txtMontoExcento.getEnabled()
										&& !UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)
									) {
										
										errores.add(new StringBuilder("El valor del campo 'Monto Exento' debe ser menor ")
											.append("o igual al valor del campo Monto Transferido, cuando la Transacción ")
											.append("es de tipo ").append(tipoTrxItem.getDescripcion())
											.append(" y el campo Exento No. Sujeto ISD es ").append(exentoItem.getDescripcion()).toString());
									}
								} else {
									errores.add(new StringBuilder("El campo 'Monto Exento' es obligatorio y debe ser ")
											.append("mayor a cero cuando la Transacción es de tipo ")
											.append(tipoTrxItem.getDescripcion())
											.append(" y el campo Exento No. Sujeto ISD es ")
											.append(exentoItem.getDescripcion()).toString());
								}
								
						}						
						
						// Exempt code 04 is accepted only when the informant's RUC equals this
						// exact value.
						if ("04".equalsIgnoreCase(exentoItem.getSuperBancos())) {
							if (!"1760002600001".equals(informante.getRucIfi())) {
								errores.add(new StringBuilder("El campo 'Exento No. Sujeto de ISD' ").append("no puede ser ")
										.append(exentoItem.getDescripcion())
										.append(" ya que es de uso exclusivo para el Banco Central,")
										.append(" no cumple con las identificaciones.").toString());
							}
						}
						// Exempt code 05 from 2025 on: exempt amount at most the transferred
						// amount, ISD present and below the transferred amount, and an exempt form
						// number present.
						if ("05".equalsIgnoreCase(exentoItem.getSuperBancos())) {
							if(UtilFechas.esMayorOIgualA2025(fechaTrx)) {
								if( (new BigDecimal(txtMontoExcento.getText()))
										.compareTo(new BigDecimal(txtMontoTransferido.getText())) > 0 ) {
									errores.add(new StringBuilder("El valor del campo 'Monto Exento - No sujeto - Tarifa 0%' debe ser menor o igual al valor del campo 'Monto Transferido USD', cuando el campo 'Exento No. Sujeto ISD' es ").append(exentoItem.getDescripcion()).toString());
								}
								if(txtImpSalidaDivisas.getText().isEmpty()) {
									errores.add("El valor del campo 'Impuesto Salida de Divisas' es requerido");
								} else if((new BigDecimal(txtImpSalidaDivisas.getText()))
										.compareTo(new BigDecimal(txtMontoTransferido.getText())) >= 0 ) {
									errores.add("El valor del campo 'Impuesto Salida de Divisas' debe ser menor al valor del campo 'Monto Transferido USD'");
								}
								if("".equals(txtNumExe.getText())) {
									errores.add("El campo 'No. Formulario Transacci\u00f3n Exentas ISD' "
											+ "es obligatorio.");
								}
							}
							if(!txtImpSalidaDivisas.getText().isEmpty()) {
								// A non-null result is the error message itself. The helper is
								// called a second time with the same inputs to obtain the text to
								// add.
								if(validarIsdMontoTtransferido(new BigDecimal(txtMontoTransferido.getText()), 
										new BigDecimal(txtMontoExcento.getText()), 
										new BigDecimal(txtImpSalidaDivisas.getText())) != null ) {
									errores.add(
											validarIsdMontoTtransferido(new BigDecimal(txtMontoTransferido.getText()), 
													new BigDecimal(txtMontoExcento.getText()), 
													new BigDecimal(txtImpSalidaDivisas.getText())));
								}		
								if(validaIsdIgualCero(new BigDecimal(txtMontoTransferido.getText()), 
										new BigDecimal(txtMontoExcento.getText()), 
										new BigDecimal(txtImpSalidaDivisas.getText())) != null ) {										
									errores.add(
											validaIsdIgualCero(new BigDecimal(txtMontoTransferido.getText()), 
													new BigDecimal(txtMontoExcento.getText()), 
													new BigDecimal(txtImpSalidaDivisas.getText())));
								}								
							}
							
						}
						
						// Exempt code 01 from 2025: the exempt form number becomes mandatory only
						// once the exempt amount exceeds montoExento.
						if("01".equalsIgnoreCase(exentoItem.getSuperBancos())) {
							if(UtilFechas.esMayorOIgualA2025(fechaTrx)&& "".equals(txtNumExe.getText())
									&& (montoExento.compareTo(new BigDecimal(txtMontoExcento.getText())) < 0)) {
								errores.add("El campo 'No. Formulario Transacci\u00f3n Exentas ISD' "
											+ "es obligatorio.");
							}
						}
						
						if("".equals(txtNumExe.getText()) && esObligatorioNoFormularioTransaccionesExentasIsd(
									exentoItem, txtMontoExcento.getText(), montoExento) ) {
								errores.add("El campo 'No. Formulario Transacci\u00f3n Exentas ISD' "
										+ "es obligatorio.");
						}
					}
				}

				MidCatalogoItemMotivoTransaccion tipoTransac1 = tipoMotivoTrx.get(cmbMotEconTransaccion
						.getSelectionIndex());
				// Motive codes that are not allowed for outgoing ('S') transactions.
				if ("610".equals(tipoTransac1.getSuperBancos()) || "620".equals(tipoTransac1.getSuperBancos())
						|| "715".equals(tipoTransac1.getSuperBancos()) || "725".equals(tipoTransac1.getSuperBancos())
						|| "730".equals(tipoTransac1.getSuperBancos()) || "735".equals(tipoTransac1.getSuperBancos())
						|| "740".equals(tipoTransac1.getSuperBancos()) || "745".equals(tipoTransac1.getSuperBancos())
						|| "750".equals(tipoTransac1.getSuperBancos())) {
					errores.add(new StringBuilder("El valor ").append(tipoTransac1.getSuperBancos())
							.append(" del campo 'Motivo Económico de la Transacción' no es permitido ")
							.append(tipoTrxItem.getDescripcion()).toString());
				}
				
				// From January 2026, motive 901 needs a sub-motive chosen in the second combo. A
				// selection index below 0 means none is chosen.
				if(UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion) && "901".equals(tipoTransac1.getSuperBancos())) {
					if(cmbMotivoTransaccionCodigo901.getSelectionIndex() < 0) {
						errores.add(new StringBuilder("El campo 'Motivos de Transacciones - C\u00f3digo 901' ")
								.append("es obligatorio cuando el campo 'Motivo Econ\u00f3mico de la Transacci\u00f3n' es ")
								.append(tipoTransac1.getSuperBancos())
								.toString());
					}
					
				}

				if (anioDeclaracion == 2014 && mesDeclaracion > 6) {
					MidCatalogoItemExencionImpuesto tipoTransac2 = tipoExcentoImp.get(cmbExcentoISD
							.getSelectionIndex());
					if ("1760002600001".equals(informante.getRucIfi())) {
						// Validation has a side effect: for this informant RUC in late 2014 the
						// exempt form number is cleared. The length check further down then sees
						// an empty field and passes it.
						txtNumExe.setText("");
					} else {
						if ("03".equals(tipoTransac2.getSuperBancos())
								&& ("".equalsIgnoreCase(txtNumExe.getText()) || txtNumExe.getText().length() == 0)) {
							errores.add(new StringBuilder("El campo 'No. formulario transacción exentas ISD' ")
									.append("es obligatotio para el codigo ").append(tipoTransac2.getSuperBancos())
									.toString());
						}
					}
				}

			} else if ("E".equalsIgnoreCase(tipoTrxItem.getCodigo().trim())) {
				MidCatalogoItemMotivoTransaccion tipoTransac1 = tipoMotivoTrx.get(cmbMotEconTransaccion
						.getSelectionIndex());
				// Motive codes that are not allowed for incoming ('E') transactions.
				if ("615".equals(tipoTransac1.getSuperBancos()) || "625".equals(tipoTransac1.getSuperBancos())
						|| "630".equals(tipoTransac1.getSuperBancos()) || "635".equals(tipoTransac1.getSuperBancos())
						|| "640".equals(tipoTransac1.getSuperBancos()) || "645".equals(tipoTransac1.getSuperBancos())
						|| "650".equals(tipoTransac1.getSuperBancos()) || "710".equals(tipoTransac1.getSuperBancos())
						|| "720".equals(tipoTransac1.getSuperBancos())) {
					errores.add(new StringBuilder("El valor ").append(tipoTransac1.getSuperBancos())
							.append(" del campo 'Motivo Económico de la Transacción' no es permitido ")
							.append(tipoTrxItem.getDescripcion()).toString());
				}
				
				float limite = 10000; 
				// Float.parseFloat throws NumberFormatException on empty or non-numeric text, so
				// the transferred amount must already hold a number here. Motive 800 is rejected
				// above 10000.
				if(Float.parseFloat(txtMontoTransferido.getText().toString()) > limite ){
					if("800".equalsIgnoreCase(tipoTransac1.getSuperBancos())){
						errores.add(new StringBuilder("El valor ")
								.append(tipoTransac1.getSuperBancos())
								.append(" en el campo 'Monto Transferido' no es valido para el codigo: ")
								.append(tipoTransac1.getSuperBancos()).toString());
					}
				}
				
			}
					
			
			MidCatalogoItemFormaPago tipoTransac1 = tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
			if (cmbClaseTarjetaCredito.getText().isEmpty()) {

				// These payment forms require a card class. The check runs for any non-empty
				// transaction type.
				boolean formaPagoAceptada = "35".equals(tipoTransac1.getSuperBancos())
						|| "40".equals(tipoTransac1.getSuperBancos()) || 
								"45".equals(tipoTransac1.getSuperBancos())
						|| "50".equals(tipoTransac1.getSuperBancos()) || "70".equals(tipoTransac1.getSuperBancos())
						|| "75".equals(tipoTransac1.getSuperBancos());

				if (formaPagoAceptada) {
					errores.add("El campo 'Clase Tarjeta Credito' es obligatorio, para la 'Forma de Entrada/Salida de Divisas' seleccionada.");
				}
			}

		}

		int anioFechaTxr;
		int mesFechaTrx;
		int mesPeriodoFiscal;
		
		// Either way, a non-empty exempt form number must have at least 15 characters. An empty
		// one is not checked here.
		if(UtilFechas.validarFechaEnero2019(txtFechaCabecera.getText())){
			if(!"".equalsIgnoreCase(txtNumExe.getText())){
				if(txtNumExe.getText().length()<15){
					errores.add("El campo 'No. formulario transacción exentas ISD' "
							+ "debe teber una longitud mayor o igual a 15");
				}							
			}
		} else{
			if(txtNumExe.getText().length()>0){
				if (txtNumExe.getText().length()<15) {
					errores.add("El campo 'No. formulario transacción exentas ISD' "
							+ "debe teber una longitud mayor o igual a 15");
				}
			}
		}
		
		if ("".equals(txtNumeroCabecera.getText())) {
			errores.add("El campo 'Número de la Transacción' es obligatorio.");
		}
		if ("".equals(txtFechaCabecera.getText())) {
			errores.add("El campo 'Fecha de la Transacción' es obligatorio.'");
		} else {
			anioFechaTxr = DateUtil.obtenerAnio(DateUtil.stringADateFecha(txtFechaCabecera
					.getText()));
			mesPeriodoFiscal = UtilFechas
					.obtenerMes(informante.getPeriodoFiscal());
			mesFechaTrx = UtilFechas.obtenerMes(txtFechaCabecera.getText());
			
			// The transaction date must fall in the declared year and in the month of the fiscal
			// period. Both months come from UtilFechas.obtenerMes, so they share the same
			// numbering.
			if ((anioFechaTxr != anioDeclaracion || mesFechaTrx != mesPeriodoFiscal)){
				errores.add("El campo 'Fecha de la Transacción' debe ser igual al periodo declarado.");
			}
			// This flag must be set before the province and motive checks further down, because
			// both read it. It is computed only when the transaction date is present. Months 0, 1
			// and 2 of 2008 count here.
			if ((anioDeclaracion == 2008) && (mesPeriodoFiscal == 0 || mesPeriodoFiscal == 1 || mesPeriodoFiscal == 2)) {
				periodoEneMar2008 = true;
			}
		}		
		
		String fechaTrx = txtFechaCabecera.getText();
		MidCatalogoItemMotivoTransaccion tipoTransacA = tipoMotivoTrx.get(cmbMotEconTransaccion
				.getSelectionIndex());
		// Motive 516 produces only a warning, which is shown when there are no errors; it does not
		// block validation.
		if ("516".equals(tipoTransacA.getSuperBancos())){
			
			if(UtilFechas.validarFechaEne2016(fechaTrx)){
				advertencias.add(new StringBuilder("El valor ").append(tipoTransacA.getSuperBancos())
						.append(" del campo 'Motivo Económico de la Transacción' utilizar únicamente ")
						.append("para operaciones con codificación temporal")
						.toString());	
			}	
		}						
		
		if ("".equals(cmbTipoOrdEcu.getText())) {
			errores.add("El campo 'Tipo Identificación del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(txtNumeroOrdEcu.getText())) {
			errores.add("El campo 'Número de Identificación del Ordenante en Ecuador' es obligatorio.'");
		} else {
			MidCatalogoItemTipoIdentificacionAV tipoIdentifItem = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
			
			if( "C".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
				
				// A cedula is fully validated only for outgoing transactions. Other types only
				// need exactly 10 characters.
				if("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
					if(!UtilCommon.isValidCedula(txtNumeroOrdEcu.getText())) {
						errores.add("El \'Número de Identificación del Ordenante en Ecuador\' CÉDULA ingresado es incorrecto");
					}					
				} else {
					
					if(txtNumeroOrdEcu.getText().length() != 10 ) {
						errores.add("El \'Número de Identificación del Ordenante en Ecuador\' CÉDULA ingresado es incorrecto");
					}
				}
				
			}else {
				if( "R".equalsIgnoreCase(tipoIdentifItem.getCodigo())) {
					if(!UtilCommon.isValidRuc(txtNumeroOrdEcu.getText())) {
						errores.add("El campo \'Número de Identificación del Ordenante en Ecuador\' RUC ingresado es incorrecto");
					}
				}
			}
		}
		if ("".equals(txtNombreOrdEcu.getText())) {
			errores.add("El campo 'Nombre del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(txtDireccionOrdEcu.getText())) {
			errores.add("El campo 'Dirección del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(cmbProvinciaOrdEcu.getText())) {
			errores.add("El campo 'Provincia del Ordenante en Ecuador' es obligatorio.");
		} else {
			int pos = cmbProvinciaOrdEcu.getSelectionIndex();
			MidCatalogoItemProvincia provinciaItem = tipoProvincia.get(pos);
			if ("00".equals(provinciaItem.getCodigo())) {
				if (periodoEneMar2008) {
					errores.add(new StringBuilder("El campo 'Provincia del Ordenante en Ecuador' es incorrecto, ")
							.append("Solo se permite 'NO APLICA' para períodos de Enero a Marzo ").append("de 2008")
							.toString());
				}
			}
			
			if (!"".equals(txtTelefonoOrdEcu.getText())) {
				// Phones may have 7, 9 or 10 digits. A 9-digit number must start with '0', and its
				// prefix must match the selected province code.
				if (txtTelefonoOrdEcu.getText().length() != 7 && txtTelefonoOrdEcu.getText().length() != 9
						&&				
				txtTelefonoOrdEcu.getText().length() != 10) {
					errores.add(new StringBuilder("El campo 'Número de Teléfono del Ordenante en Ecuador' ")
							.append("es incorrecto, debe tener 7,9 o 10 dígitos.")
							.append("en caso de tener 9 dígitos, los dos primeros deben corresponder a un prefijo v\u00e1lido.")
							.toString());
				} else if (txtTelefonoOrdEcu.getText().length() == 9 && txtTelefonoOrdEcu.getText().charAt(0) != '0') {
					errores.add(new StringBuilder("El campo 'Número de Teléfono del Ordenante en Ecuador' ")
							.append("es incorrecto, en caso de tener 9 dígitos, los dos primeros ")
							.append("deben corresponder a un prefijo v\u00e1lido.").toString());
				}
				if ((txtTelefonoOrdEcu.getText().length() == 9
						&& !Util.validarTelefonoProvincia(txtTelefonoOrdEcu.getText(), provinciaItem.getCodigo()))
						&&				
						txtTelefonoOrdEcu.getText().length() < 10) {
					errores.add(new StringBuilder("El campo 'Número de Teléfono del Ordenante en Ecuador' es ")
							.append("incorrecto, debido a que el prefijo no corresponde a la provincia ")
							.append("y debe tener 9 dígitos.").toString());
				}
			}
		}
		if ("".equals(cmbCantonOrdEcu.getText())) {
			errores.add("El campo 'Cantón del Ordenante en Ecuador' es obligatorio.");
		}
		if ("".equals(txtNombreOrdExt.getText())) {
			errores.add("El campo 'Nombre del Ordenante en el Exterior' es obligatorio.");
		}
		if ("".equals(cmbPaisOrigDestTransf.getText())) {
			errores.add("El campo 'País origen / destino de la transferencia' es obligatorio.");
		}

		if ("".equals(cmbMotEconTransaccion.getText())) {
			errores.add("El campo 'Motivo Económico de la transacción' es obligatorio.");
		} else {
			MidCatalogoItemMotivoTransaccion tipoTransac1 = tipoMotivoTrx.get(cmbMotEconTransaccion
					.getSelectionIndex());
			// Motives 410, 710 and 720 require the BCE registration number and date, with a year
			// of 2000 or later. This does not apply in the Jan-Mar 2008 period.
			if ((!periodoEneMar2008)
					&& ("410".equals(tipoTransac1.getSuperBancos()) || "710".equals(tipoTransac1.getSuperBancos()) || "720"
							.equals(tipoTransac1.getSuperBancos()))) {
				if ("".equals(txtNoRegPagoBCE.getText())) {
					errores.add(new StringBuilder("El campo 'Número de Registro de Pago por Crédito Externo en BCE' ")
							.append("es obligatorio cuando el campo 'Motivo Económico de la transacción' es el código ")
							.append(tipoTransac1.getSuperBancos()).toString());
				}
				if ("".equals(txtFechaRegPagoBCE.getText())) {
					errores.add(new StringBuilder("El campo 'Fecha de Registro de Pago por Crédito Externo en BCE' ")
							.append("es obligatorio cuando el campo 'Motivo Económico de la transacción' es el código ")
							.append(tipoTransac1.getSuperBancos()).toString());
				} else if (2000 > DateUtil
						.obtenerAnio(DateUtil.stringADateFecha(txtFechaRegPagoBCE.getText())).intValue()) {
					errores.add("El Año del campo 'Fecha de Registro de Pago por Crédito Externo en BCE' debe ser mayor o igual a 2000");
				}
			} else if ("210".equals(tipoTransac1.getSuperBancos())) {
				if ("".equals(txtContratoReaseguro.getText())) {
					errores.add(new StringBuilder("El campo 'Contrato de Reaseguro' es obligatorio ")
							.append("cuando el campo 'Motivo Económico de la Transacción' es ")
							.append(tipoTransac1.getDescripcion()).toString());
				}
			}
		}
		if (!"".equals(cmbTipoCabecera.getText()) && !"".equals(cmbMotEconTransaccion.getText())) {
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
			MidCatalogoItemMotivoTransaccion tipoTransac1 = tipoMotivoTrx.get(cmbMotEconTransaccion
					.getSelectionIndex());
			// The DAI/DAE/DAS number is required for motives 105 and 106 on outgoing transactions
			// and must stay empty for every other motive.
			if ("105".equals(tipoTransac1.getSuperBancos()) || "106".equals(tipoTransac1.getSuperBancos())) {
				if ("".equals(txtNumeroDAU.getText()) && "S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
					errores.add(new StringBuilder("El campo 'Número de DAI, DAE o DAS' es obligatorio cuando ")
							.append("la transacción es de tipo SALIDA DE DIVISAS y el campo motivo ")
							.append("económico de la transacción contenga los códigos 105 o 106:")
							.append(tipoTransac1.getSuperBancos()).toString());
				}
			} else if (!"".equals(txtNumeroDAU.getText())) {
				errores.add(new StringBuilder("El campo 'Número de DAI, DAE o DAS' no es requerido. Revisar ficha tecnica. motivo transacción: ")
						.append(tipoTransac1.getSuperBancos()).toString());
			}
		}
		if ("".equals(cmbFormaEntradaDivisas.getText())) {
			errores.add("El campo 'Forma de Entrada - Salida de divisas' es obligatorio.");
		} else {
			MidCatalogoItemFormaPago formPago1 = tipoFormaPago
					.get(cmbFormaEntradaDivisas.getSelectionIndex());
			// Card type, class and issuer are required for payment forms 35 and 40 only for
			// periods before January 2026.
			if (("35".equals(formPago1.getSuperBancos()) || "40".equals(formPago1.getSuperBancos())) 
					&& !UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				if ("".equals(cmbTipoTarjetaCredito.getText())) {
					errores.add(new StringBuilder("El campo 'Tipo Tarjeta de Crédito' es obligatorio cuando ")
							.append("el campo 'Forma Entrada - Salida de divisas' es ")
							.append(formPago1.getDescripcion()).toString());
				}
				if ("".equals(cmbClaseTarjetaCredito.getText())) {
					errores.add(new StringBuilder("El campo 'Clase Tarjeta de Crédito' es obligatorio cuando ")
							.append("el campo 'Forma Entrada - Salida de divisas' es ")
							.append(formPago1.getDescripcion()).toString());
				}
				if ("".equals(cmbEmisorTarjCredInt.getText())) {
					errores.add(new StringBuilder("El campo 'Emisor Tarjeta de Crédito' es obligatorio cuando ")
							.append("el campo 'Forma Entrada - Salida de divisas' es ")
							.append(formPago1.getDescripcion()).toString());
				}
				
			}
		}

		// The empty check short-circuits first, so new BigDecimal never sees an empty string here.
		if ("".equals(txtMontoTransferido.getText())
				|| (new BigDecimal(txtMontoTransferido.getText())).compareTo(BigDecimal.ZERO) == 0) {			
			errores.add("El campo 'Monto Transferido en USD' es obligatorio " + "y debe ser mayor a cero");
		}
		if ("".equals(cmbEntidadRealizaTransac.getText())) {
			errores.add("El campo 'Entidad que realiza la Transacción' es obligatorio.");
		} else {
			MidCatalogoItemEntidadTransaccion entidad1 = 
						tipoEntidadTransaccion.get(cmbEntidadRealizaTransac.getSelectionIndex());
			// Entity code "D" needs the foreign institution's name. Every other entity needs a RUC
			// that passes DimmCoreUtilsCommon.isValidRuc.
			if (!"D".equals(entidad1.getCodigo())) {
				if ("".equals(txtRucEntidad.getText())) {
					errores.add(new StringBuilder("El campo 'RUC de la Entidad que realiza la Transacción' ")
							.append("es obligatorio cuando el campo 'Entidad que realiza la Transacción' es ")
							.append(entidad1.getDescripcion()).toString());
				} else if( !DimmCoreUtilsCommon.isValidRuc(txtRucEntidad.getText()) ) {
					errores.add("El campo 'RUC de la Entidad que realiza la Transacción' no es un RUC válido.");
				}
			} else {
				if ("".equals(txtNomEnt.getText())) {
					errores.add(new StringBuilder("El campo 'Institución Financiera en el Exterior' ")
							.append("es obligatorio cuando el campo 'Entidad que realiza la Transacción' es ")
							.append(entidad1.getDescripcion()).toString());
				}

			}
		}
		if ("".equals(cmbTransacNormal.getText())) {
			errores.add("El campo 'Transacción normal o resultado de reverso es obligatorio.'");
		}
		// Only exact key matches count, so the currency code is compared case- and
		// space-sensitively against mapaMonedas.
		if (!mapaMonedas.containsKey(txtCodMoneda.getText())) {
			errores.add("El campo 'Código de la Moneda' es inválido.");
		}
		
		// The import flag is required only for declaration years after 2008.
		if("".equalsIgnoreCase(cmbTransImportacion.getText()) && anioDeclaracion > 2008){
			errores.add("El campo \'Transacci\u00F3n corresponde a importaci\u00F3n\', es requerido");
		}
		
		MidCatalogoItemMotivoTransaccion tipoTransac1 = tipoMotivoTrx.get(cmbMotEconTransaccion
				.getSelectionIndex());
		if ("650".equals(tipoTransac1.getSuperBancos()) || "750".equals(tipoTransac1.getSuperBancos())) {
			// For motives 650 and 750 both ordering names must match, ignoring case.
			if(!txtNombreOrdEcu.getText().toUpperCase().equals(txtNombreOrdExt.getText().toUpperCase())){
				errores.add(new StringBuilder("El campo 'Nombre en Identificación del ordenante o Beneficiario en Ecuador")
					.append(" debe ser igual al Nombre en Identificación del ordenante o Beneficiario en el Exterior'")
					.toString());
			}
		}
		
	
		// Errors and warnings are never shown together: any error hides the warnings and returns
		// false.
		if (!errores.isEmpty()) {

			advertencia += "DV01 con false";

			DimmCoreUtils.desplegarError(errores);
			return false;
		}

		advertencia += "Validaciones correctas";

		DimmCoreUtils.desplegarAdvertencias(advertencias);
		return true;

	}
}
