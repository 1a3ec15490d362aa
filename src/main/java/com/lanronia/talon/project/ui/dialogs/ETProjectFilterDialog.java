/*
 * Lets the user create or edit a project filter made of a name, a workspace SQL file path and a
 * set of resource types. The dialog area stacks a name field, a read-only file path with a browse
 * button that opens ETFileSelectionDialog, and a checklist of types drawn from the navigator
 * categories. Every edit, check change or file choice re-runs validatePage, which shows the first
 * failing rule and enables OK only when all rules pass. okPressed copies the widget values into
 * fields, so the getters still answer after the dialog closes.
 */
package com.lanronia.talon.project.ui.dialogs;

import com.lanronia.talon.index.core.ETResourceObject.ETResourceType;
import com.lanronia.talon.project.ui.view.ETNavigatorContentProvider;
import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;
import com.lanronia.talon.ui.icons.ETIconManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ISelectionValidator;

/**
 * Dialog is used for project filter creation.
 *  
 */

public class ETProjectFilterDialog extends TitleAreaDialog {

	/**
	 * Shows a type by its enum name with underscores turned into spaces, so OBJ_PARENT becomes OBJ
	 * PARENT, and draws its icon from the shared image cache under that same name.
	 */
	public class ETTypesLabelProvider extends LabelProvider implements ILabelProvider {

		public String getText(Object element) {
			if (element instanceof ETResourceType) {
				String name = ((ETResourceType) element).name();
				return name.replaceAll("_", " ");
			}
			return null;
		}

		public Image getImage(Object element) {
			if (element instanceof ETResourceType) {
				Image image = ETIconManager.getSharedCachedImage(((ETResourceType) element).name());
				// Each image handed out is recorded in the dialog's images list, so dispose can
				// release all of them through the icon manager.
				images.add(image);
				return image;
			}
			return null;
		}

		@Override
		public void dispose() {
			ETIconManager.unregisterImages(images);
			super.dispose();
		}

	}

	public class ETTypesContentProvider implements IStructuredContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object inputElement) {
			// The input must be a list of navigator categories; only those of type OBJ_PARENT
			// contribute, and from them only their direct sub-categories' types are listed.
			List<ETNavigatorCategory> categories = (List<ETNavigatorCategory>) inputElement;
			ArrayList<ETResourceType> list = new ArrayList<ETResourceType>();
			for (ETNavigatorCategory cat : categories) {
				if (cat.getType().equals(ETResourceType.OBJ_PARENT)) {
					addToList(list, cat.getSubCategories());
				}
			}
			return list.toArray();
		}

		private void addToList(ArrayList<ETResourceType> list, ETNavigatorCategory[] subCategories) {
			for (int i = 0; i < subCategories.length; i++) {
				list.add(subCategories[i].getType());
			}
		}
	}

	/**
	 * filterName, selectedFile and selectedTypes hold the starting values when editing and, after
	 * OK, the user's choices; for a new filter all three stay null until OK.
	 */
	private String filterName;
	private String selectedFile;
	private Collection<ETResourceType> selectedTypes;
	/**
	 * Names already in use; a name in this set is rejected unless it equals the filter's own
	 * starting name.
	 */
	private Set<String> existingFilters;

	private Text filterText;
	private Text selectedFileText;
	private CheckboxTableViewer viewer;
	private List<Image> images = new ArrayList<Image>();

	/**
	 * Constructor
	 * 
	 * @param parentShell the parent shell
	 */
	public ETProjectFilterDialog(Shell parentShell, String filterName, String selectedFile,
			Collection<ETResourceType> selectedTypes, Set<String> existingFilters) {
		// Editing constructor: it delegates for the shell and the used names, then records the
		// values the dialog areas show when they are created.
		this(parentShell, existingFilters);
		this.selectedFile = selectedFile;
		this.selectedTypes = selectedTypes;
		this.filterName = filterName;
	}

	/**
	 * Constructor
	 * 
	 * @param parentShell the parent shell
	 */
	public ETProjectFilterDialog(Shell parentShell, Set<String> existingFilters) {
		super(parentShell);
		this.existingFilters = existingFilters;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);
		composite.setFont(parent.getFont());

		// The order matters because the grid has three columns: the name label plus a field
		// spanning two, then the file label, path and button, then the types label and table, each
		// spanning all three.
		createNameArea(composite);
		createFileArea(composite);
		createTypesArea(composite);

		getShell().setText(ETMessages.ETProjectFilterDialog_11);
		setTitle(ETMessages.ETProjectFilterDialog_0);
		setMessage(ETMessages.ETProjectFilterDialog_1);
		return dialogArea;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The fields are checked once the OK button exists, so a new filter starts with OK disabled.
		validatePage();
	}

	/**
	 * Creates the filter name area.
	 * 
	 * @param parent - the parent composite
	 */
	private void createNameArea(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(ETMessages.ETProjectFilterDialog_2);

		filterText = new Text(parent, SWT.BORDER);
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		filterText.setFocus();
		if (filterName != null) {
			// The initial name is set before the listener is added, so setting it does not run
			// validatePage before the OK button exists; the button bar is created after the dialog
			// area.
			filterText.setText(filterName);
		}
		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});
	}

	/**
	 * Creates the types area.
	 * 
	 * @param parent - the parent composite
	 */
	private void createTypesArea(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(ETMessages.ETProjectFilterDialog_3);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));

		viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
		// The table is sized to ten character rows in the dialog's font.
		gridData.heightHint = convertHeightInCharsToPixels(10);

		viewer.getTable().setLayoutData(gridData);
		viewer.setContentProvider(new ETTypesContentProvider());
		viewer.setLabelProvider(new ETTypesLabelProvider());
		viewer.setInput(ETNavigatorContentProvider.getAllCategories());
		if (selectedTypes != null) {
			for (ETResourceType type : selectedTypes) {
				// Only types that the content provider listed can be checked; types not in the
				// table stay unchecked.
				viewer.setChecked(type, true);
			}
		}
		viewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				validatePage();
			}
		});
	}

	/**
	 * Creates the file area.
	 * 
	 * @param parent - the parent composite
	 */
	private void createFileArea(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(ETMessages.ETProjectFilterDialog_4);
		selectedFileText = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
		selectedFileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (selectedFile != null) {
			selectedFileText.setText(selectedFile);
		}
		selectedFileText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		Button button = new Button(parent, SWT.PUSH);
		initializeDialogUnits(button);
		setButtonLayoutData(button);
		button.setText(ETMessages.ETProjectFilterDialog_5);

		button.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				ETFileSelectionDialog dialog = new ETFileSelectionDialog(getParentShell());
				dialog.setValidator(new ISelectionValidator() {
					public String isValid(Object selection) {
						if (selection instanceof IResource) {
							IResource resource = (IResource) selection;
							// Accepts only a file whose extension is sql in any case, such as
							// a.SQL; folders, projects and other extensions get the
							// ETProjectFilterDialog_6 message.
							if (resource != null && resource.getType() == IResource.FILE
									&& "sql".equalsIgnoreCase(resource.getFileExtension())) { //$NON-NLS-1$
								return null;
							}
						}
						return ETMessages.ETProjectFilterDialog_6;
					}
				});
				if (dialog.open() == Dialog.OK) {
					Object[] obj = dialog.getResult();
					// The path is workspace-relative and begins with the project name; setting it
					// fires the modify listener and so revalidates the page.
					selectedFileText.setText(((IResource)obj[0]).getFullPath().toString());
				}
			}
		});

	}

	/**
	 * Validates page
	 * 
	 * @return true if page is valid
	 */
	private boolean validatePage() {
		String errorMsg = null;
		boolean isValid = true;
		// Rules are checked in order and only the first failure is reported: blank name, duplicate
		// name, blank file, then no type checked.
		if (StringUtils.isBlank(filterText.getText())) {
			errorMsg = ETMessages.ETProjectFilterDialog_7;
			isValid = false;
		} else
			if (existingFilters.contains(filterText.getText()) && !filterText.getText().equals(filterName)) {
				errorMsg = ETMessages.ETProjectFilterDialog_8;
				isValid = false;
			} else
				if (StringUtils.isBlank(selectedFileText.getText())) {
					errorMsg = ETMessages.ETProjectFilterDialog_9;
					isValid = false;
				} else
					if (viewer.getCheckedElements().length == 0) {
						errorMsg = ETMessages.ETProjectFilterDialog_10;
						isValid = false;
					}
		setErrorMessage(errorMsg);
		getButton(IDialogConstants.OK_ID).setEnabled(isValid);
		return isValid;
	}

	@Override
	protected void okPressed() {

		selectedFile = selectedFileText.getText();
		// Widget values are read before super.okPressed closes the dialog and disposes the
		// widgets; the checked types are copied into a new list.
		Object[] objects = viewer.getCheckedElements();
		List list = Arrays.asList(objects);
		selectedTypes = new ArrayList<ETResourceType>();
		selectedTypes.addAll(list);
		filterName = filterText.getText();
		super.okPressed();
	}

	/**
	 * @return the selected file
	 */
	public String getSelectedFile() {
		return selectedFile;
	}

	/**
	 * @return the selected types
	 */
	public Collection<ETResourceType> getSelectedTypes() {
		// Returns the list built in okPressed, or else the collection passed in, which is null for
		// a new filter if OK was never pressed.
		return selectedTypes;
	}

	/**
	 * @return the the filter name
	 */
	public String getFilterName() {
		return filterName;
	}

}
