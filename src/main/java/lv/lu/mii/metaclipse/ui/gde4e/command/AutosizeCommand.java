/*
 * Clears the stored size of each selected node so its figure falls back to a computed preferred
 * size, after canExecute has confirmed that every selected object is a NodePart.
 */
package lv.lu.mii.metaclipse.ui.gde4e.command;

import java.util.List;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.NodePart;

import org.eclipse.gef.commands.Command;

public class AutosizeCommand extends Command {

	private List<?> selectedObjects;
	
	public AutosizeCommand(List<?> selectedObjects){
		this.selectedObjects = selectedObjects;
	}
	
	@Override
	public boolean canExecute() {
		// An empty selection passes this check and returns true; execute then does nothing.
		for(Object obj : selectedObjects){
			if(!(obj instanceof NodePart)){
				 return false;
			}
		}
		return true;
	}
	
	@Override
	public void execute() {
		for(Object oPart :selectedObjects){
			NodePart part = (NodePart)oPart;
			// The figure's preferred size is cleared first. The node is then marked autosize, and
			// its size object is deleted from the repository before the reference is set to null.
			part.getFigure().setPreferredSize(null);
			Node node = part.getNode();
			node.setAutosize(true);
			WRepositoryOperations.deleteWObject(node.getSize());
			node.setSize(null);
		}
		
	}

}
