/*
 * Builds palette viewers for an edit domain and makes their entries draggable, so a palette
 * entry's template can be dragged out and dropped on a diagram viewer.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;

/** Palette viewers whose template entries can be dragged onto the diagram. */
public class DiagramPaletteViewerProvider extends PaletteViewerProvider {
	public DiagramPaletteViewerProvider(EditDomain domain) {
		super(domain);
	}

	@Override
	protected void configurePaletteViewer(PaletteViewer viewer) {
		super.configurePaletteViewer(viewer);
		// This runs after the superclass setup, and the listener puts the dragged entry's template
		// into the drag transfer.
		viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
	}
}
