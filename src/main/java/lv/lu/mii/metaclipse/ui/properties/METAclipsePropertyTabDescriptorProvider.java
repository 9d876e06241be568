package lv.lu.mii.metaclipse.ui.properties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.general.SelectCommand;
import lv.lu.mii.metaclipse.model.properties.Properties;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;
import lv.lu.mii.metaclipse.model.properties.Tab;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.IRepositoryDeletionListener;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptorProvider;

/**
 * Builds the properties view tabs from the repository's Properties singleton after running a
 * SelectCommand on the current selection. Descriptors are cached per Tab, so a tab keeps the same
 * descriptor object across selections.
 */
public class METAclipsePropertyTabDescriptorProvider implements
		ITabDescriptorProvider {

	/** Cached old selection. */
	private ISelection oldSelection;
	/** Cached old tab descriptors. */
	private ITabDescriptor[] oldTabDescriptors;
	/** Repository. */
	private Repository repository;
	/** Set to true during processing of the notifications. **/
	private boolean processingNotifications;
	/**
	 * Deletion listener.
	 */
	private IRepositoryDeletionListener tabDeletionListener = new IRepositoryDeletionListener() {
		public void notifyDeleted(WObject object) {
			if (object instanceof Tab) {
				// Drop the cached descriptor of the deleted tab.
				tabDescriptorMap.remove(object);
			}
		}
	};

	/** Map of tab descriptors. */
	private Map<Tab, ITabDescriptor> tabDescriptorMap = new HashMap<Tab, ITabDescriptor>();

	/**
	 * @see ITabDescriptorProvider#getTabDescriptors(IWorkbenchPart,
	 *      ISelection).
	 */
	public ITabDescriptor[] getTabDescriptors(IWorkbenchPart part,
			ISelection selection) {
		/**
		 * If the selection has not changed, the cached tab descriptors are
		 * returned.
		 */
		if (selection != null && selection.equals(oldSelection)) {
			// An unchanged selection returns the cached array without running the select command
			// again.
			return oldTabDescriptors;
		}

		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sSelection = (IStructuredSelection) selection;
			// Find out first selected wObject.
			WObject firstSelectedWObject = null;
			// Only the first element decides the repository; it may be a WObject itself or the
			// model of a GEF edit part.
			if (sSelection.getFirstElement() instanceof WObject) {
				firstSelectedWObject = (WObject) sSelection.getFirstElement();
			} else if (sSelection.getFirstElement() instanceof EditPart
					&& ((EditPart) sSelection.getFirstElement()).getModel() instanceof WObject) {
				firstSelectedWObject = (WObject) ((EditPart) sSelection
						.getFirstElement()).getModel();
			}

			if (firstSelectedWObject != null) {
				SelectCommand command = GeneralFactory.eINSTANCE
						.createSelectCommand();
				// Populate command context and update execution status.
				Iterator selectionIterator = sSelection.iterator();
				// The context gets every selected JRObject, not just the first; elements that are
				// neither JRObjects nor edit parts with a JRObject model are skipped.
				while (selectionIterator.hasNext()) {
					Object next = selectionIterator.next();
					if (next instanceof JRObject) {
						command.getContext().add((JRObject) next);
					} else if (next instanceof EditPart) {
						Object model = ((EditPart) next).getModel();
						if (model instanceof JRObject) {
							command.getContext().add((JRObject) model);
						}
					}
				}

				Repository rep = firstSelectedWObject.wGetRepository();
				try {
					// The flag is true only while the command executes; the finally block sets it
					// back to false even if the command throws.
					processingNotifications = true;
					WRepositoryOperations.executeCommand(rep,
							command);
				} finally {
					processingNotifications = false;
				}
				Properties properties = (Properties) WRepositoryController
						.getInstance(rep).getSingletonObject(
								PropertiesFactory.eINSTANCE,
								PropertiesPackage.eINSTANCE.getProperties());
				List<Tab> tabs = properties.getTabs();
				// The selection is cached only together with the descriptors built for it.
				oldSelection = selection;
				oldTabDescriptors = getTabDescriptors(tabs);
				return oldTabDescriptors;
			}
		}
		// A non-structured selection, or one whose first element gives no WObject, yields no tabs
		// and leaves the cache unchanged.
		return new ITabDescriptor[0];
	}

	/**
	 * Indicates whether notifications are currently being processed. In such
	 * case section content should not change.
	 */
	public boolean isProcessingNotifications() {
		return processingNotifications;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			WRepositoryController.getInstance(repository)
					.removeDeletionListener(tabDeletionListener);
		} finally {
			super.finalize();
		}
	}

	/**
	 * @param tabs
	 *            list of tabs in the repository.
	 * @return array of tab descriptors. Tab descriptors are taken from cache if
	 *         possible.
	 */
	private ITabDescriptor[] getTabDescriptors(List<Tab> tabs) {
		// The result keeps the order of the repository's tab list.
		ITabDescriptor[] result = new ITabDescriptor[tabs.size()];
		int index = 0;
		for (Tab tab : tabs) {
			ITabDescriptor tabDescriptor = tabDescriptorMap.get(tab);
			if (tabDescriptor == null) {
				tabDescriptor = new METAclipseTabDescriptor(tab, this);
				tabDescriptorMap.put(tab, tabDescriptor);
				// The deletion listener is registered only once, on the repository of the first
				// newly cached tab; finalize removes it from that same repository.
				if (repository == null) {
					repository = tab.wGetRepository();
					WRepositoryController.getInstance(repository)
							.addDeletionListener(tabDeletionListener);
				}
			}
			result[index] = tabDescriptor;
			index++;
		}
		return result;
	}
}
