package lv.lu.mii.metaclipse.model.palette;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import lv.lu.mii.metaclipse.model.general.Metamodel;

public class PaletteFactory extends EFactoryImpl {
	public static final PaletteFactory eINSTANCE = new PaletteFactory();

	@Override
	public EObject create(EClass eClass) {
		return Metamodel.create(eClass);
	}

	public Palette createPalette() {
		return (Palette) create(PalettePackage.eINSTANCE.getPalette());
	}

	public PaletteElement createPaletteElement() {
		return (PaletteElement) create(PalettePackage.eINSTANCE.getPaletteElement());
	}

	public PaletteElementGroup createPaletteElementGroup() {
		return (PaletteElementGroup) create(PalettePackage.eINSTANCE.getPaletteElementGroup());
	}

	public PaletteElementVariantGroup createPaletteElementVariantGroup() {
		return (PaletteElementVariantGroup) create(PalettePackage.eINSTANCE.getPaletteElementVariantGroup());
	}

	public Separator createSeparator() {
		return (Separator) create(PalettePackage.eINSTANCE.getSeparator());
	}
}
