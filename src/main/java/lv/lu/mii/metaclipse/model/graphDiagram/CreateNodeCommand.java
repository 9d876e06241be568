/*
 * Command holding the palette element to create from and a slot for the created node; both are
 * plain references, so the command owns neither object.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;

public class CreateNodeCommand extends Command {
	public PaletteElement getPaletteElement() {
		return (PaletteElement) g("paletteElement");
	}

	public void setPaletteElement(PaletteElement paletteElement) {
		s("paletteElement", paletteElement);
	}

	public Node getCreatedNode() {
		return (Node) g("createdNode");
	}

	public void setCreatedNode(Node createdNode) {
		s("createdNode", createdNode);
	}
}
