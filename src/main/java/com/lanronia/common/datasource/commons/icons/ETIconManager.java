package com.lanronia.common.datasource.commons.icons;

import com.lanronia.talon.project.ETProjectPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;

/**
 * Image descriptors of this plug-in's files.
 */
public final class ETIconManager {

	private ETIconManager() {
	}

	/**
	 * @return the descriptor of an image file in this plug-in, or of the missing image
	 */
	public static ImageDescriptor getPluginImageDescriptor(String file) {
		return ResourceLocator.imageDescriptorFromBundle(ETProjectPlugin.PLUGIN_ID, file)
				.orElse(ImageDescriptor.getMissingImageDescriptor());
	}
}
