/*
 * Draws an ellipse node with a halo ring around it. The fill and the inner ring are inset by
 * HALO_GAP from the outer ring. On each resize the margin border is recomputed, taking the halo
 * gap and twice the line width into account. A private helper draws the four flagged quarters and
 * is called once per ring.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public class EllipseWithHaloShape extends EllipseShape {

	private static final int HALO_GAP = 5;

	public EllipseWithHaloShape(Node node) {
		super(node);
	}

	@Override
	public void setBounds(Rectangle rect) {
		boolean resize = rect.width != bounds.width
				|| rect.height != bounds.height;
		// super.setBounds already sets a border on a resize, and the border set below replaces it.
		super.setBounds(rect);
		if (resize) {
			// (2−√2)/4 ≈ 0.146 is the fraction of each side lying between the ellipse edge and the
			// rectangle inscribed at its 45° point; e.g. width 100 and line width 1 give 2 +
			// 110·0.146 ≈ 18.1, truncated to 18.
			int hGap = (int) (2 * getLineWidth() + (getBounds().width + 2
					* HALO_GAP)
					* ((2 - Math.sqrt(2)) / 4));
			int vGap = (int) (2 * getLineWidth() + (getBounds().height + 2
					* HALO_GAP)
					* ((2 - Math.sqrt(2)) / 4));
			setBorder(new MarginBorder(vGap, hGap, vGap, hGap));
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void fillShape(Graphics graphics) {
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBounds());
		r.shrink(HALO_GAP, HALO_GAP);
		graphics.fillOval(r);
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		if (getLineWidth() > 0) {
			Rectangle r = Rectangle.SINGLETON;
			r.setBounds(getBounds());
			r.width--;
			r.height--;
			r.shrink((getLineWidth() - 1) / 2, (getLineWidth() - 1) / 2);
			// The outer ring follows the bounds, and the inner ring is drawn HALO_GAP further in,
			// around the filled oval.
			outlineShape(graphics, r);

			r.shrink(HALO_GAP, HALO_GAP);
			outlineShape(graphics, r);
		}
	}
	
	private void outlineShape(Graphics graphics, Rectangle r) {
		if (isBorderPainted(SWT.TOP)) {
			graphics.drawArc(r, 90, 90);
		}
		if (isBorderPainted(SWT.BOTTOM)) {
			graphics.drawArc(r, 270, 90);
		}
		if (isBorderPainted(SWT.LEFT)) {
			graphics.drawArc(r, 180, 90);
		}
		if (isBorderPainted(SWT.RIGHT)) {
			graphics.drawArc(r, 0, 90);
		}
	}

}
