/*
 * Replaces an edge's bendpoints with points from a Draw2D list, storing each one as its offsets
 * from the source and target reference points. All new bendpoints are built first. The old ones
 * are then deleted and cleared inside a non-user-change bracket, and the new ones are added after
 * the bracket closes, so only the removal falls inside it.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Bendpoint;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;

import org.eclipse.core.runtime.Assert;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.commands.Command;

public class SetEdgeBendpointsCommand extends Command {

	private Point sourceRefPoint;
	private Point targetRefPoint;
	private PointList newPointList;
	private Edge edge;

	public SetEdgeBendpointsCommand(Edge edge, Point sourceRefPoint, Point targetRefPoint, PointList newPointList) {
		this.newPointList = newPointList;
		this.sourceRefPoint = sourceRefPoint;
		this.targetRefPoint = targetRefPoint;
		this.edge = edge;
	}

	@Override
	public void execute() {
		// All four constructor arguments are required; Assert throws on any null.
		Assert.isNotNull(newPointList);
		Assert.isNotNull(sourceRefPoint);
		Assert.isNotNull(targetRefPoint);
		Assert.isNotNull(edge);

		List<Bendpoint> newBendpoints = new ArrayList<Bendpoint>();

		int numOfPoints = newPointList.size();
		for (int i = 0; i < numOfPoints; i++) {

			// getDifference returns this point minus the reference point. Point (150,80) with
			// source reference (100,50) gives (50,30), and with target reference (200,100) it
			// gives (-50,-20).
			Dimension s = newPointList.getPoint(i).getDifference(sourceRefPoint);
			Dimension t = newPointList.getPoint(i).getDifference(targetRefPoint);

			Bendpoint newBendpoint = GraphDiagramFactory.eINSTANCE.createBendpoint();
			lv.lu.mii.metaclipse.model.general.Point point = GeneralFactory.eINSTANCE.createPoint();
			point.setX(s.width);
			point.setY(s.height);
			newBendpoint.setDistanceFromStart(point);

			// A separate point object is created for the end distance, so each bendpoint holds two
			// distinct points.
			point = GeneralFactory.eINSTANCE.createPoint();
			point.setX(t.width);
			point.setY(t.height);
			newBendpoint.setDistanceFromEnd(point);

			newBendpoints.add(newBendpoint);
		}

		edge.wStartNonUserChange();
		// Each old bendpoint is deleted from the repository before the list itself is cleared.
		for (Bendpoint bendpoint : edge.getBendpoints()) {
			WRepositoryOperations.deleteWObject(bendpoint);
		}
		edge.getBendpoints().clear();
		edge.wStopNonUserChange();

		// An empty point list leaves the edge with no bendpoints.
		edge.getBendpoints().addAll(newBendpoints);
	}
}
