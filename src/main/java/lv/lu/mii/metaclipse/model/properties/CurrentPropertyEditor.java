/*
 * Pairs a PropertyEditor with a RowElement under the keys "editor" and "element", and casts each
 * to its type on read.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;

public class CurrentPropertyEditor extends JRObject {
	public PropertyEditor getEditor() {
		return (PropertyEditor) g("editor");
	}

	public void setEditor(PropertyEditor editor) {
		s("editor", editor);
	}

	public RowElement getElement() {
		return (RowElement) g("element");
	}

	public void setElement(RowElement element) {
		s("element", element);
	}
}
