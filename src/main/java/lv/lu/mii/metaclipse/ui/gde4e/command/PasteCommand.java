/*
 * Pastes into a single target. canExecute requires exactly one selected object, either an edit
 * part whose model is a JRObject or a project tree node. execute builds a model paste command
 * aimed at that object and runs it in the target's repository.
 */
package lv.lu.mii.metaclipse.ui.gde4e.command;

import java.util.List;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.project.ProjectTreeNode;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class PasteCommand extends Command {
	private List<?> selection;
	
	public PasteCommand(List<?> selection){
		this.selection = selection;
	}

	@Override
	public boolean canExecute() {
		if(selection == null || selection.size()!=1){
			return false;
		}
		
		Object obj = selection.get(0);
		if(obj instanceof EditPart){
			EditPart part =((EditPart) obj); 
			if(part.getModel() instanceof JRObject){
				return true;
			}
			return false;
		}
		else if(!(obj instanceof ProjectTreeNode)){
			return false;
		}
		return true;
	}
	
	
	@Override
	public void execute() {
		// The fully qualified name distinguishes the model's paste command from this GEF command
		// class, which has the same simple name.
		lv.lu.mii.metaclipse.model.general.PasteCommand command = GeneralFactory.eINSTANCE.createPasteCommand();
		Object obj = selection.get(0);
		JRObject target;
		// An edit part contributes its model; any other selected object is used as the target
		// directly.
		if(obj instanceof EditPart){
			target = (JRObject) ((EditPart)obj).getModel();
		}
		else{
			target = (JRObject) obj;
		}
		command.setTarget(target);
		
		WRepositoryOperations.executeCommand(target.wGetRepository(), command);
	}

}
