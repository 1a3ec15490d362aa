package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertTrue;

import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.project.ui.view.ETSQLProjectExplorerView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * What the in-IDE tests share: the view, projects and files, and waiting for the UI.
 */
final class Ide {

	static final String VIEW_ID = "com.lanronia.talon.project.ui.view.explorer";

	private Ide() {
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static ETSQLProjectExplorerView view() {
		try {
			return (ETSQLProjectExplorerView) page().showView(VIEW_ID);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the UI until the condition holds, failing after ten seconds. */
	static void waitFor(String what, BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	static IProject project(String name, boolean sql) throws CoreException {
		IProject project = ETTalonCore.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		if (sql) {
			IProjectDescription desc = project.getDescription();
			desc.setNatureIds(new String[] { ETTalonCore.SQL_NATURE });
			project.setDescription(desc, null);
		}
		return project;
	}

	static IFile file(IProject project, String path, String content) throws CoreException {
		IFile file = project.getFile(path);
		if (file.getParent() instanceof IFolder && !file.getParent().exists()) {
			((IFolder) file.getParent()).create(true, true, null);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
		return file;
	}

	static void deleteProjects() throws CoreException {
		for (IProject project : ETTalonCore.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
	}

	/** The labels under an element of the view's tree, as shown, or its roots for null. */
	static List<String> labels(Object parent) {
		List<String> labels = new ArrayList<String>();
		for (TreeItem item : items(parent)) {
			labels.add(item.getText());
		}
		return labels;
	}

	static TreeItem[] items(Object parent) {
		ETSQLProjectExplorerView view = view();
		view.getCommonViewer().refresh();
		if (parent == null) {
			return view.getCommonViewer().getTree().getItems();
		}
		view.getCommonViewer().expandToLevel(parent, 1);
		TreeItem item = find(view.getCommonViewer().getTree().getItems(), parent);
		return item == null ? new TreeItem[0] : item.getItems();
	}

	private static TreeItem find(TreeItem[] items, Object element) {
		for (TreeItem item : items) {
			if (element.equals(item.getData())) {
				return item;
			}
			TreeItem found = find(item.getItems(), element);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
