/*
 * Extends the platform's new-project wizard so that, once the base wizard has created the project,
 * the SQL nature is put first in the project's natures. If reading or setting the project
 * description fails, the error is logged and the finish is reported as not done.
 */
package com.lanronia.talon.project.ui.wizards;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.project.ETProjectPlugin;

import org.apache.commons.logging.Log;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * Creates a project with the SQL nature.
 */
public class ETNewSQLProjectWizard extends BasicNewProjectResourceWizard {

	private static Log log = ETLogFactory.getLog(ETProjectPlugin.getDefault(), ETNewSQLProjectWizard.class);

	@Override
	public void addPages() {
		super.addPages();
		setWindowTitle(ETMessages.ETNewSQLProjectWizard_0);
	}

	@Override
	public boolean performFinish() {
		// The base wizard creates and opens the project. When it fails, there is no project whose
		// natures could be changed.
		if (!super.performFinish()) {
			return false;
		}
		IProject project = getNewProject();
		try {
			IProjectDescription desc = project.getDescription();
			String[] natures = desc.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			// Copies the existing natures one place to the right so that index 0 is free. For
			// example, natures [a, b] become [SQL, a, b].
			System.arraycopy(natures, 0, newNatures, 1, natures.length);
			newNatures[0] = ETTalonCore.SQL_NATURE;
			desc.setNatureIds(newNatures);
			// Setting a description that adds a nature can throw CoreException. The catch below
			// turns that into a false result.
			project.setDescription(desc, new NullProgressMonitor());
		} catch (CoreException e) {
			log.error(e.getMessage(), e);
			return false;
		}
		return true;
	}
}
