package com.lanronia.talon.project.ui.view;

import org.eclipse.osgi.util.NLS;

/**
 * Class for retrieving strings from properties files.
 */
public class ETMessages extends NLS
{
	/**
	 * The bundle name is this class's fully qualified name; each public static String field is
	 * filled from the bundle key of the same name.
	 */
	private static final String BUNDLE_NAME = ETMessages.class.getName();
	public static String ETNavigatorConstants_0;
	public static String ETNavigatorConstants_1;
	public static String ETNavigatorContentProvider_0;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME,
				ETMessages.class);
	}

	/**
	 * Disabled constructor.
	 */
	private ETMessages()
	{
	}
}
