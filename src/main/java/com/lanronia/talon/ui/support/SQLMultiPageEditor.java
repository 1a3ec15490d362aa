/*
 * Edits SQL files through a multi-page editor with a single text page. Saving, save-as and the
 * ISQLEditor adapter are all handed to that page, and its ID is what the editor manager passes
 * when it opens a file.
 */
package com.lanronia.talon.ui.support;

import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.core.model.sqleditor.ISQLEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * The SQL editor of .sql files: a multi-page editor whose page is an {@link SQLTextEditor}.
 */
public class SQLMultiPageEditor extends MultiPageEditorPart implements IMultiPageSQLEditor {

	public static final String ID = "com.lanronia.talon.ui.support.sqlEditor"; //$NON-NLS-1$

	private SQLTextEditor sqlEditor;

	@Override
	protected void createPages() {
		sqlEditor = new SQLTextEditor();
		try {
			// addPage returns the new page's index, which labels the single page "SQL".
			// createPages cannot throw a checked exception, so PartInitException is rethrown
			// unchecked.
			setPageText(addPage(sqlEditor, getEditorInput()), "SQL"); //$NON-NLS-1$
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
		setPartName(getEditorInput().getName());
	}

	@Override
	public ISQLEditor getSQLEditor() {
		return sqlEditor;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == ISQLEditor.class) {
			// Callers asking for ISQLEditor get the text page itself, not this multi-page part.
			return adapter.cast(sqlEditor);
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		sqlEditor.doSave(monitor);
	}

	@Override
	public void doSaveAs() {
		sqlEditor.doSaveAs();
		// After save-as, the text page's input is the new file. Taking it over keeps this part's
		// input and title in step with that file.
		setInput(sqlEditor.getEditorInput());
		setPartName(getEditorInput().getName());
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}
}
