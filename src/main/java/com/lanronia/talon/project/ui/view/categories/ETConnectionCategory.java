/*
 * A navigator category listing the aliases of the datasources used by its parent project's SQL
 * files, and refreshing itself when those datasources' models change. getChildren registers this
 * category as a model listener on each datasource content provider it reaches. onModelChanged
 * refreshes this node in the open explorer view or, if that view is not open, removes the category
 * from the providers of the project's current SQL files.
 */
package com.lanronia.talon.project.ui.view.categories;

import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;
import com.lanronia.talon.core.support.resources.SQLEditorConfigElement;
import com.lanronia.talon.core.support.resources.SQLEditorConfigModel;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.project.ui.view.ETSQLProjectExplorerView;
import com.lanronia.talon.ui.ETWorkbenchUtil;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

public class ETConnectionCategory extends ETNavigatorCategory implements IETModelChangeListener {
	
	@Override
	public Object[] getChildren() {
		IFile[] files = ETTalonCore.getSQLFiles(parent);
		ArrayList<String> datasources = new ArrayList<String>();
		
		SQLEditorConfigModel configModel = ETConfigurationManager.getSQLEditorConfigModel();
		
		for ( int i = 0; i < files.length; i++ ) {
			SQLEditorConfigElement config = configModel.getConfigElement(files[i]);
			
			if ( config != null && config.getDatasourceID() != null ) {
				
				ETDBContentProvider provider = ETConfigurationManager.getContentProviderforDatasource(config.getDatasourceID());
				if ( provider != null ) {
					provider.addModelChangeListener(this);
					
					String datasourceAlias = provider.getAlias();
					// Two files on one datasource list it once.
					if ( !datasources.contains(datasourceAlias) ) {
						datasources.add(datasourceAlias);
					}
				}
			}
		}
		
		return datasources.toArray();
	}
	
	/**
	 * @see com.lanronia.talon.core.support.IETModelChangeListener#onModelChanged(com.lanronia.talon.core.support.IETModelChangeEvent)
	 */
	@Override
	public void onModelChanged(IETModelChangeEvent event) {
		// The explorer view is looked up by its ID in the active page of the active workbench
		// window.
		IWorkbenchPage activePage = ETWorkbenchUtil.getActiveWorkbenchWindow().getActivePage();
		IViewPart viewPart = activePage.findView("com.lanronia.talon.project.ui.view.explorer");  //$NON-NLS-1$
		if ( viewPart != null ) {
			((ETSQLProjectExplorerView) viewPart).getCommonViewer().refresh(this);
		} else {
			unregisterListener();
		}
	}
	
	/**
	 * Follows the same path from SQL files to content providers as getChildren, removing this
	 * listener from each provider it reaches.
	 */
	private void unregisterListener() {
		IFile[] files = ETTalonCore.getSQLFiles(parent);
		
		SQLEditorConfigModel configModel = ETConfigurationManager.getSQLEditorConfigModel();
		
		for ( int i = 0; i < files.length; i++ ) {
			SQLEditorConfigElement config = configModel.getConfigElement(files[i]);
			
			if ( config != null && config.getDatasourceID() != null ) {
				
				ETDBContentProvider provider = ETConfigurationManager.getContentProviderforDatasource(config.getDatasourceID());
				if ( provider != null ) {
					provider.removeModelChangeListener(this);
				}
			}
		}
	}
	
}
