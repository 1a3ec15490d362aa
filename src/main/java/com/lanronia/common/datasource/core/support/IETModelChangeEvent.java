package com.lanronia.common.datasource.core.support;

/**
 * Sent to an {@link IETModelChangeListener} when the datasources changed.
 */
public interface IETModelChangeEvent {
}
