/*
 * Command holding an edge, a target node and a boolean flag under the keys "edge", "target" and
 * "redirectingEdgeStart".
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.Command;

public class RedirectEdgeCommand extends Command {
	public Edge getEdge() {
		return (Edge) g("edge");
	}

	public void setEdge(Edge edge) {
		s("edge", edge);
	}

	public boolean isRedirectingEdgeStart() {
		// Unboxed, so a null value throws NullPointerException.
		return (Boolean) g("redirectingEdgeStart");
	}

	public void setRedirectingEdgeStart(boolean redirectingEdgeStart) {
		s("redirectingEdgeStart", redirectingEdgeStart);
	}

	public Node getTarget() {
		return (Node) g("target");
	}

	public void setTarget(Node target) {
		s("target", target);
	}
}
