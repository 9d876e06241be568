/*
 * Property editor holding a list of ListElements, a current element and a nullAllowed flag.
 */
package lv.lu.mii.metaclipse.model.properties;

import org.eclipse.emf.common.util.EList;

public class ChooseFromListEditor extends PropertyEditor {
	public EList<ListElement> getElements() {
		return l("elements");
	}

	public ListElement getCurrentElement() {
		return (ListElement) g("currentElement");
	}

	public void setCurrentElement(ListElement currentElement) {
		s("currentElement", currentElement);
	}

	public boolean isNullAllowed() {
		// Unboxed, so a null value throws NullPointerException.
		return (Boolean) g("nullAllowed");
	}

	public void setNullAllowed(boolean nullAllowed) {
		s("nullAllowed", nullAllowed);
	}
}
