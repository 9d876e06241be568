package lv.lu.mii.metaclipse.ui.gde4e.action;

import org.eclipse.ui.IWorkbenchPart;

/** Copies the selection to the clipboard; the next paste deletes the originals. */
public class CutAction extends CopyAction {
	public CutAction(IWorkbenchPart part) {
		super(part, true);
	}
}
