package com.lanronia.talon.core.support;

/**
 * Sent to an {@link IETModelChangeListener} when the SQL files' datasource bindings changed.
 */
public interface IETModelChangeEvent {
}
