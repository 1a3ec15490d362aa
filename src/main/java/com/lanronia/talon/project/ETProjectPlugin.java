/*
 * On start the activator publishes itself as the shared instance, sets the default of the file
 * decoration preference and hooks a problem marker manager to post-change workspace events. On
 * stop it unhooks that manager and clears the instance.
 */
package com.lanronia.talon.project;

import com.lanronia.talon.project.ui.ETProblemMarkerManager;
import com.lanronia.talon.project.ui.preferences.ETProjectPreferences;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the SQL Project Explorer plug-in.
 */
public class ETProjectPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.lanronia.talon.project"; //$NON-NLS-1$

	private static ETProjectPlugin plugin;

	private ETProblemMarkerManager problemMarkerManager;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		getPreferenceStore().setDefault(ETProjectPreferences.PROJECT_FILE_DECORATION,
				ETProjectPreferences.PROJECT_FILE_DECORATION_DEFAULT);
		problemMarkerManager = new ETProblemMarkerManager();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(problemMarkerManager,
				IResourceChangeEvent.POST_CHANGE);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(problemMarkerManager);
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null before start and after stop.
	 */
	public static ETProjectPlugin getDefault() {
		return plugin;
	}

	/**
	 * Reads through the shared instance, so it may be called only while the plug-in is started.
	 */
	public static ETProblemMarkerManager getProblemMarkerManager() {
		return plugin.problemMarkerManager;
	}
}
