package com.lanronia.talon.ui.support;

import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.core.utils.ETTalonCore;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Opens SQL files in the SQL editor.
 */
public final class SQLEditorManager {

	private SQLEditorManager() {
	}

	/**
	 * Opens, or brings to the top, the SQL editor of a workspace file.
	 * 
	 * @param path the file's workspace path, such as /Proj/dir/a.sql
	 * @return the editor, or null when the file cannot be opened
	 */
	public static IMultiPageSQLEditor openFile(IWorkbenchWindow window, String path) {
		IFile file = ETTalonCore.getWorkspace().getRoot().getFile(new Path(path));
		if (!file.exists()) {
			return null;
		}
		try {
			IEditorPart part = IDE.openEditor(window.getActivePage(), file, SQLMultiPageEditor.ID);
			return part instanceof IMultiPageSQLEditor ? (IMultiPageSQLEditor) part : null;
		} catch (PartInitException e) {
			return null;
		}
	}
}
