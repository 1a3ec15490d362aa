package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Test;

public class ProblemMarkersTest {

	@After
	public void tearDown() throws Exception {
		Ide.deleteProjects();
	}

	/** The images of the project, its folder and its file, as shown. */
	private static List<Image> images(IProject project) {
		Image[] images = new Image[3];
		for (TreeItem item : Ide.view().getCommonViewer().getTree().getItems()) {
			if (item.getData() == project) {
				images[0] = item.getImage();
			}
		}
		for (TreeItem item : Ide.items(project)) {
			if (item.getText().equals("dir")) {
				images[1] = item.getImage();
			}
		}
		for (TreeItem item : Ide.items(project.getFolder("dir"))) {
			images[2] = item.getImage();
		}
		return Arrays.asList(images);
	}

	private static boolean allDiffer(List<Image> a, List<Image> b) {
		for (int i = 0; i < a.size(); i++) {
			if (a.get(i) == null || a.get(i).equals(b.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void markersOverlayTheFileItsFolderAndProject() throws Exception {
		IProject project = Ide.project("Markers", true);
		IFile file = Ide.file(project, "dir/a.sql", "select 1;");
		Ide.waitForChild(project, "dir");
		List<Image> plain = images(project);

		IMarker marker = file.createMarker(IMarker.PROBLEM);
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
		Ide.waitFor("error overlays", () -> allDiffer(images(project), plain));
		List<Image> errors = images(project);

		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		Ide.waitFor("warning overlays", () -> allDiffer(images(project), plain) && allDiffer(images(project), errors));
		// the error and warning overlays are drawn in their own colours
		assertFalse(Arrays.equals(errors.get(0).getImageData().data, images(project).get(0).getImageData().data));

		marker.delete();
		Ide.waitFor("plain icons", () -> images(project).equals(plain));
	}
}
