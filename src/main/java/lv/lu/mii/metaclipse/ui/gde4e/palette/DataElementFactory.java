/*
 * Creation factory that returns the same palette element as both the new object and the object
 * type. Create requests therefore carry the palette element itself, which NodeCreatingPolicy
 * checks for.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import lv.lu.mii.metaclipse.model.palette.PaletteElement;

import org.eclipse.gef.requests.CreationFactory;

public class DataElementFactory implements CreationFactory {
	private PaletteElement paletteElement;

	public DataElementFactory(PaletteElement paletteElement) {
		this.paletteElement = paletteElement;
	}

	@Override
	public Object getNewObject() {
		return paletteElement;
	}

	@Override
	public Object getObjectType() {
		return paletteElement;
	}
}
