/*
 * Registered under the standard paste id. A throwaway PasteCommand on the current selection
 * decides enablement, and a fresh one is executed on run.
 */
package lv.lu.mii.metaclipse.ui.gde4e.action;

import lv.lu.mii.metaclipse.ui.gde4e.command.PasteCommand;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/** Pastes the repository's clipboard into the one selected element. */
public class PasteAction extends SelectionAction {
	public PasteAction(IWorkbenchPart part) {
		super(part);
		setId(ActionFactory.PASTE.getId());
		setText("&Paste");
	}

	@Override
	protected boolean calculateEnabled() {
		return new PasteCommand(getSelectedObjects()).canExecute();
	}

	@Override
	public void run() {
		execute(new PasteCommand(getSelectedObjects()));
	}
}
