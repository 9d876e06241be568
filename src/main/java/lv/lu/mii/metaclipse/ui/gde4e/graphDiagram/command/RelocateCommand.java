/*
 * Accepts a move only when the element is a node and both the target and the parent are diagrams.
 * It runs a repository MoveNodeCommand in the target's repository, then replaces the node's
 * location with the constraint's top-left corner. The repository command is deleted in finally,
 * whether or not the move succeeds.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.MoveNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Moves a node into a diagram through a repository command and places it at the drop location.
 */
public class RelocateCommand extends Command {

	private DiagramElement element;
	private DiagramElement target;
	/**
	 * The parent is used only by canExecute; execute ignores it.
	 */
	private DiagramElement parent;
	private Rectangle constraint;

	public RelocateCommand(DiagramElement element, DiagramElement target, Rectangle constraint, DiagramElement parent) {
		this.target = target;
		this.element = element;
		this.constraint = constraint;
		this.parent = parent;
	}

	@Override
	public boolean canExecute() {
		// Both the target and the current parent must be Diagram instances, so moving into or out
		// of any other container is refused.
		if (target instanceof Diagram && parent instanceof Diagram && element instanceof Node) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void execute() {
		MoveNodeCommand command = GraphDiagramFactory.eINSTANCE.createMoveNodeCommand();
		try {
			command.setNode((Node) element);
			command.setTarget((Diagram) target);
			WRepositoryOperations.executeCommand(target.wGetRepository(), command);
			// Only the constraint's x and y are used, and its width and height are ignored; a
			// constraint of (40,60,100,50) gives the location (40,60).
			lv.lu.mii.metaclipse.model.general.Point location = GeneralFactory.eINSTANCE.createPoint();
			location.setX(constraint.x);
			location.setY(constraint.y);
			// The previous location is deleted from the repository before the new point is
			// attached.
			WRepositoryOperations.deleteWObject(((Node) element).getLocation());
			((Node) element).setLocation(location);
		} finally {
			WRepositoryOperations.deleteCommand(command);
		}
	}
}
