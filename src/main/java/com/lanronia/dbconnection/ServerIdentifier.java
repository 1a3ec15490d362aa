package com.lanronia.dbconnection;

/**
 * The database server of a datasource.
 */
public class ServerIdentifier {

	/** Set while a connection to the server is open; this plug-in opens none. **/
	private boolean connected;

	public boolean isConnected() {
		return connected;
	}
}
