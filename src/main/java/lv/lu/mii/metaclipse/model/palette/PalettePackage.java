/*
 * Typed lookup of the palette classes by exact name through getEClassifier. A name that matches no
 * classifier gives null.
 */
package lv.lu.mii.metaclipse.model.palette;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class PalettePackage extends EPackageImpl {
	public static final PalettePackage eINSTANCE = new PalettePackage();

	static {
		// Runs on first use of the class. Static initializers run in textual order, so eINSTANCE
		// has already been assigned when this runs.
		lv.lu.mii.metaclipse.model.general.Metamodel.init();
	}

	public EClass getPalette() {
		return (EClass) getEClassifier("Palette");
	}

	public EClass getPaletteElement() {
		return (EClass) getEClassifier("PaletteElement");
	}

	public EClass getPaletteElementGroup() {
		return (EClass) getEClassifier("PaletteElementGroup");
	}

	public EClass getPaletteElementVariantGroup() {
		return (EClass) getEClassifier("PaletteElementVariantGroup");
	}

	public EClass getSeparator() {
		return (EClass) getEClassifier("Separator");
	}
}
