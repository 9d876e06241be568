/*
 * Draws a rectangle with optional per-side borders, a gradient or solid fill, and a 3D shadow. In
 * 3D style the body is moved to the bottom-left by SHADOW_DISTANCE plus the line width.
 * getShadowPoints describes the band this leaves along the top and right, which fillShadow fills
 * and outlineShadow strokes together with the back-corner diagonal. refreshBorder mirrors the same
 * border and shadow choices in the insets.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * Represents a Rectangle shape.
 */
public class RectangleShape extends Shape {

	/**
	 * Constructor for RectangleShape.
	 */
	public RectangleShape(Node node) {
		super(node);
	}

	/**
	 * Returns a pointlist describing the shape of the shadow to be drawn (if
	 * 3D style rectangles are needed).
	 * 
	 * @return the shadow outline points
	 */
	private PointList getShadowPoints() {
		// r is the shared Rectangle.SINGLETON, so a copy is shrunk to keep r intact for the first
		// point. Example: bounds (0,0,100,50) and line width 1 give r = sr = (0,0,99,49), a gap of
		// 6 and points (0,6), (6,0), (99,0), (99,43), (93,49).
		Rectangle r = getOutlineBoundsWithShadow();
		Rectangle sr = shrinkBoundsToLineWidth(r.getCopy());
		int shadowGap = SHADOW_DISTANCE + getLineWidth();
		PointList pl = new PointList();

		pl.addPoint(r.x, sr.y + shadowGap);
		pl.addPoint(sr.x + shadowGap, sr.y);
		pl.addPoint(sr.x + sr.width, sr.y);
		pl.addPoint(sr.x + sr.width, sr.y + sr.height - shadowGap);
		pl.addPoint(sr.x + sr.width - shadowGap, sr.y + sr.height);
		return pl;
	}

	/**
	 * @see Shape#fillShadow(Graphics)
	 */
	protected void fillShadow(Graphics graphics) {
		graphics.fillPolygon(getShadowPoints());
	}

	/**
	 * @see Shape#fillShape(Graphics)
	 */
	protected void fillShape(Graphics graphics) {
		// In 3D style the body is the bounds less the shadow gap on the top and right, e.g.
		// (0,6,94,44) for the example above.
		Rectangle bounds = getFillBoundsWithoutShadow();

		// Pattern value 1 passes true and 2 passes false to fillGradient; any other value fills
		// solid.
		switch (getFillPattern().getValue()) {

		case 1: // horizontal gradient
			graphics.fillGradient(bounds, true);
			break;

		case 2: // vertical gradient
			graphics.fillGradient(bounds, false);
			break;

		default:
			graphics.fillRectangle(bounds);
			break;
		}

	}

	/**
	 * @see Shape#outlineShadow(Graphics)
	 */
	protected void outlineShadow(Graphics graphics) {
		Rectangle r = getOutlineBoundsWithShadow();
		Rectangle sr = shrinkBoundsToLineWidth(r.getCopy());
		int shadowGap = SHADOW_DISTANCE + getLineWidth();

		graphics.drawPolyline(getShadowPoints());
		// This diagonal joins the body's top-right corner to the shadow's, (93,6) to (99,0) in the
		// example.
		graphics.drawLine(sr.x + sr.width - shadowGap,
				sr.y + shadowGap,
				sr.x + sr.width,
				sr.y);
	}

	/**
	 * @see Shape#outlineShape(Graphics)
	 */
	protected void outlineShape(Graphics graphics) {
		Rectangle r = getOutlineBoundsWithoutShadow();
		// The copy is needed because shrinkBoundsToLineWidth changes its argument in place, while
		// r is still used for the line lengths.
		Rectangle sr = shrinkBoundsToLineWidth(r.getCopy());

		// Having every side set or no side set both count as all sides, so a full rectangle is
		// drawn.
		if (isPaintAllBorders()) {
			graphics.drawRectangle(sr);
			return;
		}

		// Each side spans the whole outline along its length but sits on the shrunk rectangle, so
		// the stroke stays inside the bounds.
		if (isBorderPainted(SWT.TOP))
			graphics.drawLine(r.x, sr.y, r.x + r.width, sr.y);

		if (isBorderPainted(SWT.BOTTOM))
			graphics.drawLine(r.x,
					sr.y + sr.height,
					r.x + r.width,
					sr.y + sr.height);

		if (isBorderPainted(SWT.LEFT))
			graphics.drawLine(sr.x, r.y, sr.x, r.y + r.height);

		if (isBorderPainted(SWT.RIGHT))
			graphics.drawLine(sr.x + sr.width,
					r.y,
					sr.x + sr.width,
					r.y + r.height);
	}

	/**
	 * @see Shape#refreshBorder()
	 */
	protected void refreshBorder() {
		int top = isBorderPainted(SWT.TOP) ? getLineWidth() : 0;
		int left = isBorderPainted(SWT.LEFT) ? getLineWidth() : 0;
		int right = isBorderPainted(SWT.RIGHT) ? getLineWidth()
				: 0;
		int bottom = isBorderPainted(SWT.BOTTOM)
				? getLineWidth()
				: 0;
		// The shadow band lies on the top and right, so only those insets grow by it.
		int shadowGap = isShape3DStyle() ? SHADOW_DISTANCE + getLineWidth() : 0;

		top += getGap() + shadowGap;
		left += getGap();
		right += getGap() + shadowGap;
		bottom += getGap();

		setBorder(new MarginBorder(top, left, bottom, right));
	}
}
