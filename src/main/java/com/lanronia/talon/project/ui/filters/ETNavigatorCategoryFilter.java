package com.lanronia.talon.project.ui.filters;

import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A filter for the {@link ETNavigatorCategory} class that filters out
 * all categories that do not have any child items by hiding them (there is
 * no point to show such a category as it is always empty).
 * Note, however, that there are a few categories that always need to be
 * shown.
 * <br/>
 * BE AWARE that the way this class operates requires that we know the
 * children of each category upfront (for example when the category is
 * initially added to the Navigator).
 *
 * @see ETNavigatorCategory
 *
 */

public class ETNavigatorCategoryFilter extends ViewerFilter {
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof ETNavigatorCategory) {
			ETNavigatorCategory cat = (ETNavigatorCategory)element;

			// These three categories are always shown, regardless of
			// whether they currently have children:
			//
			// UNKNOWN, OBJ_PARENT and CONNECTION.

			switch (cat.getType()) {
			case UNKNOWN:
			case OBJ_PARENT:
			case CONNECTION:
                return true;
			}

			Object[] children = cat.getChildren();
			if (children != null && children.length == 0)
				return false;
		}

		return true;
	}
}
