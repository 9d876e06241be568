/*
 * Gives a property editor typed access to its currentFont feature, passing the feature name to g
 * and s.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.Font;

public class FontEditor extends PropertyEditor {
	public Font getCurrentFont() {
		return (Font) g("currentFont");
	}

	public void setCurrentFont(Font currentFont) {
		s("currentFont", currentFont);
	}
}
