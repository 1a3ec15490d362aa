package com.lanronia.talon.core.model.sqleditor;

import org.eclipse.ui.IEditorPart;

/**
 * The SQL editor, whose pages include an {@link ISQLEditor}.
 */
public interface IMultiPageSQLEditor extends IEditorPart {

	ISQLEditor getSQLEditor();
}
