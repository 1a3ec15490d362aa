package com.lanronia.common.datasource.core.support;

/**
 * Listens to changes of the datasources.
 */
public interface IETModelChangeListener {

	void onModelChanged(IETModelChangeEvent event);
}
