/*
 * Supplies the title text and icon of the tabbed properties view, taken from the Properties
 * singleton in the repository of the first selected object. It is also an EMF adapter on that
 * singleton. getProperties attaches it when the repository changes, and each change notification
 * fires a label-changed event so the title redraws. release detaches it from the current
 * singleton, and finalize calls release.
 */
package lv.lu.mii.metaclipse.ui.properties;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.core.util.SelectionUtil;
import lv.lu.mii.metaclipse.model.properties.Properties;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;

public class METAclipsePropertyTitleLabelProvider extends LabelProvider
		implements Adapter {
	/**
	 * Repository.
	 */
	private Repository repository;

	/**
	 * Properties.
	 */
	private Properties properties;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {
		WObject firstSelected = SelectionUtil.getFirstSelectedWObject(element);
		if (firstSelected == null) {
			return null;
		}

		// The icon value is resolved through the plugin's image registry; getProperties may first
		// switch the listened-to singleton if the selection comes from another repository.
		return METAclipsePlugin.getInstance().getImageFromRegistry(
				getProperties(firstSelected.wGetRepository()).getIcon());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.emf.common.notify.Notifier#getTarget()
	 */
	public Notifier getTarget() {
		// No target is kept and setTarget does nothing, so the adapter is attached only through
		// eAdapters in getProperties.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		WObject firstSelected = SelectionUtil.getFirstSelectedWObject(element);
		if (firstSelected == null) {
			return null;
		}

		return getProperties(firstSelected.wGetRepository()).getTitle();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.emf.common.notify.Adapter#isAdapterForType(java.lang.Object)
	 */
	public boolean isAdapterForType(Object type) {
		return type instanceof Properties;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.emf.common.notify.Adapter#notifyChanged(org.eclipse.emf.
	 * common.notify.Notification)
	 */
	public void notifyChanged(Notification notification) {
		// Any change to the Properties object, whatever feature it touches, refreshes every label,
		// since the event names no elements.
		fireLabelProviderChanged(new LabelProviderChangedEvent(this));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.emf.common.notify.Adapter#setTarget(org.eclipse.emf.common
	 * .notify.Notifier)
	 */
	public void setTarget(Notifier newTarget) {

	}

	@Override
	protected void finalize() throws Throwable {
		try {
			release();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Retrieves properties objects from the repository.
	 * 
	 * @param repository
	 *            repository
	 * @return properties
	 */
	private Properties getProperties(Repository repository) {
		// Repositories are compared by identity. On a switch, the adapter is removed from the old
		// singleton before the new one is looked up, so this path listens to one Properties object
		// at a time.
		if (this.repository != repository) {
			release();
			this.repository = repository;
			properties = (Properties) WRepositoryController
					.getInstance(repository).getSingletonObject(
							PropertiesFactory.eINSTANCE,
							PropertiesPackage.eINSTANCE.getProperties());
			// Registering here lets later edits to the title or icon reach notifyChanged.
			properties.eAdapters().add(this);
		}
		return properties;
	}

	/**
	 * Unregisters from notifier
	 */
	private void release() {
		// Properties is still null until the first getProperties call.
		if (properties != null) {
			properties.eAdapters().remove(this);
		}
	}
}
