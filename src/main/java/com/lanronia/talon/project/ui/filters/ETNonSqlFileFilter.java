package com.lanronia.talon.project.ui.filters;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.index.core.ETResourceObject;
import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;

import org.apache.commons.logging.Log;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter that hides open projects without a SQL nature
 * (SQL = Talon SQL Nature).
 *
 * Elements other than projects, categories, resource objects, paths,
 * files, folders and strings are hidden as well.
 *
 */
public class ETNonSqlFileFilter extends ViewerFilter {
	
	protected static Log log = ETLogFactory.getLog(ETProjectPlugin.getDefault(), ETNonSqlFileFilter.class);

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IProject) {
			IProject project = (IProject) element;

			try {
				if (project.isOpen() && !project.hasNature("com.lanronia.talon.core.sqlnature"))
					return false;
				return true;
			} catch (CoreException e) {
				log.error(e.getMessage(), e);
			}
		}

		if (element instanceof ETNavigatorCategory || 
				element instanceof ETResourceObject ||
				element instanceof IPath ||
				element instanceof IFile ||
				element instanceof IFolder ||
				element instanceof String) {
			return true;
		}
		
		// Filter out any other elements
		return false;
	}

}
