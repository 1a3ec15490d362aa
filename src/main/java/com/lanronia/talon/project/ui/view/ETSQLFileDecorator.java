package com.lanronia.talon.project.ui.view;

import com.lanronia.talon.index.core.ETResourceObject;
import com.lanronia.talon.project.core.util.ETProjectUtil;
import com.lanronia.talon.project.ui.preferences.ETProjectPreferences;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Adds to an object's label the name of its file, in the form that the
 * {@link ETProjectPreferences#PROJECT_FILE_DECORATION} preference gives, where <code>{file}</code>
 * stands for the file's name. The view updates the labels when that preference changes.
 */
public class ETSQLFileDecorator extends BaseLabelProvider implements ILightweightLabelDecorator {

	@Override
	public void decorate(Object element, IDecoration decoration) {
		if (element instanceof ETResourceObject) {
			String file = new Path(((ETResourceObject) element).getResourcePath()).lastSegment();
			String format = ETProjectUtil.getPreferenceStore().getString(ETProjectPreferences.PROJECT_FILE_DECORATION);
			decoration.addSuffix(" " + format.replace("{file}", file)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
