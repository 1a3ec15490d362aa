/*
 * Holds two string constants for decorating SQL file and datasource project objects, read from
 * ETMessages; the class cannot be instantiated.
 */
package com.lanronia.talon.project.ui.view;

public final class ETProjectConstants {
	
	private ETProjectConstants() {
		
	}
	
	public static final String PROJECT_OBJ_DECORATION_SQLFILE = ETMessages.ETNavigatorConstants_0;
	public static final String PROJECT_OBJ_DECORATION_DATASOURCE = ETMessages.ETNavigatorConstants_1;

}
