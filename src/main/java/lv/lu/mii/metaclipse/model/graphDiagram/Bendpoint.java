/*
 * Edge bend point holding two contained Points, distanceFromStart and distanceFromEnd; setting
 * either moves the given Point into this bend point.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.general.Point;

public class Bendpoint extends JRObject {
	public Point getDistanceFromStart() {
		return (Point) g("distanceFromStart");
	}

	public void setDistanceFromStart(Point distanceFromStart) {
		s("distanceFromStart", distanceFromStart);
	}

	public Point getDistanceFromEnd() {
		return (Point) g("distanceFromEnd");
	}

	public void setDistanceFromEnd(Point distanceFromEnd) {
		s("distanceFromEnd", distanceFromEnd);
	}
}
