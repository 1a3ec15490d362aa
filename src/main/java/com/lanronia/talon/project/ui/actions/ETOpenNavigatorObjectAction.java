/*
 * Opens the single selected Navigator element in the SQL editor. A path is opened directly; for a
 * resource object, the file is opened and the editor then selects the object's text. isEnabled
 * stores the selected element in the inherited data field, and run calls it again, so the element
 * always matches the current selection.
 */
package com.lanronia.talon.project.ui.actions;

import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.index.core.ETResourceObject;
import com.lanronia.talon.ui.support.SQLEditorManager;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Menu action for opening, i.e. showing Talon navigator objects
 */
public class ETOpenNavigatorObjectAction extends ETNavigatorAction {

    /**
     * Constructs the action.
     */
    public ETOpenNavigatorObjectAction(IWorkbenchWindow window, ISelectionProvider provider) {
        super(window, provider);
        setText(ETMessages.ETOpenNavigatorObjectAction_0);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.Action#isEnabled()
     */
    public boolean isEnabled() {      
        // Assumes that any non-empty selection is structured, as the cast below shows.
        ISelection selection = provider.getSelection();
        if (!selection.isEmpty()) {
            IStructuredSelection sSelection = (IStructuredSelection) selection;
            if (sSelection.size() == 1 && canBeOpened(sSelection.getFirstElement())) {
                // Stores the element for run; a false result keeps the old value, which run never
                // acts on because it checks again first.
                data = sSelection.getFirstElement();
                return true;
            }
        }
        
        return false;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
    	// Re-reads the selection so that data is current when run is called, and does nothing if
    	// the selection no longer qualifies.
    	if (isEnabled()) {
	        if (data instanceof ETResourceObject) {
	            openResourceObject((ETResourceObject) data);
	        } else if (data instanceof IPath) {
	        	// The path's string form is passed to the editor manager unchanged.
	        	openFile(((IPath)data).toString());
	        }
        }
    }
    
    private boolean canBeOpened(Object obj) {
    	if ((obj instanceof ETResourceObject) || 
        	(obj instanceof IPath)) {
    		return true;
    	}
        return false;
    }
    
    private IMultiPageSQLEditor openFile(String path) {
		// The result may be null, which openResourceObject checks before using the editor.
		return SQLEditorManager.openFile(window, path);
    }

    private void openResourceObject(ETResourceObject obj) {
    	

        IWorkspaceRoot root = ETTalonCore.getWorkspace().getRoot();
        String relativePath;
        // Strips the workspace location prefix to get a workspace-relative path; for example,
        // location /ws and resource path /ws/proj/a.sql give /proj/a.sql, while other paths pass
        // through unchanged.
        if (obj.getResourcePath().startsWith(root.getLocation().toString())) {
            relativePath = obj.getResourcePath().substring(root.getLocation().toString().length());
        } else {
        	relativePath = obj.getResourcePath();
        }
        
		IMultiPageSQLEditor editor = openFile(relativePath);
		// No editor was opened, so there is nothing to select.
		if(editor == null){
			return;
		}
		ITextEditor sqlEditor = editor.getSQLEditor();
		//Get the document.
		IDocument doc = sqlEditor.getDocumentProvider().getDocument(sqlEditor.getEditorInput());
		
		//Create the Adapter
		IRegion region = null;
		// Searches the editor's document for the object's text, starting at the object's start
		// offset.
		FindReplaceDocumentAdapter searchAdapter = new FindReplaceDocumentAdapter(doc);
		String searchText = obj.toString();
		try{
			// Arguments mean a forward, case-insensitive search with no whole-word match and no
			// regular expression; the first match at or after the start offset is used.
			region = searchAdapter.find(obj.getObjectStartOffset(), searchText
					, true, false, false, false);
		}catch(BadLocationException e){
			//We don't really expect this to happen
			//because we didn't get a index based location.
		}
		// On a match, the editor selects the found text and scrolls to it.
		if(region != null){
			sqlEditor.selectAndReveal(region.getOffset(), region.getLength());
		}else{
			// highlight the element if possible, so it is immediately obvious that
			// something got focussed
	        sqlEditor.setHighlightRange(obj.getStartOffset(), obj.getDisplayTextLength(), true);
			// Fallback selection from the stored start offset and display text length; for
			// example, start 120 and length 8 select characters 120 to 127.
			sqlEditor.selectAndReveal(obj.getStartOffset(), obj.getDisplayTextLength());
		}
	}
}
