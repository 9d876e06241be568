/*
 * Command carrying one ListElement under the key "listElement", with a typed getter and setter.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.Command;

public class ChooseFromListCommand extends Command {
	public ListElement getListElement() {
		return (ListElement) g("listElement");
	}

	public void setListElement(ListElement listElement) {
		s("listElement", listElement);
	}
}
