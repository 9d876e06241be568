/*
 * Renders the diagram's printable layers into an SWT image trimmed to the nodes and connections
 * plus a margin, then puts its ImageData on the system clipboard. createImage is static and needs
 * only a viewer; its caller owns the returned image and must dispose it.
 */
package lv.lu.mii.metaclipse.ui.gde4e.action;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.ui.gde4e.METAclipseEditor;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

/** Puts the whole diagram, as drawn, on the system clipboard as an image. */
public class CopyAsImageAction extends SelectionAction {
	public static final String ID = "lv.lu.mii.metaclipse.gde4e.action.ACTION_COPY_AS_IMAGE";

	private static final int MARGIN = 10;

	private final METAclipseEditor editor;

	public CopyAsImageAction(METAclipseEditor editor) {
		super(editor);
		this.editor = editor;
		setId(ID);
		setText("Copy as Image");
	}

	@Override
	protected boolean calculateEnabled() {
		return editor.getGraphicalViewer() != null;
	}

	/** The diagram's drawing, clipped to its nodes and edges with a margin. */
	public static Image createImage(GraphicalViewer viewer) {
		LayerManager layerManager = (LayerManager) viewer.getRootEditPart();
		IFigure layers = layerManager.getLayer(LayerConstants.PRINTABLE_LAYERS);
		// Top-level node figures plus every connection figure make up the area to capture. Copying
		// into a new list keeps addAll from changing the contents figure's own child list.
		List<Object> figures = new ArrayList<Object>(((GraphicalEditPart) viewer.getContents()).getFigure().getChildren());
		figures.addAll(layerManager.getLayer(LayerConstants.CONNECTION_LAYER).getChildren());
		Rectangle bounds = new Rectangle();
		// The first figure's bounds are copied, because draw2d's union changes the rectangle in
		// place. For example, (50,40,100,60) and (200,150,80,30) combine to (50,40,230,140).
		for (Object figure : figures)
			bounds = bounds.isEmpty() ? ((IFigure) figure).getBounds().getCopy() : bounds.union(((IFigure) figure).getBounds());
		// Grows each side by MARGIN, so (50,40,230,140) becomes (40,30,250,160). With no figures,
		// the result is a 20 by 20 area at (-10,-10).
		bounds.expand(MARGIN, MARGIN);
		Image image = new Image(viewer.getControl().getDisplay(), bounds.width, bounds.height);
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		// Shifts drawing so the bounds' top-left corner lands on the image's (0,0) pixel.
		graphics.translate(-bounds.x, -bounds.y);
		layers.paint(graphics);
		graphics.dispose();
		gc.dispose();
		return image;
	}

	@Override
	public void run() {
		GraphicalViewer viewer = editor.getGraphicalViewer();
		Image image = createImage(viewer);
		Clipboard clipboard = new Clipboard(viewer.getControl().getDisplay());
		clipboard.setContents(new Object[] { image.getImageData() }, new Transfer[] { ImageTransfer.getInstance() });
		clipboard.dispose();
		image.dispose();
	}
}
