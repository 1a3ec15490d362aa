/*
 * Builds an icon from a base image and, when its flags ask for it, the workbench's shared error or
 * warning field decoration drawn in the bottom left corner; the size passed in is the size of the
 * composed image.
 */
package com.lanronia.talon.project.ui.view;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A base image with an error or warning overlay in its bottom left corner, as its flags ask;
 * the problem decorator gives these flags.
 */
public class ETSQLElementImageDescriptor extends CompositeImageDescriptor {

	/**
	 * These are bit flags. When both are set, the error overlay is chosen over the warning, so
	 * flags 96 (64 | 32) draw only the error.
	 */
	public static final int ERROR = 64;
	public static final int WARNING = 32;

	private final ImageDescriptor baseImage;
	private final int flags;
	private final Point size;

	public ETSQLElementImageDescriptor(ImageDescriptor baseImage, int flags, Point size) {
		this.baseImage = baseImage;
		this.flags = flags;
		this.size = size;
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		// The base image is drawn first at the origin so that the overlay is painted on top of it.
		drawImage(createCachedImageDataProvider(baseImage), 0, 0);
		String overlay = null;
		if ((flags & ERROR) != 0) {
			overlay = ISharedImages.IMG_DEC_FIELD_ERROR;
		} else if ((flags & WARNING) != 0) {
			overlay = ISharedImages.IMG_DEC_FIELD_WARNING;
		}
		if (overlay != null) {
			CachedImageDataProvider provider = createCachedImageDataProvider(
					PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(overlay));
			// The y position is the composite height minus the overlay's own height. For example,
			// an overlay 7 pixels high on a 16-pixel image is drawn at y 9, which keeps its bottom
			// edge on the image's bottom edge.
			drawImage(provider, 0, height - provider.getHeight());
		}
	}

	@Override
	protected Point getSize() {
		// CompositeImageDescriptor uses this size to create the image and passes its width and
		// height to drawCompositeImage.
		return size;
	}
}
