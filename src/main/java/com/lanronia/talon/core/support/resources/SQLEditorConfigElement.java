package com.lanronia.talon.core.support.resources;

/**
 * The settings of one SQL file.
 */
public class SQLEditorConfigElement {

	private final String datasourceID;

	public SQLEditorConfigElement(String datasourceID) {
		this.datasourceID = datasourceID;
	}

	/**
	 * @return the ID of the datasource the file is bound to
	 */
	public String getDatasourceID() {
		return datasourceID;
	}
}
