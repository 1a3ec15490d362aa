/*
 * Deletes the workspace file behind the single selected Navigator element once the user confirms.
 * isEnabled must run before run: it checks that the selection holds exactly one ETResourceObject
 * or IPath and stores that element in the inherited data field. run then resolves the stored
 * element to a workspace file. A resource object adds an extra note to the confirmation text; a
 * path does not.
 */
package com.lanronia.talon.project.ui.actions;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.index.core.ETResourceObject;
import com.lanronia.talon.project.ETProjectPlugin;

import org.apache.commons.logging.Log;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Menu action for deleting Talon navigator objects
 */
public class ETDeleteNavigatorObjectAction extends ETNavigatorAction {

    /**
     * Class-wide logger, used only when a delete fails.
     */
    private static Log log = ETLogFactory.getLog(ETProjectPlugin.getDefault(), ETDeleteNavigatorObjectAction.class);
    /**
     * Constructs the action.
     */
    public ETDeleteNavigatorObjectAction(IWorkbenchWindow window, ISelectionProvider provider) {
        super(window, provider);
        setText(ETMessages.ETDeleteNavigatorObjectAction_0);
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.Action#isEnabled()
     */
    public boolean isEnabled() {      
        // The cast below assumes that any non-empty selection from this provider is structured.
        ISelection selection = provider.getSelection();
        if (!selection.isEmpty()) {
            IStructuredSelection sSelection = (IStructuredSelection) selection;
            if (sSelection.size() == 1 && canBeDeleted(sSelection.getFirstElement())) {
                // Side effect: stores the element for a later run; a false result leaves the
                // previous value in place.
                data = sSelection.getFirstElement();
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Accepts exactly the two element kinds that run can turn into a workspace file.
     */
    private boolean canBeDeleted(Object obj) {
    	if ((obj instanceof ETResourceObject) || 
        	(obj instanceof IPath)) {
    		return true;
    	}
        return false;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
    	IFile file = null;
    	// Stays empty unless the element is a resource object, so a path deletion shows only the
    	// main message.
    	String subMsg = ""; //$NON-NLS-1$
        if (data instanceof ETResourceObject) {
            ETResourceObject obj = (ETResourceObject) data;
            // The object's resource path is resolved against the workspace root.
            file = ETTalonCore.getWorkspace().getRoot().getFile(new Path(obj.getResourcePath()));
            subMsg = ETMessages.ETDeleteNavigatorObjectAction_1;
            
        } else if (data instanceof IPath) {
        	file = ETTalonCore.getWorkspace().getRoot().getFile((IPath) data);
        }
        
        if (file == null || !file.exists()) {
        	// nothing to delete
        	return;
        }
        
        // The file's full workspace path fills the message placeholder, for example /proj/a.sql.
        String msg = NLS.bind(ETMessages.ETDeleteNavigatorObjectAction_2, file.getFullPath().toString());

        // Nothing is deleted unless the user confirms; the title and text come from the actions
        // message bundle.
        if (MessageDialog.openConfirm(window.getShell(), ETMessages.ETDeleteNavigatorObjectAction_3, msg+subMsg)) {
        	try {
				// force = true deletes the file even when it is out of sync with the local file
				// system; the null monitor means no progress is reported.
				file.delete(true, new NullProgressMonitor());
				
	        } catch (OperationCanceledException ex) {
	        	
	        }
	        catch (CoreException ex) {
	        	// Failures are only logged; the user sees no error dialog.
	        	log.error(ex.getMessage(), ex);
	        }
        }
    }

}
