/*
 * Typed lookup of the project classes by exact name. getEClassifier returns null for an unknown
 * name, and the cast passes that null through.
 */
package lv.lu.mii.metaclipse.model.project;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ProjectPackage extends EPackageImpl {
	public static final ProjectPackage eINSTANCE = new ProjectPackage();

	static {
		lv.lu.mii.metaclipse.model.general.Metamodel.init();
	}

	public EClass getProject() {
		return (EClass) getEClassifier("Project");
	}

	public EClass getProjectTreeNode() {
		return (EClass) getEClassifier("ProjectTreeNode");
	}
}
