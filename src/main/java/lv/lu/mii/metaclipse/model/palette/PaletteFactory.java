/*
 * EMF factory for palette objects. create(EClass) defers entirely to Metamodel.create, so that
 * call decides what each instance is.
 */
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
}
