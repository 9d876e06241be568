/*
 * Command naming the start and end nodes and the palette element for a new edge, with a slot for
 * the created edge. All four are non-containing references, so the command points at objects owned
 * elsewhere.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;

public class CreateEdgeCommand extends Command {
	public Node getStart() {
		return (Node) g("start");
	}

	public void setStart(Node start) {
		s("start", start);
	}

	public Node getEnd() {
		return (Node) g("end");
	}

	public void setEnd(Node end) {
		s("end", end);
	}

	public PaletteElement getPaletteElement() {
		return (PaletteElement) g("paletteElement");
	}

	public void setPaletteElement(PaletteElement paletteElement) {
		s("paletteElement", paletteElement);
	}

	public Edge getCreatedEdge() {
		return (Edge) g("createdEdge");
	}

	public void setCreatedEdge(Edge createdEdge) {
		s("createdEdge", createdEdge);
	}
}
