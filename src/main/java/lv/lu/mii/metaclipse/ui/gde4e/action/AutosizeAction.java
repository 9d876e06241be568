/*
 * Selection action that wraps the current selection in an AutosizeCommand and executes it on the
 * part's command stack, so it can be undone.
 */
package lv.lu.mii.metaclipse.ui.gde4e.action;

import lv.lu.mii.metaclipse.ui.gde4e.command.AutosizeCommand;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/** Lets the selected nodes' size follow their content again. */
public class AutosizeAction extends SelectionAction {
	public static final String ID = "lv.lu.mii.metaclipse.gde4e.action.ACTION_AUTOSIZE";

	public AutosizeAction(IWorkbenchPart part) {
		super(part);
		setId(ID);
		setText("Autosize");
	}

	@Override
	protected boolean calculateEnabled() {
		// An empty selection disables the action without building a command. Otherwise a throwaway
		// command answers canExecute.
		return !getSelectedObjects().isEmpty() && new AutosizeCommand(getSelectedObjects()).canExecute();
	}

	@Override
	public void run() {
		execute(new AutosizeCommand(getSelectedObjects()));
	}
}
