/*
 * Command carrying a single Color under the key "color", with a typed getter and setter.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.Command;

public class ChooseColorCommand extends Command {
	public Color getColor() {
		return (Color) g("color");
	}

	public void setColor(Color color) {
		s("color", color);
	}
}
