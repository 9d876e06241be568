/*
 * Shows a diagram model as a container of node parts: a freeform layer when it is the viewer's
 * contents, or a bordered sub-diagram figure when its parent is a node part. Only the diagram's
 * Node elements become children; edges appear as the nodes' connections. An EMF adapter, attached
 * in activate and removed in deactivate, rebuilds the children and every node's connections on
 * each real model change. The XY layout policy turns moves and resizes into MoveResizeNodeCommand
 * and drops from another container into RelocateCommand, offers no create command, and
 * NodeCreatingPolicy sits in the container role.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.MoveResizeNodeCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.RelocateCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.figure.SubDiagramFigure;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.policy.NodeCreatingPolicy;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A diagram: a freeform layer at the top of the viewer, or a {@link SubDiagramFigure} inside a
 * composite node. Its children are the diagram's nodes; edges are the nodes' connections.
 */
public class DiagramPart extends AbstractGraphicalEditPart {
	private final Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			// Touch notifications change nothing, so they are skipped. Any other change may add or
			// remove nodes or edges, so the children are refreshed first and then every node part
			// in the viewer re-reads its connections.
			if (!notification.isTouch()) {
				refreshChildren();
				NodePart.refreshConnections(getViewer());
			}
		}
	};

	public Diagram getDiagram() {
		return (Diagram) getModel();
	}

	@Override
	protected IFigure createFigure() {
		// The parent is already set when GEF first asks for the figure, so a diagram nested in a
		// node gets the sub-diagram figure and the top-level one gets the layer.
		if (getParent() instanceof NodePart)
			return new SubDiagramFigure();
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		return layer;
	}

	@Override
	public IFigure getContentPane() {
		// Children go into the sub-diagram's inner pane, so their XY constraints are in that
		// pane's coordinates; at top level the layer itself is the pane.
		return getFigure() instanceof SubDiagramFigure ? ((SubDiagramFigure) getFigure()).getContentPane() : getFigure();
	}

	@Override
	protected List<Node> getModelChildren() {
		// Keeps the elements list order and skips edges and any other non-node element, so an
		// empty diagram gives an empty list.
		List<Node> nodes = new ArrayList<Node>();
		for (DiagramElement element : getDiagram().getElements())
			if (element instanceof Node)
				nodes.add((Node) element);
		return nodes;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy() {
			@Override
			protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
				// Only node parts can be moved or resized; a null command makes GEF treat the
				// request for any other child as not executable.
				if (!(child instanceof NodePart))
					return null;
				NodePart part = (NodePart) child;
				Rectangle r = (Rectangle) constraint;
				MoveResizeNodeCommand command = new MoveResizeNodeCommand();
				command.setModel(part.getNode());
				command.setNodePart(part);
				// The constraint holds the new bounds in this pane's coordinates, so a drop at
				// (40, 25) stores a location of 40, 25.
				command.setLocation(point(r.x, r.y));
				// a move keeps the node's size (none while it is autosized); a resize sets it
				lv.lu.mii.metaclipse.model.general.Point size = part.getNode().getSize();
				// Example: a resize to bounds 40,25,100,60 stores a size of 100 by 60, while a
				// move of a node that has no size leaves the command's size unset.
				if (RequestConstants.REQ_RESIZE_CHILDREN.equals(request.getType()))
					command.setSize(point(r.width, r.height));
				else if (size != null)
					command.setSize(point(size.getX(), size.getY()));
				return command;
			}

			@Override
			protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
				// Declines; moves and resizes are handled by the request-aware overload above.
				return null;
			}

			@Override
			protected Command createAddCommand(EditPart child, Object constraint) {
				// Used when a part from another container is dropped here: the command gets the
				// moved element, this diagram, the new bounds and the model of the part's old
				// parent.
				return new RelocateCommand((DiagramElement) child.getModel(), getDiagram(), (Rectangle) constraint,
						(DiagramElement) child.getParent().getModel());
			}

			@Override
			protected Command getCreateCommand(CreateRequest request) {
				// This layout policy offers no create command.
				return null;
			}
		});
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new NodeCreatingPolicy());
	}

	private static lv.lu.mii.metaclipse.model.general.Point point(int x, int y) {
		// Model points come from the EMF factory; the draw2d Point type is a different class,
		// hence the full name.
		lv.lu.mii.metaclipse.model.general.Point point = GeneralFactory.eINSTANCE.createPoint();
		point.setX(x);
		point.setY(y);
		return point;
	}

	/** Replaces a child's part by a new one for the same model (its figure depends on the model). */
	public void recreate(EditPart child) {
		// The index is read before removal so the new part takes the same place among the
		// children; removing the old child deactivates it, which detaches its adapter.
		int index = getChildren().indexOf(child);
		removeChild(child);
		addChild(createChild(child.getModel()), index);
	}

	@Override
	public void activate() {
		super.activate();
		// Attaching after super.activate and removing before super.deactivate keep the adapter
		// live only while the part is active.
		getDiagram().eAdapters().add(adapter);
	}

	@Override
	public void deactivate() {
		getDiagram().eAdapters().remove(adapter);
		super.deactivate();
	}
}
