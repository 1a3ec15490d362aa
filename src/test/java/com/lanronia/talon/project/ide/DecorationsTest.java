/*
 * Checks the file and datasource label decorators on a table under Database Objects. Both are
 * switched on through the customize action's dialog, the file decoration's format preference is
 * changed, and then both are switched off. Each step waits for the first table label to take the
 * expected text.
 */
package com.lanronia.talon.project.ide;

import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.project.ui.actions.ETCustomizeNavigatorLabelDecorationsAction;
import com.lanronia.talon.project.ui.preferences.ETProjectPreferences;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Test;

public class DecorationsTest {

	@After
	public void tearDown() throws Exception {
		// Disables both decorators, restores the format default and clears aliases, so that other
		// tests see undecorated labels.
		for (String id : new String[] { "sqlfile", "datasource" }) {
			ETProjectPlugin.getDefault().getWorkbench().getDecoratorManager()
					.setEnabled("com.lanronia.talon.project.ui.view.explorer.decorator." + id, false);
		}
		ETProjectPlugin.getDefault().getPreferenceStore().setToDefault(ETProjectPreferences.PROJECT_FILE_DECORATION);
		ConnectionsTest.datasources().clear();
		Ide.deleteProjects();
	}

	private static void customize(boolean checked) {
		// The handler is queued before the action runs because the dialog blocks. It sets every
		// row of the dialog's first table to the given state and then presses OK.
		Ide.whenDialog(shell -> {
			for (TableItem item : Ide.widgets(shell, Table.class).get(0).getItems()) {
				item.setChecked(checked);
			}
		}, "OK");
		new ETCustomizeNavigatorLabelDecorationsAction().run(null);
	}

	private static String label(Object parent) {
		TreeItem[] items = Ide.items(parent);
		// Returns null while the parent has no shown children yet.
		return items.length == 0 ? null : items[0].getText();
	}

	@Test
	public void labelsCarryTheFileAndDatasourceWhileSwitchedOn() throws Exception {
		ConnectionsTest.datasources().put("datasource.ds1", "Alpha");
		IProject project = Ide.project("Deco", true);
		Ide.file(project, "a.sql", "CREATE TABLE t1 (a int);");
		Ide.file(project, ConnectionsTest.SETTINGS, "datasource//a.sql=ds1\n");
		Object tables = Ide.waitForChild(Ide.waitForChild(project, "Database Objects"), "Tables");

		customize(true);
		// With the default format, the file suffix is the bare file name, followed by the bound
		// datasource's alias in brackets.
		Ide.waitFor("both decorations", () -> "t1 a.sql [Alpha]".equals(label(tables)));
		Ide.settle();
		// In the new format, {file} is replaced inside the parentheses, so the suffix becomes "
		// (a.sql)".
		ETProjectPlugin.getDefault().getPreferenceStore().setValue(ETProjectPreferences.PROJECT_FILE_DECORATION, "({file})");
		Ide.waitFor("the new format", () -> "t1 (a.sql) [Alpha]".equals(label(tables)));

		customize(false);
		Ide.waitFor("no decoration", () -> "t1".equals(label(tables)));
	}
}
