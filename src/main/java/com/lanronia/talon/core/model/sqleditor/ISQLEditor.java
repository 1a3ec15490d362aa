package com.lanronia.talon.core.model.sqleditor;

import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The text editor page of an SQL editor.
 */
public interface ISQLEditor extends ITextEditor {
}
