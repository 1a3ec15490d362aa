/*
 * Creates the open and delete actions once for each viewer site and contributes them to the Common
 * Navigator. init creates them only for a workbench-hosted viewer; otherwise the list stays empty
 * and nothing is contributed. Each fill asks isEnabled first, and that call also makes the action
 * capture the current selection it will later run on.
 */
package com.lanronia.talon.project.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

/**
 * Handles the population of the menu contributions for the ETP Talon 
 * Navigator View
 */
public class ETNavigatorActionProvider extends CommonActionProvider {

	/**
	 * Filled once by createActions; both fill methods walk it in insertion order, open before
	 * delete.
	 */
	private List<ETNavigatorAction> actions = new ArrayList<ETNavigatorAction>();

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.CommonActionProvider#init(org.eclipse.ui.navigator.ICommonActionExtensionSite)
	 */
	public void init(ICommonActionExtensionSite aSite) {
		ICommonViewerSite viewSite = aSite.getViewSite();
		if (viewSite instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite workbenchSite = (ICommonViewerWorkbenchSite) viewSite;
			createActions(workbenchSite.getWorkbenchWindow(), workbenchSite.getSelectionProvider());
		}
	}
	
	private void createActions(IWorkbenchWindow window, ISelectionProvider provider) {
		// open command
		ETNavigatorAction action = new ETOpenNavigatorObjectAction(window, provider);
		action.setId("org.eclipse.ui.navigator.Open"); //$NON-NLS-1$ // the ID must be same as the system open action
		action.setMenuGroupId("group.open"); //$NON-NLS-1$
		actions.add(action);
		
		// delete command
		action = new ETDeleteNavigatorObjectAction(window, provider);
		// The delete action gets no ID, so it appears only in the context menu and is never
		// registered as a global handler.
		action.setMenuGroupId("group.edit"); //$NON-NLS-1$
	    actions.add(action);
	    
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.CommonActionProvider#fillActionBars(org.eclipse.ui.IActionBars)
	 */
	public void fillActionBars(IActionBars actionBars) {
		for (ETNavigatorAction action : actions) {
			// Skips actions without an ID and disabled actions, so only an enabled open action is
			// registered under the system open ID.
			if (action.getId() != null && action.isEnabled()) {
				actionBars.setGlobalActionHandler(action.getId(), action);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.ActionGroup#fillContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	public void fillContextMenu(IMenuManager menu) {
		for (ETNavigatorAction action : actions) {
			if (action.isEnabled()) {
				// Each action goes into its own named group, so the menu must already contain
				// group.open and group.edit.
				menu.appendToGroup(action.getMenuGroupId(), action);
			}
		}
	}
}
