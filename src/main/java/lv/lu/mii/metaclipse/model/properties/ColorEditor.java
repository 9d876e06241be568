/*
 * Property editor whose state is the current Color, under the key "currentColor".
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.Color;

public class ColorEditor extends PropertyEditor {
	public Color getCurrentColor() {
		return (Color) g("currentColor");
	}

	public void setCurrentColor(Color currentColor) {
		s("currentColor", currentColor);
	}
}
