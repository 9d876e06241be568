// Stand-in for the GMF runtime class of the same name (GMF is served by no registry): called members only.
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.IOvalAnchorableFigure;

/**
 * Anchor on the outline of the figure's ellipse: where the line from the anchor's relative point
 * (the centre by default) towards the reference point leaves the ellipse.
 */
public class SlidableOvalAnchor extends AbstractConnectionAnchor {
	private final PrecisionPoint relative;

	public SlidableOvalAnchor(IOvalAnchorableFigure figure) {
		this(figure, new PrecisionPoint(0.5, 0.5));
	}

	public SlidableOvalAnchor(IOvalAnchorableFigure figure, PrecisionPoint relative) {
		super(figure);
		this.relative = relative;
	}

	public Point getLocation(Point reference) {
		Rectangle r = ((IOvalAnchorableFigure) getOwner()).getOvalBounds().getCopy();
		getOwner().translateToAbsolute(r);
		double a = r.width / 2.0, b = r.height / 2.0, cx = r.x + a, cy = r.y + b;
		if (a <= 0 || b <= 0)
			return new Point((int) cx, (int) cy);
		// start point relative to the centre, direction towards the reference
		double sx = r.x + relative.preciseX * r.width - cx, sy = r.y + relative.preciseY * r.height - cy;
		double dx = reference.x - cx - sx, dy = reference.y - cy - sy;
		if (dx == 0 && dy == 0) {
			dx = sx;
			dy = sy;
			sx = sy = 0;
			if (dx == 0 && dy == 0)
				dx = 1;
		}
		// solve ((sx + t dx)/a)^2 + ((sy + t dy)/b)^2 = 1 for the positive t
		double qa = dx * dx / (a * a) + dy * dy / (b * b);
		double qb = 2 * (sx * dx / (a * a) + sy * dy / (b * b));
		double qc = sx * sx / (a * a) + sy * sy / (b * b) - 1;
		double t = (-qb + Math.sqrt(Math.max(0, qb * qb - 4 * qa * qc))) / (2 * qa);
		return new Point((int) Math.round(cx + sx + t * dx), (int) Math.round(cy + sy + t * dy));
	}
}
