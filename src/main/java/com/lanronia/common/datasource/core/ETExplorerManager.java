package com.lanronia.common.datasource.core;

import com.lanronia.common.datasource.core.support.IETModelChangeEvent;
import com.lanronia.common.datasource.core.support.IETModelChangeListener;
import com.lanronia.talon.project.ETProjectPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The datasources that the user has defined, each an ID and an alias, kept in the workspace's
 * instance preferences of this plug-in as <code>datasource.&lt;ID&gt;=&lt;alias&gt;</code>.
 */
public final class ETExplorerManager {

	/** The prefix of a datasource's key. **/
	public static final String DATASOURCE_PREFIX = "datasource."; //$NON-NLS-1$

	private static final ETExplorerManager INSTANCE = new ETExplorerManager();

	private final List<IETModelChangeListener> listeners = new CopyOnWriteArrayList<IETModelChangeListener>();

	private ETExplorerManager() {
		getNode().addPreferenceChangeListener(event -> {
			if (event.getKey().startsWith(DATASOURCE_PREFIX)) {
				IETModelChangeEvent change = new IETModelChangeEvent() {
				};
				for (IETModelChangeListener listener : listeners) {
					listener.onModelChanged(change);
				}
			}
		});
	}

	public static ETExplorerManager getInstance() {
		return INSTANCE;
	}

	private static IEclipsePreferences getNode() {
		return InstanceScope.INSTANCE.getNode(ETProjectPlugin.PLUGIN_ID);
	}

	public void addModelChangeListener(IETModelChangeListener listener) {
		listeners.add(listener);
	}

	public void removeModelChangeListener(IETModelChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @return the alias of the datasource with that ID, or null when there is none
	 */
	public String getAlias(String id) {
		return getNode().get(DATASOURCE_PREFIX + id, null);
	}

	/**
	 * @return whether a datasource has that alias
	 */
	public boolean hasAlias(String alias) {
		try {
			for (String key : getNode().keys()) {
				if (key.startsWith(DATASOURCE_PREFIX) && alias.equals(getNode().get(key, null))) {
					return true;
				}
			}
		} catch (BackingStoreException e) {
			// unreadable preferences hold no datasource
		}
		return false;
	}
}
