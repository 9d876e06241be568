/*
 * One key/value pair of strings. KeyValueGroup, DataGridRow, ShowEditorCommand and
 * CurrentPropertyEditor all refer to it.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;

public class RowElement extends JRObject {
	public String getKey() {
		return (String) g("key");
	}

	public void setKey(String key) {
		s("key", key);
	}

	public String getValue() {
		return (String) g("value");
	}

	public void setValue(String value) {
		s("value", value);
	}
}
