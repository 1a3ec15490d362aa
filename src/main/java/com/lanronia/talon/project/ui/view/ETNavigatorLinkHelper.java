package com.lanronia.talon.project.ui.view;

import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.index.core.ETResourceObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.navigator.ILinkHelper;
import org.eclipse.ui.part.FileEditorInput;

/**
 * A class for linking between editors and the navigator.
 * 
 */
public class ETNavigatorLinkHelper implements ILinkHelper
{

	/**
	 * Set when the object selected in the navigator is an ETResourceObject
	 * rather than a file, so that the editor's file is not selected back in
	 * the navigator for that selection.
	 */
	private boolean isSelectionResourceObject;

	/**
	 * ETResourceObject paths and IPath elements are resolved as workspace-relative file paths.
	 */
	public void activateEditor(IWorkbenchPage aPage,
			IStructuredSelection aSelection)
	{
		Object obj = aSelection.getFirstElement();
		IPath path = null;
		IFile file = null;
		if (obj instanceof ETResourceObject)
		{
			path = new Path(((ETResourceObject) obj).getResourcePath());
			// Remembered so the next findSelection does not select the editor's file over this
			// object.
			isSelectionResourceObject = true;
		}
		else if (obj instanceof IPath)
			path = (IPath) obj;
		else if (obj instanceof IFile)
			file = (IFile) obj;

		if (path != null)
			file = ETTalonCore.getWorkspace().getRoot().getFile(path);

		// Activate the corresponding editor starting at the top of the stack.
		if (file != null)
		{
			// Only brings an already open editor to the front; no editor is opened.
			IEditorPart part = aPage.findEditor(new FileEditorInput(file));
			if (part != null)
				aPage.bringToTop(part);
		}

	}

	public IStructuredSelection findSelection(IEditorInput anInput)
	{
		// The flag skips exactly one findSelection call and is then cleared.
		if (anInput instanceof FileEditorInput && !isSelectionResourceObject)
		{
			IFile file = ((FileEditorInput) anInput).getFile();
			return new StructuredSelection(new Object[] { file });
		}
		// Skip this selection and reset the flag for the next one.
		isSelectionResourceObject = false;
		return null;
	}

}
