/*
 * Deletes the selected diagram elements with one DeleteDiagramElementsCommand executed on the
 * part's command stack, but only when every selected object qualifies.
 */
package lv.lu.mii.metaclipse.ui.gde4e.action;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.DeleteDiagramElementsCommand;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/** Deletes every selected diagram element with one repository command. */
public class MultiDeleteAction extends SelectionAction {
	public static final String ID = "lv.lu.mii.metaclipse.gde4e.action.ACTION_MULTIPLE_DELETE";

	public MultiDeleteAction(IWorkbenchPart part) {
		super(part);
		setId(ID);
		setText("Delete");
	}

	/**
	 * All or nothing: one selected object that is not an edit part, whose model is not a
	 * DiagramElement, or whose model is the Diagram itself empties the result. Selecting two nodes
	 * together with the diagram therefore disables Delete.
	 */
	private List<DiagramElement> elements() {
		List<DiagramElement> elements = new ArrayList<DiagramElement>();
		for (Object o : getSelectedObjects()) {
			Object model = o instanceof EditPart ? ((EditPart) o).getModel() : null;
			if (!(model instanceof DiagramElement) || model instanceof Diagram)
				return new ArrayList<DiagramElement>();
			elements.add((DiagramElement) model);
		}
		return elements;
	}

	@Override
	protected boolean calculateEnabled() {
		return !elements().isEmpty();
	}

	@Override
	public void run() {
		DeleteDiagramElementsCommand command = new DeleteDiagramElementsCommand();
		command.setElements(elements());
		execute(command);
	}
}
