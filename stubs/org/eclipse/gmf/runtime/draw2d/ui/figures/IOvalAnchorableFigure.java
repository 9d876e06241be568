// Stand-in for the GMF runtime interface of the same name (GMF is served by no registry): called members only.
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/** A figure whose anchors lie on the ellipse inscribed in {@link #getOvalBounds()}. */
public interface IOvalAnchorableFigure extends IFigure {
	Rectangle getOvalBounds();
}
