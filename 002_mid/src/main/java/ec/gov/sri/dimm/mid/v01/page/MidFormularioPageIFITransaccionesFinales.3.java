package ec.gov.sri.dimm.mid.v01.page;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.dimm.core.CalendarDialog;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemCanton;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemClaseTarjeta;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemEntidadTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemExencionImpuesto;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemFormaPago;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemInstitucionFinanciera;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemMotivoTransaccion901;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemPais;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemProvincia;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTarjetaCredito;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoIdentificacionAV;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTipoTransaccion;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionNormal;
import ec.gov.sri.dimm.mid.validacion.MidCatalogoItemTransaccionXImportacion;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Form page for final IFI transactions. Loads the selected record into the
 * form controls, fills the ISD exemption combo, enables or disables fields
 * based on the chosen codes and the declaration period, and validates the
 * economic motive against the import transaction code.
 */
public class MidFormularioPageIFITransaccionesFinales extends FormPage {

	private Combo cmbProvinciaOrdEcu;
	private Combo cmbCantonOrdEcu;
	private Combo cmbPaisOrigDestTransf;
	private Combo cmbTipoCabecera;
	private Combo cmbExcentoISD;
	private Combo cmbFormaEntradaDivisas;
	private Combo cmbMotEconTransaccion;
	private Combo cmbTransacNormal;
	private Combo cmbTransImportacion;
	private Combo cmbClaseTarjetaCredito;
	private Combo cmbTipoTarjetaCredito;
	private Combo cmbTipoOrdEcu;

	private Text txtFechaCabecera;
	private Text txtNumeroCabecera;
	private Text txtTelefonoOrdEcu;
	private Text txtNumeroOrdEcu;
	private Text txtNombreOrdEcu;
	private Text txtDireccionOrdEcu;
	private Text txtImpSalidaDivisas;
	private Text txtFechaRegPagoBCE;
	private Text txtNoRegPagoBCE;
	private Text txtMontoTransferido;
	private Text txtContratoReaseguro;
	private Text txtMontoExcento;
	private Text txtNombreOrdExt;
	private Text txtCodBIC;
	private Text txtCodABA;
	private Combo cmbEmisorTarjCredInt;
	private Text txtRucEntidad;
	private Combo cmbEntidadRealizaTransac;
	private Table tbTransaccionesFinalesIFI;
	private Text txtCodMoneda;

	private int idIFI = 0;

	private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<MidCatalogoItemTipoTransaccion>();
	private List<MidCatalogoItemTipoIdentificacionAV> tipoIdentifAV = new ArrayList<MidCatalogoItemTipoIdentificacionAV>();
	private List<MidCatalogoItemClaseTarjeta> tipoClaseTarjeta = new ArrayList<MidCatalogoItemClaseTarjeta>();
	private List<MidCatalogoItemEntidadTransaccion> tipoEntidadTransaccion = new ArrayList<MidCatalogoItemEntidadTransaccion>();
	private List<MidCatalogoItemTransaccionNormal> tipoTransacNormal = new ArrayList<MidCatalogoItemTransaccionNormal>();
	private List<MidCatalogoItemTransaccionXImportacion> tipoTransacXImportacion = new ArrayList<MidCatalogoItemTransaccionXImportacion>();
	private List<MidCatalogoItemProvincia> tipoProvincia = new ArrayList<MidCatalogoItemProvincia>();
	private List<MidCatalogoItemPais> tipoPais = new ArrayList<MidCatalogoItemPais>();
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<MidCatalogoItemMotivoTransaccion>();
	private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901 = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
	private List<MidCatalogoItemFormaPago> tipoFormaPago = new ArrayList<MidCatalogoItemFormaPago>();
	/**
	 * The full payment-form catalog. tipoFormaPago holds the subset currently shown, in the same
	 * order as cmbFormaEntradaDivisas.
	 */
	private List<MidCatalogoItemFormaPago> tipoFormaPagoCompleto = new ArrayList<MidCatalogoItemFormaPago>();
	/**
	 * Kept in the same order as the entries of cmbExcentoISD.
	 */
	private List<MidCatalogoItemExencionImpuesto> tipoExcentoImp = new ArrayList<MidCatalogoItemExencionImpuesto>();
	private List<MidCatalogoItemTarjetaCredito> tipoTarjetaCredito = new ArrayList<MidCatalogoItemTarjetaCredito>();
	private List<MidCatalogoItemInstitucionFinanciera> tipoInstitucionFinanciera = new ArrayList<MidCatalogoItemInstitucionFinanciera>();
	private Composite composite3;
	private Text txtNumeroDAU;
	private Text txtNumExe;
	private Text txtNomEnt;
	private Combo cmbMotivoTransaccionCodigo901;

	/**
	 * The declaration period read by the date checks, compared by year first and then month.
	 */
	private int anioDeclaracion;
	private int mesDeclaracion;


	List<MidXmlTransaccionesFinalesIFI> listIFI = new ArrayList<MidXmlTransaccionesFinalesIFI>();
	
	/**
	 * Takes the code before the first "-" in each "code - description" entry. With AI, the motive
	 * must be 105 or 110. With NI, both of those are refused. This only shows an error dialog and
	 * does not change or block the selection.
	 */
	protected void validarMotivoTransaccion(String trxImp) {
		String[] trxImpArr = trxImp.split("-");
		if ("AI".equals(trxImpArr[0].trim())) {
			String[] motTrxArr = cmbMotEconTransaccion.getText().split("-");
			if (!"105".equals(motTrxArr[0].trim()) && !"110".equals(motTrxArr[0].trim())) {
				MessageDialog.openError(new Shell(), "Error", "Solo se adminten c\u00f3digos 105 o 110");
			}
		}

		if ("NI".equals(trxImpArr[0].trim())) {
			String[] motTrxArr = cmbMotEconTransaccion.getText().split("-");
			if ("105".equals(motTrxArr[0].trim()) || "110".equals(motTrxArr[0].trim())) {
				MessageDialog.openError(new Shell(), "Error", "No se adminte el c\u00f3digo " + motTrxArr[0].trim());

			}
		}
	}

	private void mostrarCalendario(Shell shell, Text text) {
		CalendarDialog calendar = new CalendarDialog(shell);
		calendar.open(text);
	}

	
	/**
	 * Adds one exemption to the combo if the declaration period lies inside its [start, end]
	 * range, compared by year and then month. An empty end date means the range never closes.
	 * Example: start 2010/01, end 2016/04, declaration 2015/03 gives 2015 < 2016, so it is
	 * included. A declaration of 2016/05 is excluded. In 2009, code "1" is never offered.
	 */
	private void cargaComboExentoIsd(MidCatalogoItemExencionImpuesto tipoExencionImpMod, int anioInicio, int mesInicio) {
		// the declaration period must fall on or after the exemption's start (year, month)
		if (anioDeclaracion > anioInicio || (anioDeclaracion == anioInicio && mesDeclaracion >= mesInicio)) {
			
				if ("".equals(tipoExencionImpMod.getFechaFin())) {
					if (!(anioDeclaracion == 2009 && tipoExencionImpMod.getCodigo().equals("1"))) {
						cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - "
							+ tipoExencionImpMod.getDescripcion().toUpperCase());
					// The combo entry and the list entry are added in the same step, so combo
					// index i always refers to tipoExcentoImp.get(i).
					tipoExcentoImp.add(tipoExencionImpMod);
					}
				} else {
					int anioFin = DateUtil.obtenerAnio(DateUtil.stringADateFecha(tipoExencionImpMod.getFechaFin()));
					int mesFin = UtilFechas.obtenerMes(tipoExencionImpMod.getFechaFin());
					if (anioDeclaracion < anioFin || (anioDeclaracion == anioFin && mesDeclaracion <= mesFin)) {
						cmbExcentoISD.add(tipoExencionImpMod.getSuperBancos() + " - "
								+ tipoExencionImpMod.getDescripcion().toUpperCase());
						tipoExcentoImp.add(tipoExencionImpMod);
					}
				}
		}
	}

	
	private void cargarDatos() {
		// A table row must be selected, and its index must equal the record's position in listIFI.
		// With no selection getSelectionIndex returns -1, and get(-1) throws.
		MidXmlTransaccionesFinalesIFI form = listIFI.get(tbTransaccionesFinalesIFI.getSelectionIndex());
		if (form != null) {
			// cont counts catalog positions and is used as the combo index. Each catalog list must
			// hold its items in the same order as its combo, and cont is reset before every
			// lookup.
			int cont = 0;
			idIFI = form.getIdTransIfi();
			txtCodABA.setText(String.valueOf(form.getCodigoABA()).replace("null", ""));
			txtCodBIC.setText(String.valueOf(form.getCodigoBIC()).replace("null", ""));
			txtCodMoneda.setText(String.valueOf(form.getCodMonTrx()).replace("null", ""));
			
			// The reinsurance contract is loaded only when the period check for January 2026 or
			// later is false.
			if (!UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion)) {
				txtContratoReaseguro.setText(String.valueOf(form.getContReas()).replace("null", ""));
			}
			txtDireccionOrdEcu.setText(String.valueOf(form.getDirLoc()).replace("null", ""));
			txtFechaCabecera.setText(String.valueOf(form.getFechaTrx()).replace("null", ""));
			txtFechaRegPagoBCE.setText(String.valueOf(form.getFechaBCE()).replace("null", ""));
			// A null amount is shown as 0.00, while other null fields are shown empty.
			txtImpSalidaDivisas.setText(String.valueOf(form.getIsd()).replace("null", "0.00"));
			txtMontoExcento.setText(String.valueOf(form.getMontoExent()).replace("null", "0.00"));
			txtMontoTransferido.setText(String.valueOf(form.getMontoTrx()).replace("null", "0.00"));
			txtNombreOrdEcu.setText(String.valueOf(form.getRazSocialLoc()).replace("null", ""));
			txtNombreOrdExt.setText(String.valueOf(form.getNomExt()).replace("null", ""));
			txtNoRegPagoBCE.setText(String.valueOf(form.getRegisBce()).replace("null", ""));
			txtNumeroCabecera.setText(String.valueOf(form.getNumeroTrx()).replace("null", ""));
			txtNumeroOrdEcu.setText(String.valueOf(form.getNumIdLoc()).replace("null", ""));
			txtRucEntidad.setText(String.valueOf(form.getRucEnt()).replace("null", ""));
			txtTelefonoOrdEcu.setText(String.valueOf(form.getTelfLoc()).replace("null", ""));
			txtNumeroDAU.setEnabled(true);
			txtNumeroDAU.setText(String.valueOf(form.getNumDau()).replace("null", ""));
			txtNumExe.setText(String.valueOf(form.getNumExe()).replace("null", ""));
			txtNomEnt.setText(String.valueOf(form.getNomEnt()).replace("null", ""));
			// For type E with identification N, the forma combo and tipoFormaPago are rebuilt
			// together from the full catalog. Only codes 35, 40, 45, 50, 70 and 75 are kept. This
			// must happen before the forma lookup below, which matches against tipoFormaPago.
			if ("N".equals(form.getTipoIdLoc().toString()) && "E".equalsIgnoreCase(form.getTipoTrx().toString())) {
				cmbFormaEntradaDivisas.removeAll();
				tipoFormaPago.clear();
				for (MidCatalogoItemFormaPago tipoFormaPagoMod : tipoFormaPagoCompleto) {
					if ("35".equals(tipoFormaPagoMod.getSuperBancos()) || "40".equals(tipoFormaPagoMod.getSuperBancos())
							|| "45".equals(tipoFormaPagoMod.getSuperBancos())
							|| "50".equals(tipoFormaPagoMod.getSuperBancos())
							|| "70".equals(tipoFormaPagoMod.getSuperBancos())
							|| "75".equals(tipoFormaPagoMod.getSuperBancos())) {
						cmbFormaEntradaDivisas.add(tipoFormaPagoMod.getSuperBancos() + " - "
								+ tipoFormaPagoMod.getDescripcion().toUpperCase());
						tipoFormaPago.add(tipoFormaPagoMod);
					}
				}
			}
			if (form.getTrxImp() != null) {
				for (MidCatalogoItemTransaccionXImportacion item : tipoTransacXImportacion) {
					if (item.getCodigo().equals(String.valueOf(form.getTrxImp()))) {
						cmbTransImportacion.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			for (MidCatalogoItemTransaccionNormal itemNormal : tipoTransacNormal) {
				if (itemNormal.getCodigo().equals(form.getRevTrx().toString())) {
					cmbTransacNormal.select(cont);
					break;
				}
				cont++;
			}
			cont = 0;
			if (form.getClaseTarjCred() != null) {
				for (MidCatalogoItemClaseTarjeta itemTarjeta : tipoClaseTarjeta) {
					if (itemTarjeta.getCodigo().equals(String.valueOf(form.getClaseTarjCred()))) {
						cmbClaseTarjetaCredito.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			for (MidCatalogoItemEntidadTransaccion itemEntidad : tipoEntidadTransaccion) {
				if (itemEntidad.getCodigo().equals(form.getEntidadTrx().toString())) {
					cmbEntidadRealizaTransac.select(cont);
					// Entity D takes a name in place of a RUC, so only one of the two fields is
					// editable.
					if ("D".equals(itemEntidad.getCodigo())) {
						txtRucEntidad.setEnabled(false);
						txtNomEnt.setEnabled(true);
					} else {
						txtRucEntidad.setEnabled(true);
						txtNomEnt.setEnabled(false);
					}
					break;
				}
				cont++;
			}
			cont = 0;
			for (MidCatalogoItemTipoIdentificacionAV itemIdenfAV : tipoIdentifAV) {
				if (itemIdenfAV.getCodigo().equals(form.getTipoIdLoc().toString())) {
					cmbTipoOrdEcu.select(cont);
					break;
				}
				cont++;
			}
			cont = 0;
			for (MidCatalogoItemTipoTransaccion itemTrans : tipoTransaccion) {
				if (itemTrans.getCodigo().equals(form.getTipoTrx().toString())) {
					cmbTipoCabecera.select(cont);
					// Only transaction type S allows an ISD exemption and an exempt amount.
					if ("S".equals(itemTrans.getCodigo())) {
						cmbExcentoISD.setEnabled(true);
						txtMontoExcento.setEnabled(true);
					} else {
						cmbExcentoISD.setEnabled(false);
						txtMontoExcento.setEnabled(false);
					}
					break;
				}
				cont++;
			}
			cont = 0;
			int contCanton = 0;
			for (MidCatalogoItemProvincia provincia : tipoProvincia) {
				if (provincia.getSuperBancos().equals(form.getProvLoc().toString())) {
					cmbProvinciaOrdEcu.select(cont);
					cmbCantonOrdEcu.deselectAll();
					cmbCantonOrdEcu.removeAll();
					// The canton combo is cleared and refilled from the matched province.
					// contCanton counts the entries added so far, which is the index passed to
					// select.
					for (MidCatalogoItemCanton canton : provincia.getCantones()) {
						cmbCantonOrdEcu.add(canton.getNombre());
						if (canton.getSuperBancos().equals(form.getCantLoc().toString())) {
							cmbCantonOrdEcu.select(contCanton);
							break;
						}
						contCanton++;
					}
					break;
				}
				cont++;
			}
			cont = 0;
			for (MidCatalogoItemPais pais : tipoPais) {
				if (pais.getSuperBancos().equals(form.getPais().toString())) {
					cmbPaisOrigDestTransf.select(cont);
					break;
				}
				cont++;
			}
			cont = 0;
			if (form.getTarjCred() != null && cmbTipoTarjetaCredito != null) {
				for (MidCatalogoItemTarjetaCredito tarjeta : tipoTarjetaCredito) {
					if (tarjeta.getSuperBancos().equals(String.valueOf(form.getTarjCred()))) {
						cmbTipoTarjetaCredito.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			// This branch reads the date from txtFechaCabecera, so it must run after that field is
			// filled from the record. Indexes into tipoExcentoImp match cmbExcentoISD only if both
			// were filled together.
			if (form.getExent() != null) {
				for (MidCatalogoItemExencionImpuesto exento : tipoExcentoImp) {
					if (exento.getSuperBancos().equals(String.valueOf(form.getExent()))) {
						cmbExcentoISD.select(cont);
						String fechaTrx = txtFechaCabecera.getText();
						String formaTrx = form.getFormaTrx().toString();
						// For periods after 2009, exemption 02 with forma 35, 40, 45 or 50 decides
						// the exempt-amount field by the transaction date. Exemptions 02 and 05
						// enable the ISD field. For any other forma, only 02 enables ISD. For 2009
						// and earlier, 02 locks the exempt amount and opens ISD, and every other
						// code does the reverse.
						if (anioDeclaracion > 2009) {
							if ("35".equals(formaTrx) || "40".equals(formaTrx) || "45".equals(formaTrx)
									|| "50".equals(formaTrx)) {
								if ("02".equals(exento.getSuperBancos())) {
									if (UtilFechas.validarFechaEne2010Abr2016(fechaTrx)) {
										txtMontoExcento.setEnabled(false);
									} else if (UtilFechas.validarFechaMayo2016(fechaTrx)) {
										txtMontoExcento.setEnabled(true);
									}
								}

								if ("02".equals(exento.getSuperBancos())) {
									txtImpSalidaDivisas.setEnabled(true);
								} else {
									txtImpSalidaDivisas.setEnabled(false);
								}
								if (exento.getSuperBancos() != null && "05".equals(exento.getSuperBancos())) {
									txtImpSalidaDivisas.setEnabled(true);
								}
							} else {
								if ("02".equals(exento.getSuperBancos())) {
									if (UtilFechas.validarFechaEne2010Abr2016(fechaTrx)) {
										txtMontoExcento.setEnabled(true);
									}
									txtImpSalidaDivisas.setEnabled(true);
								} else {
									txtImpSalidaDivisas.setEnabled(false);
								}
							}
						} else {
							if ("02".equals(exento.getSuperBancos())) {
								txtMontoExcento.setEnabled(false);
								txtImpSalidaDivisas.setEnabled(true);
							} else {
								txtMontoExcento.setEnabled(true);
								txtImpSalidaDivisas.setEnabled(false);
							}
						}
						break;
					}
					cont++;
				}
			}
			cont = 0;
			// Formas 35 and 40 enable the card fields, and every other forma disables them. The
			// card combos can be null, so each is checked before use.
			for (MidCatalogoItemFormaPago forma : tipoFormaPago) {
				if (forma.getSuperBancos().equals(form.getFormaTrx().toString())) {
					cmbFormaEntradaDivisas.select(cont);

					boolean habilita = "35".equals(forma.getSuperBancos()) || "40".equals(forma.getSuperBancos());
					if (cmbTipoTarjetaCredito != null)
						cmbTipoTarjetaCredito.setEnabled(habilita);
					if (cmbClaseTarjetaCredito != null)
						cmbClaseTarjetaCredito.setEnabled(habilita);
					if (cmbEmisorTarjCredInt != null)
						cmbEmisorTarjCredInt.setEnabled(habilita);

					break;
				}
				cont++;
			}
			cont = 0;
			if (form.getEmisor() != null && cmbEmisorTarjCredInt != null) {
				for (MidCatalogoItemInstitucionFinanciera instF : tipoInstitucionFinanciera) {
					if (instF.getSuperBancos().equals(String.valueOf(form.getEmisor()))) {
						cmbEmisorTarjCredInt.select(cont);
						break;
					}
					cont++;
				}
			}
			cont = 0;
			// Motives 410, 710 and 720 open composite3 and the BCE registration number. Motive 210
			// opens only the reinsurance contract. Any other motive closes all three.
			// txtContratoReaseguro can be null, so it is checked before use.
			for (MidCatalogoItemMotivoTransaccion exento : tipoMotivoTrx) {
				if (exento.getSuperBancos().equals(form.getMotTrx().toString())) {
					cmbMotEconTransaccion.select(cont);
					boolean contratoNulo = txtContratoReaseguro == null;
					if ("410".equals(exento.getSuperBancos()) || "710".equals(exento.getSuperBancos())
							|| "720".equals(exento.getSuperBancos())) {
						composite3.setEnabled(true);
						txtNoRegPagoBCE.setEnabled(true);
						if (!contratoNulo) {
							txtContratoReaseguro.setEnabled(false);
						}
					} else if ("210".equals(exento.getSuperBancos())) {
						composite3.setEnabled(false);
						txtNoRegPagoBCE.setEnabled(false);
						if (!contratoNulo) {
							txtContratoReaseguro.setEnabled(true);
						}
					} else {
						composite3.setEnabled(false);
						txtNoRegPagoBCE.setEnabled(false);
						if (!contratoNulo) {
							txtContratoReaseguro.setEnabled(false);
						}
					}
					break;
				}
				cont++;
				
			}
			cont = 0;
			// habilitarTransacciones901 runs on each pass of this loop, so it is called only when
			// tipoMotivoTrx901 has entries.
			for (MidCatalogoItemMotivoTransaccion901 transaccion : tipoMotivoTrx901) {
				habilitarTransacciones901(form);
				if (form.getMotTrxTc() != null) {
					if (transaccion.getSuperBancos().equals(form.getMotTrxTc().toString())) {
						cmbMotivoTransaccionCodigo901.select(cont);
						break;
					}

				}
				cont++;
			}
			txtFechaCabecera.getText();
			// Needs both the motive combo and the type combo to have a selection. If either lookup
			// above found no match, the index is -1 and get throws.
			MidCatalogoItemMotivoTransaccion tipoTransac1 = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
			MidCatalogoItemTipoTransaccion tipoTrxItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());

			// The DAU number stays editable only for type S with motive 105 or 106. Otherwise the
			// value loaded earlier is cleared and the field is locked.
			if ("S".equalsIgnoreCase(tipoTrxItem.getCodigo())) {
				if ("105".equals(tipoTransac1.getSuperBancos()) || "106".equals(tipoTransac1.getSuperBancos())) {
					txtNumeroDAU.setEnabled(true);
				} else {
					txtNumeroDAU.setText("");
					txtNumeroDAU.setEnabled(false);
				}
			} else {
				txtNumeroDAU.setText("");
				txtNumeroDAU.setEnabled(false);
			}

			// Called after every field and selection above has been set.
			bloqueoExentasCargaISD();
			
		}
	}

}
