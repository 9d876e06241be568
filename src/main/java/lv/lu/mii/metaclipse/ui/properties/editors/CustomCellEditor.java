/*
 * A cell editor for RowElement values that shows the row's value as plain text, with a button that
 * opens a dialog. Pressing the button first executes a ShowEditorCommand for the row in the row's
 * repository. It then calls Dialogs.showDialog, which opens whatever dialog matches the
 * repository's current property editor at that moment.
 */
package lv.lu.mii.metaclipse.ui.properties.editors;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.ShowEditorCommand;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Custom cell editor for {@link RowElement} objects.<br>
 * See {@link Dialogs}
 * 
 */
public class CustomCellEditor extends DialogCellEditor {

	/**
	 * See {@link CustomCellEditor}.
	 * 
	 * @param parent
	 *            parent {@link Composite}
	 */
	public CustomCellEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
        // The editor's value must be a RowElement; the cast fails for any other type.
        RowElement rowElement = (RowElement) getValue();

        ShowEditorCommand showEditorCommand = PropertiesFactory.eINSTANCE
        		.createShowEditorCommand();
        showEditorCommand.setElement(rowElement);
        WRepositoryOperations.executeCommand(rowElement.wGetRepository(),
        		showEditorCommand);
		Dialogs.showDialog(rowElement.wGetRepository(),
				cellEditorWindow.getShell());
        
		// The same row object is returned. Choices made in the dialog reach the model through
		// repository commands, not through this return value.
		return rowElement;
	}

	@Override
	protected void updateContents(Object value) {
		// The default label may be absent, in which case there is nothing to update. A null row,
		// or a row with a null value, is shown as an empty string.
		if (getDefaultLabel() == null) {
			return;
		}

        String text = "";
		if (value != null) {
            if (((RowElement) value).getValue() != null) {
                text = ((RowElement) value).getValue();
            }
		}
		getDefaultLabel().setText(text);
	}

	
}
