/*
 * Creates an edge between a source and a target node by running a repository CreateEdgeCommand
 * tied to the palette element. The dirty notification, the lookup of the created edge, the
 * command's deletion and the selection of the new edge all run in the finally block, so they
 * happen even when executeCommand throws. The viewer, palette element, source and target must be
 * set before execute.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class CreateEdgeCommand extends Command {

	private EditPartViewer viewer;
	private PaletteElement paletteElement;
	private Node source;
	private Node target;

	@Override
	public void execute() {
		// The fully qualified name is needed because this class has the same simple name as the
		// model command.
		lv.lu.mii.metaclipse.model.graphDiagram.CreateEdgeCommand command = GraphDiagramFactory.eINSTANCE.createCreateEdgeCommand();
		try {
			command.setStart(source);
			command.setEnd(target);
			command.setPaletteElement(paletteElement);
			WRepositoryOperations.executeCommand(paletteElement.wGetRepository(), command);
		} finally {
			command.wNotifyDirty();
			Edge edge = command.getCreatedEdge();

			WRepositoryOperations.deleteCommand(command);

			// A null edge means the repository created nothing, and the selection is left
			// unchanged.
			if (edge != null) {
				viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(edge)));
			}

		}
	}

	public void setPaletteElement(PaletteElement paletteElement) {
		this.paletteElement = paletteElement;
	}

	public void setSource(Node source) {
		this.source = source;
	}

	public void setTarget(Node target) {
		this.target = target;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

}
