/*
 * The test opens the project-info property page of an SQL project as a non-blocking dialog and
 * reads its widgets. With no licensed platform, the page must show the "Platform:" label with an
 * empty combo. Pressing OK must succeed and leave the project's natures untouched.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.talon.core.utils.ETTalonCore;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.dialogs.PropertyPage;
import org.junit.After;
import org.junit.Test;

public class ProjectInfoTest {

	@After
	public void tearDown() throws Exception {
		Ide.deleteProjects();
	}

	@Test
	public void pageOfAnSqlProjectListsNoPlatformWithoutLicenceAndKeepsItsNature() throws Exception {
		IProject project = Ide.project("Info", true);
		PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(Ide.page().getWorkbenchWindow().getShell(),
				project, "com.lanronia.talon.project.ui.properties.projectInfo", null, null);
		// Without this, open would run a modal loop on the display thread and the checks below
		// would never run.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			boolean platformLabel = Ide.widgets(dialog.getShell(), Label.class).stream()
					.anyMatch(label -> label.getText().equals("Platform:"));
			assertEquals(true, platformLabel);
			assertEquals(0, Ide.widgets(dialog.getShell(), Combo.class).get(0).getItemCount());
			assertTrue(((PropertyPage) dialog.getSelectedPage()).performOk());
			// After OK, the natures must still be exactly the single SQL nature.
			assertArrayEquals(new String[] { ETTalonCore.SQL_NATURE }, project.getDescription().getNatureIds());
		} finally {
			// The dialog is closed even when an assertion fails, so it does not outlive the test.
			dialog.close();
		}
	}
}
