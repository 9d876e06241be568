/*
 * Builds one selection action per routing style. The id carries the style name, and both the
 * enablement check and run pass that id and the current selection to a new ChangeRouterCommand.
 */
package lv.lu.mii.metaclipse.ui.gde4e.action;

import lv.lu.mii.metaclipse.model.general.ConnectionRouterType;
import lv.lu.mii.metaclipse.ui.gde4e.command.ChangeRouterCommand;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/** Sets a routing style on the selected edges; the action id names the style. */
public class RouterAction extends SelectionAction {
	public RouterAction(IWorkbenchPart part, ConnectionRouterType type) {
		super(part);
		setId("lv.lu.mii.metaclipse.gde4e.action.ACTION_ROUTER_" + type.getName());
		// Only the first character keeps its case, so a style named "XYZ" is labelled "Xyz
		// router".
		setText(type.getName().charAt(0) + type.getName().substring(1).toLowerCase() + " router");
	}

	@Override
	protected boolean calculateEnabled() {
		return new ChangeRouterCommand(getSelectedObjects(), getId()).canExecute();
	}

	@Override
	public void run() {
		execute(new ChangeRouterCommand(getSelectedObjects(), getId()));
	}
}
