/*
 * These tests drive the project navigator view through the Ide helpers: opening a file by
 * double-click, opening a database object at its declaration, deleting an object through its
 * context menu and a confirmation, and linking the view with editors. Each test builds its own
 * named project. The private helpers locate a tree element, select it and fire the viewer's events
 * directly instead of real mouse input.
 */
package com.lanronia.talon.project.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.After;
import org.junit.Test;

public class OpenDeleteLinkTest {

	/**
	 * Editors are closed without saving before the projects are deleted. Linking is switched off
	 * because two tests here turn it on.
	 */
	@After
	public void tearDown() throws Exception {
		Ide.page().closeAllEditors(false);
		Ide.view().setLinkingEnabled(false);
		Ide.deleteProjects();
	}

	/**
	 * Walks project > "Database Objects" > "Tables" > name, selects the element with reveal set,
	 * and returns it for later use.
	 */
	private static Object select(IProject project, String name) {
		Object tables = Ide.waitForChild(Ide.waitForChild(project, "Database Objects"), "Tables");
		Object object = Ide.waitForChild(tables, name);
		Ide.view().getCommonViewer().setSelection(new StructuredSelection(object), true);
		return object;
	}

	/**
	 * The view is activated first so the selection and the event reach the navigator.
	 * SWT.DefaultSelection is the event a tree sends on a double-click or Enter, so an empty Event
	 * stands in for the gesture.
	 */
	private static void doubleClick(Object element) {
		Ide.page().activate(Ide.view());
		Ide.view().getCommonViewer().setSelection(new StructuredSelection(element), true);
		Ide.settle();
		Ide.view().getCommonViewer().getTree().notifyListeners(SWT.DefaultSelection, new Event());
	}

	@Test
	public void doubleClickOpensAFileInItsEditor() throws Exception {
		IProject project = Ide.project("Click", true);
		IFile file = Ide.file(project, "scripts/logic.sql", "select 1;");
		doubleClick(Ide.waitForChild(Ide.waitForChild(project, "scripts"), "logic.sql"));

		IEditorPart editor = Ide.page().getActiveEditor();
		assertTrue(editor instanceof IMultiPageSQLEditor);
		// The file's input must adapt back to the very workspace file that was created.
		assertEquals(file, editor.getEditorInput().getAdapter(IFile.class));
	}

	@Test
	public void openSelectsTheNameInTheObjectsFile() throws Exception {
		IProject project = Ide.project("Open", true);
		// "orders" occurs three times: in the comment, in the select and in the CREATE TABLE. The
		// selection must sit on the last one, the declaration, at offset 27 + 22 + 13 = 62 with
		// length 6.
		String sql = "-- orders comes first here\nselect * from orders;\nCREATE TABLE orders (id int);";
		Ide.file(project, "a.sql", sql);
		Ide.settle();
		doubleClick(select(project, "orders"));

		IMultiPageSQLEditor editor = (IMultiPageSQLEditor) Ide.page().getActiveEditor();
		ITextSelection selection = (ITextSelection) editor.getSQLEditor().getSelectionProvider().getSelection();
		assertEquals(sql.lastIndexOf("orders"), selection.getOffset());
		assertEquals("orders".length(), selection.getLength());
	}

	@Test
	public void deleteAsksAndDeletesTheFileWhenConfirmed() throws Exception {
		IProject project = Ide.project("Delete", true);
		IFile file = Ide.file(project, "a.sql", "CREATE TABLE t1 (a int);");
		select(project, "t1");
		MenuManager menu = new MenuManager();
		// The action service needs the viewer's current selection as its context so that
		// fillContextMenu contributes the actions for the selected table.
		Ide.view().getNavigatorActionService().setContext(new ActionContext(Ide.view().getCommonViewer().getSelection()));
		Ide.view().getNavigatorActionService().fillContextMenu(menu);
		IContributionItem delete = null;
		for (IContributionItem item : menu.getItems()) {
			// The match is on the label with its mnemonic, "&Delete"; if several items match, the
			// last one is kept.
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction().getText().equals("&Delete")) {
				delete = item;
			}
		}

		// Ide.whenDialog is given the button to press before the action opens its confirmation.
		// Cancel must leave the file in place, and OK must delete it.
		Ide.whenDialog(shell -> { }, "Cancel");
		((ActionContributionItem) delete).getAction().run();
		assertTrue(file.exists());

		Ide.whenDialog(shell -> { }, "OK");
		((ActionContributionItem) delete).getAction().run();
		assertFalse(file.exists());
		// After the delete, the "Database Objects" node must still be present but hold no
		// children.
		Ide.waitFor("the object to leave", () -> Ide.child(project, "Database Objects") != null
				&& Ide.labels(Ide.child(project, "Database Objects")).isEmpty());
	}

	/**
	 * True only when the first selected element in the navigator is this very file.
	 */
	private static boolean selected(IFile file) {
		return file.equals(Ide.view().getCommonViewer().getStructuredSelection().getFirstElement());
	}

	@Test
	public void linkFollowsEditorsAndSelection() throws Exception {
		IProject project = Ide.project("Link", true);
		IFile a = Ide.file(project, "a.sql", "CREATE TABLE ta (a int);");
		IFile b = Ide.file(project, "b.sql", "CREATE TABLE tb (a int);");
		Ide.waitForChild(project, "b.sql");
		// Linking is turned on before either editor opens, so each activation below must move the
		// tree selection to that editor's file.
		Ide.view().setLinkingEnabled(true);
		IEditorPart editorA = IDE.openEditor(Ide.page(), a);
		IEditorPart editorB = IDE.openEditor(Ide.page(), b);
		Ide.waitFor("b selected", () -> selected(b));
		Ide.page().activate(editorA);
		Ide.waitFor("a selected", () -> selected(a));

		Ide.page().activate(Ide.view());
		select(project, "tb");
		// Selecting the table declared in b.sql, not the file itself, must bring b's editor back
		// on top.
		Ide.waitFor("b's editor on top", () -> Ide.page().isPartVisible(editorB));
	}

	@Test
	public void linkFollowsAnEditorsNewInputUntilTheViewCloses() throws Exception {
		IProject project = Ide.project("Input", true);
		IFile a = Ide.file(project, "a.sql", "");
		IFile b = Ide.file(project, "b.sql", "");
		Ide.waitForChild(project, "b.sql");
		Ide.view().setLinkingEnabled(true);
		// The default text editor is opened by id because it is an IReusableEditor, so setInput
		// can switch it to another file without opening a new editor.
		IReusableEditor editor = (IReusableEditor) IDE.openEditor(Ide.page(), a, "org.eclipse.ui.DefaultTextEditor");
		editor.setInput(new FileEditorInput(b));
		Ide.waitFor("b selected", () -> selected(b));

		// Every status logged while the view is hidden and the input changes is collected. The
		// finally block removes the listener even if hideView throws, so later tests are not
		// affected.
		List<IStatus> errors = new ArrayList<IStatus>();
		ILogListener log = (status, plugin) -> errors.add(status);
		Platform.addLogListener(log);
		try {
			Ide.page().hideView(Ide.view());
			editor.setInput(new FileEditorInput(a));
			Ide.settle();
		} finally {
			Platform.removeLogListener(log);
		}
		// Comparing with an empty list makes a failure print the logged statuses.
		assertEquals(new ArrayList<IStatus>(), errors);
	}
}
