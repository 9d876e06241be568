/*
 * Converts between model Font objects and SWT FontData, mapping the bold and italic flags to SWT
 * style bits and the model size to the font height.
 */
package lv.lu.mii.metaclipse.core.util;

import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

public final class FontUtil {
	private FontUtil() {
	}

	public static FontData getFontDataFromFont(Font font) {
		// Example: bold and italic give SWT.BOLD | SWT.ITALIC, while neither gives 0. A null font
		// throws here, unlike the colour helpers.
		int style = (font.isBold() ? SWT.BOLD : 0) | (font.isItalic() ? SWT.ITALIC : 0);
		return new FontData(font.getName(), font.getSize(), style);
	}

	/** The model font of the font data, with the colour of the given RGB (none for null). */
	public static Font getFontFromFontData(FontData data, RGB rgb) {
		Font font = GeneralFactory.eINSTANCE.createFont();
		font.setName(data.getName());
		font.setSize(data.getHeight());
		font.setBold((data.getStyle() & SWT.BOLD) != 0);
		font.setItalic((data.getStyle() & SWT.ITALIC) != 0);
		// A null rgb leaves the font with no colour.
		font.setColor(ColorUtil.getColorFromRGB(rgb));
		return font;
	}
}
