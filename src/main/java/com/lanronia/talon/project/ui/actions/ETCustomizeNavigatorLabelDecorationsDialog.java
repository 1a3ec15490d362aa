/*
 * Shows one checkbox for each supported Navigator label decoration, the SQL file and the
 * datasource decorations, each with its own icon. createDialogArea reads each box's starting state
 * from the workbench decorator manager, and okPressed writes the checked states back under the
 * same two decorator IDs, so the ID strings in both methods must stay identical. Cancelling
 * changes nothing, because only okPressed writes to the decorator manager.
 */
package com.lanronia.talon.project.ui.actions;

import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.project.ui.view.ETProjectConstants;
import com.lanronia.talon.ui.ETTalonUIPlugin;
import com.lanronia.talon.ui.icons.ETIconManager;
import com.lanronia.talon.ui.icons.ETSharedImageEnum;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IDecoratorManager;

/**
 * Dialog for modifying the label decorations on the Navigator view's nodes.
 */
class ETCustomizeNavigatorLabelDecorationsDialog extends Dialog {
	
	/**
	 * Created in createDialogArea and read in okPressed, so it is null until the dialog area has
	 * been built.
	 */
	private CheckboxTableViewer tableViewer = null;

	/**
	 * Constructs a dialog.
	 * @param parentShell the parent shell
	 */
	public ETCustomizeNavigatorLabelDecorationsDialog(Shell parentShell) {
		super(parentShell);
	}

	/*
	 * Method declared in Dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		getShell().setText(ETMessages.ETCustomizeNavigatorAppearanceDialog_1);

		// The superclass composite carries the standard dialog margins and is what this method
		// must return.
		Composite superComposite = (Composite) super.createDialogArea(parent);
		
		Composite composite = new Composite(superComposite, SWT.NONE);
		composite.setLayout(new GridLayout());
		
		// create the label for the list view part
		Label customizationLabel = new Label(composite, SWT.NONE);
		customizationLabel.setText(ETMessages.ETCustomizeNavigatorAppearanceDialog_2);
		
		// Check-list table where each element is one decoration constant and its checked state
		// stands for that decorator's enabled flag.
		tableViewer = CheckboxTableViewer.newCheckList(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Preferred table height of 80 pixels; FILL_BOTH lets the table grow with the dialog.
		gridData.heightHint = 80;
		tableViewer.getTable().setLayoutData(gridData);
		// Only the image is customised; row text comes from the default LabelProvider, which uses
		// the element's toString.
		tableViewer.setLabelProvider(new LabelProvider() {
			private List<Image> images = new ArrayList<Image>();
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
			 */
			public Image getImage(Object element) {
				String imageName = null;
				
				// Picks the shared icon file for the two known decorations; any other element
				// leaves imageName null before the lookup.
				if (element.equals(ETProjectConstants.PROJECT_OBJ_DECORATION_SQLFILE)) {
					imageName = ETTalonUIPlugin.getSharedImageInfo(ETSharedImageEnum.SQL_EDITOR).getImageFile();
				} else if (element.equals(ETProjectConstants.PROJECT_OBJ_DECORATION_DATASOURCE)) {
					imageName = ETTalonUIPlugin.getSharedImageInfo(ETSharedImageEnum.DATASOURCE_NOT_CONNECTED).getImageFile();
				}
				
				Image image = ETIconManager.getPluginImage(imageName);
				images.add(image);
				return image;
			}
		});
		// A plain ViewerSorter orders rows by their label text, so the order of the add calls
		// below does not decide the display order.
		tableViewer.setSorter(new ViewerSorter());
		
		// we support SQL and datasource label decorations
		tableViewer.add(ETProjectConstants.PROJECT_OBJ_DECORATION_SQLFILE);
		tableViewer.add(ETProjectConstants.PROJECT_OBJ_DECORATION_DATASOURCE);
		
		IDecoratorManager decoratorManager = ETProjectPlugin.getDefault().getWorkbench().getDecoratorManager();

		// Initial checks mirror the decorator manager's current enabled flags for these two
		// decorator IDs.
		tableViewer.setChecked(ETProjectConstants.PROJECT_OBJ_DECORATION_SQLFILE, decoratorManager.getEnabled("com.lanronia.talon.project.ui.view.explorer.decorator.sqlfile")); //$NON-NLS-1$
		tableViewer.setChecked(ETProjectConstants.PROJECT_OBJ_DECORATION_DATASOURCE, decoratorManager.getEnabled("com.lanronia.talon.project.ui.view.explorer.decorator.datasource")); //$NON-NLS-1$
		
		// Applies the dialog font to every control created above.
		applyDialogFont(parent);
		
		return superComposite;
	}
	
	/*
	 * Method declared in Dialog
	 */
	protected void okPressed() {
		// Both updates go through the workbench decorator manager, which switches each decorator
		// on or off by ID.
		IDecoratorManager decoratorManager = ETProjectPlugin.getDefault().getWorkbench().getDecoratorManager();
		
		try {
			// If this first call throws a CoreException, the second update is skipped; either way
			// the dialog still closes.
			decoratorManager.setEnabled("com.lanronia.talon.project.ui.view.explorer.decorator.sqlfile",  //$NON-NLS-1$
				tableViewer.getChecked(ETProjectConstants.PROJECT_OBJ_DECORATION_SQLFILE));
			decoratorManager.setEnabled("com.lanronia.talon.project.ui.view.explorer.decorator.datasource",  //$NON-NLS-1$
				tableViewer.getChecked(ETProjectConstants.PROJECT_OBJ_DECORATION_DATASOURCE));
		} catch (CoreException e) {
			// it is too late to do anything  
		}
		
		// Closes the dialog with the OK return code once the decorators have been updated.
		super.okPressed();
	}

}
