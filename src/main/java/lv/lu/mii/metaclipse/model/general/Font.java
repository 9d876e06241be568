/*
 * Model font: name, size, bold and italic flags, and a contained colour, all kept in dynamic EMF
 * features.
 */
package lv.lu.mii.metaclipse.model.general;

public class Font extends JRObject {
	public String getName() {
		return (String) g("name");
	}

	public void setName(String name) {
		s("name", name);
	}

	public int getSize() {
		return (Integer) g("size");
	}

	public void setSize(int size) {
		s("size", size);
	}

	public boolean isBold() {
		return (Boolean) g("bold");
	}

	public void setBold(boolean bold) {
		s("bold", bold);
	}

	public boolean isItalic() {
		return (Boolean) g("italic");
	}

	public void setItalic(boolean italic) {
		s("italic", italic);
	}

	public Color getColor() {
		return (Color) g("color");
	}

	/**
	 * color is a containment feature, so setting a Color moves it out of any previous container
	 * into this font.
	 */
	public void setColor(Color color) {
		s("color", color);
	}
}
