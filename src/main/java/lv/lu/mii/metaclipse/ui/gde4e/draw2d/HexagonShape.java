/*
 * Draws a node as a hexagon with pointed left and right ends. getPolygonPoints builds a closed
 * outline from the bounds, and both fill and outline use it. refreshBorder adds FLAG_WIDTH to the
 * left and right margins so content clears the slanted ends, and shadows are not painted.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.IPolygonAnchorableFigure;

public class HexagonShape extends Shape implements IPolygonAnchorableFigure
{
	private static final int FLAG_WIDTH = 10;
	
	public HexagonShape(Node node)
	{
		super(node);
	}

	@Override
	public PointList getPolygonPoints() 
	{
		Rectangle r = getBounds();
		
		// Insetting by half the line width and shortening by at least one pixel keeps the stroke
		// inside the bounds.
		int x = r.x + getLineWidth() / 2;
		int y = r.y + getLineWidth() / 2;
		int w = r.width - Math.max(1, getLineWidth());
		int h = r.height - Math.max(1, getLineWidth());
		
		PointList pl = new PointList();
		// Starting and ending on the left tip closes the polyline that outlineShape draws.
		pl.addPoint(x, y + h / 2);
		// Math.min and Math.max stop the shoulders at the centre on narrow figures; e.g. w=98 puts
		// them at x+10 and x+88, while w=16 puts both at x+8, which gives a diamond.
		pl.addPoint(Math.min(x + w / 2, x + FLAG_WIDTH), y);
		pl.addPoint(Math.max(x + w / 2, x + w - FLAG_WIDTH), y);
		pl.addPoint(x + w, y + h / 2);
		pl.addPoint(Math.max(x + w / 2, x + w - FLAG_WIDTH), y + h);
		pl.addPoint(Math.min(x + w / 2, x + FLAG_WIDTH), y + h);
		pl.addPoint(x, y + h / 2);
		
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
		// MarginBorder takes top, left, bottom, right, so FLAG_WIDTH is added on both pointed
		// sides only.
		setBorder(new MarginBorder(w + getGap(), w + FLAG_WIDTH + getGap(),
				w + getGap(), w + FLAG_WIDTH + getGap()));
	}
}
