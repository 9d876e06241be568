/*
 * Draws a node as an ellipse with oval anchors. Hit testing accepts only points inside the
 * ellipse. The preferred size grows the content size into an ellipse that encloses it, and each
 * change of size resets the margin border so content sits inside the rectangle inscribed in the
 * ellipse. Outline quarters are drawn according to their border flags, and shadows are not
 * painted.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.IOvalAnchorableFigure;
import org.eclipse.gmf.runtime.gef.ui.figures.SlidableOvalAnchor;
import org.eclipse.swt.SWT;

public class EllipseShape extends Shape implements IOvalAnchorableFigure
{
	public EllipseShape(Node node)
	{
		super(node);
	}
	
	@Override
	public boolean containsPoint(int x, int y)
	{
		if (!super.containsPoint(x, y))
			return false;
		Rectangle r = getBounds();
		// Offsets from the centre are scaled by 1024 and compared with 1024/4, which tests
		// (ux/w)²+(uy/h)² ≤ 1/4 in integer arithmetic; e.g. in a 100x50 box, a point 50 right of
		// centre gives (2500<<10)/10000=256, exactly the limit.
		long ux = x - r.x - r.width / 2;
		long uy = y - r.y - r.height / 2;
		if ((ux * ux << 10) / (r.width * r.width) + (uy * uy << 10)
				/ (r.height * r.height) <= 1024 / 4)
			return true;
		return false;
	}

	@Override
	public Rectangle getOvalBounds()
	{
		return getBounds();
	}
	
	@Override
	public Dimension getPreferredSize(int wHint, int hHint)
	{
		// Works on a copy so that the shrink and expand below do not change the object the
		// superclass returned.
		Dimension prefSize = super.getPreferredSize(wHint, hHint).getCopy();
		if (getBorder() != null)
		{
			Insets insets = getBorder().getInsets(this);
			// Removing the border insets leaves the content size, which is then fitted inside an
			// ellipse.
			prefSize.shrink(insets.getWidth(), insets.getHeight());
		}
		/* Top and bottom points in the center of the rectangle */
		double x = prefSize.width / 2.0;
		double y = prefSize.height / 2.0;
		
		/* Outer rectangle needed to fit the ellipse dimensions */
		double a = x * Math.sqrt(2);
		// With a = x·√2, the corner of the content lies on the ellipse, and b follows from the
		// ellipse equation; e.g. content 100x50 gives a≈70.7 and b≈35.4, and with line width 1 the
		// gaps are 2·ceil(21.7)=44 and 2·ceil(11.4)=24, giving 169x74 after the extra 25.
		double b = y / Math.sqrt(1 - Math.pow(x, 2) / Math.pow(a, 2));
		int hGap = 2 * (int) Math.ceil(a - x + getLineWidth());
		int vGap = 2 * (int) Math.ceil(b - y + getLineWidth());
		return prefSize.expand(hGap + 25, vGap);
	}
	
	@Override
	public void setBounds(Rectangle rect)
	{
		// The old bounds are read before super.setBounds replaces them, so the border is
		// recomputed only when the width or height changes and a plain move keeps it.
		boolean resize = rect.width != bounds.width || rect.height != bounds.height;
		super.setBounds(rect);
		if (resize)
		{
			// x = a/√2 and y are the half-sides of the rectangle inscribed at the ellipse's 45°
			// point, and each gap is the distance to the edge plus the line width; e.g. 100x50
			// with line width 1 gives ceil(15.6)=16 left/right and ceil(8.3)=9 top/bottom.
			double a = rect.width / 2.0;
			double b = rect.height / 2.0;
			double x = a / Math.sqrt(2);
			double y = b * Math.sqrt(1 - Math.pow(x, 2) / Math.pow(a, 2));
			int hGap = (int) Math.ceil(a - x + getLineWidth());
			int vGap = (int) Math.ceil(b - y + getLineWidth());
			setBorder(new MarginBorder(vGap, hGap, vGap, hGap));
		}
	}

	@Override
	protected ConnectionAnchor createAnchor(PrecisionPoint p)
	{
		// A null position falls back to the default anchor; otherwise the anchor is built at the
		// given position on the oval.
		if(p == null)
		{
			return createDefaultAnchor();
		}
		return new SlidableOvalAnchor(this, p);
	}

	@Override
	protected ConnectionAnchor createDefaultAnchor()
	{
		return new SlidableOvalAnchor(this);
	}
	
	@Override
	protected void fillShadow(Graphics graphics) {}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void fillShape(Graphics graphics)
	{
		graphics.fillOval(getBounds());
	}

	@Override
	protected void outlineShadow(Graphics graphics) {}

	@Override
	protected void outlineShape(Graphics graphics)
	{
		if (getLineWidth() > 0)
		{
			// The shared SINGLETON rectangle serves as scratch space, and shrinking by
			// (lineWidth−1)/2 keeps the stroke inside the bounds.
			Rectangle r = Rectangle.SINGLETON;
			r.setBounds(getBounds());
			r.width--;
			r.height--;
			r.shrink((getLineWidth() - 1) / 2, (getLineWidth() - 1) / 2);
			/* Each quarter of the outline is drawn only if its border flag is set */
			if (isBorderPainted(SWT.TOP))
				graphics.drawArc(r, 90, 90);
			if (isBorderPainted(SWT.BOTTOM))
				graphics.drawArc(r, 270, 90);
			if (isBorderPainted(SWT.LEFT))
				graphics.drawArc(r, 180, 90);
			if (isBorderPainted(SWT.RIGHT))
				graphics.drawArc(r, 0, 90);
		}
	}

	/**
	 * Left empty because setBounds sets the border itself.
	 */
	@Override
	protected void refreshBorder() {}
}
