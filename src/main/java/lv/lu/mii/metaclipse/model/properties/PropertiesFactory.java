/*
 * Creates properties-model objects. create(EClass) defers to Metamodel.create, and each typed
 * creator fetches its EClass from PropertiesPackage.eINSTANCE, calls create and casts the result.
 * The first such call initializes PropertiesPackage and thereby runs its static Metamodel.init()
 * block.
 */
package lv.lu.mii.metaclipse.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import lv.lu.mii.metaclipse.model.general.Metamodel;

public class PropertiesFactory extends EFactoryImpl {
	public static final PropertiesFactory eINSTANCE = new PropertiesFactory();

	@Override
	public EObject create(EClass eClass) {
		// Every typed creator below routes through this method, so overriding it changes all of
		// them at once.
		return Metamodel.create(eClass);
	}

	public Tab createTab() {
		// If Metamodel.create returns an object of another class, this cast throws
		// ClassCastException. A null EClass from an unmatched classifier name reaches create
		// unchanged. Both points hold for every creator below.
		return (Tab) create(PropertiesPackage.eINSTANCE.getTab());
	}

	public KeyValueGroup createKeyValueGroup() {
		return (KeyValueGroup) create(PropertiesPackage.eINSTANCE.getKeyValueGroup());
	}

	public DataGrid createDataGrid() {
		return (DataGrid) create(PropertiesPackage.eINSTANCE.getDataGrid());
	}

	public DataGridRow createDataGridRow() {
		return (DataGridRow) create(PropertiesPackage.eINSTANCE.getDataGridRow());
	}

	public RowElement createRowElement() {
		return (RowElement) create(PropertiesPackage.eINSTANCE.getRowElement());
	}

	public ChooseFromListEditor createChooseFromListEditor() {
		return (ChooseFromListEditor) create(PropertiesPackage.eINSTANCE.getChooseFromListEditor());
	}

	public ListElement createListElement() {
		return (ListElement) create(PropertiesPackage.eINSTANCE.getListElement());
	}

	public ColorEditor createColorEditor() {
		return (ColorEditor) create(PropertiesPackage.eINSTANCE.getColorEditor());
	}

	public FontEditor createFontEditor() {
		return (FontEditor) create(PropertiesPackage.eINSTANCE.getFontEditor());
	}

	public ShowEditorCommand createShowEditorCommand() {
		return (ShowEditorCommand) create(PropertiesPackage.eINSTANCE.getShowEditorCommand());
	}

	public ChooseColorCommand createChooseColorCommand() {
		return (ChooseColorCommand) create(PropertiesPackage.eINSTANCE.getChooseColorCommand());
	}

	public ChooseFontCommand createChooseFontCommand() {
		return (ChooseFontCommand) create(PropertiesPackage.eINSTANCE.getChooseFontCommand());
	}

	public ChooseFromListCommand createChooseFromListCommand() {
		return (ChooseFromListCommand) create(PropertiesPackage.eINSTANCE.getChooseFromListCommand());
	}
}
