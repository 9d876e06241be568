/*
 * Draws a note: a rectangle whose top-right corner is cut off at a diagonal and shown folded.
 * getPolygonPoints supplies the cut outline, which fillShape and outlineShape both draw and which
 * also serves as the anchor polygon for connections. refreshBorder widens the right inset so
 * content stays clear of the fold, and getClientArea derives the content area from those insets.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.IPolygonAnchorableFigure;

/**
 * Implements a note shape.
 */
public class NoteShape extends Shape implements IPolygonAnchorableFigure {
	private static final int CLIP_WIDTH = 15;
	private static final int CLIP_HEIGHT = 15;

	@SuppressWarnings("restriction")
	public NoteShape(Node node) {
		super(node);
	}

	/**
	 * @see Figure#getClientArea(Rectangle)
	 */
	public Rectangle getClientArea(Rectangle rect) {
		// The client area is the bounds minus the MarginBorder insets set in refreshBorder, moved
		// to the origin when children use local coordinates.
		rect.setBounds(getBounds());
		rect.crop(getInsets());
		if (useLocalCoordinates())
			rect.setLocation(0, 0);
		return rect;
	}

	/**
	 * @see IPolygonAnchorableFigure#getPolygonPoints()
	 */
	public PointList getPolygonPoints() {
		Rectangle r = getBounds();
		// Insetting by half the line width keeps the stroke inside the bounds; e.g. bounds
		// (0,0,100,60) with line width 2 give the points (1,1), (84,1), (99,16), (99,59), (1,59),
		// (1,1).
		int x = r.x + getLineWidth() / 2;
		int y = r.y + getLineWidth() / 2;
		int w = r.width - Math.max(1, getLineWidth());
		int h = r.height - Math.max(1, getLineWidth());

		PointList pl = new PointList();

		pl.addPoint(x, y);
		// Math.max stops the cut from starting left of x when the note is narrower than
		// CLIP_WIDTH.
		pl.addPoint(Math.max(x, x + w - CLIP_WIDTH), y);
		pl.addPoint(x + w, y + CLIP_HEIGHT);
		pl.addPoint(x + w, y + h);
		pl.addPoint(x, y + h);
		pl.addPoint(x, y);

		return pl;
	}

	/**
	 * @see Shape#fillShadow(Graphics)
	 */
	protected void fillShadow(Graphics graphics) {
	}

	/**
	 * @see Shape#fillShape(Graphics)
	 */
	protected void fillShape(Graphics g) {
		// With a line width of 0 neither the fill nor the fold is drawn, and the base class skips
		// the outline too, so the note paints nothing.
		if (getLineWidth() > 0) {
			g.fillPolygon(getPolygonPoints());

			Rectangle r = getBounds();
			int x = r.x + getLineWidth() / 2;
			int y = r.y + getLineWidth() / 2;
			int w = r.width - Math.max(1, getLineWidth());

			PointList corner = new PointList();

			// The fold is the two inner edges of the cut-off triangle, stroked over the fill.
			corner.addPoint(x + w - CLIP_WIDTH, y);
			corner.addPoint(x + w - CLIP_WIDTH, y + CLIP_HEIGHT);
			corner.addPoint(x + w, y + CLIP_HEIGHT);

			g.drawPolyline(corner);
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
		if (getLineWidth() > 0)
			graphics.drawPolyline(getPolygonPoints());
	}

	/**
	 * @see Shape#refreshBorder()
	 */
	protected void refreshBorder() {
		int lineWidth = getLineWidth();
		// MarginBorder takes top, left, bottom, right, so only the right inset adds CLIP_WIDTH.
		setBorder(new MarginBorder(lineWidth + getGap(),
				lineWidth + getGap(),
				lineWidth + getGap(),
				lineWidth + CLIP_WIDTH + getGap()));
	}
}
