/*
 * A category whose children are the objects the shared memory index holds for its parent project
 * and type.
 */
package com.lanronia.talon.project.ui.view.categories;

import com.lanronia.talon.index.core.ETMemoryIndex;

public class ETObjectCategory extends ETNavigatorCategory {
	@Override
	public Object[] getChildren() {
		return ETMemoryIndex.getInstance().getObjectsForProject(parent, type ).toArray();
	}

}
