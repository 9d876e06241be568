/*
 * Root of the properties model: a title, an icon string and a list of Tabs. Each Tab in turn holds
 * Sections.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;
import org.eclipse.emf.common.util.EList;

public class Properties extends JRObject {
	public String getTitle() {
		return (String) g("title");
	}

	public void setTitle(String title) {
		s("title", title);
	}

	public String getIcon() {
		return (String) g("icon");
	}

	public void setIcon(String icon) {
		s("icon", icon);
	}

	public EList<Tab> getTabs() {
		return l("tabs");
	}
}
