/*
 * Shows a node model as a draw2d shape chosen by its shape type, with a text label inside and, for
 * a composite node, its sub-diagram as the only child part. refreshVisuals pushes text, colors,
 * font, line style and bounds into the figure and the parent's layout. An adapter attached while
 * active recreates the part on a shape change, refreshes the children on a sub-diagram change and
 * the visuals otherwise, and ends autosizing when a size arrives during a user resize. Connections
 * come from a scan of the whole viewer model for edges with both ends under it, all attached to
 * the figure's default anchor, and the static helpers are shared with the diagram and edge parts.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lv.lu.mii.metaclipse.core.util.ColorUtil;
import lv.lu.mii.metaclipse.core.util.FontUtil;
import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.Point;
import lv.lu.mii.metaclipse.model.graphDiagram.CompositeNode;
import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.ConvexFlagShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.EllipseShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.EllipseWithHaloShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.HexagonShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.ImageShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.NoteShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.RectangleShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.RoundedRectangleShape;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.Shape;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.CreateEdgeCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.DeleteDiagramElementsCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.ReconnectCommand;
import lv.lu.mii.metaclipse.ui.gde4e.util.LineUtil;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;

/**
 * A node: a shape by its ShapeType holding its text (and, for a composite node, its sub-diagram),
 * placed at its location, with its size or, without one, its preferred size.
 */
public class NodePart extends AbstractGraphicalEditPart implements NodeEditPart {
	/**
	 * Owns the fonts and colors built for this node; disposed in deactivate.
	 */
	private final LocalResourceManager resources = new LocalResourceManager(JFaceResources.getResources());
	/**
	 * One label per part, added to the shape that createFigure builds; refreshVisuals sets its
	 * text, font and color.
	 */
	private final Label label = new Label();
	/**
	 * Set through setExecutingResize; only the adapter reads it, to tell a user resize from other
	 * size changes.
	 */
	private boolean executingResize;

	private final Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			if (notification.isTouch())
				return;
			// Branches on the feature's name. A size change while executingResize is set also
			// clears autosize, which, when it changes the flag, notifies this adapter again and
			// refreshes the visuals. A new shape needs a new figure class, so the diagram part
			// replaces this part outright; a new sub-diagram changes the child list; any other
			// change only restyles.
			String feature = ((EStructuralFeature) notification.getFeature()).getName();
			// a new size arriving from a user resize ends autosizing
			if (executingResize && feature.equals("size"))
				getNode().setAutosize(false);
			if (feature.equals("shape"))
				((DiagramPart) getParent()).recreate(NodePart.this);
			else if (feature.equals("subDiagram"))
				refreshChildren();
			else
				refreshVisuals();
		}
	};

	public Node getNode() {
		return (Node) getModel();
	}

	/** While set, size changes of the node come from the user resizing it. */
	public void setExecutingResize(boolean executingResize) {
		this.executingResize = executingResize;
	}

	@Override
	protected IFigure createFigure() {
		Node node = getNode();
		Shape shape;
		// Any shape type not listed falls back to RectangleShape.
		switch (node.getShape()) {
		case ROUNDED_RECTANGLE:
			shape = new RoundedRectangleShape(node);
			break;
		case ELLIPSE:
			shape = new EllipseShape(node);
			break;
		case ELLIPSE_WITH_HALO:
			shape = new EllipseWithHaloShape(node);
			break;
		case HEXAGON:
			shape = new HexagonShape(node);
			break;
		case CONVEX_FLAG:
			shape = new ConvexFlagShape(node);
			break;
		case NOTE:
			shape = new NoteShape(node);
			break;
		case IMAGE:
			shape = new ImageShape(node);
			break;
		default:
			shape = new RectangleShape(node);
		}
		// A composite node pins the label to the top of a border layout so the sub-diagram can
		// take the centre; other nodes stack the label over the whole shape, where StackLayout
		// takes a null constraint.
		boolean composite = node instanceof CompositeNode;
		shape.setLayoutManager(composite ? new BorderLayout() : new StackLayout());
		shape.add(label, composite ? BorderLayout.TOP : null);
		return shape;
	}

	@Override
	protected List<?> getModelChildren() {
		Node node = getNode();
		// A composite node without a sub-diagram has no children, like a plain node.
		if (node instanceof CompositeNode && ((CompositeNode) node).getSubDiagram() != null)
			return Collections.singletonList(((CompositeNode) node).getSubDiagram());
		return Collections.emptyList();
	}

	/**
	 * The index is not used, since a node has at most one child.
	 */
	@Override
	protected void addChildVisual(EditPart child, int index) {
		// below the text label, filling the rest of the shape
		getContentPane().add(((GraphicalEditPart) child).getFigure(), BorderLayout.CENTER);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
			@Override
			protected Command createDeleteCommand(GroupRequest request) {
				// Reuses the shared single-element delete command that edges use as well.
				return deleteCommand(getNode());
			}
		});
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new GraphicalNodeEditPolicy() {
			@Override
			protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
				// Runs on the first click: the command starts with this node as source and the
				// palette element from the request, and is stored as the start command so the node
				// where the drag ends can find it.
				CreateEdgeCommand command = new CreateEdgeCommand();
				command.setSource(getNode());
				command.setPaletteElement((PaletteElement) request.getNewObject());
				command.setViewer(getViewer());
				request.setStartCommand(command);
				return command;
			}

			@Override
			protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
				// Runs for the node under the pointer when the drag ends; it reuses the start
				// command and sets this node as target.
				CreateEdgeCommand command = (CreateEdgeCommand) request.getStartCommand();
				command.setTarget(getNode());
				return command;
			}

			@Override
			protected Command getReconnectSourceCommand(ReconnectRequest request) {
				// The flag names the end that moves: true for the source end, false for the target
				// end, with this node as the new end.
				return new ReconnectCommand((Edge) request.getConnectionEditPart().getModel(), getNode(), true);
			}

			@Override
			protected Command getReconnectTargetCommand(ReconnectRequest request) {
				return new ReconnectCommand((Edge) request.getConnectionEditPart().getModel(), getNode(), false);
			}
		});
	}

	/** Deletes one diagram element through the repository. */
	static Command deleteCommand(DiagramElement element) {
		// Wraps the one element in a single-element list; used by the component policy here and
		// the connection policy in EdgePart.
		DeleteDiagramElementsCommand command = new DeleteDiagramElementsCommand();
		command.setElements(Collections.singletonList(element));
		return command;
	}

	@Override
	protected void refreshVisuals() {
		Node node = getNode();
		Shape shape = (Shape) getFigure();
		// A null text shows as an empty label; missing fill and line colors below fall back to
		// white and black.
		label.setText(node.getText() == null ? "" : node.getText());
		shape.setBackgroundColor(color(node.getFillColor(), ColorConstants.white));
		shape.setForegroundColor(color(node.getLineColor(), ColorConstants.black));
		Font font = node.getFont();
		// A null model font clears the label's font so it inherits its parent's, and its color
		// falls back to black; otherwise the font is built through the resource manager from the
		// model's font data.
		label.setFont(font == null ? null : resources.createFont(FontDescriptor.createFrom(FontUtil.getFontDataFromFont(font))));
		label.setForegroundColor(color(font == null ? null : font.getColor(), ColorConstants.black));
		LineUtil.setLineStyle(shape, node.getLineStyle(), node.getLineWidth());
		shape.refreshNode(node);
		Point location = node.getLocation(), size = node.getSize();
		// A missing location means the origin, and a missing size gives -1 by -1, which the XY
		// layout reads as the preferred size, so an autosized node fits its content. Example:
		// location (30, 40) with no size gives the constraint 30,40,-1,-1.
		Rectangle constraint = new Rectangle(location == null ? 0 : location.getX(), location == null ? 0 : location.getY(),
				size == null ? -1 : size.getX(), size == null ? -1 : size.getY());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, shape, constraint);
	}

	private org.eclipse.swt.graphics.Color color(Color color, org.eclipse.swt.graphics.Color otherwise) {
		// A null model color gives the fallback; otherwise the SWT color comes from the resource
		// manager, which keeps it until this part disposes the manager.
		return color == null ? otherwise : resources.createColor(ColorUtil.getRGBFromColor(color));
	}

	@Override
	protected List<Edge> getModelSourceConnections() {
		return edges(true);
	}

	@Override
	protected List<Edge> getModelTargetConnections() {
		return edges(false);
	}

	/** The edges from (or to) this node whose both ends are shown in the viewer. */
	private List<Edge> edges(boolean source) {
		List<Edge> result = new ArrayList<Edge>();
		// Walks every object under the viewer's contents model, not only this node's diagram, so
		// edges stored anywhere in that tree count. An edge is kept when this node is its start
		// (or end) and both its ends lie under the root, so edges to nodes outside the shown model
		// get no connection part. The walk covers the whole model for each node on each refresh.
		EObject root = (EObject) getViewer().getContents().getModel();
		for (Iterator<EObject> it = root.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof Edge) {
				Edge edge = (Edge) o;
				if ((source ? edge.getStartElement() : edge.getEndElement()) == getNode()
						&& EcoreUtil.isAncestor(root, edge.getStartElement()) && EcoreUtil.isAncestor(root, edge.getEndElement()))
					result.add(edge);
			}
		}
		return result;
	}

	/** Brings the connections of every node in the viewer up to date with the model. */
	public static void refreshConnections(EditPartViewer viewer) {
		// The registry's values are copied first, since refreshing connections adds and removes
		// connection parts and so changes the registry during the loop. Only active node parts are
		// refreshed, which skips parts already taken out.
		for (Object part : new ArrayList<Object>(viewer.getEditPartRegistry().values()))
			if (part instanceof NodePart && ((NodePart) part).isActive()) {
				((NodePart) part).refreshSourceConnections();
				((NodePart) part).refreshTargetConnections();
			}
	}

	private ConnectionAnchor anchor() {
		// Every connection, in either direction, uses one anchor that the GMF node figure gives
		// for a null terminal; the cast requires each shape to be a NodeFigure.
		return ((NodeFigure) getFigure()).getConnectionAnchor(null);
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return anchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return anchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return anchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return anchor();
	}

	@Override
	public void activate() {
		super.activate();
		// The adapter is attached only while the part is active and detached before
		// super.deactivate.
		getNode().eAdapters().add(adapter);
	}

	@Override
	public void deactivate() {
		getNode().eAdapters().remove(adapter);
		super.deactivate();
		// Disposed after super.deactivate, freeing the fonts and colors made for this node.
		resources.dispose();
	}
}
