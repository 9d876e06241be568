package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import org.eclipse.draw2d.PolylineDecoration;

/**
 * Polyline decoration with a fixed scale.
 */
public class PolylineDecorationEx extends PolylineDecoration {

	/**
	 * Constructor for PolylineDecorationEx.
	 */
	public PolylineDecorationEx() {
		super();
		// Spans the arrowhead 7 units along the connection and 3 to each side.
		setScale(7, 3);
	}

}
