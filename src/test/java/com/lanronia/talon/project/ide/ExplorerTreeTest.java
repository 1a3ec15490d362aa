/*
 * Checks the SQL project explorer's tree. Only SQL projects are listed when open, with categories
 * before files. Once the view is hidden, no further refresh jobs are scheduled. Closed projects of
 * either kind stay listed and open on double-click. The toolbar button runs the new SQL project
 * wizard.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.project.ui.preferences.ETProjectPreferences;
import com.lanronia.talon.project.ui.view.ETMessages;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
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
		// The view is expected to be open already when the workbench starts.
		assertNotNull("the view is open after start", Ide.page().findView(Ide.VIEW_ID));
		IProject sql = Ide.project("Sales", true);
		// The open plain project must not appear among the roots.
		Ide.project("Plain", false);
		Ide.file(sql, "a.sql", "select 1;");

		Ide.waitFor("the SQL project", () -> Ide.labels(null).equals(Arrays.asList("Sales")));
		assertEquals(Arrays.asList("Connections", "Database Objects", "a.sql"), Ide.labels(sql));
		// Category ordering comes from a sorter, not a resource comparator, so the viewer has none
		// set.
		assertNull("the category sorter is no resource comparator", Ide.view().getComparator());
	}

	@Test
	public void closedViewIsRefreshedNoMore() throws Exception {
		IProject project = Ide.project("Gone", true);
		Ide.file(project, "a.sql", "");
		Ide.waitForChild(project, "a.sql");
		AtomicInteger refreshes = new AtomicInteger();
		// Counts only refresh jobs, recognised by the content provider's job name, as they are
		// scheduled.
		IJobChangeListener counter = new JobChangeAdapter() {
			@Override
			public void scheduled(IJobChangeEvent event) {
				if (event.getJob().getName().equals(ETMessages.ETNavigatorContentProvider_0)) {
					refreshes.incrementAndGet();
				}
			}
		};
		Job.getJobManager().addJobChangeListener(counter);
		try {
			// Changing the file's content while the view is open must schedule a refresh.
			Ide.file(project, "a.sql", "CREATE TABLE t (a int);");
			Ide.waitFor("a refresh of the open view", () -> refreshes.get() > 0);
			Ide.page().hideView(Ide.view());
			// Settling after hiding lets any pending refresh run before the count is reset.
			Ide.settle();
			refreshes.set(0);
			// File content, bindings, an alias and the decoration format all change here. None of
			// them may schedule a refresh once the view is closed.
			Ide.file(project, "a.sql", "CREATE TABLE u (a int);");
			Ide.file(project, ConnectionsTest.SETTINGS, "datasource//a.sql=ds1\n");
			ConnectionsTest.datasources().put("datasource.ds1", "Alpha");
			ETProjectPlugin.getDefault().getPreferenceStore().setValue(ETProjectPreferences.PROJECT_FILE_DECORATION, "in {file}");
			Ide.settle();
			assertEquals(0, refreshes.get());
		} finally {
			Job.getJobManager().removeJobChangeListener(counter);
			// Showing the view again leaves it open for the tests that follow.
			Ide.view();
			ConnectionsTest.datasources().clear();
			ETProjectPlugin.getDefault().getPreferenceStore().setToDefault(ETProjectPreferences.PROJECT_FILE_DECORATION);
		}
	}

	@Test
	public void closedProjectStaysAndOpensOnDoubleClick() throws Exception {
		IProject sql = Ide.project("Closed", true);
		// A closed plain project is listed too, unlike an open one.
		Ide.project("PlainClosed", false).close(null);
		sql.close(null);
		Ide.waitFor("both closed projects", () -> Ide.labels(null).equals(Arrays.asList("Closed", "PlainClosed")));

		Ide.view().getCommonViewer().setSelection(new StructuredSelection(sql));
		// SWT.DefaultSelection is the event a double-click sends to a tree, which the viewer
		// treats as an open request.
		Ide.view().getCommonViewer().getTree().notifyListeners(SWT.DefaultSelection, new Event());
		Ide.waitFor("the project to open", sql::isOpen);
	}

	@Test
	public void toolbarButtonCreatesAnSqlProject() throws Exception {
		IContributionItem item = Ide.view().getViewSite().getActionBars().getToolBarManager()
				.find("com.lanronia.talon.project.ui.view.explorer.newSQLProject");
		// The handler types the project name into the first text field and presses Finish. It is
		// queued first because the wizard dialog blocks inside run.
		Ide.whenDialog(shell -> Ide.widgets(shell, Text.class).get(0).setText("Created"), "Finish");
		((ActionContributionItem) item).getAction().run();

		IProject project = ETTalonCore.getWorkspace().getRoot().getProject("Created");
		// The nature is checked as soon as run returns, since the dialog has already finished by
		// then.
		assertTrue(project.hasNature(ETTalonCore.SQL_NATURE));
		Ide.waitForChild(null, "Created");
	}
}
