package lv.lu.mii.metaclipse.ui.properties;

import lv.lu.mii.metaclipse.model.properties.Section;
import lv.lu.mii.metaclipse.model.properties.Tab;

import org.eclipse.ui.views.properties.tabbed.AbstractTabDescriptor;

public class METAclipseTabDescriptor extends AbstractTabDescriptor {

	/**
	 * Properties view tab model object.
	 */
	private Tab tab;

	/**
	 * @param tab
	 *            the tab this descriptor refers to.
	 * @param tabDescriptorProvider
	 *            tab descriptor provider.
	 */
	public METAclipseTabDescriptor(Tab tab,
			METAclipsePropertyTabDescriptorProvider tabDescriptorProvider) {
		this.tab = tab;
		// Section descriptors are built only in this constructor, so sections added to the Tab
		// later do not appear in this descriptor.
		for (Section section : tab.getSections()) {
			getSectionDescriptors().add(
					new METAclipseSectionDescriptor(section,
							tabDescriptorProvider));
		}
	}

	/**
	 * @see AbstractTabDescriptor.getCategory
	 */
	public String getCategory() {
		return "default";
	}

	/**
	 * @see AbstractTabDescriptor.getId
	 */
	public String getId() {
		// The id comes from the object ID, so two tabs with the same name still get distinct ids.
		// The name is used only as the label.
		return String.valueOf(tab.wGetObjectID());
	}

	/**
	 * @see AbstractTabDescriptor.getLabel
	 */
	public String getLabel() {
		return tab.getName();
	}

	/**
	 * @return properties view tab model object.
	 */
	public Tab getTab() {
		return tab;
	}
}
