package com.lanronia.talon.project;

/**
 * IHelpContextIds.
 * <p>
 * All help context IDs for the UI.
 * <p>
 *
 */
public interface IHelpContextIds {
	
	/**
	 * Every help context ID is built by appending its own suffix to this prefix.
	 */
	public static final String PREFIX = "com.lanronia.talon.help."; //$NON-NLS-1$

	public static final String SQL_PROJECT_EXPLORER_VIEW = PREFIX + "sql_project_explorer_view"; //$NON-NLS-1$
}
