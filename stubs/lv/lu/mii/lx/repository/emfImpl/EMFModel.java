// Stand-in for the Lx runtime's EMF model (not served by any registry): called members only.
package lv.lu.mii.lx.repository.emfImpl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/** A model: resources in a resource set of their own, whose objects are typed by a metamodel. */
public class EMFModel {
	private final EMFMetaModel metaModel;
	private final ResourceSet resourceSet = newResourceSet();

	public EMFModel(EMFMetaModel metaModel) {
		this.metaModel = metaModel;
	}

	public EMFModel(EMFMetaModel metaModel, String uri) {
		this(metaModel);
		addExistingResource(URI.createURI(uri));
	}

	/** A resource set reading any file as Ecore XMI (inside Eclipse as well as outside). */
	static ResourceSet newResourceSet() {
		ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new EcoreResourceFactoryImpl());
		return set;
	}

	public void addExistingResource(URI uri) {
		resourceSet.getResource(uri, true);
	}

	/** A new empty resource of the model, for objects made by a transformation. */
	public Resource createResource() {
		Resource r = new XMIResourceImpl(URI.createURI("new" + resourceSet.getResources().size() + ".xmi"));
		resourceSet.getResources().add(r);
		return r;
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	public EMFMetaModel getMetaModel() {
		return metaModel;
	}
}
