package com.lanronia.talon.project.ui.properties;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.license.ETLicenseManager;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.ui.ETTalonUIPlugin;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Project information property page.
 * 
 */
public class ETProjectInfoPage extends PropertyPage
{

	/** Logger **/
	private static Log log = ETLogFactory.getLog(ETTalonUIPlugin.getDefault(),
			ETProjectInfoPage.class);

	/** Project nature. **/
	private Combo combo;

	@Override
	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layoutMgr = new GridLayout();
		// No outer margins, only a 5 pixel gap above the nature section.
		layoutMgr.marginWidth = 0;
		layoutMgr.marginHeight = 0;
		layoutMgr.marginTop = 5;
		composite.setLayout(layoutMgr);
		composite.setFont(parent.getFont());

		createNatureInfo(composite);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.lanronia.talon.help.project_info_page");
		return composite;
	}

	/**
	 * Create the project nature section.
	 * 
	 * @param parent
	 *            Parent control.
	 */
	private void createNatureInfo(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Add label.
		Label lbl = new Label(composite, SWT.RIGHT);
		lbl.setText(ETMessages.ETProjectInfoPage_0);
		// Add options.
		combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		// The combo items follow this array's order, and performOk calls this again and indexes
		// the result with the combo selection, so both calls must return platforms in the same
		// order.
		EnumServerType[] serverTypes = ETLicenseManager.getLicensedPlatforms();
		// create the String array of display names
		String[] arr = new String[serverTypes.length];
		for (int i = 0; i < serverTypes.length; i++)
		{
			arr[i] = serverTypes[i].getName();
		}
		// Get the project's current nature.
		IProject project = getElement().getAdapter(IProject.class);
		String curNature = ETTalonCore.getProjectNature(project);
		// If no platform's nature ends with the current nature, the loop finishes with selected
		// equal to serverTypes.length, one past the last item.
		int selected;
		// Find the currently selected server, if there is one.
		for (selected = 0; selected < serverTypes.length; selected++)
		{
			String nature = ETTalonCore.createNature(serverTypes[selected]
					.getClassName());
			// A suffix match, so curNature only has to match the tail of the full nature id built
			// from the class name.
			if (nature.endsWith(curNature))
			{
				break;
			}
		}
		// add the platform array to the combo and select the correct platform
		combo.setItems(arr);
		combo.select(selected);
		combo.setVisibleItemCount(10);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#performOk
	 * ()
	 */
	@Override
	public boolean performOk()
	{
		// The result of super.performOk is ignored; this page reports success unless saving fails.
		super.performOk();
		// Update project nature.
		IProject project = getElement().getAdapter(IProject.class);
		// With no platform selected, as when none is licensed, the natures stay as they are.
		if (project != null && combo.getSelectionIndex() >= 0)
		{
			try
			{
				IProjectDescription desc = project.getDescription();
				String[] oldNatures = desc.getNatureIds();
				ArrayList<String> natures = new ArrayList<String>(
						oldNatures.length);
				for (int i = 0; i < oldNatures.length; i++)
				{
					// Keeps every nature outside the sqlnature family and the base sqlnature id
					// itself; any longer vendor-specific id with that prefix is dropped, so only
					// the vendor nature added below remains.
					if (!oldNatures[i].startsWith("com.lanronia.talon.core.sqlnature")
							|| oldNatures[i].equals("com.lanronia.talon.core.sqlnature"))
						natures.add(oldNatures[i]);
				}
				// Add new nature.
				String vendor = ETLicenseManager
						.getLicensedPlatforms()[combo.getSelectionIndex()]
						.getClassName().toLowerCase();
				// Here the vendor class name is lower-cased before building the nature, while
				// createNatureInfo builds it from the class name as given.
				natures.add(ETTalonCore.createNature(vendor));
				// Save new natures.
				desc.setNatureIds(natures.toArray(new String[natures.size()]));
				// Replaces the project's whole nature list with the filtered list plus the new
				// vendor nature.
				project.setDescription(desc, new NullProgressMonitor());
				return true;
			}
			catch (CoreException e)
			{
				// Logged and shown; the page returns false, so the dialog stays open, since the
				// nature was not saved.
				log.error(e.getMessage(), e);
				setErrorMessage(e.getMessage());
				return false;
			}
		}
		// Also reached when the element does not adapt to a project or no platform is selected,
		// in which case nothing is changed.
		return true;
	}

}
