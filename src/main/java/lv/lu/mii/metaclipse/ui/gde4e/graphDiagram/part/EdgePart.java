/*
 * Shows an edge model as a GMF polyline connection whose color, width, dash style, end decorations
 * and router all come from the edge, with the edge's label nodes as child parts. The routing style
 * picks a Manhattan router, the shared tree router below, or by default a bendpoint router fed
 * with relative bendpoints rebuilt from the model. Bendpoint edits and deletion become commands
 * here, while endpoint drags lead to reconnect commands made by the node parts. An adapter
 * attached while active sends end changes to a viewer-wide connection refresh, label changes to
 * the children and anything else to the visuals; a local resource manager owns the colors until
 * deactivation.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.core.util.ColorUtil;
import lv.lu.mii.metaclipse.model.general.DecorationType;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.DiamondDecoration;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.PolygonDecorationEx;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.PolylineDecorationEx;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.SetEdgeBendpointsCommand;
import lv.lu.mii.metaclipse.ui.gde4e.util.LineUtil;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.draw2d.RelativeBendpoint;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.draw2d.ui.figures.PolylineConnectionEx;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;

/**
 * An edge: a styled polyline with its end decorations, routed per its routing style, with its
 * bendpoints (oblique routing) and its label nodes as children.
 */
public class EdgePart extends AbstractConnectionEditPart {
	/** Distance of the shared trunk from the target in tree routing. */
	private static final int TRUNK = 15;

	/** Edges into one target share a horizontal bus and a trunk into the target's side. */
	private static final ConnectionRouter TREE_ROUTER = new AbstractRouter() {
		public void route(Connection connection) {
			// Both ends use their owners' bounds in the connection's coordinates rather than the
			// anchors' points, so every edge into one target meets the same trunk at the target's
			// centre.
			Rectangle s = bounds(connection, connection.getSourceAnchor());
			Rectangle t = bounds(connection, connection.getTargetAnchor());
			// Goes downward when the source centre is at or above the target's, since y grows
			// down; equal heights count as downward.
			boolean down = s.getCenter().y <= t.getCenter().y;
			// The bus runs TRUNK pixels beyond the target's near side: above its top when going
			// down, below its bottom when going up.
			int bus = down ? t.y - TRUNK : t.bottom() + TRUNK;
			PointList points = new PointList();
			// Example going down: source 0,0,40,20 and target 100,100,60,30 give (20,20), (20,85),
			// (130,85), (130,100), that is out of the source's bottom centre, along the bus at y
			// 85, and into the target's top centre.
			points.addPoint(s.getCenter().x, down ? s.bottom() : s.y);
			points.addPoint(s.getCenter().x, bus);
			points.addPoint(t.getCenter().x, bus);
			points.addPoint(t.getCenter().x, down ? t.y : t.bottom());
			connection.setPoints(points);
		}

		private Rectangle bounds(Connection connection, ConnectionAnchor anchor) {
			// Copies the owner's bounds so the figure is left untouched, then maps them to
			// absolute coordinates through the owner and back into the connection's, so ends
			// inside nested sub-diagrams line up with the edge.
			Rectangle r = anchor.getOwner().getBounds().getCopy();
			anchor.getOwner().translateToAbsolute(r);
			connection.translateToRelative(r);
			return r;
		}
	};

	/**
	 * Owns the colors made from the edge's line color; they are freed together in deactivate.
	 */
	private final LocalResourceManager resources = new LocalResourceManager(JFaceResources.getResources());

	private final Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			if (notification.isTouch())
				return;
			// The feature name picks the refresh: a new start or end moves the edge between nodes,
			// so every node part in the viewer re-reads its connections; a labels change rebuilds
			// the label children; anything else only restyles the figure.
			String feature = ((EStructuralFeature) notification.getFeature()).getName();
			if (feature.equals("startElement") || feature.equals("endElement"))
				NodePart.refreshConnections(getViewer());
			else if (feature.equals("labels"))
				refreshChildren();
			else
				refreshVisuals();
		}
	};

	public Edge getEdge() {
		return (Edge) getModel();
	}

	@Override
	protected IFigure createFigure() {
		return new PolylineConnectionEx();
	}

	@Override
	protected List<Node> getModelChildren() {
		// Each label node becomes a child part, and the factory makes it an EdgeLabelPart because
		// this part is the context.
		return getEdge().getLabels();
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy() {
			@Override
			protected Command getDeleteCommand(GroupRequest request) {
				// Deletion uses the same single-element command that node deletion uses.
				return NodePart.deleteCommand(getEdge());
			}
		});
		installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new BendpointEditPolicy() {
			@Override
			protected Command getCreateBendpointCommand(BendpointRequest request) {
				// Creating and moving share one path; -1 matches no index, so no bendpoint is
				// dropped.
				return bendpointsCommand(-1);
			}

			@Override
			protected Command getMoveBendpointCommand(BendpointRequest request) {
				return bendpointsCommand(-1);
			}

			@Override
			protected Command getDeleteBendpointCommand(BendpointRequest request) {
				// Deleting drops the bendpoint at the request's index from the list that is
				// stored.
				return bendpointsCommand(request.getIndex());
			}
		});
	}

	/** Stores the bendpoints the figure shows now (with the one being dragged), less the one at the index. */
	private Command bendpointsCommand(int removed) {
		Connection connection = getConnectionFigure();
		// A null constraint, as before the first refresh, yields an empty list of points.
		List<?> constraint = (List<?>) connection.getRoutingConstraint();
		PointList points = new PointList();
		for (int i = 0; constraint != null && i < constraint.size(); i++)
			if (i != removed)
				points.addPoint(((Bendpoint) constraint.get(i)).getLocation());
		// The anchors' reference points are copied so the anchors stay unchanged, then moved from
		// absolute into the connection's coordinates, the same system the bendpoint locations are
		// in.
		Point source = connection.getSourceAnchor().getReferencePoint().getCopy();
		Point target = connection.getTargetAnchor().getReferencePoint().getCopy();
		connection.translateToRelative(source);
		connection.translateToRelative(target);
		return new SetEdgeBendpointsCommand(getEdge(), source, target, points);
	}

	@Override
	protected void refreshVisuals() {
		Edge edge = getEdge();
		PolylineConnectionEx connection = (PolylineConnectionEx) getFigure();
		// A missing line color means black; otherwise the color is made through the resource
		// manager, which holds it until deactivate.
		connection.setForegroundColor(edge.getLineColor() == null ? ColorConstants.black
				: resources.createColor(ColorUtil.getRGBFromColor(edge.getLineColor())));
		connection.setLineWidth(edge.getLineWidth());
		LineUtil.setLineStyle(connection, edge.getLineStyle(), edge.getLineWidth());
		connection.setSourceDecoration(decoration(edge.getStartDecoration()));
		connection.setTargetDecoration(decoration(edge.getEndDecoration()));
		// Every style other than rectilinear and tree uses the bendpoint router; the tree router
		// is one shared instance without state, while the other routers are made anew on each
		// refresh.
		switch (edge.getRoutingStyle()) {
		case RECTILINEAR:
			connection.setConnectionRouter(new ManhattanConnectionRouter());
			break;
		case TREE:
			connection.setConnectionRouter(TREE_ROUTER);
			break;
		default:
			connection.setConnectionRouter(new BendpointConnectionRouter());
		}
		List<Bendpoint> bendpoints = new ArrayList<Bendpoint>();
		int count = edge.getBendpoints().size();
		// Each model bendpoint stores its offsets from the start and the end anchor, and
		// RelativeBendpoint blends the two positions by weight. With three bendpoints the weights
		// are 1/4, 2/4 and 3/4, so earlier points lean toward the start.
		for (int i = 0; i < count; i++) {
			lv.lu.mii.metaclipse.model.graphDiagram.Bendpoint b = edge.getBendpoints().get(i);
			RelativeBendpoint bendpoint = new RelativeBendpoint(connection);
			bendpoint.setRelativeDimensions(new Dimension(b.getDistanceFromStart().getX(), b.getDistanceFromStart().getY()),
					new Dimension(b.getDistanceFromEnd().getX(), b.getDistanceFromEnd().getY()));
			bendpoint.setWeight((i + 1) / (float) (count + 1));
			bendpoints.add(bendpoint);
		}
		// The new list replaces the old constraint on every refresh, even when it is empty, which
		// the bendpoint router draws as a straight line.
		connection.setRoutingConstraint(bendpoints);
	}

	/**
	 * Makes a new decoration for each end; any type not listed gives null, which leaves that end
	 * undecorated.
	 */
	private static RotatableDecoration decoration(DecorationType type) {
		switch (type) {
		case ARROW:
			return new PolylineDecorationEx();
		case TRIANGLE:
			return new PolygonDecorationEx();
		case DIAMOND:
			return new DiamondDecoration();
		default:
			return null;
		}
	}

	@Override
	public void activate() {
		super.activate();
		// The adapter goes on after super.activate and comes off before super.deactivate, so model
		// changes reach only an active part.
		getEdge().eAdapters().add(adapter);
	}

	@Override
	public void deactivate() {
		getEdge().eAdapters().remove(adapter);
		super.deactivate();
		// Disposed last, freeing the colors this part created.
		resources.dispose();
	}
}
