/*
 * Turns palette drops onto a diagram into commands that add a diagram element. getTargetEditPart
 * makes the host claim create, add and move requests itself. getCreateCommand then builds an
 * AddDiagramElementCommand from the request's palette element, its drop point and its size. The
 * host must be a DiagramPart, since it is cast without a check.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.policy;

import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.AddDiagramElementCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.figure.SubDiagramFigure;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.DiagramPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

public class NodeCreatingPolicy extends ContainerEditPolicy {
	/**
	 * Create, add and move requests all resolve to the host, so they are never passed on to a
	 * child part; other request types fall back to the default lookup.
	 */
	@Override
	public EditPart getTargetEditPart(Request request) {
		if (REQ_CREATE.equals(request.getType())) {
			return getHost();
		}
		if (REQ_ADD.equals(request.getType())) {
			return getHost();
		}
		if (REQ_MOVE.equals(request.getType())) {
			return getHost();
		}
		return super.getTargetEditPart(request);
	}

	protected Command getCreateCommand(CreateRequest request) {
		Object newObject = request.getNewObject();
		// Only palette elements yield a command; any other object gets null, which GEF treats as a
		// create that cannot run here.
		if (newObject instanceof PaletteElement) {
			DiagramPart diagramPart = (DiagramPart) getHost();
			Diagram diagram = diagramPart.getDiagram();
			PaletteElement paletteElement = (PaletteElement) newObject;
			AddDiagramElementCommand objectAddCommand = new AddDiagramElementCommand();
			objectAddCommand.setViewer(diagramPart.getViewer());
			objectAddCommand.setDiagram(diagram);
			objectAddCommand.setPaletteElement(paletteElement);
			// The request point is in absolute viewer coordinates. translateToRelative changes it
			// in place to the figure's own space. For a sub-diagram it uses the content pane, so
			// the position is relative to the inner area and not the outer frame.
			Point location = request.getLocation();
			if (diagramPart.getFigure() instanceof SubDiagramFigure) {
				SubDiagramFigure subDiagram = (SubDiagramFigure) diagramPart.getFigure();
				subDiagram.getContentPane().translateToRelative(location);
			} else {
				diagramPart.getFigure().translateToRelative(location);
			}
			objectAddCommand.setPosition(location);
			objectAddCommand.setSize(request.getSize());
			return objectAddCommand;
		}
		return null;
	}
}
