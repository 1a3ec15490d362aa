package com.lanronia.talon.ui.icons;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * Shared images of this plug-in, created once and counted by their users, so that
 * {@link #unregisterImages(List)} disposes an image when its last user releases it.
 */
public final class ETIconManager {

	private static final Map<String, Image> IMAGES = new HashMap<String, Image>();
	/** Keyed by identity: an image of the same file from elsewhere is equal to one of these. **/
	private static final Map<Image, Integer> USERS = new IdentityHashMap<Image, Integer>();

	private ETIconManager() {
	}

	/**
	 * @return the image of an object type or category kind, by its name
	 */
	public static Image getSharedCachedImage(String typeName) {
		return getPluginImage("icons/" + typeName.toLowerCase() + ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static Image getSharedCachedImage(ETSharedImageEnum image) {
		return getPluginImage(image.getImageFile());
	}

	/**
	 * @return the image of a file in this plug-in, with one more user
	 */
	public static synchronized Image getPluginImage(String file) {
		Image image = IMAGES.get(file);
		if (image == null || image.isDisposed()) {
			image = com.lanronia.common.datasource.commons.icons.ETIconManager.getPluginImageDescriptor(file).createImage();
			IMAGES.put(file, image);
		}
		USERS.merge(image, 1, Integer::sum);
		return image;
	}

	/**
	 * Releases one use of each image, disposing those that no one uses any more.
	 */
	public static synchronized void unregisterImages(List<Image> images) {
		for (Image image : images) {
			Integer users = USERS.get(image);
			if (users == null) {
				continue;
			}
			if (users > 1) {
				USERS.put(image, users - 1);
			} else {
				USERS.remove(image);
				IMAGES.values().remove(image);
				image.dispose();
			}
		}
		images.clear();
	}
}
