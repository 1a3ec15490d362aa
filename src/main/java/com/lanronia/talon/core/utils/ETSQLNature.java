package com.lanronia.talon.core.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature that makes a project an SQL project.
 */
public class ETSQLNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() {
		// no builder to add
	}

	@Override
	public void deconfigure() {
		// no builder to remove
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
