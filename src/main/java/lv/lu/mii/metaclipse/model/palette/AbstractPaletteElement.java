/*
 * Common supertype of palette entries; the element, group, variant-group and separator classes
 * extend it.
 */
package lv.lu.mii.metaclipse.model.palette;

import lv.lu.mii.metaclipse.model.general.JRObject;

public abstract class AbstractPaletteElement extends JRObject {
}
