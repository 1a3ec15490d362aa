package com.lanronia.common.datasource.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Plugin;

/**
 * Logs of the plug-ins' classes.
 */
public final class ETLogFactory {

	private ETLogFactory() {
	}

	/**
	 * @return the log of a class, named after its plug-in and the class
	 */
	public static Log getLog(Plugin plugin, Class<?> clazz) {
		return LogFactory.getLog(plugin.getBundle().getSymbolicName() + "/" + clazz.getName()); //$NON-NLS-1$
	}
}
