/*
 * Moves one end of an edge to another node through a repository RedirectEdgeCommand; the flag
 * selects whether the start or the end is redirected.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.graphDiagram.RedirectEdgeCommand;

import org.eclipse.gef.commands.Command;

public class ReconnectCommand extends Command {

	private Edge edge;
	private boolean redirectEdgeStart;
	private JRObject target;

	public ReconnectCommand(Edge edge, JRObject target, boolean redirectEdgeStart) {
		this.edge = edge;
		this.redirectEdgeStart = redirectEdgeStart;
		this.target = target;
	}

	@Override
	public boolean canExecute() {
		// Only nodes are accepted as targets, so dropping on any other object disables the
		// command.
		if (!(target instanceof Node)) {
			return false;
		}
		// Reconnecting an end to the node it already uses is rejected, for example dragging the
		// start back onto its own start element.
		if (redirectEdgeStart) {
			if (target == edge.getStartElement()) {
				return false;
			}
		} else {
			if (target == edge.getEndElement()) {
				return false;

			}
		}
		return true;
	}

	@Override
	public void execute() {
		RedirectEdgeCommand command = GraphDiagramFactory.eINSTANCE.createRedirectEdgeCommand();
		command.setEdge(edge);
		command.setRedirectingEdgeStart(redirectEdgeStart);
		// The cast relies on canExecute having returned true.
		command.setTarget((Node) target);
		WRepositoryOperations.executeCommand(edge.wGetRepository(), command);
	}

}
