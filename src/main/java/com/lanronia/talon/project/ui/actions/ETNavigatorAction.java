package com.lanronia.talon.project.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Abstract class for Navigator actions
 */
public abstract class ETNavigatorAction extends Action {

    protected ISelectionProvider provider;
    /**
     * Element recorded by a subclass's isEnabled; run implementations act on it.
     */
    protected Object data;
    
    /**
	 * Constructs a ETNavigatorAction action from the given parameters.
	 * @param window
	 * @param provider
	 */
    public ETNavigatorAction(IWorkbenchWindow window, ISelectionProvider provider) {
        super();
        
        this.provider = provider;
        this.window = window;
    }
    
    protected IWorkbenchWindow window;

    /**
     * Used by ETNavigatorActionProvider as the context menu group to append this action to.
     */
    private String menuGroupId;
    
    public String getMenuGroupId() {
        return menuGroupId;
    }
    
    /**
     * @param menuGroupId The menuGroupId to set.
     */
    public void setMenuGroupId(String menuGroupId) {
        this.menuGroupId = menuGroupId;
    }

}
