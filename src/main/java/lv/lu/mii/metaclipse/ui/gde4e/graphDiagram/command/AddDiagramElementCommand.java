/*
 * Adds a node to a diagram by building a repository CreateNodeCommand for the palette element,
 * running it, and then overwriting the new node's location (and its size, if one was given) with
 * the drop values. The diagram, palette element, position and viewer must be set before execute;
 * size may stay null. The repository command is deleted in a finally block. When a node was
 * created, its edit part is selected in the viewer.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class AddDiagramElementCommand extends Command {

	private Diagram diagram;
	private PaletteElement paletteElement;
	private Point position;
	private Dimension size;
	private EditPartViewer viewer;

	@Override
	public void execute() {
		CreateNodeCommand command = GraphDiagramFactory.eINSTANCE.createCreateNodeCommand();
		Node createdNode = null;
		try {
			command.setPaletteElement(paletteElement);
			command.getContext().add(diagram);

			// The command runs in the repository that owns the palette element, not the diagram's.
			WRepositoryOperations.executeCommand(paletteElement.wGetRepository(), command);
			command.wNotifyDirty();
			// The created node can be null; then no location or size is written and nothing is
			// selected.
			createdNode = command.getCreatedNode();
			if (createdNode != null) {
				lv.lu.mii.metaclipse.model.general.Point location = GeneralFactory.eINSTANCE.createPoint();
				location.setX(position.x);
				location.setY(position.y);
				// The node's existing location object is deleted from the repository before the
				// new point replaces it, so the old one is not left behind.
				WRepositoryOperations.deleteWObject(createdNode.getLocation());
				createdNode.setLocation(location);
				// Autosize is switched on even when an explicit size follows.
				createdNode.setAutosize(true);
				// A null size keeps whatever size the repository command gave the node; a 120x40
				// size becomes a point with x=120, y=40.
				if (size != null) {
					lv.lu.mii.metaclipse.model.general.Point requestedSize = GeneralFactory.eINSTANCE.createPoint();
					requestedSize.setX(size.width);
					requestedSize.setY(size.height);
					WRepositoryOperations.deleteWObject(createdNode.getSize());
					createdNode.setSize(requestedSize);
				}
			}
		} finally {
			WRepositoryOperations.deleteCommand(command);
			if (createdNode != null) {

				// Because this runs in finally, the node is still selected if writing its location
				// or size threw after creation.
				viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(createdNode)));
			}
		}
	}

	public void setDiagram(Diagram diagram) {
		this.diagram = diagram;
	}

	public void setPaletteElement(PaletteElement paletteElement) {
		this.paletteElement = paletteElement;
	}

	public void setPosition(Point p) {
		position = p;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

}
