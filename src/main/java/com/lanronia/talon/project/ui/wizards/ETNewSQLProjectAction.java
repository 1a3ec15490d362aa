package com.lanronia.talon.project.ui.wizards;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * The view's toolbar action that opens the new SQL project wizard.
 */
public class ETNewSQLProjectAction implements IViewActionDelegate {

	private IViewPart view;

	@Override
	public void init(IViewPart view) {
		this.view = view;
	}

	@Override
	public void run(IAction action) {
		ETNewSQLProjectWizard wizard = new ETNewSQLProjectWizard();
		wizard.init(view.getSite().getWorkbenchWindow().getWorkbench(), StructuredSelection.EMPTY);
		new WizardDialog(view.getSite().getShell(), wizard).open();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// the wizard does not depend on the selection
	}
}
