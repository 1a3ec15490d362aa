/*
 * Holds the localized strings for the Navigator actions and the appearance dialog. At class load,
 * NLS reads the bundle named after this class and assigns each public static field from the key of
 * the same name.
 */
package com.lanronia.talon.project.ui.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for customization of Talon Project Navigator
 */
public class ETMessages extends NLS {
	
	private static final String BUNDLE_NAME = ETMessages.class.getName(); 

	public static String ETDeleteNavigatorObjectAction_0;

	public static String ETDeleteNavigatorObjectAction_1;

	public static String ETDeleteNavigatorObjectAction_2;

	public static String ETDeleteNavigatorObjectAction_3;

	public static String ETOpenNavigatorObjectAction_0;
	
	public static String ETCustomizeNavigatorAppearanceDialog_1;

	public static String ETCustomizeNavigatorAppearanceDialog_2;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}
	
	private ETMessages() {
	}
	
}
