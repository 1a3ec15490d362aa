package com.lanronia.talon.project.ui.filters;

import com.lanronia.talon.index.core.ETResourceObject;
import com.lanronia.talon.index.core.ETResourceObject.ETResourceType;

import java.util.Collection;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Declares a user defined Filter.
 * 
 */
public class ETNavigatorFilter extends ViewerFilter {
	
	private String name;
	private String fileName;
	private Collection<ETResourceType> types = null;
	
	// Filters are enabled when the check box in the Dialog is checked
	private boolean enabled = false;

	public ETNavigatorFilter(String name, String fileName, Collection types, boolean enabled) {
		this.name = name;
		this.fileName = fileName;
		this.types = types;
		this.enabled = enabled;
	}

	/**
	 * Checks if {@code element} (object in the Navigator) shall be filtered
	 * based on properties of the filter.
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (enabled && element instanceof ETResourceObject){
			ETResourceObject obj = (ETResourceObject) element;
			if (obj.getResourcePath().equals(fileName)){
				if (types.contains(obj.getType())){
					return false;
				}
			}
		}
		return true;
	}

	public String getFileName() {
		return fileName;
	}

	public String getName() {
		return name;
	}

	public Collection<ETResourceType> getTypes() {
		return types;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public String toString() {
		return name;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTypes(Collection types) {
		this.types = types;
	}

}
