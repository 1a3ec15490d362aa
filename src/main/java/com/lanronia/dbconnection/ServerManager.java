package com.lanronia.dbconnection;

import com.lanronia.common.datasource.core.ETExplorerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The servers of the defined datasources, by alias.
 */
public class ServerManager {

	private final Map<String, ServerIdentifier> servers = new ConcurrentHashMap<String, ServerIdentifier>();

	/**
	 * @return the server of the datasource with that alias, or null when no datasource has it
	 */
	public ServerIdentifier getServer(String alias) {
		if (alias == null || !ETExplorerManager.getInstance().hasAlias(alias)) {
			return null;
		}
		return servers.computeIfAbsent(alias, key -> new ServerIdentifier());
	}
}
