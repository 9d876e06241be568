package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.DragEditPartsTracker;

// tracker for dragging connection labels to move them
public class EdgeLabelDragTracker extends DragEditPartsTracker {
	public EdgeLabelDragTracker(EditPart sourceEditPart) {
		super(sourceEditPart);
	}

	/**
	 * Always answers true so a drag yields a move request, even when the pointer's target is not
	 * the label's parent.
	 */
	@Override
	protected boolean isMove() {
		return true;
	}
}
