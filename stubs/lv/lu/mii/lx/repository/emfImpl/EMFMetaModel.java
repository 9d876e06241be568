// Stand-in for the Lx runtime's EMF metamodel (not served by any registry): called members only.
package lv.lu.mii.lx.repository.emfImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.ResourceSet;

/** A metamodel: the EClasses of the metamodel resources (EPackages) loaded in a resource set. */
public class EMFMetaModel {
	/** The Ecore metamodel itself, found in EMF's package registry. */
	public static final String ECORE_URI = EcorePackage.eNS_URI;

	private final ResourceSet resourceSet = EMFModel.newResourceSet();
	private final List<EClass> classes = new ArrayList<EClass>();

	public EMFMetaModel(String uri) {
		addExistingResource(uri);
	}

	public void addExistingResource(String uri) {
		for (Iterator<EObject> i = resourceSet.getResource(URI.createURI(uri), true).getAllContents(); i.hasNext();) {
			EObject o = i.next();
			if (o instanceof EClass)
				classes.add((EClass) o);
		}
	}

	public List<EClass> getAllClasses() {
		return classes;
	}

	/** The class of that name, or null. */
	public EClass getEClass(String name) {
		for (EClass c : classes)
			if (c.getName().equals(name))
				return c;
		return null;
	}
}
