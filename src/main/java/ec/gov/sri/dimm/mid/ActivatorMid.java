/*
 * Keeps the running plug-in instance in a static field between start and stop, so getDefault
 * returns that instance only during that time and null otherwise.
 */
package ec.gov.sri.dimm.mid;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activador del plug-in MID.
 */
public class ActivatorMid extends AbstractUIPlugin {

	private static ActivatorMid plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static ActivatorMid getDefault() {
		return plugin;
	}
}
