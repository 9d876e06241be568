/*
 * Node with a picture path and a contained sub-diagram, both read-only here.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

public class CompositeNode extends Node {
	public String getPicturePath() {
		return (String) g("picturePath");
	}

	public Diagram getSubDiagram() {
		return (Diagram) g("subDiagram");
	}
}
