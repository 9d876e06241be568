/*
 * A palette entry holding a label, an icon string, a boolean nodeCreate flag and a DiagramElement
 * prototype.
 */
package lv.lu.mii.metaclipse.model.palette;

import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;

public class PaletteElement extends AbstractPaletteElement {
	public String getText() {
		return (String) g("text");
	}

	public void setText(String text) {
		s("text", text);
	}

	public String getIcon() {
		return (String) g("icon");
	}

	public void setIcon(String icon) {
		s("icon", icon);
	}

	public boolean isNodeCreate() {
		// Unboxed, so a null value throws NullPointerException.
		return (Boolean) g("nodeCreate");
	}

	public DiagramElement getPrototype() {
		return (DiagramElement) g("prototype");
	}
}
