/*
 * Typed lookup of the properties-model classes. Each getter asks getEClassifier for one exact
 * class name and casts the answer to EClass, so the strings must match the class names, and an
 * unmatched name gives null. PropertiesFactory relies on these getters to choose what it creates.
 */
package lv.lu.mii.metaclipse.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class PropertiesPackage extends EPackageImpl {
	public static final PropertiesPackage eINSTANCE = new PropertiesPackage();

	static {
		// Runs when the class is first initialized, for instance when PropertiesFactory first
		// reads eINSTANCE. It sits textually after the eINSTANCE field, so it runs once that
		// instance exists.
		lv.lu.mii.metaclipse.model.general.Metamodel.init();
	}

	public EClass getProperties() {
		return (EClass) getEClassifier("Properties");
	}

	public EClass getTab() {
		return (EClass) getEClassifier("Tab");
	}

	public EClass getKeyValueGroup() {
		return (EClass) getEClassifier("KeyValueGroup");
	}

	public EClass getDataGrid() {
		return (EClass) getEClassifier("DataGrid");
	}

	public EClass getDataGridRow() {
		return (EClass) getEClassifier("DataGridRow");
	}

	public EClass getRowElement() {
		return (EClass) getEClassifier("RowElement");
	}

	public EClass getChooseFromListEditor() {
		return (EClass) getEClassifier("ChooseFromListEditor");
	}

	public EClass getListElement() {
		return (EClass) getEClassifier("ListElement");
	}

	public EClass getColorEditor() {
		return (EClass) getEClassifier("ColorEditor");
	}

	public EClass getFontEditor() {
		return (EClass) getEClassifier("FontEditor");
	}

	public EClass getCurrentPropertyEditor() {
		return (EClass) getEClassifier("CurrentPropertyEditor");
	}

	public EClass getShowEditorCommand() {
		return (EClass) getEClassifier("ShowEditorCommand");
	}

	public EClass getChooseColorCommand() {
		return (EClass) getEClassifier("ChooseColorCommand");
	}

	public EClass getChooseFontCommand() {
		return (EClass) getEClassifier("ChooseFontCommand");
	}

	public EClass getChooseFromListCommand() {
		return (EClass) getEClassifier("ChooseFromListCommand");
	}
}
