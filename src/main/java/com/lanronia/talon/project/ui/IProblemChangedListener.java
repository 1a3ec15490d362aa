/*
 * Callback for resources whose problems changed, with a marker-change flag.
 */
package com.lanronia.talon.project.ui;

import org.eclipse.core.resources.IResource;

public interface IProblemChangedListener {

	public void problemsChanged(IResource[] changedResources,
			boolean isMarkerChange);
}
