/*
 * EMF factory for project objects. create(EClass) defers entirely to Metamodel.create, so that
 * call decides what each instance is.
 */
package lv.lu.mii.metaclipse.model.project;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import lv.lu.mii.metaclipse.model.general.Metamodel;

public class ProjectFactory extends EFactoryImpl {
	public static final ProjectFactory eINSTANCE = new ProjectFactory();

	@Override
	public EObject create(EClass eClass) {
		return Metamodel.create(eClass);
	}
}
