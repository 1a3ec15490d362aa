package com.lanronia.talon.ui.icons;

/**
 * The shared images, each with its file in this plug-in.
 */
public enum ETSharedImageEnum {
	PROJECT("icons/project.gif"), //$NON-NLS-1$
	DATASOURCE_CONNECTED("icons/datasource_connected.gif"), //$NON-NLS-1$
	DATASOURCE_NOT_CONNECTED("icons/datasource_not_connected.gif"), //$NON-NLS-1$
	SQL_EDITOR("icons/sql_editor.gif"); //$NON-NLS-1$

	private final String imageFile;

	ETSharedImageEnum(String imageFile) {
		this.imageFile = imageFile;
	}

	public String getImageFile() {
		return imageFile;
	}
}
