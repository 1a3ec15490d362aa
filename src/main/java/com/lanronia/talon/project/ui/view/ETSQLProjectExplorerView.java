/*
 * A project navigator view built on CommonNavigator that also answers the older IResourceNavigator
 * interface. createPartControl installs a category-aware comparator, keeps a part listener on the
 * page for as long as linking is on, builds the context menu and attaches help. When linking is on
 * and an editor's input changes, editorActivated selects the file that editor works on. The
 * context menu offers the standard resource actions or the navigator's own actions, depending on
 * the first selected element. A selection listener enables the toolbar refresh action only while
 * the selection holds projects and files.
 */
package com.lanronia.talon.project.ui.view;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.core.model.sqleditor.ISQLEditor;
import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.eclipse.core.internal.resources.File;
import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.actions.RefreshAction;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.views.framelist.FrameList;
import org.eclipse.ui.views.framelist.TreeViewerFrameSource;
import org.eclipse.ui.views.navigator.IResourceNavigator;
import org.eclipse.ui.views.navigator.MainActionGroup;
import org.eclipse.ui.views.navigator.ResourceComparator;
import org.eclipse.ui.views.navigator.ResourcePatternFilter;
import org.eclipse.ui.views.navigator.ResourceSorter;

public class ETSQLProjectExplorerView extends CommonNavigator implements IResourceNavigator {

	/** Logger **/
	private static Log log = ETLogFactory.getLog(ETProjectPlugin.getDefault(), ETSQLProjectExplorerView.class);

	/** The standard resource actions of the context menu, made once and disposed with the view. **/
	private ActionGroup actionGroup;
	
	/**
	 * Linking listener: only partInputChanged reacts, so the tree follows an editor when its input
	 * changes, not when the editor is activated. createPartControl adds and removes it with the
	 * linking setting, and dispose removes it.
	 */
	private IPartListener2 fLinkWithEditorListener = new IPartListener2() {
		/**
		 * @see org.eclipse.ui.IPartListener2#partVisible(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partVisible(IWorkbenchPartReference partRef) {
			// NOOP
		}
		
		/**
		 * @see org.eclipse.ui.IPartListener2#partBroughtToTop(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partBroughtToTop(IWorkbenchPartReference partRef) {
			// NOOP
		}
		
		/**
		 * @see org.eclipse.ui.IPartListener2#partClosed(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partClosed(IWorkbenchPartReference partRef) {
			// NOOP
		}
		
		/**
		 * @see org.eclipse.ui.IPartListener2#partDeactivated(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partDeactivated(IWorkbenchPartReference partRef) {
			// NOOP
		}
		
		/**
		 * @see org.eclipse.ui.IPartListener2#partHidden(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partHidden(IWorkbenchPartReference partRef) {
			//NOOP
		}
		
		/**
		 * @see org.eclipse.ui.IPartListener2#partOpened(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partOpened(IWorkbenchPartReference partRef) {
			// NOOP
		}
		
		/**
		 * @see org.eclipse.ui.IPartListener2#partInputChanged(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partInputChanged(IWorkbenchPartReference partRef) {
			// View references are ignored; passing true restores an editor part that has not been
			// created yet, so editorActivated gets a live editor.
			if (partRef instanceof IEditorReference) {
				editorActivated(((IEditorReference) partRef).getEditor(true));
			}
		}
		
		/**
		 * @see org.eclipse.ui.IPartListener2#partActivated(org.eclipse.ui.IWorkbenchPartReference)
		 */
		@Override
		public void partActivated(IWorkbenchPartReference partRef) {
			// NOOP
		}
	};

	@Override
	public void createPartControl(Composite aParent) {
		// The common viewer exists only after the superclass has built the control, so this must
		// come first.
		super.createPartControl(aParent);
		// The viewer's current sorter is handed to ETNavigatorSorter, which then becomes the
		// viewer's comparator.
		super.getCommonViewer().setComparator(new ETNavigatorSorter(super.getCommonViewer().getSorter()));
		super.addPropertyListener(new IPropertyListener() {
			
			@Override
			public void propertyChanged(Object source, int propId) {
				// Other property changes are ignored; switching linking on or off adds or removes
				// the part listener to match.
				if (propId == IS_LINKING_ENABLED_PROPERTY) {
					if (isLinkingEnabled()) {
						getSite().getPage().addPartListener(fLinkWithEditorListener);
					} else {
						getSite().getPage().removePartListener(fLinkWithEditorListener);
					}
				}
				
			}
		});
		// Linking restored from the saved state fires no property change.
		if (isLinkingEnabled()) {
			getSite().getPage().addPartListener(fLinkWithEditorListener);
		}

		// The context menu is built after the viewer exists, since it attaches to the viewer's
		// tree.
		initContextMenu();
		
		// Ties the tree control to the view's help context, so help requested from the tree opens
		// that topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getViewer().getControl(), "com.lanronia.talon.help.sql_project_explorer_view");
	}

	/**
	 * Finds the workspace element an editor works on and selects it in the tree. A multi-page SQL
	 * editor is first adapted to its inner ISQLEditor so that editor's input is used. The input is
	 * adapted to IFile; failing that, a storage input yields its storage, and a CoreException
	 * leaves the input null so nothing is selected.
	 */
	void editorActivated(IEditorPart editor) {
		// Checking the runtime class this way matches an instanceof test on the editor.
		if (IMultiPageSQLEditor.class.isAssignableFrom(editor.getClass())) {
			editor = editor.getAdapter(ISQLEditor.class);
		}

		IEditorInput editorInput = editor.getEditorInput();
		if (editorInput != null) {
			Object input = editorInput.getAdapter(IFile.class);
			if (input == null && editorInput instanceof IStorageEditorInput) {
				try {
					input = ((IStorageEditorInput) editorInput).getStorage();
				} catch (CoreException e) {
					// ignored
				}
			}
			if (input != null) {
				ISelection newSelection = new StructuredSelection(input);
				// If the element is already the whole selection, it is only revealed and no new
				// selection is set; otherwise it is selected and revealed in one step.
				if (getCommonViewer().getSelection().equals(newSelection)) {
					getCommonViewer().reveal(input);
				} else {
					getCommonViewer().setSelection(newSelection, true);
				}
				// Scrolls the tree so the selected item is visible in either case.
				getCommonViewer().getTree().showSelection();
			}
		}
	}

	/**
	 * Builds the tree's popup menu. Because all items are removed each time it is shown, the
	 * listener refills it from fillContextMenu on every opening, so the entries always match the
	 * current selection. Registering it with the site lets other plug-ins contribute to it.
	 */
	protected void initContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");//$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		TreeViewer viewer = getCommonViewer();
		Menu menu = menuMgr.createContextMenu(viewer.getTree());
		viewer.getTree().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/**
	 * The selection must be an IStructuredSelection, and only its first element decides: a mixed
	 * selection that starts with a resource still gets the resource actions. The action group is
	 * created on first use, kept for the life of the view and given the new selection each time.
	 */
	protected void fillContextMenu(IMenuManager menu) {
		// resources, categories and empty selections get the standard resource actions
		IStructuredSelection structSelection = (IStructuredSelection) getCommonViewer().getSelection();
		if (structSelection.isEmpty() || structSelection.getFirstElement() instanceof IResource || structSelection.getFirstElement() instanceof ETNavigatorCategory) {
			if (actionGroup == null) {
				actionGroup = new MainActionGroup(this);
			}
			actionGroup.setContext(new ActionContext(structSelection));
			actionGroup.fillContextMenu(menu);
		} else {
			// Any other first element, such as an indexed object or a datasource alias, gets the
			// actions of the navigator action service.
			getNavigatorActionService().fillContextMenu(menu);
		}
	}

	@Override
	public FrameList getFrameList() {
		// A new FrameList is built on each call, so callers share no frame state.
		return new FrameList(new TreeViewerFrameSource(getCommonViewer()));
	}

	@Override
	public ResourcePatternFilter getPatternFilter() {
		// The view uses no pattern filter and no working set, so these getters return null and the
		// matching setters do nothing.
		return null;
	}

	@Override
	public ResourceSorter getSorter() {
		// The viewer's sorter is cast, so it must be a ResourceSorter or null.
		return (ResourceSorter) getCommonViewer().getSorter();
	}

	@Override
	public TreeViewer getViewer() {
		return getCommonViewer();
	}

	@Override
	public IWorkingSet getWorkingSet() {
		return null;
	}

	@Override
	public void setFiltersPreference(String[] patterns) {
	}

	@Override
	public void setSorter(ResourceSorter sorter) {
		// Replaces the comparator set in createPartControl, so category ordering is lost after
		// this call; setComparator below does the same.
		getCommonViewer().setSorter(sorter);

	}

	@Override
	public void setWorkingSet(IWorkingSet workingSet) {
	}

	@Override
	public ResourceComparator getComparator() {
		// The view sorts with its category sorter, which is no resource comparator: then null.
		ViewerComparator comparator = getCommonViewer().getComparator();
		return comparator instanceof ResourceComparator ? (ResourceComparator) comparator : null;
	}

	@Override
	public void setComparator(ResourceComparator comparator) {
		getCommonViewer().setComparator(comparator);

	}

	/**
	 * @see org.eclipse.ui.navigator.CommonNavigator#handleDoubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 */
	@Override
	protected void handleDoubleClick(DoubleClickEvent anEvent) {
		// Double-clicking a closed project that exists opens it; an open project is left as it is
		// and the superclass never sees that event. Any other element gets the superclass's
		// double-click handling.
		ISelection selection = anEvent.getSelection();
		Object elem = ((TreeSelection) selection).getFirstElement();

		if (selection instanceof TreeSelection && elem instanceof IProject) {
			IProject project = (IProject) elem;
			if (project.exists() && !project.isOpen()) {
				try {
					// Opens without showing progress; if opening fails, the error is only logged
					// and the project stays closed.
					project.open(new NullProgressMonitor());
				} catch (CoreException e) {
					log.error(e.getMessage(), e);
				}
			}
		} else {
			super.handleDoubleClick(anEvent);
		}
	}

	@Override
	public void dispose() {
		// The part listener is removed whether or not linking was on, and the action group is
		// disposed only if the context menu ever created it, all before the superclass disposes
		// the view.
		getSite().getPage().removePartListener(fLinkWithEditorListener);
		if (actionGroup != null) {
			actionGroup.dispose();
		}
		super.dispose();
	}

	/**
	 * @see org.eclipse.ui.navigator.CommonNavigator#initListeners(org.eclipse.jface.viewers.TreeViewer)
	 */
	@Override
	protected void initListeners(final TreeViewer viewer) {
		// The superclass's listeners are installed first, then one that keeps the refresh action
		// in step with the selection.
		super.initListeners(viewer);

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Reads the viewer's own current selection, which must be a TreeSelection. The
				// first element that is neither a Project nor a File disables refresh and stops
				// the loop; if none is found, refresh is enabled. An empty selection never enters
				// the loop, so refresh is enabled; a project plus a category selects refresh off.
				Iterator it = ((TreeSelection) viewer.getSelection()).iterator();
				while (it.hasNext()) {
					Object object = it.next();
					if (!(object instanceof Project) && !(object instanceof File)) {
						setRefreshDisabled();
						return;
					}
				}
				setRefreshEnabled();
			}
			private void setRefreshEnabled() {
				setRefreshEnable(true);
			}

			private void setRefreshDisabled() {
				setRefreshEnable(false);
			}

			// Only the first toolbar item that wraps a RefreshAction is changed; if the toolbar
			// has none, nothing happens.
			private void setRefreshEnable(boolean enabled) {
				IContributionItem items[] = getViewSite().getActionBars().getToolBarManager().getItems();
				for ( int i = 0; i < items.length; i++ ) {
					if ( items[i] instanceof ActionContributionItem ) {
						if ( ((ActionContributionItem) items[i]).getAction() instanceof RefreshAction ) {
							((ActionContributionItem) items[i]).getAction().setEnabled(enabled);
							break;
						}
					}
				}
			}
		});
	}
	
	

}
