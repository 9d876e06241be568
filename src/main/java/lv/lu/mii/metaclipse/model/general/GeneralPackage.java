/*
 * EMF package for the general types. Its classifiers are not declared here; they are added by
 * Metamodel.init, which the static initializer runs. Each getter looks a classifier up by its
 * simple class name and returns null if that name was never registered.
 */
package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class GeneralPackage extends EPackageImpl {
	public static final GeneralPackage eINSTANCE = new GeneralPackage();

	static {
		// Runs after eINSTANCE is assigned, because static initializers run in textual order, so
		// init can fill the instance.
		Metamodel.init();
	}

	public EClass getPoint() {
		return (EClass) getEClassifier("Point");
	}

	public EClass getColor() {
		return (EClass) getEClassifier("Color");
	}

	public EClass getFont() {
		return (EClass) getEClassifier("Font");
	}

	public EClass getDefaultDeleteCommand() {
		return (EClass) getEClassifier("DefaultDeleteCommand");
	}

	public EClass getCopyCommand() {
		return (EClass) getEClassifier("CopyCommand");
	}

	public EClass getPasteCommand() {
		return (EClass) getEClassifier("PasteCommand");
	}

	public EClass getSelectCommand() {
		return (EClass) getEClassifier("SelectCommand");
	}

	public EClass getClipboard() {
		return (EClass) getEClassifier("Clipboard");
	}
}
