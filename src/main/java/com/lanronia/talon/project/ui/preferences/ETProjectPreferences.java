package com.lanronia.talon.project.ui.preferences;

/**
 * This class contains the constants necessary to perform operations that are
 * related to the auto decorations.
 * 
 */
public class ETProjectPreferences
{

	/**
	 * The key for the navigator file decoration preference.
	 */
	public static final String PROJECT_FILE_DECORATION = "PROJECT_FILE_DECORATION";

	/**
	 * String forms of the navigator filter sets; when either key changes, the content provider
	 * removes that set's filters from the viewer and adds the newly parsed ones.
	 */
	public static final String PROJECT_FILTERS_ENABLED = "PROJECT_FILTERS_ENABLED";
	public static final String PROJECT_FILTERS_DISABLED = "PROJECT_FILTERS_DISABLED";

	/**
	 * The default preference value for the navigator file decoration text.
	 */
	public static final String PROJECT_FILE_DECORATION_DEFAULT = "{file}";

}
