package com.lanronia.talon.core.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Access to the workspace, its SQL files and the SQL project natures.
 */
public final class ETTalonCore {

	/** The nature of SQL projects; a platform's nature is this id followed by a dot and its name. **/
	public static final String SQL_NATURE = "com.lanronia.talon.core.sqlnature"; //$NON-NLS-1$

	private ETTalonCore() {
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public static boolean isSQLFile(IFile file) {
		return "sql".equalsIgnoreCase(file.getFileExtension()); //$NON-NLS-1$
	}

	/**
	 * @return the .sql files of an open project, at any depth; none for a closed one
	 */
	public static IFile[] getSQLFiles(IProject project) {
		List<IFile> files = new ArrayList<IFile>();
		if (project.isOpen()) {
			try {
				project.accept(proxy -> {
					IResource resource = proxy.requestResource();
					if (resource instanceof IFile && isSQLFile((IFile) resource)) {
						files.add((IFile) resource);
					}
					return true;
				}, 0);
			} catch (CoreException e) {
				// a project closed meanwhile has no files
			}
		}
		return files.toArray(new IFile[files.size()]);
	}

	/**
	 * @return the nature id of the platform with that class name
	 */
	public static String createNature(String className) {
		return SQL_NATURE + "." + className; //$NON-NLS-1$
	}

	/**
	 * @return the project's platform nature, or the plain SQL nature when it has none
	 */
	public static String getProjectNature(IProject project) {
		try {
			for (String nature : project.getDescription().getNatureIds()) {
				if (nature.startsWith(SQL_NATURE + ".")) { //$NON-NLS-1$
					return nature;
				}
			}
		} catch (CoreException e) {
			// a closed project has no description to read
		}
		return SQL_NATURE;
	}
}
