/*
 * Collects the selected model objects into a repository copy command and runs it, then sets the
 * clipboard singleton's deleteAfter flag to the cut flag. A selection may mix edit parts whose
 * model is a JRObject with project tree nodes; canExecute rejects a null or empty selection and
 * any other kind of object.
 */
package lv.lu.mii.metaclipse.ui.gde4e.command;

import java.util.List;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.Clipboard;
import lv.lu.mii.metaclipse.model.general.CopyCommand;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.project.ProjectTreeNode;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class CopyToClipboardCommand extends Command {
	private List<?> selection;
	private boolean isCut;
	
	public CopyToClipboardCommand(List<?> selection, boolean isCut){
		this.selection = selection;
		this.isCut = isCut;
	}

	@Override
	public boolean canExecute() {
		if(selection == null || selection.size()==0){
			return false;
		}
		
		for(Object obj : selection){
			// An edit part is accepted only when its model is a JRObject; a single non-matching
			// object makes the whole selection invalid.
			if(obj instanceof EditPart){
				EditPart part =((EditPart) obj); 
				if(part.getModel() instanceof JRObject){
					continue;
				}
				
				return false;
			}
			else if(!(obj instanceof ProjectTreeNode)){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void execute() {
		// The repository is taken from the first selected model only, and both the copy command
		// and the clipboard lookup use that repository.
		Repository r = null;
		CopyCommand command = GeneralFactory.eINSTANCE.createCopyCommand();
		command.setCut(isCut);
		for(Object obj : selection){
			JRObject model = null;
			if(obj instanceof EditPart){
				EditPart part =((EditPart) obj); 
				model = (JRObject) part.getModel();
			}
			else{
				model = (JRObject) obj;
			}
			
			if(r == null){
				r = model.wGetRepository();
			}
			command.getContext().add(model);
		}
		WRepositoryOperations.executeCommand(r, command);
		
		// The clipboard flag is set after the command has run, from the same isCut value that was
		// stored on the command.
		Clipboard clipboard = (Clipboard)WRepositoryController.getInstance(r).getSingletonObject(GeneralFactory.eINSTANCE, GeneralPackage.eINSTANCE.getClipboard());
		clipboard.setDeleteAfter(isCut);
	}


}
