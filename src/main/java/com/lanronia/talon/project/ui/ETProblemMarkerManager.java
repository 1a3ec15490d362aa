/*
 * On each workspace change it collects each resource whose problem markers, subtypes included,
 * changed, plus its ancestors up to but not including the workspace root, and hands them to each
 * listener in one array. An event with no such marker change reaches no listener.
 */
package com.lanronia.talon.project.ui;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.runtime.ListenerList;

/**
 * Tells its listeners which resources had problem markers added, removed or changed, together
 * with their parents up to the project.
 */
public class ETProblemMarkerManager implements IResourceChangeListener {

	private final ListenerList<IProblemChangedListener> listeners = new ListenerList<IProblemChangedListener>();

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		// A LinkedHashSet keeps each ancestor once, in first-seen order, when several markers
		// share a folder or project.
		Set<IResource> changed = new LinkedHashSet<IResource>();
		for (IMarkerDelta delta : event.findMarkerDeltas(IMarker.PROBLEM, true)) {
			// Example: a marker on /P/src/a.sql adds a.sql, src and P, and the walk stops at the
			// root.
			for (IResource res = delta.getResource(); res != null && res.getType() != IResource.ROOT; res = res.getParent()) {
				changed.add(res);
			}
		}
		if (!changed.isEmpty()) {
			IResource[] resources = changed.toArray(new IResource[changed.size()]);
			for (IProblemChangedListener listener : listeners) {
				listener.problemsChanged(resources, true);
			}
		}
	}

	public void addListener(IProblemChangedListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IProblemChangedListener listener) {
		listeners.remove(listener);
	}
}
