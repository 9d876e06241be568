/*
 * Shows a label node of an edge as a text figure placed by a locator at the midpoint of the edge's
 * polyline, shifted by the offset the node's location holds. Dragging uses EdgeLabelDragTracker
 * and a non-resizable policy whose MoveLabelCommand gets the drag delta scaled into the label's
 * coordinates. An adapter attached while active redraws the label on every real change to the
 * node.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part;

import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.EdgeLabelDragTracker;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.MoveLabelCommand;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/** A node labelling an edge: its text placed at its location's offset from the edge's midpoint. */
public class EdgeLabelPart extends AbstractGraphicalEditPart {
	private final Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			if (!notification.isTouch())
				refreshVisuals();
		}
	};

	public Node getNode() {
		return (Node) getModel();
	}

	@Override
	protected IFigure createFigure() {
		return new Label();
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new NonResizableEditPolicy() {
			@Override
			protected Command getMoveCommand(ChangeBoundsRequest request) {
				// The drag delta is in zoomed screen pixels; translating it as a Dimension only
				// scales it, so a 30 by 10 pixel drag at 200% zoom becomes a 15 by 5 move.
				Dimension delta = new Dimension(request.getMoveDelta().x, request.getMoveDelta().y);
				getHostFigure().translateToRelative(delta);
				MoveLabelCommand command = new MoveLabelCommand();
				command.setModel(getNode());
				command.setMoveDelta(new Point(delta.width, delta.height));
				return command;
			}
		});
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		return new EdgeLabelDragTracker(this);
	}

	@Override
	protected void refreshVisuals() {
		Node node = getNode();
		((Label) getFigure()).setText(node.getText() == null ? "" : node.getText());
		// A missing location means no offset, so the label sits on the midpoint; the offset is
		// fixed once per refresh and reused on every relocation.
		final Point offset = node.getLocation() == null ? new Point() : new Point(node.getLocation().getX(), node.getLocation().getY());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), new Locator() {
			public void relocate(IFigure target) {
				// The label's parent figure is the connection, since a connection part adds its
				// children's figures to itself, and the connection's layout calls this locator, so
				// the label follows the edge as it reroutes. Example: midpoint (100, 50) and
				// offset (10, -20) put the label's top-left corner at (110, 30), sized to its
				// preferred size.
				Point middle = ((Connection) target.getParent()).getPoints().getMidpoint().getTranslated(offset);
				target.setBounds(new Rectangle(middle, target.getPreferredSize()));
			}
		});
	}

	@Override
	public void activate() {
		super.activate();
		// Attached only while active, so a removed label part stops reacting to its node.
		getNode().eAdapters().add(adapter);
	}

	@Override
	public void deactivate() {
		getNode().eAdapters().remove(adapter);
		super.deactivate();
	}
}
