package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.model.graphDiagram.CompositeNode;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.swt.graphics.Image;

/**
 * A shape that paints an image scaled to its client area.
 */
public class ImageShape extends Shape {

	private Image img;
	private Dimension imgSize = new Dimension();

	/**
	 * Constructor for ImageShape.
	 */
	public ImageShape(Node node) {
		super(node);
		// Only composite nodes carry a picture path. Any other node gets no image, and since every
		// shape hook here is empty, nothing is painted.
		if (node instanceof CompositeNode) {
			String imgPath = ((CompositeNode) node).getPicturePath();

			// Use the image registry from the plugin to load the image
			// and get access to it when needed.
			Image image = METAclipsePlugin.getInstance().
					getImageFromRegistry(imgPath);
			setImage(image);
		} else
			setImage(null);

	}

	/**
	 * Returns the image shown by this figure.
	 */
	public Image getImage() {
		return img;
	}

	/**
	 * Returns the size of the image.
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		// Size hints are ignored. A 32x16 image at an identity map mode prefers 32x16.
		return getImageSize();
	}

	/**
	 * @see Shape#paintFigure(Graphics)
	 */
	public void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (getImage() == null)
			return;

		Rectangle area = getClientArea();
		Dimension size = getImageSize();
		// Stretches the whole image into the client area, inside the margin set by refreshBorder.
		graphics.drawImage(
			getImage(),
			0,
			0,
			size.width,
			size.height,
			area.x,
			area.y,
			area.width,
			area.height);
	}

	/**
	 * Sets the image for this figure.
	 * @param image The image to set
	 */
	public void setImage(Image image) {
		// Reassigning the same image skips the relayout and repaint.
		if (img == image)
			return;
		img = image;
		imgSize = new Dimension();
		revalidate();
		repaint();
	}

	protected void fillShadow(Graphics graphics) {
	}

	protected void fillShape(Graphics g) { }

	protected void outlineShadow(Graphics graphics) {
	}

	protected void outlineShape(Graphics graphics) {
	}

	protected void refreshBorder() {
		setBorder(new MarginBorder(getLineWidth() + getGap()));
	}

	/**
	 * Caches the image size in logical units through the map mode; setImage resets it to empty so
	 * it is read again. With no image, or one that maps to zero size, the figure's own bounds
	 * stand in.
	 */
	private Dimension getImageSize() {
		if (imgSize.isEmpty() && getImage() != null) {
			org.eclipse.swt.graphics.Rectangle r = getImage().getBounds();
			IMapMode mm = MapModeUtil.getMapMode(this);
			imgSize = new Dimension(mm.DPtoLP(r.width), mm.DPtoLP(r.height));
		}
		if (!imgSize.isEmpty())
			return imgSize;
		else
			return getBounds().getSize();
	}
}
