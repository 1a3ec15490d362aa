package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertTrue;

import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.project.ui.view.ETSQLProjectExplorerView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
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
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	static ETSQLProjectExplorerView view() {
		try {
			return (ETSQLProjectExplorerView) page().showView(VIEW_ID);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the UI until the condition holds, failing after twenty seconds. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			dispatch();
		}
	}

	/** Runs the UI until no job is left and no runnable is waiting, for twenty seconds at most. */
	static void settle() {
		long end = System.currentTimeMillis() + 20000;
		for (int idle = 0; idle < 5 && System.currentTimeMillis() < end;) {
			dispatch();
			idle = Job.getJobManager().isIdle() ? idle + 1 : 0;
		}
	}

	private static void dispatch() {
		// Runnables posted to the UI thread run only once no event is left.
		while (Display.getCurrent().readAndDispatch()) {
			// dispatch
		}
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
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

	/** The data of the element shown under a parent (or at the root for null) with that label. */
	static Object child(Object parent, String label) {
		for (TreeItem item : items(parent)) {
			if (item.getText().equals(label)) {
				return item.getData();
			}
		}
		return null;
	}

	/** Waits for the child with that label, which it returns. */
	static Object waitForChild(Object parent, String label) {
		waitFor(label, () -> child(parent, label) != null);
		return child(parent, label);
	}

	/**
	 * Acts on the newest dialog, once one shows, then presses its button with that label.
	 */
	static void whenDialog(Consumer<Shell> action, String button) {
		Display display = Display.getCurrent();
		Shell workbench = page().getWorkbenchWindow().getShell();
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = shells.length - 1; i >= 0; i--) {
					Shell shell = shells[i];
					if (shell != workbench && shell.isVisible()) {
						action.accept(shell);
						for (Button b : widgets(shell, Button.class)) {
							if (b.getText().replace("&", "").equals(button)) {
								b.notifyListeners(SWT.Selection, new Event());
								return;
							}
						}
						throw new AssertionError("no button " + button);
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/** The widgets of a class under a composite, in order. */
	static <T> List<T> widgets(Composite parent, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				result.add(type.cast(control));
			}
			if (control instanceof Composite) {
				result.addAll(widgets((Composite) control, type));
			}
		}
		return result;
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
