package com.lanronia.talon.project.ui.view;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.index.core.ETResourceObject;
import com.lanronia.talon.project.ui.view.categories.ETNavigatorCategory;
import com.lanronia.talon.ui.icons.ETIconManager;
import com.lanronia.talon.ui.icons.ETSharedImageEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * A label provider for the Project Explorer tree.
 * 
 */
public class ETNavigatorLabelProvider extends LabelProvider
{

	/** The list of images created by this provider. **/
	private List<Image> images = new ArrayList<Image>();
	/** The list of decorated images created by this provider. **/
	private List<Image> decoImages = new ArrayList<Image>();
	/** Image map. **/
	private Map<String, Image> imageMap = new HashMap<String, Image>();
	/** The provider of the files' images, disposed with this one. **/
	@SuppressWarnings("deprecation")
	private WorkbenchLabelProvider fileLabelProvider = new WorkbenchLabelProvider();

	/**
	 * Every non-null image is recorded in images so dispose can hand them to
	 * ETIconManager.unregisterImages.
	 */
	@Override
	public Image getImage(Object element)
	{
		Image image = null;
		if (element instanceof ETNavigatorCategory)
		{
			image = ETIconManager.getSharedCachedImage(((ETNavigatorCategory) element).getType().name());
		}
		else if (element instanceof ETResourceObject)
			image = ETIconManager.getSharedCachedImage(((ETResourceObject) element).getType().name());
		else if (element instanceof IFolder)
		{
			image = PlatformUI.getWorkbench().getSharedImages()
					.getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
		else if (element instanceof IProject)
		{
			IProject project = (IProject) element;
			// Closed projects return the plain closed icon early, without problem decoration.
			if (!project.isOpen())
			{
				image = PlatformUI
						.getWorkbench()
						.getSharedImages()
						.getImage(
								ISharedImages.IMG_OBJ_PROJECT_CLOSED);
				images.add(image);
				return image;
			}
			try
			{
				// Show talon project.
				if (project.getNature("com.lanronia.talon.core.sqlnature") == null)
				{

					image = PlatformUI
							.getWorkbench()
							.getSharedImages()
							.getImage(
									ISharedImages.IMG_OBJ_PROJECT);
					images.add(image);
					return image;
				}
			}
			catch (CoreException e)
			{
				// Ignore. Use Talon icon.
			}
			image = ETIconManager.getSharedCachedImage(ETSharedImageEnum.PROJECT);
		}
		else if (element instanceof IFile)
		{
			image = fileLabelProvider.getImage(element);
		}
		else if (element instanceof String)
		{
			// String elements are treated as datasource names; an unknown name shows as not
			// connected.
			String datasourceName = (String) element;
			ServerIdentifier serverID = ETConfigurationManager
					.getServerManager().getServer(datasourceName);
			if (serverID != null && serverID.isConnected())
				image = ETIconManager.getSharedCachedImage(ETSharedImageEnum.DATASOURCE_CONNECTED);
			else
				image = ETIconManager.getSharedCachedImage(ETSharedImageEnum.DATASOURCE_NOT_CONNECTED);
		}

		// Only images from the branches above are decorated; unknown element types return null.
		if (image != null)
		{
			images.add(image);
			return decorateImage(image, element);
		}
		return image;
	}

	/**
	 * Decorates the given image with any error markers ({@link IMarker}) on the
	 * given element.
	 * 
	 * @param image
	 *            The image to be decorated.
	 * @param element
	 *            The element that might have any markers.
	 * @return The decorated image.
	 */
	private Image decorateImage(Image image, Object element)
	{
		// Decorate the image.
		ETProblemsLabelDecorator decorator = new ETProblemsLabelDecorator();
		int flag = decorator.computeAdornmentFlags(element);
		if (flag != 0)
		{
			// Get a "unique" key for the image for this element.
			String key = image.toString()
					+ element.getClass().toString() + flag;
			if (imageMap.containsKey(key))
			{
				// Retrieve the existing image. There might several elements
				// with identical images (e.g. basic elements).
				return imageMap.get(key);
			}

			// Decorated images are created and owned by this provider and disposed in dispose;
			// base images are not disposed here.
			Image decoImage = decorator.decorateImage(image, element);
			imageMap.put(key, decoImage);
			decoImages.add(decoImage);
			return decoImage;

		}
		return image;
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof IFile)
			return ((IFile) element).getName();
		else if (element instanceof IFolder)
			return ((IFolder) element).getName();
		else if (element instanceof ETResourceObject)
		{
			return ((ETResourceObject) element).toString();
		}
		else if (element instanceof IProject)
			return ((IProject) element).getName();

		return super.getText(element);
	}

	@Override
	public void dispose()
	{
		// Dispose resources.
		ETIconManager.unregisterImages(images);
		// Only decorated images are disposed; base images go back through ETIconManager.
		for (Iterator<Image> iter = decoImages.iterator(); iter.hasNext();)
		{
			Image img = iter.next();
			if (img != null && !img.isDisposed())
				img.dispose();
		}
		decoImages.clear();
		imageMap.clear();
		fileLabelProvider.dispose();
		super.dispose();
	}

}
