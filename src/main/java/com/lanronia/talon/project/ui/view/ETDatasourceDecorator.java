package com.lanronia.talon.project.ui.view;

import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.resources.SQLEditorConfigElement;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.index.core.ETResourceObject;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Adds to an object's label the alias of the datasource that its file is bound to. The view updates
 * the labels when the datasources or the bindings change.
 */
public class ETDatasourceDecorator extends BaseLabelProvider implements ILightweightLabelDecorator {

	@Override
	public void decorate(Object element, IDecoration decoration) {
		if (element instanceof ETResourceObject) {
			SQLEditorConfigElement config = ETConfigurationManager.getSQLEditorConfigModel().getConfigElement(
					ETTalonCore.getWorkspace().getRoot().getFile(new Path(((ETResourceObject) element).getResourcePath())));
			ETDBContentProvider provider = config == null ? null
					: ETConfigurationManager.getContentProviderforDatasource(config.getDatasourceID());
			if (provider != null) {
				decoration.addSuffix(" [" + provider.getAlias() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

}
