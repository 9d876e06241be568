/*
 * Palette entry kind that adds nothing to AbstractPaletteElement.
 */
package lv.lu.mii.metaclipse.model.palette;

public class Separator extends AbstractPaletteElement {
}
