/*
 * Draws a node as a flag whose right side ends in a point. getPolygonPoints derives a closed
 * outline from the figure bounds, and both fillShape and outlineShape draw that outline.
 * refreshBorder widens the right margin by the point's width so content stays clear of it, and
 * shadow painting is disabled.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.IPolygonAnchorableFigure;

public class ConvexFlagShape extends Shape implements IPolygonAnchorableFigure
{
	private static final int FLAG_WIDTH = 10;
	
	public ConvexFlagShape(Node node)
	{
		super(node);
	}

	@Override
	public PointList getPolygonPoints() 
	{
		Rectangle r = getBounds();
		
		// Insetting by half the line width keeps the stroke inside the bounds; e.g. bounds
		// 0,0,100x40 with line width 2 give x=1 and w=98, so the tip sits at (99,20) and the
		// shoulders at x=89.
		int x = r.x + getLineWidth() / 2;
		int y = r.y + getLineWidth() / 2;
		int w = r.width - Math.max(1, getLineWidth());
		int h = r.height - Math.max(1, getLineWidth());
		
		PointList pl = new PointList();
		pl.addPoint(x, y);
		// Math.max keeps the shoulders from moving left of x when the figure is narrower than
		// FLAG_WIDTH.
		pl.addPoint(Math.max(x, x + w - FLAG_WIDTH), y);
		pl.addPoint(x + w, y + h / 2);
		pl.addPoint(Math.max(x, x + w - FLAG_WIDTH), y + h);
		pl.addPoint(x, y + h);
		// Repeating the first point closes the outline, because outlineShape draws an open
		// polyline.
		pl.addPoint(x, y);
		
		return pl;
	}

	@Override
	protected void fillShadow(Graphics graphics) {}

	@Override
	protected void fillShape(Graphics g) 
	{
		g.fillPolygon(getPolygonPoints());
	}

	@Override
	protected void outlineShadow(Graphics graphics) {}

	@Override
	protected void outlineShape(Graphics graphics)
	{
		graphics.drawPolyline(getPolygonPoints());
	}

	@Override
	protected void refreshBorder() 
	{
		int w = getLineWidth();
		setBorder(new MarginBorder(w + getGap(), w + getGap(), w + getGap(),
				w + FLAG_WIDTH + getGap()));
	}
}
