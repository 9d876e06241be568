package lv.lu.mii.metaclipse.core;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in's activator. Images are bundle paths, read through the bundle's class loader, and
 * kept in the plug-in's image registry.
 */
public class METAclipsePlugin extends AbstractUIPlugin {
	private static METAclipsePlugin instance;

	public METAclipsePlugin() {
		instance = this;
	}

	/** The activator; off the OSGi framework one is made on first use. */
	public static METAclipsePlugin getInstance() {
		if (instance == null)
			new METAclipsePlugin();
		return instance;
	}

	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	public ImageDescriptor getImageDescriptor(String path) {
		if (path == null)
			return null;
		URL url = METAclipsePlugin.class.getClassLoader().getResource(path);
		return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
	}

	public Image getImageFromRegistry(String path) {
		if (path == null)
			return null;
		ImageRegistry registry = getImageRegistry();
		if (registry.getDescriptor(path) == null)
			registry.put(path, getImageDescriptor(path));
		return registry.get(path);
	}
}
