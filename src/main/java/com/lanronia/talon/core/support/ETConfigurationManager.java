/*
 * Holds one settings model, one server manager and a cache of content providers by datasource ID,
 * filled only for IDs the explorer manager defines. A workspace listener registered when the class
 * loads sends one change event to its listeners whenever any project's settings file is touched.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.ETExplorerManager;
import com.lanronia.dbconnection.ServerManager;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.support.resources.SQLEditorConfigModel;
import com.lanronia.talon.core.utils.ETTalonCore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;

/**
 * The datasources' content providers and servers, and the SQL files' bindings to them.
 */
public final class ETConfigurationManager {

	private static final SQLEditorConfigModel CONFIG_MODEL = new SQLEditorConfigModel();
	private static final ServerManager SERVER_MANAGER = new ServerManager();
	private static final Map<String, ETDBContentProvider> PROVIDERS = new ConcurrentHashMap<String, ETDBContentProvider>();
	private static final List<IETModelChangeListener> LISTENERS = new CopyOnWriteArrayList<IETModelChangeListener>();

	static {
		// A changed settings file of any project changes the bindings.
		ETTalonCore.getWorkspace().addResourceChangeListener(event -> {
			// The children of the root delta are the projects; findMember gives a delta only when
			// the settings file itself was added, removed or changed in that project.
			for (IResourceDelta project : event.getDelta().getAffectedChildren()) {
				if (project.findMember(SQLEditorConfigModel.SETTINGS_FILE) != null) {
					IETModelChangeEvent change = new IETModelChangeEvent() {
					};
					for (IETModelChangeListener listener : LISTENERS) {
						listener.onModelChanged(change);
					}
					// One event per workspace change, even when several projects' settings files
					// changed together.
					return;
				}
			}
		}, IResourceChangeEvent.POST_CHANGE);
	}

	private ETConfigurationManager() {
	}

	public static SQLEditorConfigModel getSQLEditorConfigModel() {
		return CONFIG_MODEL;
	}

	public static ServerManager getServerManager() {
		return SERVER_MANAGER;
	}

	/**
	 * @return the content provider of the datasource with that ID, or null when there is none
	 */
	public static ETDBContentProvider getContentProviderforDatasource(String id) {
		if (ETExplorerManager.getInstance().getAlias(id) == null) {
			return null;
		}
		// computeIfAbsent returns the same provider to every later call with that ID; the entry
		// stays after the ID is removed, so it is reused if the ID is defined again.
		return PROVIDERS.computeIfAbsent(id, ETDBContentProvider::new);
	}

	public static void addModelChangeListener(IETModelChangeListener listener) {
		LISTENERS.add(listener);
	}

	public static void removeModelChangeListener(IETModelChangeListener listener) {
		LISTENERS.remove(listener);
	}
}
