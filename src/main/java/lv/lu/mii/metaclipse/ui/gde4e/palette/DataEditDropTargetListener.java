package lv.lu.mii.metaclipse.ui.gde4e.palette;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;

/**
 * Turns a palette template dropped on the viewer into a create request; the template of a palette
 * entry is its {@link DataElementFactory}.
 */
public class DataEditDropTargetListener extends TemplateTransferDropTargetListener {
	public DataEditDropTargetListener(EditPartViewer viewer) {
		super(viewer);
	}
}
