/*
 * Shows the workspace as a drill-down tree and lets the user pick one resource, with a validator
 * set through setValidator deciding which elements are acceptable. createDialogArea builds the
 * tree and a status label below it. The tree's selection listener asks the validator about the
 * first selected element. On acceptance it clears the status and stores that element as the single
 * result; otherwise it shows the validator's message in the error colour and disables OK.
 * Double-clicking a node toggles it open or closed by one level.
 */
package com.lanronia.talon.project.ui.dialogs;

import com.lanronia.talon.core.utils.ETTalonCore;

import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionValidator;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.DrillDownComposite;

/**
 * Dialog is used to select file from tree.
 *  
 */
public class ETFileSelectionDialog extends SelectionDialog {

	private TreeViewer treeViewer;
	/**
	 * Optional; while it is null, selection changes neither update the result nor touch the OK
	 * button or the status label.
	 */
	private ISelectionValidator validator;
	private Label statusMsg;

	/**
	 * Constructor.
	 * @param shell the parent shell
	 */
	public ETFileSelectionDialog(Shell shell) {
		super(shell);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite control = (Composite) super.createDialogArea(parent);
		
		Composite composite = new Composite(control, SWT.NONE);
		composite.setLayout(new GridLayout());

		createViewer(composite);
		statusMsg = new Label(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 10;
		statusMsg.setLayoutData(gd);
		statusMsg.setFont(parent.getFont());
		return dialogArea;
	}


	/**
	 * Creates tree viewer.
	 * @param parent the parent composite
	 */
	private void createViewer(final Composite parent) {
		DrillDownComposite drillDown = new DrillDownComposite(parent, SWT.BORDER);
		GridData spec = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Size hints in pixels give the tree a starting size of about 320 by 300, while the FILL
		// alignment lets it grow with the dialog.
		spec.widthHint = 320;
		spec.heightHint = 300;
		drillDown.setLayoutData(spec);

		treeViewer = new TreeViewer(drillDown, SWT.NONE);
		drillDown.setChildTree(treeViewer);

		treeViewer.setContentProvider(new WorkbenchContentProvider());
		treeViewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		treeViewer.setSorter(new ViewerSorter());
		// Hash lookup lets the viewer map workspace resources to their tree items without scanning
		// the tree.
		treeViewer.setUseHashlookup(true);

		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				ISelection s = event.getSelection();
				if (s instanceof IStructuredSelection) {
					Object item = ((IStructuredSelection) s).getFirstElement();
					if (item == null)
						return;
					// An expanded node is collapsed and a collapsed one is expanded by one level;
					// a selection with no element is ignored.
					if (treeViewer.getExpandedState(item))
						treeViewer.collapseToLevel(item, 1);
					else
						treeViewer.expandToLevel(item, 1);
				}
			}
		});
		treeViewer.setInput(ETTalonCore.getWorkspace());
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if(validator != null) {
					String msg = validator.isValid(selection.getFirstElement());
					if(msg == null) {
						statusMsg.setText("");
						// A null answer means the element is accepted, so the validator must
						// accept only IResource elements or this cast fails.
						setSelectedResource((IResource)selection.getFirstElement());
					}
					else {
						statusMsg.setText(msg);
						statusMsg.setForeground(JFaceColors.getErrorText(statusMsg.getDisplay()));
						setSelectedResource(null);
					}
				}
			}
		});
	}
	
	/**
	 * Stores the selected resource.
	 * @param resource the resource to store
	 */
	private void setSelectedResource(IResource resource) {
		// The result is always replaced by a one-element list; for an invalid choice that element
		// is null while OK is disabled.
		ArrayList<IResource> chosenFile = new ArrayList<IResource>();
		chosenFile.add(resource);
		setResult(chosenFile);
		getOkButton().setEnabled(resource != null);
	}
	
	/**
	 * Sets the validator for selected value.
	 * @param validator the validator
	 */
	public void setValidator(ISelectionValidator validator) {
		this.validator = validator;
	}
	
}
