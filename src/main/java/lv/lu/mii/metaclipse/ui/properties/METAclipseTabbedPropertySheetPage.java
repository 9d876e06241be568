package lv.lu.mii.metaclipse.ui.properties;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Singleton that allows to create only one control and use it for all windows.
 * 
 */
public class METAclipseTabbedPropertySheetPage extends TabbedPropertySheetPage {

	/**
	 * Instance.
	 */
	private static METAclipseTabbedPropertySheetPage instance = null;

	/**
	 * Controls are created flag.
	 */
	private static boolean controlsCreated = false;

	/**
	 * Returns the shared page, creating it on first use.
	 */
	public static METAclipseTabbedPropertySheetPage getInstance(
			ITabbedPropertySheetPageContributor tabbedPropertySheetPageContributor) {
		// The contributor is used only when the page is first created; contributors passed on
		// later calls are ignored.
		if (instance == null) {
			instance = new METAclipseTabbedPropertySheetPage(
					tabbedPropertySheetPageContributor);
		}
		return instance;
	}

	/**
	 * @param tabbedPropertySheetPageContributor
	 */
	protected METAclipseTabbedPropertySheetPage(
			ITabbedPropertySheetPageContributor tabbedPropertySheetPageContributor) {
		super(tabbedPropertySheetPageContributor);
	}

	@Override
	public void createControl(Composite parent) {
		// Controls are built only once; later calls for other windows do not create new ones.
		if (!controlsCreated) {
			super.createControl(parent);
		}
		controlsCreated = true;
	}

	@Override
	public void dispose() {
		// Clearing the instance and the flag lets the next getInstance call build a fresh page
		// whose controls are created again.
		super.dispose();
		instance = null;
		controlsCreated = false;
	}
}
