/*
 * EMF factory for the general package: every EClass is turned into its Java class by
 * Metamodel.create, and the typed create methods look their EClass up in GeneralPackage and cast
 * the result. Enum values parsed from strings come back as the Java enum constants rather than
 * EEnumLiteral objects.
 */
package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class GeneralFactory extends EFactoryImpl {
	public static final GeneralFactory eINSTANCE = new GeneralFactory();

	@Override
	public EObject create(EClass eClass) {
		return Metamodel.create(eClass);
	}

	/** Enum values are the Java enum constants, not their literals. */
	@Override
	public Object createFromString(EDataType type, String value) {
		// For an EEnum the superclass gives an EEnumLiteral; its instance, set in Metamodel.init,
		// is the Java constant, so callers cast straight to LineStyle and the like.
		Object result = super.createFromString(type, value);
		return result instanceof EEnumLiteral ? ((EEnumLiteral) result).getInstance() : result;
	}

	public Point createPoint() {
		// The cast holds because create builds the instance class registered for the EClass.
		return (Point) create(GeneralPackage.eINSTANCE.getPoint());
	}

	public Color createColor() {
		return (Color) create(GeneralPackage.eINSTANCE.getColor());
	}

	public Font createFont() {
		return (Font) create(GeneralPackage.eINSTANCE.getFont());
	}

	public DefaultDeleteCommand createDefaultDeleteCommand() {
		return (DefaultDeleteCommand) create(GeneralPackage.eINSTANCE.getDefaultDeleteCommand());
	}

	public CopyCommand createCopyCommand() {
		return (CopyCommand) create(GeneralPackage.eINSTANCE.getCopyCommand());
	}

	public PasteCommand createPasteCommand() {
		return (PasteCommand) create(GeneralPackage.eINSTANCE.getPasteCommand());
	}

	public SelectCommand createSelectCommand() {
		return (SelectCommand) create(GeneralPackage.eINSTANCE.getSelectCommand());
	}
}
