/*
 * Deletes a list of diagram elements with a single repository DefaultDeleteCommand that takes all
 * of them as its context.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import java.util.List;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.DefaultDeleteCommand;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;

import org.eclipse.gef.commands.Command;

public class DeleteDiagramElementsCommand extends Command {

	private List<DiagramElement> elements;

	@Override
	public void execute() {
		DefaultDeleteCommand command = GeneralFactory.eINSTANCE.createDefaultDeleteCommand();
		command.getContext().addAll(elements);
		// The list must be non-empty, because get(0) throws on an empty list. The command runs
		// only in the first element's repository.
		WRepositoryOperations.executeCommand(elements.get(0).wGetRepository(), command);
	}

	public void setElements(List<DiagramElement> els) {
		elements = els;
	}

}
