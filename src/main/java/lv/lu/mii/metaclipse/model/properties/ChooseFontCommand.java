/*
 * Command carrying a single Font under the key "font", with a typed getter and setter.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.Font;

public class ChooseFontCommand extends Command {
	public Font getFont() {
		return (Font) g("font");
	}

	public void setFont(Font font) {
		s("font", font);
	}
}
