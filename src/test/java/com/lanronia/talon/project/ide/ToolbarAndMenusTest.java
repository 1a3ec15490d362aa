/*
 * These tests check the navigator's toolbar: the order of its items, the Refresh action and when
 * that action is enabled. They also check which items the context menu shows for files, categories
 * and objects, and that showing menus again adds no workspace listener. The helpers read the
 * toolbar and simulate showing the tree's menu, so no real popup appears.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.actions.RefreshAction;
import org.junit.After;
import org.junit.Test;

public class ToolbarAndMenusTest {

	@After
	public void tearDown() throws Exception {
		Ide.deleteProjects();
	}

	private static IContributionItem[] toolbar() {
		return Ide.view().getViewSite().getActionBars().getToolBarManager().getItems();
	}

	/**
	 * Returns the first RefreshAction on the toolbar, or null before one is contributed; the wait
	 * at the start of toolbarOrderAndRefresh depends on that null.
	 */
	private static IAction refresh() {
		for (IContributionItem item : toolbar()) {
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof RefreshAction) {
				return ((ActionContributionItem) item).getAction();
			}
		}
		return null;
	}

	/** The labels of the context menu's items for a selection. */
	private static List<String> menu(Object element) {
		// The Show event makes the menu fill itself for the current selection, and the matching
		// Hide is sent after the labels are read. Each label loses its mnemonic and the
		// accelerator after the tab, so "&Copy\tCtrl+C" becomes "Copy".
		Ide.view().getCommonViewer().setSelection(new StructuredSelection(element), true);
		Tree tree = Ide.view().getCommonViewer().getTree();
		Menu menu = tree.getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		List<String> labels = new ArrayList<String>();
		for (MenuItem item : menu.getItems()) {
			labels.add(item.getText().replace("&", "").replaceAll("\t.*", ""));
		}
		menu.notifyListeners(SWT.Hide, new Event());
		return labels;
	}

	@Test
	public void toolbarOrderAndRefresh() throws Exception {
		IProject project = Ide.project("Tools", true);
		IFile file = Ide.file(project, "a.sql", "CREATE TABLE t1 (a int);");
		Ide.waitForChild(project, "a.sql");
		Ide.view().getCommonViewer().setSelection(new StructuredSelection(file), true);
		Ide.waitFor("the refresh button", () -> refresh() != null);

		List<String> items = new ArrayList<String>();
		for (IContributionItem item : toolbar()) {
			// A separator is recorded as "|", and every other item as the simple class name of its
			// action.
			items.add(item instanceof Separator ? "|" : ((ActionContributionItem) item).getAction().getClass().getSimpleName());
		}
		assertEquals(Arrays.asList("ViewPluginAction", "RefreshAction", "|", "CollapseAllAction", "LinkEditorAction"), items);
		assertEquals("com.lanronia.talon.project.ui.view.explorer.newSQLProject", toolbar()[0].getId());
		assertTrue(refresh().isEnabled());
		// The file is written straight to disk outside the workspace, so it can only appear in the
		// tree after the refresh.
		Files.writeString(project.getLocation().append("outside.sql").toFile().toPath(), "");
		// The project is selected first because the refresh is run on the current selection.
		Ide.view().getCommonViewer().setSelection(new StructuredSelection(project), true);
		refresh().run();
		Ide.waitForChild(project, "outside.sql");

		// Connections is not a workspace resource, so the refresh must become disabled.
		Ide.view().getCommonViewer().setSelection(new StructuredSelection(Ide.child(project, "Connections")), true);
		Ide.waitFor("refresh disabled", () -> !refresh().isEnabled());
	}

	@Test
	public void menusHoldResourceActionsOrTheObjectsOpenAndDelete() throws Exception {
		IProject project = Ide.project("Menus", true);
		IFile file = Ide.file(project, "a.sql", "CREATE TABLE t1 (a int);");
		Object tables = Ide.waitForChild(Ide.waitForChild(project, "Database Objects"), "Tables");
		Object table = Ide.waitForChild(tables, "t1");

		assertTrue(menu(file).containsAll(Arrays.asList("Copy", "Rename...", "Refresh")));
		assertTrue(menu(tables).contains("Refresh"));
		List<String> objectMenu = menu(table);
		assertTrue(objectMenu.containsAll(Arrays.asList("Open", "Delete")));
		// Objects of the database index get Open and Delete but no resource Rename.
		assertFalse(objectMenu.contains("Rename..."));
	}

	/** The resource change listeners of the workspace, which the resource actions of a menu join. */
	private static int workspaceListeners() throws Exception {
		// Reaches through reflection the listener list held by the workspace's notification
		// manager and counts its entries. The method and field are looked up by name on the
		// runtime classes, so a different implementation makes this throw.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		Object manager = workspace.getClass().getMethod("getNotificationManager").invoke(workspace);
		Field field = manager.getClass().getDeclaredField("listeners");
		field.setAccessible(true);
		Object listeners = field.get(manager);
		return ((Object[]) listeners.getClass().getMethod("getListeners").invoke(listeners)).length;
	}

	@Test
	public void menusShownAgainAddNoWorkspaceListener() throws Exception {
		IProject project = Ide.project("Again", true);
		IFile file = Ide.file(project, "a.sql", "");
		Ide.waitForChild(project, "a.sql");
		// The menu is shown once before counting, so listeners added on the first showing are not
		// counted; showing it for the file and then the project must add none.
		menu(file);
		int listeners = workspaceListeners();
		menu(file);
		menu(project);
		assertEquals(listeners, workspaceListeners());
	}
}
