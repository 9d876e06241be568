/*
 * Item type of ChooseFromListEditor's list, holding just a label string.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;

public class ListElement extends JRObject {
	public String getLabel() {
		return (String) g("label");
	}

	public void setLabel(String label) {
		s("label", label);
	}
}
