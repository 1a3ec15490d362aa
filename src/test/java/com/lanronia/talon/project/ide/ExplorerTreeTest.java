package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.talon.core.utils.ETTalonCore;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

public class ExplorerTreeTest {

	@After
	public void tearDown() throws Exception {
		Ide.deleteProjects();
	}

	@Test
	public void showsSqlProjectsWithCategoriesBeforeFiles() throws Exception {
		assertNotNull("the view is open after start", Ide.page().findView(Ide.VIEW_ID));
		IProject sql = Ide.project("Sales", true);
		Ide.project("Plain", false);
		Ide.file(sql, "a.sql", "select 1;");

		Ide.waitFor("the SQL project", () -> Ide.labels(null).equals(Arrays.asList("Sales")));
		assertEquals(Arrays.asList("Connections", "Database Objects", "a.sql"), Ide.labels(sql));
	}

	@Test
	public void closedProjectStaysAndOpensOnDoubleClick() throws Exception {
		IProject sql = Ide.project("Closed", true);
		Ide.project("PlainClosed", false).close(null);
		sql.close(null);
		Ide.waitFor("both closed projects", () -> Ide.labels(null).equals(Arrays.asList("Closed", "PlainClosed")));

		Ide.view().getCommonViewer().setSelection(new StructuredSelection(sql));
		Ide.view().getCommonViewer().getTree().notifyListeners(SWT.DefaultSelection, new Event());
		Ide.waitFor("the project to open", sql::isOpen);
	}

	@Test
	public void toolbarButtonCreatesAnSqlProject() throws Exception {
		IContributionItem item = Ide.view().getViewSite().getActionBars().getToolBarManager()
				.find("com.lanronia.talon.project.ui.view.explorer.newSQLProject");
		Ide.whenDialog(shell -> Ide.widgets(shell, Text.class).get(0).setText("Created"), "Finish");
		((ActionContributionItem) item).getAction().run();

		IProject project = ETTalonCore.getWorkspace().getRoot().getProject("Created");
		assertTrue(project.hasNature(ETTalonCore.SQL_NATURE));
		Ide.waitForChild(null, "Created");
	}
}
