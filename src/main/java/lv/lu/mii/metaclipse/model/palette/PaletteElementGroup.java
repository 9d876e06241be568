/*
 * A named palette group. Its members list may hold any palette entry, including further groups, so
 * groups can nest.
 */
package lv.lu.mii.metaclipse.model.palette;

import org.eclipse.emf.common.util.EList;

public class PaletteElementGroup extends AbstractPaletteElement {
	public String getText() {
		return (String) g("text");
	}

	public void setText(String text) {
		s("text", text);
	}

	public EList<AbstractPaletteElement> getMembers() {
		return l("members");
	}
}
