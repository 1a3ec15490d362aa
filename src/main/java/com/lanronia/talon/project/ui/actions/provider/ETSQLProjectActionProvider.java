/*
 * Rebuilds the navigator view's toolbar when the action provider is initialized, keeping only a
 * chosen set of contributions in a fixed order. initToolbar scans the toolbar's existing items for
 * three contributions: the collapse-all action, the link-with-editor action, and the item whose
 * action id names the new SQL project command. It then clears the toolbar and re-adds those three
 * around a new refresh action. Any other item that was on the toolbar is dropped.
 */
package com.lanronia.talon.project.ui.actions.provider;

import com.lanronia.common.datasource.commons.icons.ETIconManager;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.RefreshAction;
import org.eclipse.ui.internal.navigator.actions.CollapseAllAction;
import org.eclipse.ui.internal.navigator.actions.LinkEditorAction;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class ETSQLProjectActionProvider extends CommonActionProvider {

	@Override
	public void init(ICommonActionExtensionSite aSite) {
		// The base init must run first, since initToolbar reads the site through getActionSite().
		super.init(aSite);
		initToolbar();
	}

	private void initToolbar() {
		// Assumes the view site is an ICommonViewerWorkbenchSite; any other site type makes this
		// cast throw.
		ICommonViewerWorkbenchSite viewSite = (ICommonViewerWorkbenchSite) getActionSite().getViewSite();
		IActionBars actionBars = viewSite.getActionBars();
		IToolBarManager manager = actionBars.getToolBarManager();
		IContributionItem[] items = manager.getItems();
		IContributionItem collapseAllAction = null;
		IContributionItem syncAction = null;
		IContributionItem newSqlProjectAction = null;
		for(int i=0;i<items.length;i++) {
			if(items[i] instanceof ActionContributionItem) {
				IAction action = ((ActionContributionItem)items[i]).getAction();
				// Each item is matched against at most one kind, and if several items match the
				// same kind, the last one found is the one kept.
				if(action instanceof CollapseAllAction) {
					collapseAllAction = items[i];
				}
				else
					if(action instanceof LinkEditorAction) {
						syncAction = items[i];
					}
				else
					if("com.lanronia.talon.project.ui.view.explorer.newSQLProject".equals(action.getId())) {
						newSqlProjectAction = items[i];
					}
			}
		}
		manager.removeAll();
		if(newSqlProjectAction != null) {
			manager.add(newSqlProjectAction);
		}
		// Refresh is only added when a shell is active at init time, and that shell becomes the
		// action's shell.
		if(Display.getDefault().getActiveShell() != null) {
			RefreshAction refreshAction = new RefreshAction(Display.getDefault().getActiveShell());
			refreshAction.setImageDescriptor(ETIconManager.getPluginImageDescriptor("icons/refresh.gif"));
			refreshAction.setDisabledImageDescriptor(ETIconManager.getPluginImageDescriptor("icons/refresh_dis.gif"));
			manager.add(refreshAction);
		}
		manager.add(new Separator());
		if(collapseAllAction != null) {
			manager.add(collapseAllAction);
		}
		
		if(syncAction != null) {
			manager.add(syncAction);
		}
	}
}
