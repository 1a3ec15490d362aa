package com.lanronia.talon.index.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Told by {@link ETMemoryIndex} when the objects it holds change.
 */
public interface IETMemoryIndexListener {

	/**
	 * The objects of this file were indexed again, or dropped because the file is gone.
	 */
	void indexedFile(IFile file);

	/**
	 * The project was opened, closed or deleted.
	 */
	void projectContentChanged(IProject project);
}
