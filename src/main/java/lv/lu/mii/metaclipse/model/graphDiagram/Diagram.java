/*
 * Diagram with a name, a referenced palette and a contained list of elements; getElements returns
 * the EMF list itself.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.palette.Palette;
import org.eclipse.emf.common.util.EList;

public class Diagram extends DiagramElement {
	public String getName() {
		return (String) g("name");
	}

	public void setName(String name) {
		s("name", name);
	}

	public Palette getPalette() {
		return (Palette) g("palette");
	}

	public EList<DiagramElement> getElements() {
		return l("elements");
	}
}
