/*
 * A named tab of the properties model holding an ordered list of Sections. Section.getTab casts a
 * section's container back to Tab.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;
import org.eclipse.emf.common.util.EList;

public class Tab extends JRObject {
	public String getName() {
		return (String) g("name");
	}

	public void setName(String name) {
		s("name", name);
	}

	public EList<Section> getSections() {
		return l("sections");
	}
}
