package com.lanronia.dbconnection;

/**
 * A database server known by its datasource alias.
 */
public class ServerIdentifier {

	private final String alias;

	/** Set while a connection to the server is open; this plug-in opens none. **/
	private boolean connected;

	public ServerIdentifier(String alias) {
		this.alias = alias;
	}

	public boolean isConnected() {
		return connected;
	}
}
