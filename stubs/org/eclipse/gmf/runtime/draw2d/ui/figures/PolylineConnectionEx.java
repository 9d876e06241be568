// Stand-in for the GMF runtime class of the same name (GMF is served by no registry): called members only.
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineConnection;

/** A polyline connection that paints a custom dash pattern. */
public class PolylineConnectionEx extends PolylineConnection {
	private int[] dashes;

	public void setLineDash(int[] dashes) {
		this.dashes = dashes;
		repaint();
	}

	@Override
	protected void outlineShape(Graphics g) {
		if (dashes != null && getLineStyle() == Graphics.LINE_CUSTOM)
			g.setLineDash(dashes);
		super.outlineShape(g);
	}
}
