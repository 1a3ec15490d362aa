/*
 * Holds the dialog texts as public static fields that NLS fills from the resource bundle named
 * after this class's fully qualified name when the class is first loaded.
 */
package com.lanronia.talon.project.ui.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * ETMessages used at dialog
 *  
 */
public final class ETMessages extends NLS {
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	private ETMessages() {
		// Do not instantiate
	}

	static {
		// Each field is filled from the bundle key with its exact name, such as
		// ETProjectFilterDialog_0.
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	public static String ETProjectFilterDialog_0;
	public static String ETProjectFilterDialog_1;
	public static String ETProjectFilterDialog_2;
	public static String ETProjectFilterDialog_3;
	public static String ETProjectFilterDialog_4;
	public static String ETProjectFilterDialog_5;
	public static String ETProjectFilterDialog_6;
	public static String ETProjectFilterDialog_7;
	public static String ETProjectFilterDialog_8;
	public static String ETProjectFilterDialog_9;
	public static String ETProjectFilterDialog_10;
	public static String ETProjectFilterDialog_11;
}
