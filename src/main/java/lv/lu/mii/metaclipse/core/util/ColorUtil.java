/*
 * Converts between SWT RGB values and model Color objects one component at a time; both directions
 * map null to null.
 */
package lv.lu.mii.metaclipse.core.util;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;

import org.eclipse.swt.graphics.RGB;

public final class ColorUtil {
	private ColorUtil() {
	}

	public static RGB getRGBFromColor(Color color) {
		return color == null ? null : new RGB(color.getRed(), color.getGreen(), color.getBlue());
	}

	public static Color getColorFromRGB(RGB rgb) {
		if (rgb == null)
			return null;
		// A new Color is made on every call.
		Color color = GeneralFactory.eINSTANCE.createColor();
		color.setRed(rgb.red);
		color.setGreen(rgb.green);
		color.setBlue(rgb.blue);
		return color;
	}
}
