// Stand-in for the Lx runtime's model caster (not served by any registry): called members only.
package lv.lu.mii.lx.repository.emfImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Copies the objects of a source model into a target model typed by another metamodel, matching
 * classes and features by name. Objects of classes the target lacks are left out, and so are links
 * to them; the copies not contained in other copies go into a new resource of the target model.
 */
public class EMFModelCaster {
	private final EMFLxModelRepository source, target;

	public EMFModelCaster(EMFLxModelRepository source, EMFLxModelRepository target) {
		this.source = source;
		this.target = target;
	}

	/** Copies every object that the target metamodel can hold. */
	public void transferSourceToTarget() {
		copy(source, target, null);
	}

	/** Copies only the objects of the given classes. */
	public static void copySubset(EMFLxModelRepository source, EMFLxModelRepository target, Collection<EClass> classes) {
		copy(source, target, classes);
	}

	@SuppressWarnings("unchecked")
	private static void copy(EMFLxModelRepository source, EMFLxModelRepository target, Collection<EClass> classes) {
		Map<EObject, EObject> copies = new LinkedHashMap<EObject, EObject>();
		for (EClass c : source.getAllClasses()) {
			EClass t = target.getModel().getMetaModel().getEClass(source.getClassName(c));
			if (t != null && !t.isAbstract() && (classes == null || classes.contains(c)))
				for (EObject o : source.getObjects(c))
					copies.put(o, EcoreUtil.create(t));
		}
		for (Map.Entry<EObject, EObject> e : copies.entrySet()) {
			EObject o = e.getKey(), copy = e.getValue();
			for (EStructuralFeature tf : copy.eClass().getEAllStructuralFeatures()) {
				EStructuralFeature sf = o.eClass().getEStructuralFeature(tf.getName());
				if (sf == null || !tf.isChangeable() || tf.isDerived() || tf.isTransient()
						|| (sf instanceof EAttribute) != (tf instanceof EAttribute))
					continue;
				Object value = o.eGet(sf);
				for (Object v : sf.isMany() ? (List<Object>) value : Collections.singletonList(value)) {
					Object w = v == null ? null : tf instanceof EAttribute ? convert((EAttribute) sf, (EAttribute) tf, v) : copies.get(v);
					if (w != null && tf.isMany())
						((List<Object>) copy.eGet(tf)).add(w);
					else if (w != null)
						copy.eSet(tf, w);
				}
			}
		}
		Resource r = target.getModel().createResource();
		for (EObject copy : copies.values())
			if (copy.eContainer() == null)
				r.getContents().add(copy);
	}

	private static Object convert(EAttribute sf, EAttribute tf, Object v) {
		EDataType s = sf.getEAttributeType(), t = tf.getEAttributeType();
		return s.getInstanceClass() == t.getInstanceClass() ? v : EcoreUtil.createFromString(t, EcoreUtil.convertToString(s, v));
	}
}
