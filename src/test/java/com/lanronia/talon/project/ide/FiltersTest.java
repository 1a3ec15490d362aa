/*
 * Checks project filters. An enabled filter hides one file's objects of the listed types. The
 * preference page stores a filter added through its dialog. The filter dialog reports its errors
 * in order: name, then file, then types.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.project.ui.dialogs.ETMessages;
import com.lanronia.talon.project.ui.dialogs.ETProjectFilterDialog;
import com.lanronia.talon.project.ui.preferences.ETProjectPreferences;

import java.util.Arrays;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Test;

public class FiltersTest {

	/**
	 * Filters are stored as "name,path,TYPE;" entries in two preferences, one for enabled filters
	 * and one for disabled ones.
	 */
	private static final IPreferenceStore STORE = ETProjectPlugin.getDefault().getPreferenceStore();

	@After
	public void tearDown() throws Exception {
		// Emptying both lists removes every filter, so later tests see all objects.
		STORE.setValue(ETProjectPreferences.PROJECT_FILTERS_ENABLED, "");
		STORE.setValue(ETProjectPreferences.PROJECT_FILTERS_DISABLED, "");
		Ide.deleteProjects();
	}

	@Test
	public void enabledFilterHidesItsFilesObjectsOfItsTypes() throws Exception {
		IProject project = Ide.project("Filtered", true);
		Ide.file(project, "a.sql", "CREATE TABLE ta (x int); CREATE VIEW va AS SELECT 1;");
		Ide.file(project, "b.sql", "CREATE TABLE tb (x int);");
		Object objects = Ide.waitForChild(project, "Database Objects");
		Object tables = Ide.waitForChild(objects, "Tables");
		Ide.waitFor("both tables", () -> Ide.labels(tables).equals(Arrays.asList("ta", "tb")));

		// Only tables from a.sql are hidden. The table tb from b.sql stays, and so does the view
		// va from a.sql.
		STORE.setValue(ETProjectPreferences.PROJECT_FILTERS_ENABLED, "no tables,/Filtered/a.sql,TABLE;");
		Ide.waitFor("a's table hidden", () -> Ide.labels(tables).equals(Arrays.asList("tb")));
		assertEquals(Arrays.asList("va"), Ide.labels(Ide.child(objects, "Views")));

		STORE.setValue(ETProjectPreferences.PROJECT_FILTERS_ENABLED, "");
		// The same entry in the disabled list has no effect, so ta shows again.
		STORE.setValue(ETProjectPreferences.PROJECT_FILTERS_DISABLED, "no tables,/Filtered/a.sql,TABLE;");
		Ide.waitFor("a's table back", () -> Ide.labels(tables).equals(Arrays.asList("ta", "tb")));
	}

	private static void checkFirstType(Shell shell) {
		// setChecked fires no event, so a Selection event with detail CHECK is sent so that the
		// dialog's listener sees the checked type.
		Table types = Ide.widgets(shell, Table.class).get(0);
		types.getItem(0).setChecked(true);
		Event event = new Event();
		event.detail = SWT.CHECK;
		event.item = types.getItem(0);
		types.notifyListeners(SWT.Selection, event);
	}

	private static void press(Shell shell, String label) {
		// Matches the button text exactly, mnemonic ampersand included, and fails with
		// NoSuchElementException when no button matches.
		Ide.widgets(shell, Button.class).stream().filter(b -> b.getText().equals(label)).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void preferencePageStoresTheFiltersItAdds() throws Exception {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(Ide.page().getWorkbenchWindow().getShell(),
				"com.lanronia.talon.project.ui.preferences", null, null);
		// The dialog is opened without blocking so the test can drive it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Queued before Add... because that button opens the filter dialog, which blocks until OK
		// is pressed.
		Ide.whenDialog(shell -> {
			Ide.widgets(shell, Text.class).get(0).setText("no tables");
			Ide.widgets(shell, Text.class).get(1).setText("/P/a.sql");
			checkFirstType(shell);
		}, "OK");
		press(dialog.getShell(), "&Add...");
		press(dialog.getShell(), "Apply and Close");
		// The first type in the dialog's list is stored as TABLE.
		assertEquals("no tables,/P/a.sql,TABLE;", STORE.getString(ETProjectPreferences.PROJECT_FILTERS_ENABLED));
	}

	private static boolean okEnabled(Shell shell) {
		// Looks for an enabled button labelled with the standard OK text.
		return Ide.widgets(shell, Button.class).stream().anyMatch(b -> b.getText().equals(IDialogConstants.OK_LABEL) && b.isEnabled());
	}

	@Test
	public void dialogChecksNameThenFileThenTypes() throws Exception {
		// "used" is passed as a name that is already taken.
		ETProjectFilterDialog dialog = new ETProjectFilterDialog(Ide.page().getWorkbenchWindow().getShell(), Set.of("used"));
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Text name = Ide.widgets(dialog.getShell(), Text.class).get(0);
			Text file = Ide.widgets(dialog.getShell(), Text.class).get(1);
			// An empty name and a blank one give the same message. A taken name gives its own
			// message. A new name moves the check on to the file, and a file moves it on to the
			// types.
			assertEquals(ETMessages.ETProjectFilterDialog_7, dialog.getErrorMessage());
			assertFalse(okEnabled(dialog.getShell()));
			name.setText(" ");
			assertEquals(ETMessages.ETProjectFilterDialog_7, dialog.getErrorMessage());
			name.setText("used");
			assertEquals(ETMessages.ETProjectFilterDialog_8, dialog.getErrorMessage());
			name.setText("new");
			assertEquals(ETMessages.ETProjectFilterDialog_9, dialog.getErrorMessage());
			file.setText("/P/a.sql");
			assertEquals(ETMessages.ETProjectFilterDialog_10, dialog.getErrorMessage());

			checkFirstType(dialog.getShell());
			// With a name, a file and one type, there is no error and OK becomes enabled.
			assertNull(dialog.getErrorMessage());
			assertTrue(okEnabled(dialog.getShell()));
		} finally {
			// Closing in finally keeps a failed assertion from leaving the dialog open.
			dialog.close();
		}
	}
}
