package com.lanronia.talon.ui.support;

import com.lanronia.talon.core.model.sqleditor.ISQLEditor;

import org.eclipse.ui.editors.text.TextEditor;

/**
 * The text page of the SQL editor.
 */
public class SQLTextEditor extends TextEditor implements ISQLEditor {
}
