package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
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
}
