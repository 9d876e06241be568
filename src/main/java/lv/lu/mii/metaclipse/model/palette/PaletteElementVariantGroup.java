/*
 * Palette entry holding a list of PaletteElement variants together with an activeElement reference
 * of the same type.
 */
package lv.lu.mii.metaclipse.model.palette;

import org.eclipse.emf.common.util.EList;

public class PaletteElementVariantGroup extends AbstractPaletteElement {
	public EList<PaletteElement> getVariants() {
		return l("variants");
	}

	public PaletteElement getActiveElement() {
		return (PaletteElement) g("activeElement");
	}
}
