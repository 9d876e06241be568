/*
 * Palette root whose list under the key "elements" may hold any AbstractPaletteElement subtype.
 */
package lv.lu.mii.metaclipse.model.palette;

import lv.lu.mii.metaclipse.model.general.JRObject;
import org.eclipse.emf.common.util.EList;

public class Palette extends JRObject {
	public EList<AbstractPaletteElement> getElements() {
		return l("elements");
	}
}
