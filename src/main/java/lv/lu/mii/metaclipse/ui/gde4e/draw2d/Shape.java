package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.model.general.FillPattern;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.swt.SWT;

/**
 * Base class for all shapes.
 */
public abstract class Shape extends NodeFigure {
	protected static final int SHADOW_DISTANCE = 5;

	private int lineStyle = Graphics.LINE_SOLID;
	private int gap;
	private Node node;
	private int[] dashes;
	private boolean fill = true;
	private boolean xorFill;
	private boolean xorOutline;

	/**
	 * Constructor for Shape.
	 */
	public Shape(Node node) {
		// Node is assigned before refreshBorder, which reads the line width from it. Subclass
		// refreshBorder runs before subclass field initializers, so it may use only static fields
		// and Shape state.
		super();
		this.node = node;
		refreshBorder();
	}

	/**
	 * A zero or negative line width suppresses both outline passes.
	 */
	private boolean isOutline() {
		if (getLineWidth() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns this figure's gap.
	 * 
	 * @return The Gap
	 */
	public int getGap() {
		return gap;
	}

	/**
	 * Returns line dash in this figure
	 * 
	 * @see #setLineDash(int[])
	 * @return The line dash
	 */
	public int[] getLineDash() {
		return dashes;
	}

	/**
	 * @see org.eclipse.draw2d.Shape#getLineStyle()
	 */
	public int getLineStyle() {
		return lineStyle;
	}

	/**
	 * Returns <code>true</code> if this figure is filled.
	 * 
	 * @return <code>true</code> if this figure is filled
	 */
	public boolean isFill() {
		return fill;
	}

	/**
	 * @see Figure#isOpaque()
	 */
	public boolean isOpaque() {
		// Not opaque, so whatever lies beneath shows through rounded corners, the shadow gap and
		// unfilled areas.
		return false;
	}

	/**
	 * @see Figure#paintFigure(Graphics)
	 */
	public void paintFigure(Graphics graphics) {
		// Saved state is restored at the end, so dashes, colours, XOR mode and translation do not
		// leak to later figures.
		graphics.pushState();
		if (dashes != null)
			graphics.setLineDash(dashes);

		// Disabled look: a light copy offset by (1,1), then the normal pass in the darker colour
		// on top.
		if (!isEnabled()) {
			graphics.translate(1, 1);
			graphics.setBackgroundColor(ColorConstants.buttonLightest);
			graphics.setForegroundColor(ColorConstants.buttonLightest);
			paintFigureShape(graphics);

			graphics.setBackgroundColor(ColorConstants.buttonDarker);
			graphics.setForegroundColor(ColorConstants.buttonDarker);
			graphics.translate(-1, -1);
		}

		paintFigureShape(graphics);
		graphics.popState();
	}

	/**
	 * Replaces the node this shape is drawn for and refreshes the border.
	 * 
	 * @param node
	 *            The new node
	 */
	public void refreshNode(Node node) {
		// Margins depend on the node's line width and border flags, so a new node needs a new
		// border.
		this.node = node;
		refreshBorder();
	}

	/**
	 * Sets the fill property and repaints accordingly.
	 * 
	 * @param b
	 *            <code>true</code> if the figure needs to be filled
	 */
	public void setFill(boolean b) {
		if (fill == b) {
			return;
		}
		fill = b;
		repaint();
	}

	/**
	 * Sets the 'FillXOR' property of the Shape. Filling is performed in
	 * Graphics.XOR mode of the figure's parent if this property is set to true.
	 * 
	 * @param b
	 *            The FillXOR property
	 */
	public void setFillXOR(boolean b) {
		if (xorFill == b) {
			return;
		}
		xorFill = b;
		repaint();
	}

	/**
	 * Sets the gap between the assigned node bounds and the shape.
	 * @param gap
	 *            The gap to be set
	 */
	public void setGap(int gap) {
		if (this.gap == gap) {
			return;
		}
		this.gap = gap;
		refreshBorder();
	}

	/**
	 * Sets the line dash for the Figure
	 * 
	 * @param dashes
	 *            Accepts a simple <code>int[]</code> style
	 */
	public void setLineDash(int[] dashes) {
		// Stores a copy. Any entry of zero or less makes SWT.error throw IllegalArgumentException.
		if (dashes != null) {
			this.dashes = new int[dashes.length];
			for (int i = 0; i < dashes.length; i++) {
				int dash = dashes[i];
				if (dash <= 0) {
					SWT.error(SWT.ERROR_INVALID_ARGUMENT);
				}
				this.dashes[i] = dash;
			}
		} else
			this.dashes = null;
	}

	/**
	 * @see org.eclipse.draw2d.Shape#setLineStyle(int)
	 */
	public void setLineStyle(int s) {
		if (lineStyle == s)
			return;
		lineStyle = s;
		repaint();
	}

	/**
	 * Sets the 'OutlineXOR' property of the Shape. Outlining is performed in
	 * Graphics.XOR mode of the figure's parent if this property is set to true.
	 * 
	 * @param b
	 *            The OutlineXOR property
	 */
	public void setOutlineXOR(boolean b) {
		if (xorOutline == b) {
			return;
		}
		xorOutline = b;
		repaint();
	}

	/**
	 * Sets the 'XORMode' of the Shape. Fill and Outlining is performed in
	 * Graphics.XOR mode of the figure's parent if this property is set to true.
	 * 
	 * @param b
	 *            The XOR mode
	 */
	public void setXOR(boolean b) {
		// Unlike the single setters, this always repaints, even without a change.
		xorOutline = b;
		xorFill = b;
		repaint();
	}

	/**
	 * Fills the shadow of the Figure.
	 * 
	 * @param graphics
	 *            The graphics
	 */
	protected abstract void fillShadow(Graphics graphics);

	/**
	 * Fills the Figure's shape.
	 * 
	 * @param g
	 *            The graphics
	 */
	protected abstract void fillShape(Graphics g);

	/**
	 * Returns a rectangle of filling bounds without the shadow,
	 * without any insets subtraction.
	 * 
	 * @return Rectangle of the filling bounds
	 */
	protected Rectangle getFillBoundsWithoutShadow() {
		// Returns the shared Rectangle.SINGLETON. Callers must copy it before calling this or
		// getOutlineBoundsWithShadow again. Bounds (0,0,100,50) in 3D style with line width 1 give
		// (0,6,94,44), leaving the top and right strips to the shadow.
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBounds());
		if (!isShape3DStyle())
			return r;

		int shadowGap = SHADOW_DISTANCE + getLineWidth();

		r.width -= shadowGap;
		r.height -= shadowGap;
		r.y += shadowGap;

		return r;
	}

	/**
	 * Returns the node's fill pattern, or solid if none is set.
	 * @return The fill pattern
	 */
	protected FillPattern getFillPattern() {
		// A node without a fill pattern is filled solid.
		FillPattern pattern = node.getFillPattern();
		return pattern == null ? FillPattern.SOLID : pattern;
	}

	/**
	 * Returns the line width of the Figure
	 * @return The Line Width
	 */
	public int getLineWidth() {
		// Read live from the node, so painting follows model changes, but margins change only
		// through refreshBorder.
		return node.getLineWidth();
	}

	/**
	 * Returns a rectangle of outline bounds without the shadow,
	 * without any insets subtraction.
	 * 
	 * @return Rectangle of the outline bounds
	 */
	protected Rectangle getOutlineBoundsWithoutShadow() {
		Rectangle r = getFillBoundsWithoutShadow();
		// Outlines drawn for a rectangle of width w cover w+1 pixels, so one is taken off to keep
		// them inside the bounds.
		r.height--;
		r.width--;
		return r;
	}

	/**
	 * Returns a rectangle of outline bounds including the shadow,
	 * without any insets subtraction.
	 * 
	 * @return Rectangle of the outline bounds
	 */
	protected Rectangle getOutlineBoundsWithShadow() {
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBounds());
		r.height--;
		r.width--;

		return r;
	}


	/**
	 * Returns <code>true</code> if the border on the given side should be painted
	 * @param borderSide One of SWT.TOP, SWT.BOTTOM, SWT.LEFT, SWT.RIGHT
	 * @return <code>true</code> if the border should be painted
	 */
	protected boolean isBorderPainted(int borderSide) {
		if (isPaintAllBorders())
			return true;

		switch (borderSide) {

		case SWT.TOP:
			return node.isBorderTop();
		case SWT.BOTTOM:
			return node.isBorderBottom();
		case SWT.LEFT:
			return node.isBorderLeft();
		case SWT.RIGHT:
			return node.isBorderRight();
		}
		// An unknown side counts as painted.
		return true;
	}

	/**
	 * Returns <code>true</code> if all of the borders should be painted
	 * @return <code>true</code> if all borders or none are set on the node
	 */
	protected boolean isPaintAllBorders() {
		// A node with no border flags is outlined on all sides, the same as one with every flag
		// set.
		if ((!node.isBorderBottom() && !node.isBorderLeft()
				&& !node.isBorderRight() && !node.isBorderTop())
				|| (node.isBorderBottom() && node.isBorderLeft()
						&& node.isBorderRight() && node.isBorderTop()))
			return true;
		return false;
	}

	/**
	 * Returns <code>true</code> if 3D Style for the Shape is needed
	 * @return <code>true</code> if 3D Style for the Shape is needed
	 */
	protected boolean isShape3DStyle() {
		// The shadow needs all borders painted, so a partly bordered node never gets one, whatever
		// its 3D flag.
		if (isPaintAllBorders() && node.isShape3DStyle())
			return true;
		return false;
	}

	/**
	 * Outlines the shadow.
	 * 
	 * @param graphics
	 *            The graphics
	 */
	protected abstract void outlineShadow(Graphics graphics);

	/**
	 * Outlines the Figure's shape.
	 * 
	 * @param graphics
	 *            The graphics
	 */
	protected abstract void outlineShape(Graphics graphics);

	/**
	 * Paints the Figure's Shape along with its shadow
	 * @param graphics
	 *            The graphics
	 */
	protected void paintFigureShape(Graphics graphics) {
		// Shadow first so the body covers their overlap, and fill before outline so the fill does
		// not cover the stroke. XOR mode is set per pass from its own flag.
		if (isShape3DStyle()) {
			if (isFill()) {
				graphics.setXORMode(xorFill);
				fillShadow(graphics);
			}
			if (isOutline()) {
				graphics.setXORMode(xorOutline);
				// Line style and width are applied only before outline passes.
				graphics.setLineStyle(lineStyle);
				graphics.setLineWidth(getLineWidth());
				outlineShadow(graphics);
			}
		}
		if (isFill()) {
			graphics.setXORMode(xorFill);
			fillShape(graphics);
		}
		if (isOutline()) {
			graphics.setXORMode(xorOutline);
			graphics.setLineStyle(lineStyle);
			graphics.setLineWidth(getLineWidth());
			outlineShape(graphics);
		}

	}

	/**
	 * Recomputes the border of the Figure.
	 */
	protected abstract void refreshBorder();

	/**
	 * Shrinks the bounds of Figure according to the figure's line width
	 * @return <code>Rectangle</code>
	 */
	protected Rectangle shrinkBoundsToLineWidth(Rectangle r) {
		int lineWidth = getLineWidth();
		// Changes and returns the argument itself. Centres a stroke of the line width inside r:
		// (0,0,99,49) with line width 3 becomes (1,1,97,47).
		r.x += lineWidth / 2;
		r.y += lineWidth / 2;

		r.width = r.width + 1 - lineWidth;
		r.height = r.height + 1 - lineWidth;

		return r;
	}
}
