// Stand-in for the GMF runtime interface of the same name (GMF is served by no registry): called members only.
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PointList;

/** A figure whose anchors lie on the polygon {@link #getPolygonPoints()} (in the figure's coordinates). */
public interface IPolygonAnchorableFigure extends IFigure {
	PointList getPolygonPoints();
}
