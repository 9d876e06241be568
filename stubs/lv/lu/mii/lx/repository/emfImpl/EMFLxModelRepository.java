// Stand-in for the Lx runtime's repository over an EMF model (not served by any registry): called
// members only.
package lv.lu.mii.lx.repository.emfImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;

/** Access to the objects of a model, by the classes of its metamodel. */
public class EMFLxModelRepository {
	private final EMFModel model;

	public EMFLxModelRepository(EMFModel model) {
		this.model = model;
	}

	public EMFModel getModel() {
		return model;
	}

	public List<EClass> getAllClasses() {
		return model.getMetaModel().getAllClasses();
	}

	public String getClassName(EClass c) {
		return c.getName();
	}

	/** The objects in the model's resources whose class is exactly c. */
	public List<EObject> getObjects(EClass c) {
		List<EObject> result = new ArrayList<EObject>();
		for (Resource r : new ArrayList<Resource>(model.getResourceSet().getResources()))
			for (Iterator<EObject> i = r.getAllContents(); i.hasNext();) {
				EObject o = i.next();
				if (o.eClass() == c)
					result.add(o);
			}
		return result;
	}

	public Object getAttributeValue(EObject o, String name) throws NoSuchFieldException {
		EStructuralFeature f = o.eClass().getEStructuralFeature(name);
		if (!(f instanceof EAttribute))
			throw new NoSuchFieldException(o.eClass().getName() + "." + name);
		return o.eGet(f);
	}

	/** The objects o links to through r. */
	@SuppressWarnings("unchecked")
	public List<EObject> getPartners(EReference r, EObject o) {
		Object value = o.eGet(r);
		return r.isMany() ? (List<EObject>) value
				: value == null ? Collections.<EObject>emptyList() : Collections.singletonList((EObject) value);
	}
}
