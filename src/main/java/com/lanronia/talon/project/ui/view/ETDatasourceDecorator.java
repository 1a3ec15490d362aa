package com.lanronia.talon.project.ui.view;

import com.lanronia.common.datasource.core.ETExplorerManager;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;
import com.lanronia.talon.core.support.resources.SQLEditorConfigElement;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.index.core.ETResourceObject;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

/**
 * Adds to an object's label the alias of the datasource that its file is bound to.
 */
public class ETDatasourceDecorator extends BaseLabelProvider implements ILightweightLabelDecorator,
		IETModelChangeListener, com.lanronia.common.datasource.core.support.IETModelChangeListener {

	public ETDatasourceDecorator() {
		ETConfigurationManager.addModelChangeListener(this);
		ETExplorerManager.getInstance().addModelChangeListener(this);
	}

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

	@Override
	public void onModelChanged(IETModelChangeEvent event) {
		fireLabelProviderChanged(new LabelProviderChangedEvent(this));
	}

	@Override
	public void onModelChanged(com.lanronia.common.datasource.core.support.IETModelChangeEvent event) {
		fireLabelProviderChanged(new LabelProviderChangedEvent(this));
	}
}
