/*
 * Model edge between two nodes: references to its start and end nodes, routing, line and
 * decoration settings, a contained line colour, and contained lists of bend points and label
 * nodes. The enum getters cast to the Java enums, which holds because GeneralFactory turns parsed
 * literals into the constants.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.ConnectionRouterType;
import lv.lu.mii.metaclipse.model.general.DecorationType;
import lv.lu.mii.metaclipse.model.general.LineStyle;
import org.eclipse.emf.common.util.EList;

public class Edge extends DiagramElement {
	public Node getStartElement() {
		return (Node) g("startElement");
	}

	public void setStartElement(Node startElement) {
		s("startElement", startElement);
	}

	public Node getEndElement() {
		return (Node) g("endElement");
	}

	public void setEndElement(Node endElement) {
		s("endElement", endElement);
	}

	public ConnectionRouterType getRoutingStyle() {
		return (ConnectionRouterType) g("routingStyle");
	}

	public void setRoutingStyle(ConnectionRouterType routingStyle) {
		s("routingStyle", routingStyle);
	}

	public LineStyle getLineStyle() {
		return (LineStyle) g("lineStyle");
	}

	public void setLineStyle(LineStyle lineStyle) {
		s("lineStyle", lineStyle);
	}

	public int getLineWidth() {
		// lineWidth has the default literal 1 in Metamodel, so a new edge reads 1 before any set.
		return (Integer) g("lineWidth");
	}

	public void setLineWidth(int lineWidth) {
		s("lineWidth", lineWidth);
	}

	public Color getLineColor() {
		return (Color) g("lineColor");
	}

	public DecorationType getStartDecoration() {
		return (DecorationType) g("startDecoration");
	}

	public DecorationType getEndDecoration() {
		return (DecorationType) g("endDecoration");
	}

	public EList<Bendpoint> getBendpoints() {
		return l("bendpoints");
	}

	/**
	 * Labels are Nodes contained by the edge itself.
	 */
	public EList<Node> getLabels() {
		return l("labels");
	}
}
