/*
 * Wraps one datasource ID. Its alias is read afresh from the explorer manager's preferences on
 * each call, and each change that manager reports is passed on as a core-support change event to
 * this object's own listeners.
 */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.common.datasource.core.ETExplorerManager;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The content of one datasource; tells its listeners when the datasources change.
 */
public class ETDBContentProvider implements com.lanronia.common.datasource.core.support.IETModelChangeListener {

	private final String datasourceID;
	private final CopyOnWriteArrayList<IETModelChangeListener> listeners = new CopyOnWriteArrayList<IETModelChangeListener>();

	/**
	 * Registering here means the provider hears a change to any datasource's key, not only its own
	 * ID.
	 */
	public ETDBContentProvider(String datasourceID) {
		this.datasourceID = datasourceID;
		ETExplorerManager.getInstance().addModelChangeListener(this);
	}

	/**
	 * @return the datasource's alias, or null once it is no longer defined
	 */
	public String getAlias() {
		return ETExplorerManager.getInstance().getAlias(datasourceID);
	}

	public void addModelChangeListener(IETModelChangeListener listener) {
		// addIfAbsent means a listener added twice is still told only once.
		listeners.addIfAbsent(listener);
	}

	public void removeModelChangeListener(IETModelChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onModelChanged(com.lanronia.common.datasource.core.support.IETModelChangeEvent event) {
		// The incoming event is not forwarded; a new empty event of the core-support type is sent
		// in its place.
		IETModelChangeEvent change = new IETModelChangeEvent() {
		};
		for (IETModelChangeListener listener : listeners) {
			listener.onModelChanged(change);
		}
	}
}
