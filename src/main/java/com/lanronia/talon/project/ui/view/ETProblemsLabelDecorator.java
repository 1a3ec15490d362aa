/*
 * Works out a problem overlay for workspace resources and paints it onto a copy of an image.
 * computeAdornmentFlags turns the worst problem marker severity on a resource and everything below
 * it into an error flag, a warning flag or 0. decorateImage uses that flag with
 * ETSQLElementImageDescriptor to build a new overlaid image, which the caller must dispose. The
 * text, lightweight and listener methods do nothing.
 */
package com.lanronia.talon.project.ui.view;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Decorator for decorating problem markers in the tree.
 * 
 */
public class ETProblemsLabelDecorator implements ILabelDecorator,
		ILightweightLabelDecorator
{
	/**
	 * Resource adornment for a warning that should appear on a folder, file,
	 * project or workspace.
	 */
	private static final int ERRORTICK_WARNING = ETSQLElementImageDescriptor.WARNING;

	/**
	 * Resource adornment for an error that should appear on a folder, file,
	 * project or workspace.
	 */
	private static final int ERRORTICK_ERROR = ETSQLElementImageDescriptor.ERROR;

	public void addListener(ILabelProviderListener listener)
	{
	}

	public void dispose()
	{
	}

	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}

	public Image decorateImage(Image image, Object element)
	{
		int adornmentFlags = computeAdornmentFlags(element);
		if (adornmentFlags == 0)
		{
			return image;
		}
		// The copy is only a source for the descriptor and is disposed once the decorated image
		// exists, so only the returned image needs disposing.
		Image baseImage = new Image(Display.getDefault(), image, SWT.IMAGE_COPY);
		Image decoratedImage = getImage(new ETSQLElementImageDescriptor(
				ImageDescriptor.createFromImage(baseImage), adornmentFlags,
				new Point(baseImage.getBounds().width, baseImage.getBounds().height)));
		baseImage.dispose();
		return decoratedImage;
	}

	@SuppressWarnings("deprecation")
	private Image getImage(ImageDescriptor descriptor)
	{
		if (descriptor == null)
		{
			descriptor = ImageDescriptor.getMissingImageDescriptor();
		}
		return descriptor.createImage();
	}

	public String decorateText(String text, Object element)
	{
		return text;
	}

	public void decorate(Object element, IDecoration decoration)
	{
	}

	public int computeAdornmentFlags(Object obj)
	{
		int errorTick = 0;
		try
		{

			if (obj instanceof IResource)
			{
				IResource res = (IResource) obj;
				// With infinite depth, a folder or project takes the worst problem found anywhere
				// beneath it, so a project holding one file with an error gets the error flag.
				errorTick = getErrorTicksFromMarkers(res, IResource.DEPTH_INFINITE);
			}

		}
		catch (CoreException e)
		{
			// Whatever the status code, errorTick is still 0 here, because the exception is thrown
			// before any assignment.
			if (e.getStatus().getCode() == IResourceStatus.MARKER_NOT_FOUND)
			{
				errorTick = 0;
			}

		}
		return errorTick;
	}

	/**
	 * Returns the error ticks associated with the given resource.
	 */
	private int getErrorTicksFromMarkers(IResource res, int depth)
			throws CoreException
	{
		// Inaccessible resources, such as closed projects, get no overlay and are never queried
		// for markers.
		if (res == null || !res.isAccessible())
		{
			return 0;
		}
		int errorTick = 0;

		// Subtypes of the problem marker count too. For a file with one warning and one error,
		// this gives SEVERITY_ERROR, which maps to ERRORTICK_ERROR.
		int severity = res.findMaxProblemSeverity(IMarker.PROBLEM, true, depth);

		// Info severity and no problems both give 0.
		if (severity == IMarker.SEVERITY_ERROR)
		{
			errorTick = ERRORTICK_ERROR;
		}
		else if (severity == IMarker.SEVERITY_WARNING)
		{
			errorTick = ERRORTICK_WARNING;
		}

		return errorTick;

	}

}
