package ec.gov.sri.dimm.principal;

import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.mid.editor.MidFormularioEditorInput;
import ec.gov.sri.dimm.mid.v01.digester.ParserPersistenciaCourierMid;
import ec.gov.sri.dimm.mid.v01.digester.ParserPersistenciaMid;
import ec.gov.sri.dimm.mid.v01.servicios.impl.BaseDatosMid;
import ec.gov.sri.dimm.mid.v01.servicios.impl.PersistenciaFormularioCallback;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionCourier;
import ec.gov.sri.dimm.mid.validacion.servicios.MidServicioValidacionIFI;
import ec.gov.sri.dimm.mid.validacion.servicios.util.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Aplicación del programa MID. Su argumento es la ruta de un anexo XML (ifi o courier), que se
 * importa a la base, o el id de un formulario ya guardado; abre el editor MID en ese formulario.
 */
public class Application implements IApplication {

	public static final Logger LOG = Logger.getLogger(Application.class);

	@Override
	public Object start(IApplicationContext context) throws Exception {
		String argumento = null;
		// El lanzador deja pasar sus propias opciones (-...): se toma el primer argumento que no lo es.
		for (String arg : (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS)) {
			if (argumento == null && !arg.startsWith("-")) {
				argumento = arg;
			}
		}
		Display display = PlatformUI.createDisplay();
		try {
			MidFormularioEditorInput entrada;
			try {
				Collection<Critica> criticas = new ArrayList<Critica>();
				int idFormulario = argumento.matches("\\d+") ? Integer.parseInt(argumento) : importar(argumento, criticas);
				if (!criticas.isEmpty()) {
					DimmComunUtils.desplegarCriticasDialog(criticas, true);
					throw new IllegalArgumentException("El anexo tiene " + criticas.size() + " críticas");
				}
				entrada = new MidFormularioEditorInput(idFormulario, BaseDatosMid.leerFormulario(idFormulario));
			} catch (Exception e) {
				LOG.error("No se pudo abrir el formulario " + argumento, e);
				MessageDialog.openError(null, "Anexo MID", "No se pudo abrir el anexo o formulario " + argumento
						+ ".\nUso: run.sh ARCHIVO.xml | ID");
				return IApplication.EXIT_OK;
			}
			int retorno = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor(entrada));
			return retorno == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/**
	 * Guarda el anexo del archivo con todos sus detalles, con el parser de su raíz (ifi o courier),
	 * y devuelve el id de su formulario. Antes lo revisa como Guardar XML: el esquema de su raíz y
	 * luego el servicio de validación; si hay críticas, las deja en criticas, no guarda nada y
	 * devuelve 0.
	 */
	static int importar(String ruta, Collection<Critica> criticas) throws Exception {
		boolean courier;
		Analisis analisis;
		try (InputStream entrada = new FileInputStream(ruta)) {
			XMLStreamReader lector = XMLInputFactory.newInstance().createXMLStreamReader(entrada);
			lector.nextTag();
			courier = "courier".equals(lector.getLocalName());
		}
		try (InputStream entrada = new FileInputStream(ruta)) {
			analisis = courier ? new ValidacionSchema().validarXmlCourier(entrada) : new ValidacionSchema().validarXmlIfi(entrada);
		}
		criticas.addAll(!analisis.isAceptado() ? CriticasUtils.extraer100Primeras(analisis) : courier
				? ((MidServicioValidacionCourier) BeanFactory.getBean("midServicioValidacionCourier")).validarArchivo(ruta)
				: ((MidServicioValidacionIFI) BeanFactory.getBean("midServicioValidacion")).validarArchivo(ruta));
		if (!criticas.isEmpty()) {
			return 0;
		}
		PersistenciaFormularioCallback callback = new PersistenciaFormularioCallback();
		try (InputStream entrada = new FileInputStream(ruta)) {
			if (courier) {
				new ParserPersistenciaCourierMid().parse(entrada, callback);
			} else {
				new ParserPersistenciaMid().parse(entrada, callback);
			}
		}
		LOG.info("Anexo " + ruta + " importado como formulario " + callback.getIdFormulario());
		return callback.getIdFormulario();
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}
