/*
 * Applies a new size and location to a node and keeps the replaced point objects, so that undo
 * restores them and redo reapplies the new ones. Every size change is wrapped in
 * setExecutingResize(true) on the node part, and the flag is reset in finally so it is not left
 * set if setSize throws. Size is always changed before location.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.Point;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.NodePart;

import org.eclipse.gef.commands.Command;

public class MoveResizeNodeCommand extends Command {
	private Node node;
	private NodePart nodePart;
	private Point newPos;
	private Point newSize;
	private Point oldPos;
	private Point oldSize;

	@Override
	public void execute() {
		// The old size is deleted from the repository but held in oldSize for undo.
		oldSize = node.getSize();
		WRepositoryOperations.deleteWObject(oldSize);
		try {
			nodePart.setExecutingResize(true);
			node.setSize(newSize);
		} finally {
			nodePart.setExecutingResize(false);
		}

		oldPos = node.getLocation();
		WRepositoryOperations.deleteWObject(oldPos);
		node.setLocation(newPos);
	}

	@Override
	public void redo() {
		WRepositoryOperations.deleteWObject(node.getSize());
		try {
			nodePart.setExecutingResize(true);
			node.setSize(newSize);
		} finally {
			nodePart.setExecutingResize(false);
		}

		WRepositoryOperations.deleteWObject(node.getLocation());
		node.setLocation(newPos);
	}

	/**
	 * The model, node part, location and size must all be set before execute; the given points are
	 * stored and attached as they are.
	 */
	public void setLocation(Point p) {
		newPos = p;
	}

	public void setModel(Node model) {
		node = model;
	}

	public void setNodePart(NodePart nodePart) {
		this.nodePart = nodePart;
	}

	public void setSize(Point p) {
		newSize = p;
	}

	@Override
	public void undo() {
		WRepositoryOperations.deleteWObject(node.getSize());
		try {
			nodePart.setExecutingResize(true);
			node.setSize(oldSize);
		} finally {
			nodePart.setExecutingResize(false);
		}

		WRepositoryOperations.deleteWObject(node.getLocation());
		node.setLocation(oldPos);
	}
}
