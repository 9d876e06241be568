/*
 * Picks an edit part by model: diagrams and edges by class, and any other model becomes an edge
 * label when an edge part asks for it, or a node part otherwise. A label node is itself a Node, so
 * only the context tells the two apart.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part;

import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/** Diagrams, nodes, edges, and the nodes that label an edge. */
public class DiagramEditPartFactory implements EditPartFactory {
	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = model instanceof Diagram ? new DiagramPart() : model instanceof Edge ? new EdgePart()
				: context instanceof EdgePart ? new EdgeLabelPart() : new NodePart();
		part.setModel(model);
		return part;
	}
}
