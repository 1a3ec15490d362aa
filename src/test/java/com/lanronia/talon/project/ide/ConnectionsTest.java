/*
 * Checks the Connections category of an SQL project. Datasource aliases are stored as instance
 * preferences, files are bound to datasources by writing the project's settings file, and the test
 * waits for the category's child labels to list the aliases of the bound datasources.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;

import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.After;
import org.junit.Test;

public class ConnectionsTest {

	static final String SETTINGS = ".settings/com.lanronia.talon.project.prefs";

	static IEclipsePreferences datasources() {
		// Keys of the form datasource.<id> map a datasource id to its alias.
		return InstanceScope.INSTANCE.getNode("com.lanronia.talon.project");
	}

	@After
	public void tearDown() throws Exception {
		// Clearing the aliases keeps them from leaking into later tests.
		datasources().clear();
		Ide.deleteProjects();
	}

	@Test
	public void listsTheAliasesOfTheFilesDatasources() throws Exception {
		datasources().put("datasource.ds1", "Alpha");
		datasources().put("datasource.ds2", "Beta");
		datasources().put("datasource.ds3", "Gamma");
		IProject project = Ide.project("Conn", true);
		Ide.file(project, "a.sql", "");
		Ide.file(project, "dir/b.sql", "");
		Ide.file(project, "c.sql", "");
		Ide.file(project, "d.sql", "");
		// Only a.sql and dir/b.sql are bound, so Gamma (ds3) is not expected yet even though it
		// exists.
		Ide.file(project, SETTINGS, "datasource//a.sql=ds1\ndatasource//dir/b.sql=ds2\n");
		Object connections = Ide.waitForChild(project, "Connections");
		Ide.waitFor("two aliases", () -> Ide.labels(connections).equals(Arrays.asList("Alpha", "Beta")));

		// Letting the first refresh finish before rewriting the settings makes the next wait
		// observe the second change.
		Ide.settle();
		// c.sql adds ds3, and d.sql binds a second file to ds1, so Alpha must not appear twice.
		Ide.file(project, SETTINGS, "datasource//a.sql=ds1\ndatasource//dir/b.sql=ds2\ndatasource//c.sql=ds3\ndatasource//d.sql=ds1\n");
		Ide.waitFor("the third binding", () -> Ide.labels(connections).equals(Arrays.asList("Alpha", "Beta", "Gamma")));
		// a datasource that two files are bound to is one child
		assertEquals(3, ((ETNavigatorCategory) connections).getChildren().length);
	}
}
