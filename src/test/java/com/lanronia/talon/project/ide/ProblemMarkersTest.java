/*
 * These tests check that a problem marker on a file changes the navigator icons of the file, its
 * folder and its project, and that they change back when the marker goes. They also check that
 * disposing the plug-in's label provider leaves the editor registry's listener count as it was and
 * keeps the file icons usable. images reads the three icons from the tree, and allDiffer compares
 * two such lists slot by slot.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanronia.talon.project.ui.view.ETNavigatorLabelProvider;
import com.lanronia.talon.ui.icons.ETIconManager;
import com.lanronia.talon.ui.icons.ETSharedImageEnum;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.junit.After;
import org.junit.Test;

public class ProblemMarkersTest {

	@After
	public void tearDown() throws Exception {
		Ide.deleteProjects();
	}

	/** The images of the project, its folder and its file, as shown. */
	private static List<Image> images(IProject project) {
		// Slot 0 is the project's top-level item, matched by identity. Slot 1 is the item labelled
		// "dir", and slot 2 is the last item under dir, which here is only a.sql. Any item not
		// found leaves its slot null.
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
		// Returns false as soon as a slot in a is null or equals the same slot in b, so true means
		// all three icons were found and all three changed.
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
		Ide.waitForChild(Ide.waitForChild(project, "dir"), "a.sql");
		List<Image> plain = images(project);

		IMarker marker = file.createMarker(IMarker.PROBLEM);
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
		// The conditions compare against the icons captured before the marker existed.
		Ide.waitFor("error overlays", () -> allDiffer(images(project), plain));
		List<Image> errors = images(project);

		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		// The warning icons must differ both from the plain icons and from the error icons.
		Ide.waitFor("warning overlays", () -> allDiffer(images(project), plain) && allDiffer(images(project), errors));
		// the error and warning overlays are drawn in their own colours
		assertFalse(Arrays.equals(errors.get(0).getImageData().data, images(project).get(0).getImageData().data));

		marker.delete();
		// Once the marker is deleted, each slot must hold again exactly the image it had at first.
		Ide.waitFor("plain icons", () -> images(project).equals(plain));
	}

	/** The listeners of the editor registry, which a workbench label provider joins until it is disposed. */
	private static int editorRegistryListeners() throws Exception {
		Object registry = PlatformUI.getWorkbench().getEditorRegistry();
		// getListeners is declared on the registry's superclass and is not public, so it is looked
		// up there and made accessible. If that hierarchy differs, the lookup throws and the test
		// errors.
		Method listeners = registry.getClass().getSuperclass().getDeclaredMethod("getListeners");
		listeners.setAccessible(true);
		return ((Object[]) listeners.invoke(registry)).length;
	}

	@Test
	public void disposedProviderLeavesNoListenerAndTheFileIconsUsable() throws Exception {
		IFile file = Ide.file(Ide.project("Icons", true), "a.sql", "");
		// the plug-in's own SQL editor image, as the Customize Label Decorations dialog holds it
		List<Image> held = new ArrayList<Image>(Arrays.asList(ETIconManager.getSharedCachedImage(ETSharedImageEnum.SQL_EDITOR)));
		// Counted before the provider exists, so the count after dispose must match it however
		// many times getImage ran.
		int listeners = editorRegistryListeners();
		ETNavigatorLabelProvider provider = new ETNavigatorLabelProvider();
		// as a viewer asks on every refresh
		for (int i = 0; i < 20; i++) {
			provider.getImage(file);
		}
		provider.dispose();
		assertEquals(listeners, editorRegistryListeners());
		// A fresh workbench provider must still get an undisposed image for the same .sql file, so
		// the first provider's dispose must not have disposed an image that others still use.
		WorkbenchLabelProvider next = new WorkbenchLabelProvider();
		assertFalse(next.getImage(file).isDisposed());
		next.dispose();
		// The image taken at the start is passed back to unregisterImages.
		ETIconManager.unregisterImages(held);
	}
}
