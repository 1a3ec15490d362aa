/*
 * A single SQL file's CREATE statements must appear under "Database Objects", grouped into
 * categories listed in alphabetical order. Rewriting the file must drop the objects it no longer
 * declares. Deleting the file must leave the node with no categories.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.After;
import org.junit.Test;

public class SqlObjectIndexTest {

	@After
	public void tearDown() throws Exception {
		Ide.deleteProjects();
	}

	@Test
	public void objectsShowUnderTheirCategoriesAndFollowTheirFile() throws Exception {
		IProject project = Ide.project("Index", true);
		// The lower-case "create table t2" must be indexed just as the upper-case statements are.
		IFile file = Ide.file(project, "dir/a.sql", "CREATE TABLE t1 (a int);\ncreate table t2 (b int);\n"
				+ "CREATE VIEW v1 AS SELECT 1;\nCREATE PROCEDURE p1 AS BEGIN END;\n");
		Object objects = Ide.waitForChild(project, "Database Objects");
		Ide.waitFor("the categories", () -> Ide.labels(objects).equals(Arrays.asList("Procedures", "Tables", "Views")));
		assertEquals(Arrays.asList("t1", "t2"), Ide.labels(Ide.child(objects, "Tables")));
		assertEquals(Arrays.asList("v1"), Ide.labels(Ide.child(objects, "Views")));
		assertEquals(Arrays.asList("p1"), Ide.labels(Ide.child(objects, "Procedures")));

		// Writing the same path again replaces its content with a version that no longer declares
		// t2 or p1.
		Ide.file(project, "dir/a.sql", "CREATE TABLE t1 (a int);\nCREATE VIEW v1 AS SELECT 1;\n");
		Ide.waitFor("t2 to go", () -> Ide.labels(Ide.child(objects, "Tables")).equals(Arrays.asList("t1")));

		file.delete(true, null);
		Ide.waitFor("the categories to hide", () -> Ide.labels(objects).equals(Collections.emptyList()));
	}
}
