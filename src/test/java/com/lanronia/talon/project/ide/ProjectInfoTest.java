package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Test;

public class ProjectInfoTest {

	@After
	public void tearDown() throws Exception {
		Ide.deleteProjects();
	}

	@Test
	public void pageOfAnSqlProjectListsNoPlatformWithoutLicence() throws Exception {
		IProject project = Ide.project("Info", true);
		PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(Ide.page().getWorkbenchWindow().getShell(),
				project, "com.lanronia.talon.project.ui.properties.projectInfo", null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			boolean platformLabel = Ide.widgets(dialog.getShell(), Label.class).stream()
					.anyMatch(label -> label.getText().equals("Platform:"));
			assertEquals(true, platformLabel);
			assertEquals(0, Ide.widgets(dialog.getShell(), Combo.class).get(0).getItemCount());
		} finally {
			dialog.close();
		}
	}
}
