/*
 * Lets the user edit a list of navigator filters and the file decoration text, backed by the
 * plug-in's preference store. On opening, filters are read from two store keys, enabled ones and
 * then disabled ones, into one list shown in a check table with the enabled ones checked. Add,
 * Edit and Remove change only that list in memory. performOk writes it back, split by check state
 * into the same two keys, together with the decoration text.
 */
package com.lanronia.talon.project.ui.preferences;

import com.lanronia.talon.project.core.util.ETProjectUtil;
import com.lanronia.talon.project.ui.dialogs.ETProjectFilterDialog;
import com.lanronia.talon.project.ui.filters.ETNavigatorFilter;
import com.lanronia.talon.project.ui.filters.ETNavigatorFilterManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The SQL Project Explorer's preferences: the user's filters, checked while enabled, and the form
 * of the file decoration.
 */
public class ETProjectPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private final List<ETNavigatorFilter> filters = new ArrayList<ETNavigatorFilter>();
	private CheckboxTableViewer viewer;
	private Text decorationText;

	public ETProjectPreferencePage() {
		// noDefaultButton hides the Restore Defaults button, and the page overrides no
		// performDefaults.
		noDefaultButton();
	}

	@Override
	public void init(IWorkbench workbench) {
		// Set before createContents runs, since load reads from getPreferenceStore.
		setPreferenceStore(ETProjectUtil.getPreferenceStore());
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		new Label(composite, SWT.NONE).setText(ETMessages.ETProjectPreferencePage_0);
		decorationText = new Text(composite, SWT.BORDER);
		decorationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label label = new Label(composite, SWT.NONE);
		label.setText(ETMessages.ETProjectPreferencePage_1);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		viewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER | SWT.V_SCROLL);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		// The viewer shows this list itself, so changes to filters appear after refresh.
		viewer.setInput(filters);

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		createButton(buttons, ETMessages.ETProjectPreferencePage_2).addListener(SWT.Selection, e -> editFilter(null));
		createButton(buttons, ETMessages.ETProjectPreferencePage_3).addListener(SWT.Selection, e -> {
			// Edit acts only on the first selected filter, and does nothing when none is selected.
			if (!viewer.getStructuredSelection().isEmpty()) {
				editFilter((ETNavigatorFilter) viewer.getStructuredSelection().getFirstElement());
			}
		});
		createButton(buttons, ETMessages.ETProjectPreferencePage_4).addListener(SWT.Selection, e -> {
			// Removes every selected filter; nothing reaches the store until performOk.
			filters.removeAll(viewer.getStructuredSelection().toList());
			viewer.refresh();
		});

		load();
		return composite;
	}

	private Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	/**
	 * Adds a new filter when {@code filter} is null, else edits it.
	 */
	private void editFilter(ETNavigatorFilter filter) {
		// The names of all filters on the page, the edited one's included, are passed to the
		// dialog.
		Set<String> names = new HashSet<String>();
		for (ETNavigatorFilter existing : filters) {
			names.add(existing.getName());
		}
		ETProjectFilterDialog dialog = filter == null ? new ETProjectFilterDialog(getShell(), names)
				: new ETProjectFilterDialog(getShell(), filter.getName(), filter.getFileName(), filter.getTypes(), names);
		// A cancelled dialog leaves the list unchanged.
		if (dialog.open() != Dialog.OK) {
			return;
		}
		if (filter == null) {
			filter = new ETNavigatorFilter(dialog.getFilterName(), dialog.getSelectedFile(), dialog.getSelectedTypes(), true);
			filters.add(filter);
			// refresh must come before setChecked, or the new filter has no table item to check
			// yet.
			viewer.refresh();
			viewer.setChecked(filter, true);
		} else {
			// The same object is changed in place, so its check state in the viewer is kept.
			filter.setName(dialog.getFilterName());
			filter.setFileName(dialog.getSelectedFile());
			filter.setTypes(dialog.getSelectedTypes());
			viewer.refresh();
		}
	}

	/**
	 * Fills the page from the store.
	 */
	private void load() {
		IPreferenceStore store = getPreferenceStore();
		List<ETNavigatorFilter> enabled = ETNavigatorFilterManager.loadFiltersFromString(
				store.getString(ETProjectPreferences.PROJECT_FILTERS_ENABLED), true);
		// Enabled filters come first, then disabled ones, so the table lists them in that order.
		filters.addAll(enabled);
		filters.addAll(ETNavigatorFilterManager.loadFiltersFromString(
				store.getString(ETProjectPreferences.PROJECT_FILTERS_DISABLED), false));
		viewer.refresh();
		// Only the filters from the enabled key start checked.
		viewer.setCheckedElements(enabled.toArray());
		decorationText.setText(store.getString(ETProjectPreferences.PROJECT_FILE_DECORATION));
	}

	@Override
	public boolean performOk() {
		List<ETNavigatorFilter> enabled = new ArrayList<ETNavigatorFilter>();
		List<ETNavigatorFilter> disabled = new ArrayList<ETNavigatorFilter>();
		for (ETNavigatorFilter filter : filters) {
			// The check box, not the filter's earlier flag, decides the key it is written to: a
			// filter loaded as enabled but unchecked on the page goes to the disabled key.
			filter.setEnabled(viewer.getChecked(filter));
			(filter.isEnabled() ? enabled : disabled).add(filter);
		}
		IPreferenceStore store = getPreferenceStore();
		store.setValue(ETProjectPreferences.PROJECT_FILTERS_ENABLED, ETNavigatorFilterManager.getFiltersAsString(enabled));
		store.setValue(ETProjectPreferences.PROJECT_FILTERS_DISABLED, ETNavigatorFilterManager.getFiltersAsString(disabled));
		store.setValue(ETProjectPreferences.PROJECT_FILE_DECORATION, decorationText.getText());
		// Returning true lets the preference dialog close.
		return true;
	}
}
