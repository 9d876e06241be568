/*
 * Shows a scaled-down view of the diagram's printable layers in the outline view, with a frame
 * that follows and scrolls the editor's viewport. The page owns one SWT canvas, made in
 * createControl, that hosts a draw2d lightweight system whose only content is the thumbnail.
 * Selection is not supported, so the listener methods do nothing and the page always reports an
 * empty selection.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/** Outline of a diagram: a thumbnail of the whole drawing whose frame scrolls the editor. */
public class DiagramOutlinePage extends Page implements IContentOutlinePage {
	private final ScalableFreeformRootEditPart root;
	private Canvas canvas;
	private ScrollableThumbnail thumbnail;

	public DiagramOutlinePage(ScalableFreeformRootEditPart root) {
		this.root = root;
	}

	@Override
	public void createControl(Composite parent) {
		canvas = new Canvas(parent, SWT.NONE);
		// The cast relies on the root's figure being a viewport, as a freeform root's is; the
		// thumbnail's frame tracks and moves that viewport.
		thumbnail = new ScrollableThumbnail((Viewport) root.getFigure());
		thumbnail.setSource(root.getLayer(LayerConstants.PRINTABLE_LAYERS));
		new LightweightSystem(canvas).setContents(thumbnail);
	}

	@Override
	public Control getControl() {
		return canvas;
	}

	@Override
	public void setFocus() {
		canvas.setFocus();
	}

	@Override
	public void dispose() {
		// createControl may not have run, so the thumbnail can still be null; deactivating it
		// stops it listening to the source figure.
		if (thumbnail != null)
			thumbnail.deactivate();
		super.dispose();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	}

	public ISelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	public void setSelection(ISelection selection) {
	}
}
