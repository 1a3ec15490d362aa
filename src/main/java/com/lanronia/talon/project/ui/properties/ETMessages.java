package com.lanronia.talon.project.ui.properties;

import org.eclipse.osgi.util.NLS;

/**
 * Class for retrieving externalized strings.
 */
public class ETMessages extends NLS
{
	/**
	 * The bundle name is this class's fully qualified name, so the properties file sits beside
	 * this class with the same base name.
	 */
	private static final String BUNDLE_NAME = ETMessages.class.getName();
	public static String ETProjectInfoPage_0;

	/**
	 * Fills each public static String field from the bundle key of the same name when the class
	 * loads.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME,
				ETMessages.class);
	}

	/**
	 * Private constructor.
	 */
	private ETMessages()
	{
	}
}
