package com.lanronia.talon.project.ui.view;

import com.lanronia.common.datasource.core.ETExplorerManager;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;
import com.lanronia.talon.index.core.ETMemoryIndex;
import com.lanronia.talon.index.core.IETMemoryIndexListener;
import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.project.core.util.ETProjectUtil;
import com.lanronia.talon.project.ui.IProblemChangedListener;
import com.lanronia.talon.project.ui.filters.ETNavigatorFilter;
import com.lanronia.talon.project.ui.filters.ETNavigatorFilterManager;
import com.lanronia.talon.project.ui.preferences.ETProjectPreferences;
import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;
import com.lanronia.talon.ui.ETWorkbenchUtil;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.progress.UIJob;

/**
 * A tree content provider used to build the skeleton of the tree.
 * 
 */
public class ETNavigatorContentProvider implements ITreeContentProvider,
		IPropertyChangeListener, IProblemChangedListener,
		IETMemoryIndexListener, IETModelChangeListener,
		com.lanronia.common.datasource.core.support.IETModelChangeListener
{

	/** Categories file (for digester). **/
	private static final String DIGESTER_FILE = "com/lanronia/talon/project/ui/view/config/ProjectExplorerCategoriesDigester.xml";

	/** Categories file. **/
	private static final String CONFIG_FILE = "com/lanronia/talon/project/ui/view/config/ProjectExplorerCategories.xml";

	/** The list of categories for each project. **/
	private HashMap<String, List<ETNavigatorCategory>> categories;

	/**
	 * Creating a provider also starts the memory indexer and subscribes to index, problem-marker,
	 * preference and both model-change events, each of which ends in a navigator refresh or a
	 * filter reload.
	 */
	public ETNavigatorContentProvider()
	{
		// Keyed by project name, not by project object.
		categories = new HashMap<String, List<ETNavigatorCategory>>();
		// Add listeners.
		ETMemoryIndex.getInstance().addListener(this);
		ETMemoryIndex.getInstance().startIndexer();
		ETProjectPlugin.getProblemMarkerManager().addListener(this);
		ETProjectPlugin.getDefault().getPreferenceStore()
				.addPropertyChangeListener(this);
		ETConfigurationManager.addModelChangeListener(this);
		ETExplorerManager.getInstance().addModelChangeListener(this);
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		// Closed projects get no children, matching hasChildren.
		if (parentElement instanceof IProject
				&& ((IProject) parentElement).isOpen())
			return getCategories((IProject) parentElement);
		else if (parentElement instanceof ETNavigatorCategory)
			return ((ETNavigatorCategory) parentElement).getChildren();
		else
			return new Object[0];
	}

	@Override
	public void onModelChanged(IETModelChangeEvent event)
	{
		// Any configuration model change refreshes every project and its labels.
		this.refreshNavigator(null, true);
	}

	/**
	 * Return the categories to be shown for a project.
	 * 
	 * @param project
	 *            The project.
	 * @return The array of categories to be shown for the project.
	 */
	private Object[] getCategories(IProject project)
	{
		// Categories are built once per project name and then reused; entries are never removed,
		// so a renamed project gets a new set and the old one stays cached.
		if (categories.containsKey(project.getName()))
		{
			return categories.get(project.getName()).toArray();
		}

		// Get the categories from the config file.
		List<ETNavigatorCategory> catList = getAllCategories();

		// Set the project as the parent.
		for (ETNavigatorCategory cat : catList)
		{
			cat.setParent(project);
		}

		// Save the categories.
		categories.put(project.getName(), catList);
		return catList.toArray();
	}

	@Override
	public Object getParent(Object element)
	{
		// Parents are not tracked; null tells the viewer the parent is unknown.
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		// Every category reports children, even one whose getChildren returns an empty array.
		if (element instanceof IProject)
			return ((IProject) element).isOpen();
		else
		{
			return element instanceof ETNavigatorCategory;
		}
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		return null;
	}

	@Override
	public void dispose()
	{
		// Remove listeners.
		ETProjectPlugin.getProblemMarkerManager().removeListener(this);
		ETMemoryIndex.getInstance().removeListener(this);
		ETProjectPlugin.getDefault().getPreferenceStore()
				.removePropertyChangeListener(this);
		ETConfigurationManager.removeModelChangeListener(this);
		ETExplorerManager.getInstance().removeModelChangeListener(this);
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Restore any filters.
		IPreferenceStore store = ETProjectPlugin.getDefault()
				.getPreferenceStore();
		// Only a CommonViewer gets the stored filters; enabled filters are applied before disabled
		// ones.
		if (viewer instanceof CommonViewer)
		{
			CommonViewer view = (CommonViewer) viewer;
			// Uses the viewer passed in rather than looking up the navigator view.
			loadFilters(
					true,
					store.getString(ETProjectPreferences.PROJECT_FILTERS_ENABLED),
					view);
			loadFilters(
					false,
					store.getString(ETProjectPreferences.PROJECT_FILTERS_DISABLED),
					view);
		}
	}

	/**
	 * Asynchronously refreshes the Project Explorer.
	 * <p />
	 * 
	 * @param project
	 *            The project to be refreshed. If null, refresh all.
	 * @param updateLabels
	 *            If <code>true</code>, labels are updated.
	 */
	private void refreshNavigator(final IProject project,
			final boolean updateLabels)
	{
		// Run the refresh on the UI thread.
		UIJob job = new UIJob(ETMessages.ETNavigatorContentProvider_0)
		{
			// Viewer widgets may only be touched on the UI thread, and the listeners that call
			// refreshNavigator can run on any thread.
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				CommonNavigator nav = getNavigator();
				// Nothing to refresh when the Project Explorer is not open in the active page.
				if (nav != null)
				{
					if (project != null)
						nav.getCommonViewer().refresh(project, updateLabels);
					else
					{
						nav.getCommonViewer().refresh(updateLabels);
					}
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is hidden from the progress views; each call schedules its own job, so
		// bursts of events mean several refreshes.
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * Return the navigator.
	 * 
	 * @return The navigator if it is open.
	 */
	private CommonNavigator getNavigator()
	{
		CommonNavigator cNav = null;
		IWorkbenchWindow window = ETWorkbenchUtil.getActiveWorkbenchWindow();
		if (window != null)
		{
			IWorkbenchPage page = window.getActivePage();
			if (page != null)
			{
				// The view with this id must be a CommonNavigator or this cast throws.
				cNav = (CommonNavigator) page
						.findView("com.lanronia.talon.project.ui.view.explorer");
			}
		}
		return cNav;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String property = event.getProperty();

		// If the decoration preference has changed, then update the labels in
		// the navigator
		if (ETProjectPreferences.PROJECT_FILE_DECORATION.equals(property))
		{
			// Decoration text affects labels only, so all labels are refreshed.
			refreshNavigator(null, true);
		}
		else if (ETProjectPreferences.PROJECT_FILTERS_ENABLED.equals(property))
			loadFilters(true, (String) event.getNewValue());
		else if (ETProjectPreferences.PROJECT_FILTERS_DISABLED.equals(property))
			loadFilters(false, (String) event.getNewValue());
	}

	/**
	 * Update viewer filters.
	 * 
	 * @param enabledFilters
	 *            If <code>true</code> the enabled filters are updated. If
	 *            <code>false</code> the disabled filters are updated.
	 * @param allFilters
	 *            The string representation of filters (i.e. a string that can
	 *            be parsed and used to restore viewer filters).
	 */
	private void loadFilters(boolean enabledFilters, String allFilters)
	{
		// Get viewer.
		CommonNavigator navigator = getNavigator();
		// With the view closed the change is not applied now; inputChanged reads the stored
		// strings again when the viewer gets input.
		if (navigator == null)
			return;
		CommonViewer viewer = navigator.getCommonViewer();
		// Load filters.
		loadFilters(enabledFilters, allFilters, viewer);
	}

	/**
	 * Update viewer filters.
	 * 
	 * @param enabledFilters
	 *            If <code>true</code> the enabled filters are updated. If
	 *            <code>false</code> the disabled filters are updated.
	 * @param allFilters
	 *            The string representation of filters (i.e. a string that can
	 *            be parsed and used to restore viewer filters).
	 * @param viewer
	 *            The viewer to use.
	 */
	private void loadFilters(boolean enabledFilters, String allFilters,
			CommonViewer viewer)
	{
		// Remove current filters.
		ETNavigatorFilterManager manager = ETNavigatorFilterManager
				.getInstance();
		// The old filters must leave the viewer while the manager still returns them; after
		// updateFilters they may no longer be reachable.
		for (ETNavigatorFilter filter : manager.getFilters(enabledFilters))
		{
			viewer.removeFilter(filter);
		}
		// Add new filters.
		manager.updateFilters(allFilters, enabledFilters);
		for (ETNavigatorFilter filter : manager.getFilters(enabledFilters))
		{
			viewer.addFilter(filter);
		}
	}

	/**
	 * Get the list of categories from the config file.
	 * 
	 * @return The list of categories for the Project Explorer.
	 */
	public static List<ETNavigatorCategory> getAllCategories()
	{
		// Unchecked cast: the element type depends on what the digester rules in DIGESTER_FILE
		// build from CONFIG_FILE.
		return (List<ETNavigatorCategory>) ETProjectUtil
				.digestInternalXMLFile(DIGESTER_FILE, CONFIG_FILE);
	}

	@Override
	public void problemsChanged(IResource[] changedResources,
			boolean isMarkerChange)
	{
		// Refresh the affected project.
		for (IResource res : changedResources)
		{
			// Only project entries cause a refresh; changed files and folders are covered by their
			// project's refresh.
			if (res instanceof IProject)
			{
				// Labels are updated only when markers changed, since marker changes alter the
				// decorated icons.
				refreshNavigator((IProject) res, isMarkerChange);
			}
		}
	}

	public void indexedFile(IFile file)
	{
		// Indexing changes content, not labels, so labels are left as they are.
		refreshNavigator(file.getProject(), false);
	}

	public void projectContentChanged(IProject project)
	{
		refreshNavigator(project, false);
	}

	@Override
	public void onModelChanged(
			com.lanronia.common.datasource.core.support.IETModelChangeEvent event)
	{
		// Refresh all.
		refreshNavigator(null, true);
	}

}
