// Stand-in for the maker's native model repository (not served by any registry): an in-memory EMF
// resource with long ids, doing the real work of the called members.
package lv.lu.mii.repository.KPImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramPackage;
import lv.lu.mii.metaclipse.model.palette.PalettePackage;
import lv.lu.mii.metaclipse.model.project.ProjectPackage;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WObject;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * The repository: one EMF resource holding every object. Its metamodel is the model's packages
 * plus Kernel plus the packages imported by MergeMM, which are saved ahead of the objects in the
 * same stream. Changes made outside transformations and non-user changes are reported to the
 * dirty listener.
 */
public class KPRepository implements Repository {
	/** The Kernel metamodel (bundle file import/Kernel/Kernel.ecore). */
	static final EPackage KERNEL = loadPackage("/import/Kernel/Kernel.ecore");

	private final Res resource = new Res();
	private final Resource imported = new XMIResourceImpl(URI.createURI("metamodel.ecore"));
	private final List<EPackage> metamodel = new ArrayList<EPackage>();
	private final Map<Long, Object> byId = new HashMap<Long, Object>();
	private final Map<Object, Long> ids = new HashMap<Object, Long>();
	private final List<Long> deletions = new ArrayList<Long>();
	private final List<WObject> deleted = new ArrayList<WObject>();
	private long lastId;
	private int nonUserChanges;
	private Runnable dirtyListener;

	private class Res extends XMIResourceImpl {
		Res() {
			super(URI.createURI("repository.xmi"));
		}

		KPRepository repository() {
			return KPRepository.this;
		}

		@Override
		protected boolean useIDs() {
			return true;
		}
	}

	public KPRepository() {
		ResourceSet set = new ResourceSetImpl();
		set.getResources().add(imported);
		set.getResources().add(resource);
		metamodel.add(GeneralPackage.eINSTANCE);
		metamodel.add(GraphDiagramPackage.eINSTANCE);
		metamodel.add(PalettePackage.eINSTANCE);
		metamodel.add(ProjectPackage.eINSTANCE);
		metamodel.add(PropertiesPackage.eINSTANCE);
		metamodel.add(KERNEL);
		resource.eAdapters().add(changes);
	}

	/** Reports user changes of the contents to the dirty listener. */
	private final EContentAdapter changes = new EContentAdapter() {
			@Override
			public void notifyChanged(Notification n) {
				super.notifyChanged(n);
				if (!n.isTouch() && nonUserChanges == 0
						&& (n.getNotifier() instanceof EObject || n.getFeatureID(Resource.class) == Resource.RESOURCE__CONTENTS))
					notifyDirty();
			}
	};

	/** The repository holding the object, or null. */
	public static KPRepository of(EObject object) {
		Resource r = object.eResource();
		return r instanceof Res ? ((Res) r).repository() : null;
	}

	public EList<EObject> getContents() {
		return resource.getContents();
	}

	public List<EPackage> getMetamodel() {
		return metamodel;
	}

	private static EPackage loadPackage(String path) {
		Resource r = new XMIResourceImpl(URI.createURI(path));
		new ResourceSetImpl().getResources().add(r);
		try (InputStream in = KPRepository.class.getResourceAsStream(path)) {
			r.load(in, null);
		} catch (IOException e) {
			throw new IllegalStateException(path, e);
		}
		return (EPackage) r.getContents().get(0);
	}

	/** Adds an imported package to the metamodel; it is saved with the repository. */
	void addPackage(EPackage p) {
		imported.getContents().add(p);
		use(p);
	}

	private void use(EPackage p) {
		metamodel.add(p);
		resource.getResourceSet().getPackageRegistry().put(p.getNsURI(), p);
	}

	public void setDirtyListener(Runnable dirtyListener) {
		this.dirtyListener = dirtyListener;
	}

	public void notifyDirty() {
		if (dirtyListener != null)
			dirtyListener.run();
	}

	public void startNonUserChange() {
		nonUserChanges++;
	}

	public void stopNonUserChange() {
		nonUserChanges--;
	}

	public long newId() {
		return ++lastId;
	}

	/** Adds a root object as a non-user change. */
	public void add(EObject object) {
		startNonUserChange();
		try {
			getContents().add(object);
		} finally {
			stopNonUserChange();
		}
	}

	/** Deletes the object and its contents and every reference to them; the ids are recorded. */
	public void delete(EObject object) {
		markDeleted(object);
		EcoreUtil.delete(object, true);
	}

	/** Records the object and its contents as deleted; it stays in its container, which its caller clears. */
	public void markDeleted(EObject object) {
		List<EObject> all = new ArrayList<EObject>();
		all.add(object);
		for (Iterator<EObject> it = object.eAllContents(); it.hasNext();)
			all.add(it.next());
		for (EObject o : all) {
			deletions.add(idOf(o));
			if (o instanceof WObject)
				deleted.add((WObject) o);
		}
	}

	/** Removes an object without reporting it as deleted (used for consumed commands). */
	public void remove(EObject object) {
		startNonUserChange();
		try {
			EcoreUtil.remove(object);
		} finally {
			stopNonUserChange();
		}
	}

	/** The objects deleted since the last call. */
	public List<WObject> takeDeleted() {
		List<WObject> result = new ArrayList<WObject>(deleted);
		deleted.clear();
		return result;
	}

	public long[] getTransformationDeletions() {
		long[] result = new long[deletions.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = deletions.get(i);
		return result;
	}

	/** Runs the named transformation on the repository's content, as a non-user change. */
	public void executeTransformation(String name) {
		deletions.clear();
		startNonUserChange();
		try {
			if (name.equals("MergeMM"))
				MergeMM.run(this);
			else
				Transformations.run(this, name);
		} finally {
			stopNonUserChange();
		}
	}

	public void load(InputStream in) throws IOException {
		startNonUserChange();
		try {
			// imported packages, when there are any, come first as a document of their own
			byte[] bytes = in.readAllBytes();
			int split = Math.max(0, new String(bytes, StandardCharsets.ISO_8859_1).indexOf("<?xml", 1));
			if (split > 0) {
				imported.load(new ByteArrayInputStream(bytes, 0, split), null);
				for (EObject p : imported.getContents())
					use((EPackage) p);
			}
			resource.unload();
			resource.load(new ByteArrayInputStream(bytes, split, bytes.length - split), null);
			for (Iterator<EObject> it = resource.getAllContents(); it.hasNext();) {
				EObject o = it.next();
				String id = resource.getID(o);
				if (id != null) {
					long value = Long.parseLong(id);
					lastId = Math.max(lastId, value);
					if (o instanceof WObject)
						((WObject) o).wSetObjectID(value);
					else
						register(o, value);
				}
			}
			resource.eAdapters().remove(changes);
			resource.eAdapters().add(changes);
		} finally {
			stopNonUserChange();
		}
	}

	public void save(OutputStream out) throws IOException {
		for (Iterator<EObject> it = resource.getAllContents(); it.hasNext();) {
			EObject o = it.next();
			resource.setID(o, String.valueOf(idOf(o)));
		}
		if (!imported.getContents().isEmpty())
			imported.save(out, null);
		resource.save(out, null);
	}

	private long idOf(Object o) {
		if (o instanceof WObject)
			return ((WObject) o).wGetObjectID();
		Long id = ids.get(o);
		return id != null ? id : register(o, newId());
	}

	private long register(Object o, long id) {
		ids.put(o, id);
		byId.put(id, o);
		return id;
	}

	private EObject object(long id) {
		Object o = byId.get(id);
		if (o == null)
			for (Iterator<EObject> it = resource.getAllContents(); it.hasNext() && o == null;) {
				EObject next = it.next();
				if (next instanceof WObject && ((WObject) next).wGetObjectID() == id)
					o = next;
			}
		return (EObject) o;
	}

	public long getClassIdByName(String name) {
		for (EPackage p : metamodel) {
			EClassifier c = p.getEClassifier(name);
			if (c instanceof EClass)
				return idOf(c);
		}
		return 0;
	}

	public long getAttributeIdByName(long classId, String name) {
		EStructuralFeature f = ((EClass) byId.get(classId)).getEStructuralFeature(name);
		return f instanceof EAttribute ? idOf(f) : 0;
	}

	public long getAssociationIdByName(long classId, String name) {
		EStructuralFeature f = ((EClass) byId.get(classId)).getEStructuralFeature(name);
		return f instanceof EReference ? idOf(f) : 0;
	}

	public long createObject(long classId) {
		EClass c = (EClass) byId.get(classId);
		EObject o = c.getEPackage().getEFactoryInstance().create(c);
		getContents().add(o);
		return idOf(o);
	}

	public void setObjectAttribute(long objectId, long attributeId, String value) {
		EAttribute a = (EAttribute) byId.get(attributeId);
		object(objectId).eSet(a, EcoreUtil.createFromString(a.getEAttributeType(), value));
	}

	@SuppressWarnings("unchecked")
	public void associateObjects(long associationId, long sourceObjectId, long targetObjectId) {
		EReference r = (EReference) byId.get(associationId);
		EObject source = object(sourceObjectId), target = object(targetObjectId);
		if (r.isMany())
			((List<EObject>) source.eGet(r)).add(target);
		else
			source.eSet(r, target);
	}
}
