// Stand-in for the GMF runtime class of the same name (GMF is served by no registry): called members only.
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.IPolygonAnchorableFigure;

/**
 * A node's figure that hands out connection anchors: on its polygon outline when it is an
 * {@link IPolygonAnchorableFigure}, otherwise on its bounds. Subclasses may give other anchors.
 */
public class NodeFigure extends Figure {
	private ConnectionAnchor defaultAnchor;

	/** The anchor for a connection end; the default (shared) anchor when p is null. */
	public ConnectionAnchor getConnectionAnchor(PrecisionPoint p) {
		if (p != null)
			return createAnchor(p);
		if (defaultAnchor == null)
			defaultAnchor = createDefaultAnchor();
		return defaultAnchor;
	}

	protected ConnectionAnchor createAnchor(PrecisionPoint p) {
		return createDefaultAnchor();
	}

	protected ConnectionAnchor createDefaultAnchor() {
		if (this instanceof IPolygonAnchorableFigure)
			return new PolygonAnchor((IPolygonAnchorableFigure) this);
		return new ChopboxAnchor(this);
	}

	/** Where the line from the figure's centre to the reference crosses the polygon outline. */
	private static class PolygonAnchor extends ChopboxAnchor {
		PolygonAnchor(IPolygonAnchorableFigure owner) {
			super(owner);
		}

		@Override
		public Point getLocation(Point reference) {
			PointList pl = ((IPolygonAnchorableFigure) getOwner()).getPolygonPoints().getCopy();
			getOwner().translateToAbsolute(pl);
			Rectangle b = pl.getBounds();
			if (pl.size() < 2 || b.isEmpty())
				return super.getLocation(reference);
			double cx = b.x + b.width / 2.0, cy = b.y + b.height / 2.0;
			double dx = reference.x - cx, dy = reference.y - cy, best = -1;
			for (int i = 0; i < pl.size(); i++) {
				Point p = pl.getPoint(i), q = pl.getPoint((i + 1) % pl.size());
				double ex = q.x - p.x, ey = q.y - p.y, den = dx * ey - dy * ex;
				if (den == 0)
					continue;
				// centre + t*d == p + u*e
				double t = ((p.x - cx) * ey - (p.y - cy) * ex) / den;
				double u = ((p.x - cx) * dy - (p.y - cy) * dx) / den;
				if (t >= 0 && u >= 0 && u <= 1 && (best < 0 || t < best))
					best = t;
			}
			if (best < 0)
				return super.getLocation(reference);
			return new Point((int) Math.round(cx + best * dx), (int) Math.round(cy + best * dy));
		}
	}
}
