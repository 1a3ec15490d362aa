package com.lanronia.talon.core.support;

/**
 * Listens to changes of the SQL files' datasource bindings.
 */
public interface IETModelChangeListener {

	void onModelChanged(IETModelChangeEvent event);
}
