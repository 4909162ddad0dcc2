package ec.gov.sri.dimm.mid.v01.page;

import ec.gov.sri.anexo.ifi.validacion.v01.xml.ClaseTarjCredType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.EntidadTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.RevTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoIdLocType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TipoTrxType;
import ec.gov.sri.anexo.ifi.validacion.v01.xml.TrxImpType;
import ec.gov.sri.dimm.mid.utils.UtilFechas;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlFormularioIFI;
import ec.gov.sri.dimm.mid.v01.modeloxml.MidXmlTransaccionesFinalesIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioFormularioIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioReversosIFI;
import ec.gov.sri.dimm.mid.v01.servicios.MidServicioTransFinalesIFI;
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
import ec.gov.sri.dimm.mid.validacion.MidCatalogosFijosManager;
import ec.gov.sri.dimm.mid.validacion.MidCatalogosManager;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Form page for the IFI final transactions.
 */
public class MidFormularioPageIFITransaccionesFinales extends FormPage
{

	private Combo cmbTransImportacion;
	private Combo cmbPaisOrigDestTransf;
	private Text txtFechaRegPagoBCE;
	private Text txtImpSalidaDivisas;
	private Text txtMontoTransferido;
	private Combo cmbTipoTarjetaCredito;
	private Combo cmbEmisorTarjCredInt;
	private Combo cmbTransacNormal;
	private Combo cmbClaseTarjetaCredito;
	private Combo cmbEntidadRealizaTransac ;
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
	private int anioDeclaracion;
	private int mesDeclaracion;
	private Text txtNumeroDAU;
	private Text txtNumExe;
	private Text txtNomEnt;
	private Combo cmbMotivoTransaccionCodigo901;
	/**
	 * Zero marks a record not yet stored; guardar replaces it with the id the service returns.
	 */
	private int idFormulario=0;
	private int idIFI=0;
	private MidXmlFormularioIFI informante = new MidXmlFormularioIFI();
	private final MidServicioTransFinalesIFI servicioTransaccionIFI = (MidServicioTransFinalesIFI) BeanFactory.getBean("servicioTransIFIMid");
	private final MidServicioFormularioIFI servicioFormIfi = (MidServicioFormularioIFI) BeanFactory.getBean("servicioFormularioIfiMid");
	private final MidServicioReversosIFI servicioReversosIfi = (MidServicioReversosIFI) BeanFactory.getBean("servicioReversoIFIMid");
	MidCatalogosFijosManager servicioCatalogoFijos = new MidCatalogosFijosManager();
	MidCatalogosManager servicioCatlogo = new MidCatalogosManager();
	private List<MidCatalogoItemTipoTransaccion> tipoTransaccion = new ArrayList<MidCatalogoItemTipoTransaccion>();
	private List<MidCatalogoItemTipoIdentificacionAV> tipoIdentifAV = new ArrayList<MidCatalogoItemTipoIdentificacionAV>();
	private List<MidCatalogoItemClaseTarjeta> tipoClaseTarjeta = new ArrayList<MidCatalogoItemClaseTarjeta>();
	private List<MidCatalogoItemEntidadTransaccion> tipoEntidadTransaccion = new ArrayList<MidCatalogoItemEntidadTransaccion>();
	private List<MidCatalogoItemTransaccionNormal> tipoTransacNormal = new ArrayList<MidCatalogoItemTransaccionNormal>();
	private List<MidCatalogoItemTransaccionXImportacion> tipoTransacXImportacion = new ArrayList<MidCatalogoItemTransaccionXImportacion>();
	private List<MidCatalogoItemProvincia> tipoProvincia = new ArrayList<MidCatalogoItemProvincia>();
	private List<MidCatalogoItemPais> tipoPais = new ArrayList<MidCatalogoItemPais>();
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrx = new ArrayList<MidCatalogoItemMotivoTransaccion>();
	private List<MidCatalogoItemMotivoTransaccion> tipoMotivoTrxCompleto = new ArrayList<MidCatalogoItemMotivoTransaccion>();
	private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901 = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
	private List<MidCatalogoItemMotivoTransaccion901> tipoMotivoTrx901Completo = new ArrayList<MidCatalogoItemMotivoTransaccion901>();
	private List<MidCatalogoItemFormaPago> tipoFormaPago = new ArrayList<MidCatalogoItemFormaPago>();
	private List<MidCatalogoItemFormaPago> tipoFormaPagoCompleto = new ArrayList<MidCatalogoItemFormaPago>();
	private List<MidCatalogoItemExencionImpuesto> tipoExcentoImp = new ArrayList<MidCatalogoItemExencionImpuesto>();
	private List<MidCatalogoItemExencionImpuesto> tipoExcentoImpCompleto = new ArrayList<MidCatalogoItemExencionImpuesto>();
	private List<MidCatalogoItemTarjetaCredito> tipoTarjetaCredito = new ArrayList<MidCatalogoItemTarjetaCredito>();
	private List<MidCatalogoItemInstitucionFinanciera> tipoInstitucionFinanciera = new ArrayList<MidCatalogoItemInstitucionFinanciera>();
	private Map<String, Object> mapaMonedas = new HashMap<String, Object>();
	/**
	 * Holds the stored transactions in table row order; guardar relies on that order when it
	 * replaces an edited row.
	 */
	List<MidXmlTransaccionesFinalesIFI> listIFI = new ArrayList<MidXmlTransaccionesFinalesIFI>();

	/****** Valida que el impuesto salida de divisas se calcule de manera correcta******/
	private String validarIsdMontoTtransferido(BigDecimal montoTransferido, BigDecimal montoExento, BigDecimal impSalidaDivisas) {
		String isdMayorMonto = "El valor del campo 'Impuesto a la Salida de Divisas' no puede ser mayor al valor del campo 'Monto transferido USD'.";
		String isdMenorCero = "El valor del campo 'Impuesto a la Salida de Divisas' debe ser mayor a cero.";

		if (impSalidaDivisas.compareTo(montoTransferido) > 0) {
			return isdMayorMonto;
		}
		// A positive tax is required only when the amount exceeds the exempt amount. When they are
		// equal, validaIsdIgualCero applies instead.
		if (montoTransferido.compareTo(montoExento) > 0 && impSalidaDivisas.compareTo(BigDecimal.ZERO) <= 0) {
			return isdMenorCero;
		}
		return null;
	}

	/****** Valida que el impuesto salida de divisas se calcule de manera correcta******/
	private String validaIsdIgualCero(BigDecimal montoTransferido, BigDecimal montoExento, BigDecimal impSalidaDivisas) {
		String isdIgualCero = "El Impuesto a la Salida de Divisas debe ser igual a cero.";

		if (montoTransferido.compareTo(montoExento) == 0 && impSalidaDivisas.compareTo(BigDecimal.ZERO) != 0) {
			return isdIgualCero;
		}
		return null;
	}

	/**
	 * Builds a transaction record from the form controls. Each filled combo is resolved by its
	 * selection index into the matching catalog list, so every combo must list its items in the
	 * same order as that list. Empty controls and unrecognised codes leave the field unset.
	 */
	private MidXmlTransaccionesFinalesIFI setearDatos() {
		MidXmlTransaccionesFinalesIFI form = new MidXmlTransaccionesFinalesIFI();
		MidCatalogoItemClaseTarjeta tarjetaItem;
		if (!"".equals(cmbClaseTarjetaCredito.getText())) {
			tarjetaItem = tipoClaseTarjeta.get(cmbClaseTarjetaCredito.getSelectionIndex());
			if ("IC".equals(tarjetaItem.getCodigo())) {
				form.setClaseTarjCred(ClaseTarjCredType.IC);
			} else if ("II".equals(tarjetaItem.getCodigo())) {
				form.setClaseTarjCred(ClaseTarjCredType.II);
			}
		}

		MidCatalogoItemTipoTransaccion cabItem;
		if (!"".equals(cmbTipoCabecera.getText())) {
			cabItem = tipoTransaccion.get(cmbTipoCabecera.getSelectionIndex());
			if ("E".equals(cabItem.getCodigo())) {
				form.setTipoTrx(TipoTrxType.E);
			} else if ("S".equals(cabItem.getCodigo())) {
				form.setTipoTrx(TipoTrxType.S);
			}
		}
		form.setNumeroTrx(txtNumeroCabecera.getText());
		form.setFechaTrx(txtFechaCabecera.getText());

		MidCatalogoItemTipoIdentificacionAV itemAV;
		if (!"".equals(cmbTipoOrdEcu.getText())) {
			itemAV = tipoIdentifAV.get(cmbTipoOrdEcu.getSelectionIndex());
			if ("C".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.C);
			} else if ("E".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.E);
			} else if ("R".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.R);
			} else if ("N".equals(itemAV.getCodigo())) {
				form.setTipoIdLoc(TipoIdLocType.N);
			}
		}

		MidCatalogoItemEntidadTransaccion entItem;
		if (!"".equals(cmbEntidadRealizaTransac.getText())) {
			entItem = tipoEntidadTransaccion.get(cmbEntidadRealizaTransac.getSelectionIndex());
			if ("D".equals(entItem.getCodigo().toString())) {
				form.setEntidadTrx(EntidadTrxType.D);
			} else if ("M".equals(entItem.getCodigo().toString())) {
				form.setEntidadTrx(EntidadTrxType.M);
			} else if ("T".equals(entItem.getCodigo().toString())) {
				form.setEntidadTrx(EntidadTrxType.T);
			}

		}

		MidCatalogoItemTransaccionXImportacion itemIMP;
		if (!"".equals(cmbTransImportacion.getText())) {
			itemIMP = tipoTransacXImportacion.get(cmbTransImportacion.getSelectionIndex());
			if ("AI".equals(itemIMP.getCodigo().toString())) {
				form.setTrxImp(TrxImpType.AI);
			} else if ("NI".equals(itemIMP.getCodigo().toString())) {
				form.setTrxImp(TrxImpType.NI);
			}
		}

		form.setNumIdLoc(txtNumeroOrdEcu.getText());

		MidCatalogoItemProvincia provinciaItem;
		if (!"".equals(cmbProvinciaOrdEcu.getText())) {
			provinciaItem = tipoProvincia.get(cmbProvinciaOrdEcu.getSelectionIndex());
			form.setProvLoc(provinciaItem.getSuperBancos());
		}

		MidCatalogoItemCanton cantonItem;
		if (!"".equals(cmbCantonOrdEcu.getText())) {
			provinciaItem = tipoProvincia.get(cmbProvinciaOrdEcu.getSelectionIndex());
			// Cantons are read from the province currently selected, so the canton combo must have
			// been filled from that province's canton list in the same order.
			cantonItem = (MidCatalogoItemCanton) provinciaItem.getCantones().get(cmbCantonOrdEcu.getSelectionIndex());
			form.setCantLoc(cantonItem.getSuperBancos());
		}
		form.setDirLoc(txtDireccionOrdEcu.getText());
		if (!"".equals(txtTelefonoOrdEcu.getText())) {
			form.setTelfLoc(txtTelefonoOrdEcu.getText());
		}
		form.setNomExt(txtNombreOrdExt.getText());
		if (!"".equals(txtCodABA.getText())) {
			form.setCodigoABA(txtCodABA.getText());
		}
		if (!"".equals(txtCodBIC.getText())) {
			form.setCodigoBIC(txtCodBIC.getText());
		}

		MidCatalogoItemPais paisItem;
		if (!"".equals(cmbPaisOrigDestTransf.getText())) {
			paisItem = tipoPais.get(cmbPaisOrigDestTransf.getSelectionIndex());
			form.setPais(paisItem.getSuperBancos());
		}

		MidCatalogoItemMotivoTransaccion item;
		if (!"".equals(cmbMotEconTransaccion.getText())) {
			// This uses tipoMotivoTrx, not the complete list loaded in cargarListas, so the combo
			// must mirror tipoMotivoTrx.
			item = tipoMotivoTrx.get(cmbMotEconTransaccion.getSelectionIndex());
			form.setMotTrx(item.getSuperBancos());
		}

		MidCatalogoItemMotivoTransaccion901 item901;
		// The secondary motive is written only when UtilFechas.esFechaMayorIgualEnero2026 is true
		// for the declared year and month. The card type, issuer and reinsurance contract below
		// are written only when it is false.
		if( UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion) ) {
			if (!"".equals(cmbMotivoTransaccionCodigo901.getText())) {
				item901 = tipoMotivoTrx901.get(cmbMotivoTransaccionCodigo901.getSelectionIndex());
				form.setMotTrxTc(item901.getSuperBancos());
			}
		}

		MidCatalogoItemTransaccionNormal nor;
		if (!"".equals(cmbTransacNormal.getText())) {
			nor = tipoTransacNormal.get(cmbTransacNormal.getSelectionIndex());
			if ("N".equals(nor.getCodigo().toString())) {
				form.setRevTrx(RevTrxType.N);
			} else if ("R".equals(nor.getCodigo().toString())) {
				form.setRevTrx(RevTrxType.R);
			}
		}

		MidCatalogoItemFormaPago forma;
		if (!"".equals(cmbFormaEntradaDivisas.getText())) {
			// This indexes tipoFormaPago, not tipoFormaPagoCompleto, so the combo must be filled
			// from tipoFormaPago.
			forma = tipoFormaPago.get(cmbFormaEntradaDivisas.getSelectionIndex());
			form.setFormaTrx(forma.getSuperBancos());
		}

		if( !UtilFechas.esFechaMayorIgualEnero2026(anioDeclaracion, mesDeclaracion) ) {

			MidCatalogoItemTarjetaCredito itemTarjCred;
			if (!"".equals(cmbTipoTarjetaCredito.getText())) {
				itemTarjCred = tipoTarjetaCredito.get(cmbTipoTarjetaCredito.getSelectionIndex());
				form.setTarjCred(itemTarjCred.getSuperBancos());
			}

			MidCatalogoItemInstitucionFinanciera itemEmisor;
			if (!"".equals(cmbEmisorTarjCredInt.getText())) {
				itemEmisor = tipoInstitucionFinanciera.get(cmbEmisorTarjCredInt
						.getSelectionIndex());
				form.setEmisor(itemEmisor.getSuperBancos());
			}

			if (!"".equals(txtContratoReaseguro.getText())) {
				form.setContReas(txtContratoReaseguro.getText());
			}

		}


		MidCatalogoItemExencionImpuesto itemExencion;
		if (!"".equals(cmbExcentoISD.getText())) {
			// This indexes tipoExcentoImp, not tipoExcentoImpCompleto, so the combo must be filled
			// from tipoExcentoImp.
			itemExencion = tipoExcentoImp.get(cmbExcentoISD.getSelectionIndex());
			form.setExent(itemExencion.getSuperBancos());
		}

		if (!"".equals(txtCodMoneda.getText())) {
			form.setCodMonTrx(txtCodMoneda.getText());
		}
		if (!"".equals(txtRucEntidad.getText())) {
			form.setRucEnt(txtRucEntidad.getText());
		}
		if (!"".equals(txtImpSalidaDivisas.getText())) {
			// A tax of zero is left unset rather than written as 0, and exempt amounts below
			// follow the same rule. Text that is not a number throws NumberFormatException.
			if (new BigDecimal(txtImpSalidaDivisas.getText()).compareTo(BigDecimal.ZERO) != 0) {
				form.setIsd(new BigDecimal(txtImpSalidaDivisas.getText()));
			}
		}
		if (!"".equals(txtMontoExcento.getText())) {
			if (new BigDecimal(txtMontoExcento.getText()).compareTo(BigDecimal.ZERO) != 0) {
				form.setMontoExent(new BigDecimal(txtMontoExcento.getText()));
			}
		}
		if (!"".equals(txtMontoTransferido.getText())) {
			// Unlike the tax and exempt amount, a zero transferred amount is still set.
			form.setMontoTrx(new BigDecimal(txtMontoTransferido.getText()));
		}
		if (!"".equals(txtNombreOrdEcu.getText())) {
			form.setRazSocialLoc(txtNombreOrdEcu.getText());
		}
		if (!"".equals(txtNoRegPagoBCE.getText())) {
			form.setRegisBce(txtNoRegPagoBCE.getText());
		}
		if (!"".equals(txtFechaRegPagoBCE.getText())) {
			form.setFechaBCE(txtFechaRegPagoBCE.getText());
		}
		if (!"".equals(txtNumeroDAU.getText())) {
			// The DAU number and the number below are stored in upper case, so values typed in
			// lower case compare equal to stored ones.
			form.setNumDau(txtNumeroDAU.getText().toUpperCase());
		}

		if (!"".equals(txtNumExe.getText())) {
			form.setNumExe(txtNumExe.getText().toUpperCase());
		}

		if (!"".equals(txtNomEnt.getText())) {
			form.setNomEnt(txtNomEnt.getText());
		}
		return form;
	}

	private void guardar( MidXmlTransaccionesFinalesIFI datos )
	{
		try
		{
			// An idIFI of 0 means the record has not been stored yet. Otherwise the record with
			// that id is updated, and the id returned by the service replaces it.
			if( this.idIFI == 0  )
			{
				this.idIFI = servicioTransaccionIFI.store( datos, this.idFormulario );
				this.listIFI.add( datos );
			}
			else
			{
				this.idIFI = servicioTransaccionIFI.storeUpdate( datos,
						this.idFormulario,
						this.idIFI );
				this.listIFI.add( datos );
				// The edited record is appended and the entry at the table's selected row is
				// removed, so this relies on listIFI holding one entry per table row in the same
				// order. A row must be selected; the stored record moves to the end of the list.
				this.listIFI.remove( tbTransaccionesFinalesIFI.getSelectionIndex() );
			}

			datos.setIdTransIfi( this.idIFI );
			// The total counts this form's transactions plus its stored reversals plus one. For
			// example, 4 transactions and 2 reversals give 7.
			this.informante.setNumTotalReg( listIFI.size() + this.servicioReversosIfi.countItems( this.idFormulario ) + 1 );
			this.servicioFormIfi.update( informante, this.idFormulario );

		}catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every catalog this page reads. The filtered motive, payment-form and exemption lists
	 * used in setearDatos are not assigned here, only their complete counterparts.
	 */
	private void cargarListas(){

		tipoClaseTarjeta = this.servicioCatalogoFijos.obtenerClaseTarjeta();
		tipoEntidadTransaccion = this.servicioCatalogoFijos.obtenerEntidadTransaccion();
		tipoIdentifAV = this.servicioCatalogoFijos.obtenerTipoIdentificacionAV();
		tipoTransaccion = this.servicioCatalogoFijos.obtenerTipoTransaccion();
		tipoTransacNormal = this.servicioCatalogoFijos.obtenerTransaccioNormal();
		tipoTransacXImportacion = this.servicioCatalogoFijos.obtenerTransaccionXImportacion();
		tipoExcentoImpCompleto = this.servicioCatlogo.obtenerExencionImpuesto();
		tipoFormaPagoCompleto = this.servicioCatlogo.obtenerFormaPago();
		tipoMotivoTrxCompleto = this.servicioCatlogo.obtenerMotivoTransaccion();
		tipoMotivoTrx901Completo = this.servicioCatlogo.obtenerMotivoTransaccion901();
		tipoPais = this.servicioCatlogo.obtenerPais();
		tipoProvincia = this.servicioCatlogo.obtenerProvincias();
		tipoTarjetaCredito = this.servicioCatlogo.obtenerTarjetaCredito();
		tipoInstitucionFinanciera = this.servicioCatlogo.obtenerInstitucionFinanciera();
		this.mapaMonedas = this.servicioCatalogoFijos.obtenerMapaMonedas();

	}

}
