package com.lanronia.talon.project.ui.view;

import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Comparator for sorting the Project Navigator tree.
 * 
 * 
 */
final class ETNavigatorSorter extends ViewerComparator
{
	/** The comparator provided by the user. **/
	private ViewerSorter comparator;

	/**
	 * Constructor.
	 * 
	 * @param comparator
	 *            The comparator provided by the user.
	 */
	public ETNavigatorSorter(ViewerSorter comparator)
	{
		this.comparator = comparator;
	}

	/**
	 * Categories sort before everything else; two categories, or two non-categories, go to the
	 * wrapped comparator. isAssignableFrom makes category subclasses count as categories.
	 */
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		int result = 0;
		// Always place categories at the top.
		if (ETNavigatorCategory.class.isAssignableFrom(e1.getClass())
				&& !ETNavigatorCategory.class.isAssignableFrom(e2.getClass()))
		{
			// Move category up.
			result = -1;
		}
		else if (ETNavigatorCategory.class.isAssignableFrom(e2.getClass())
				&& !ETNavigatorCategory.class.isAssignableFrom(e1.getClass()))
		{
			// Move non-category down.
			result = 1;
		}

		// Otherwise, use the provided comparator.
		return result == 0 ? comparator.compare(viewer, e1, e2) : result;
	}
}
