/*
 * Shifts a node's location by a delta and keeps the replaced and new point objects so that undo
 * and redo can swap them back in. setModel and setMoveDelta must be called before execute.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class MoveLabelCommand extends Command {
	private Node node;

	private Point moveDelta;
	private lv.lu.mii.metaclipse.model.general.Point oldPos;
	private lv.lu.mii.metaclipse.model.general.Point newPos;

	@Override
	public void execute() {
		// The old point is deleted from the repository, but it stays referenced here so that undo
		// can reattach it.
		oldPos = node.getLocation();

		WRepositoryOperations.deleteWObject(oldPos);
		// A node without a location is treated as being at the origin, so a delta of (5,-3) gives
		// (5,-3).
		if (oldPos == null) {
			oldPos = GeneralFactory.eINSTANCE.createPoint();
			oldPos.setX(0);
			oldPos.setY(0);
		}

		newPos = GeneralFactory.eINSTANCE.createPoint();
		newPos.setX(oldPos.getX() + moveDelta.x);
		newPos.setY(oldPos.getY() + moveDelta.y);
		node.setLocation(newPos);
	}

	@Override
	public void redo() {
		// Redo and undo each delete whatever location is current before reattaching the stored
		// point.
		WRepositoryOperations.deleteWObject(node.getLocation());
		node.setLocation(newPos);
	}

	public void setModel(Node model) {
		node = model;
	}

	public void setMoveDelta(Point p) {
		moveDelta = p;
	}

	@Override
	public void undo() {
		WRepositoryOperations.deleteWObject(node.getLocation());
		node.setLocation(oldPos);
	}
}
