package com.lanronia.talon.project.ui.actions;

import com.lanronia.talon.ui.ETWorkbenchUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Menu action used for opening a customize Navigator appearance dialog.
 */
public class ETCustomizeNavigatorLabelDecorationsAction extends Action 
		implements IAction, IViewActionDelegate {

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
		// nothing to do
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// The dialog is parented to the active workbench shell because init keeps no reference to
		// the view.
		ETCustomizeNavigatorLabelDecorationsDialog dialog = 
			new ETCustomizeNavigatorLabelDecorationsDialog(ETWorkbenchUtil.getActiveWorkbenchShell());
		// Blocks until the dialog closes; the chosen settings are written in the dialog's
		// okPressed.
		dialog.open();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// nothing to do
	}
	
}
