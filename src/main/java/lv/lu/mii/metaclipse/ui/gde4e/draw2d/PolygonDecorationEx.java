package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import org.eclipse.draw2d.PolygonDecoration;

/**
 * Polygon decoration with a fixed scale.
 */
public class PolygonDecorationEx extends PolygonDecoration {

	/**
	 * Constructor for PolygonDecorationEx.
	 */
	public PolygonDecorationEx() {
		super();
		// Spans the arrow 12 units along the connection and 6 to each side.
		setScale(12, 6);
	}

}
