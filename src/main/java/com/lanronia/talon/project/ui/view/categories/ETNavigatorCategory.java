/*
 * A tree node for the project navigator holding a name, a resource type, an owning project and an
 * ordered list of sub-categories. By default its children are its sub-categories; subclasses
 * override getChildren to list other content of the parent project. setParent passes the project
 * down the whole subtree of categories.
 */
package com.lanronia.talon.project.ui.view.categories;

import com.lanronia.talon.index.core.ETResourceObject;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

/**
 * Navigator element for storing information about category in navigator
 * 
 */
public class ETNavigatorCategory {
	private String name;
	/**
	 * Keeps insertion order and accepts the same category twice.
	 */
	private ArrayList<ETNavigatorCategory> subCategories = new ArrayList<ETNavigatorCategory>();
	protected ETResourceObject.ETResourceType type;
	protected IProject parent;
	
	public void addSubCategory(ETNavigatorCategory category) {
		subCategories.add(category);
	}
	
	public ETNavigatorCategory[] getSubCategories() {
		// Returns a new array each time, so callers cannot change the stored list through it.
		ETNavigatorCategory[] list = new ETNavigatorCategory[subCategories.size()];
		
		return subCategories.toArray(list);
	}
	
	public boolean hasSubCategories() {
		return !subCategories.isEmpty();
	}
	
	public String getName() {
		return name;
	}
	
	public ETResourceObject.ETResourceType getType() {
		return type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setType(String type) {
		// The type arrives as text and is converted with safeValueOf before it is stored.
		this.type = ETResourceObject.ETResourceType.safeValueOf(type);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The tree label is the name, which stays null until setName is called.
		return getName();
	}

	public IProject getParent() {
		return parent;
	}

	public void setParent(IProject parent) {
		// The project goes down to every existing descendant; a sub-category added later gets it
		// only if setParent is called again.
		this.parent = parent;
		
		for (ETNavigatorCategory cat: subCategories) {
			cat.setParent(parent);
		}
	}
	
	public Object[] getChildren() {
		return getSubCategories();
	}
	 

}
