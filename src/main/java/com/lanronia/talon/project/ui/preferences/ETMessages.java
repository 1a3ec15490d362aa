/*
 * The static block fills each public String field from the properties file named after this class,
 * matching keys to field names.
 */
package com.lanronia.talon.project.ui.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the SQL Project Explorer's preference page.
 */
public class ETMessages extends NLS {

	private static final String BUNDLE_NAME = ETMessages.class.getName();

	public static String ETProjectPreferencePage_0;
	public static String ETProjectPreferencePage_1;
	public static String ETProjectPreferencePage_2;
	public static String ETProjectPreferencePage_3;
	public static String ETProjectPreferencePage_4;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	private ETMessages() {
	}
}
