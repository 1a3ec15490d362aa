/*
 * Holds the wizard's message strings; NLS fills each public static field from the properties
 * bundle whose base name is this class's full name.
 */
package com.lanronia.talon.project.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the new SQL project wizard.
 */
public class ETMessages extends NLS {

	private static final String BUNDLE_NAME = ETMessages.class.getName();

	public static String ETNewSQLProjectWizard_0;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	private ETMessages() {
	}
}
