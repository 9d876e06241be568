/*
 * Command carrying one RowElement under the key "element", with a typed getter and setter.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.Command;

public class ShowEditorCommand extends Command {
	public RowElement getElement() {
		return (RowElement) g("element");
	}

	public void setElement(RowElement element) {
		s("element", element);
	}
}
