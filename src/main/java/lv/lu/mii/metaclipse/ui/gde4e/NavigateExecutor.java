/*
 * Executes a temporary NavigateCommand for a node through WRepositoryOperations, then opens
 * whatever diagram the command's target holds in the graph diagram editor. A null target or a null
 * page skips the opening.
 */
package lv.lu.mii.metaclipse.ui.gde4e;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.NavigateCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/** Opens the diagram a node navigates to (a composite node's sub-diagram), if any. */
public final class NavigateExecutor {
	private NavigateExecutor() {
	}

	public static void executeNavigateCommand(Node node, IWorkbenchPage page) {
		NavigateCommand command = GraphDiagramFactory.eINSTANCE.createNavigateCommand();
		command.setNode(node);
		WRepositoryOperations.executeCommand(node.wGetRepository(), command);
		Diagram target = command.getTarget();
		// Deleted right after the target is read, so the command never lingers, whether or not a
		// diagram opens.
		WRepositoryOperations.deleteCommand(command);
		if (target != null && page != null)
			try {
				// openEditor activates an already open editor whose input is equal, so navigating
				// twice to one diagram does not open two editors.
				page.openEditor(new GDE4EEditorInput(target), METAclipseEditor.ID);
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
	}
}
