/*
 * Sets the routing style of every selected edge from an action identifier string. canExecute
 * requires a non-empty selection of edge parts only, and at least two edges when the tree style is
 * requested. execute maps each recognised identifier to a ConnectionRouterType.
 */
package lv.lu.mii.metaclipse.ui.gde4e.command;

import java.util.List;

import lv.lu.mii.metaclipse.model.general.ConnectionRouterType;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.EdgePart;

import org.eclipse.gef.commands.Command;

public class ChangeRouterCommand extends Command {

	private List<?> selectedObjects;
	private String routingStyle;
	
	
	public ChangeRouterCommand(List<?> selectedObjects, String routingStyle) {
		super();
		this.selectedObjects = selectedObjects;
		this.routingStyle = routingStyle;
	}


	@Override
	public boolean canExecute() {
		//if selectedobject size is smaller than 2, disable tree router.
		if("lv.lu.mii.metaclipse.gde4e.action.ACTION_ROUTER_TREE".equals(this.routingStyle) && selectedObjects.size()<2 || selectedObjects.size() == 0){
			return false;
		}
		
		//if there are objects, that do not belong to edge
		for(Object obj : selectedObjects){
			if(!(obj instanceof EdgePart)){
				 return false;
			}
		}
		return true;
	}
	
	@Override
	public void execute() {
		for(Object oPart :selectedObjects){
			EdgePart edgePart = (EdgePart)oPart;
			// An identifier matching none of the three branches leaves every edge unchanged.
			if("lv.lu.mii.metaclipse.gde4e.action.ACTION_ROUTER_OBLIQUE".equals(this.routingStyle)){
				edgePart.getEdge().setRoutingStyle(ConnectionRouterType.OBLIQUE);
			}
			else if("lv.lu.mii.metaclipse.gde4e.action.ACTION_ROUTER_RECTILINEAR".equals(this.routingStyle)){
				edgePart.getEdge().setRoutingStyle(ConnectionRouterType.RECTILINEAR);
			}
			else if("lv.lu.mii.metaclipse.gde4e.action.ACTION_ROUTER_TREE".equals(this.routingStyle)){
				edgePart.getEdge().setRoutingStyle(ConnectionRouterType.TREE);
			}
		}
		
	}

}
