/*
 * Opens a modal dialog chosen by the current property editor that is stored as a singleton in the
 * repository. A ChooseFromListEditor opens a searchable list, a ColorEditor opens a colour picker,
 * and a FontEditor opens a font picker; any other editor, or none, opens nothing. When the user
 * confirms, the choice is wrapped in the matching command and executed against the editor's
 * repository. Cancelling executes no command.
 */
package lv.lu.mii.metaclipse.ui.properties.editors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.core.util.ColorUtil;
import lv.lu.mii.metaclipse.core.util.FontUtil;
import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.properties.ChooseColorCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFontCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListEditor;
import lv.lu.mii.metaclipse.model.properties.ColorEditor;
import lv.lu.mii.metaclipse.model.properties.CurrentPropertyEditor;
import lv.lu.mii.metaclipse.model.properties.FontEditor;
import lv.lu.mii.metaclipse.model.properties.ListElement;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;
import lv.lu.mii.metaclipse.model.properties.PropertyEditor;
import lv.lu.mii.metaclipse.ui.properties.dialogs.QuickSearchListDialog;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * This class provides centralized mechanism of showing proper dialogs to user
 * depending on the currently chosen property editor.<br>
 * The dialog that should be shown next is designated by the property editor's
 * type.<br>
 * For instance if current {@link PropertyEditor} is an instance of
 * {@link ColorEditor} then {@link ColorDialog} will be shown.
 * 
 */
public final class Dialogs {
	private static final String DEFAULT_TITLE = "Choose element from the list";
	private static final String NULL_CHOICE = "-- remove value --";

	private Dialogs() {
		
	}

	/**
	 * See {@link Dialogs}.
	 * 
	 * @param parentShell
	 *            current application shell
	 * @param repository
	 *            current asset repository
	 */
    public static void showDialog(Repository repository, Shell parentShell) {
        // The singleton is read through the repository's controller each time, so the dialog
        // reflects whichever editor is current when the method is called.
        WRepositoryController controller = WRepositoryController
                .getInstance(repository);
        CurrentPropertyEditor currentEditorSingleton = (CurrentPropertyEditor) controller
                .getSingletonObject(PropertiesFactory.eINSTANCE,
                        PropertiesPackage.eINSTANCE.getCurrentPropertyEditor());
        PropertyEditor editor = currentEditorSingleton.getEditor();
        if (editor != null) {
            if (editor instanceof ChooseFromListEditor) {
                showChooseFromListEditor(parentShell,
                        (ChooseFromListEditor) editor);
            } else if (editor instanceof ColorEditor) {
                showColorEditor(parentShell, (ColorEditor) editor);
            } else if (editor instanceof FontEditor) {
                showFontDialog(parentShell, (FontEditor) editor);
            }
        }
    }

	private static void showChooseFromListEditor(Shell parentShell,
			final ChooseFromListEditor editor) {
		ListDialog dialog = new QuickSearchListDialog(parentShell);
		dialog.setContentProvider(new IStructuredContentProvider() {
			@Override
			public void dispose() {
			}

			@Override
			public Object[] getElements(Object inputElement) {
				// A fresh list is built on every call, so the synthetic "remove value" element is
				// recreated rather than added to the editor's own elements.
				List<ListElement> elements = new ArrayList<ListElement>();
				if (editor.isNullAllowed()) {
					ListElement nullElement = PropertiesFactory.eINSTANCE
							.createListElement();
					nullElement.setLabel(NULL_CHOICE);
					elements.add(nullElement);
				}
				elements.addAll(editor.getElements());
				// Sorting is case-insensitive by label, so "apple" sorts before "Banana". The null
				// choice is sorted with the rest rather than kept first, and a null label would
				// throw here.
				Collections.sort(elements, new Comparator<ListElement>() {
					@Override
					public int compare(ListElement o1, ListElement o2) {
						return o1.getLabel().compareToIgnoreCase(o2.getLabel());
					}
				});
				return elements.toArray();
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});
		dialog.setLabelProvider(new LabelProvider() {
			@Override
			public Image getImage(Object element) {
				return null;
			}

			@Override
			public String getText(Object element) {
				return ((ListElement) element).getLabel();
			}
		});
		// The editor itself is the viewer input, but getElements ignores its argument and reads
		// the captured editor.
		dialog.setInput(editor);
		dialog.setHelpAvailable(false);
		if (editor.getTitle() != null) {
			dialog.setMessage(editor.getTitle());
			dialog.setTitle(editor.getTitle());
		} else {
			dialog.setMessage(DEFAULT_TITLE);
			dialog.setTitle(DEFAULT_TITLE);
		}
		if (editor.getCurrentElement() != null) {
			// The current element is preselected only if it is one of the listed elements.
			dialog.setInitialSelections(new Object[] { editor
					.getCurrentElement() });
		}
		if (dialog.open() == Dialog.OK) {
			// An OK press with nothing selected yields an empty result, and no command is
			// executed.
			if (dialog.getResult().length > 0) {
				ListElement chosen = (ListElement) dialog.getResult()[0];
				ChooseFromListCommand command = PropertiesFactory.eINSTANCE
						.createChooseFromListCommand();
				// When the synthetic null choice is picked, the command is executed with no list
				// element set, which clears the value. A real element whose label happens to equal
				// NULL_CHOICE is treated the same way when null is allowed.
				if (!(editor.isNullAllowed() && NULL_CHOICE.equals(chosen
						.getLabel()))) {
					command.setListElement(chosen);
				}
				WRepositoryOperations.executeCommand(editor.wGetRepository(),
						command);
			}
		}
	}

	private static void showColorEditor(Shell parentShell,
			ColorEditor editor) {
		ColorDialog dialog = new ColorDialog(parentShell);
		// Without a current colour, the dialog opens with its own default colour.
		if (editor.getCurrentColor() != null) {
			dialog.setRGB(ColorUtil.getRGBFromColor(editor.getCurrentColor()));
		}
		dialog.setText(editor.getTitle());
		// open returns null on cancel; getColorFromRGB is relied on to pass that null through so
		// that no command runs.
		Color newColor = ColorUtil
				.getColorFromRGB(dialog.open());
		if (newColor != null) {
            ChooseColorCommand command = PropertiesFactory.eINSTANCE
                    .createChooseColorCommand();
			command.setColor(newColor);
			WRepositoryOperations.executeCommand(editor.wGetRepository(),
					command);
		}
	}

	private static void showFontDialog(Shell parentShell,
			FontEditor editor) {
		FontDialog dialog = new FontDialog(parentShell);
		dialog.setText(editor.getTitle());
		Font currentFont = editor
				.getCurrentFont();
		if (currentFont != null) {
			// The font's colour is applied to the dialog separately from the font data, because
			// SWT FontData carries no colour.
			dialog.setRGB(ColorUtil.getRGBFromColor(currentFont.getColor()));
			dialog.setFontList(new FontData[] { FontUtil
					.getFontDataFromFont(currentFont) });
		}
		FontData newFont = dialog.open();
		if (newFont != null) {
            ChooseFontCommand command = PropertiesFactory.eINSTANCE
                    .createChooseFontCommand();
			// The result combines the chosen FontData with the RGB selected in the same dialog.
			command.setFont(FontUtil.getFontFromFontData(newFont, dialog
					.getRGB()));
			WRepositoryOperations.executeCommand(editor.wGetRepository(),
					command);
		}
	}
}
