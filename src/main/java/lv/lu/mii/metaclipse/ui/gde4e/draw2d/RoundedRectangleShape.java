/*
 * Draws a rounded rectangle whose corner size comes from the single static CORNER shared by all
 * instances. fillShape fills the full bounds, using an SWT gradient Pattern when the node asks for
 * one. outlineShape strokes the same outline inset by half the line width. The shadow methods draw
 * nothing, so 3D style adds nothing visible; refreshBorder sets insets that keep content inside
 * the curved corners.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.widgets.Display;

/**
 * Represents a rounded rectangle shape.
 */
public class RoundedRectangleShape extends Shape {
	protected static final Dimension CORNER = new Dimension(25, 25);

	/**
	 * Constructor for RoundedRectangleShape.
	 */
	public RoundedRectangleShape(Node node) {
		super(node);
	}

	/**
	 * Sets the corner dimensions shared by all rounded rectangle shapes.
	 * 
	 * @param d
	 *            The new corner dimensions
	 */
	public void setCornerDimensions(Dimension d) {
		// This changes the shared static CORNER for every rounded rectangle, including those
		// already shown, yet it neither repaints nor recomputes borders.
		RoundedRectangleShape.CORNER.width = d.width;
		RoundedRectangleShape.CORNER.height = d.height;
	}

	/**
	 * @see Shape#fillShadow(Graphics)
	 */
	protected void fillShadow(Graphics graphics) {
	}

	/**
	 * @see Shape#fillShape(Graphics)
	 */
	protected void fillShape(Graphics graphics) {

		Rectangle bounds = getBounds();
		Pattern pattern = null;

		switch (getFillPattern().getValue()) {

		case 1: // horizontal gradient
			// Pattern value 1 runs the gradient from top to bottom and 2 from left to right, each
			// from the foreground to the background colour; other values keep the plain
			// background. The Pattern is built on the display of the calling thread, so painting
			// must run on the UI thread.
			pattern = new Pattern(Display.getCurrent(),
					bounds.x,
					bounds.y,
					bounds.x,
					bounds.y + bounds.height,
					getForegroundColor(),
					getBackgroundColor());
			graphics.setBackgroundPattern(pattern);
			break;

		case 2: // vertical gradient
			pattern = new Pattern(Display.getCurrent(),
					bounds.x,
					bounds.y,
					bounds.x + bounds.width,
					bounds.y,
					getForegroundColor(),
					getBackgroundColor());
			graphics.setBackgroundPattern(pattern);
			break;
		}

		graphics.fillRoundRectangle(bounds, CORNER.width, CORNER.height);

		// The pattern holds a native resource, so it is unset from the Graphics before disposal
		// and created anew on each paint.
		if (pattern != null) {
			graphics.setBackgroundPattern(null);
			pattern.dispose();
		}
	}

	/**
	 * @see Shape#outlineShadow(Graphics)
	 */
	protected void outlineShadow(Graphics graphics) {
	}

	/**
	 * @see Shape#outlineShape(Graphics)
	 */
	protected void outlineShape(Graphics graphics) {

		if (getLineWidth() > 0) {
			Rectangle r = getBounds();
			// Example: bounds (0,0,100,50) with line width 3 give the outline (1,1,97,47), keeping
			// the stroke inside the bounds.
			int x = r.x + getLineWidth() / 2;
			int y = r.y + getLineWidth() / 2;
			int w = r.width - Math.max(1, getLineWidth());
			int h = r.height - Math.max(1, getLineWidth());

			graphics.drawRoundRectangle(new Rectangle(x, y, w, h),
					CORNER.width,
					CORNER.height);
		}
	}

	/**
	 * @see Shape#refreshBorder()
	 */
	protected void refreshBorder() {
		// The factor (1 - √2/2)/2 times the corner diameter is how far the 45° point of the corner
		// arc lies inside the bounding corner. With CORNER 25 and line width 1 this gives 1 +
		// 3.66, truncated to 4.
		int hGap = (int) (getLineWidth() + CORNER.width
				* ((1 - Math.sqrt(2) / 2) / 2));
		int vGap = (int) (getLineWidth() + CORNER.height
				* ((1 - Math.sqrt(2) / 2) / 2));

		setBorder(new MarginBorder(vGap + getGap(),
				hGap + getGap(),
				vGap + getGap(),
				hGap + getGap()));
	}

}
