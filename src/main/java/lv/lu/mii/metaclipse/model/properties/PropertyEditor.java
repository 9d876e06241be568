/*
 * Abstract base of the property editors, giving each one a title under the key "title".
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;

public abstract class PropertyEditor extends JRObject {
	public String getTitle() {
		return (String) g("title");
	}

	public void setTitle(String title) {
		s("title", title);
	}
}
