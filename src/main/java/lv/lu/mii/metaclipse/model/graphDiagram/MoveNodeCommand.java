/*
 * Command holding a node and a target diagram. They go to the inherited g and s calls under the
 * keys "node" and "target", and each getter casts what g returns.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.Command;

public class MoveNodeCommand extends Command {
	public Node getNode() {
		return (Node) g("node");
	}

	public void setNode(Node node) {
		s("node", node);
	}

	public Diagram getTarget() {
		return (Diagram) g("target");
	}

	public void setTarget(Diagram target) {
		s("target", target);
	}
}
