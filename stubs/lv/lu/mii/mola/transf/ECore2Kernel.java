// Stand-in for the compiled MOLA transformation ECore2Kernel (not served by any registry): plain
// Java doing its work.
package lv.lu.mii.mola.transf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.lu.mii.lx.repository.emfImpl.EMFLxModelRepository;
import lv.lu.mii.lx.runtime.L0_Var_2_Exception;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Maps the Ecore-shaped objects of a repository (packages, classes with their supertypes,
 * attributes and references, data types, enums with their literals) to new objects of the Kernel
 * metamodel in the same repository.
 */
public class ECore2Kernel {
	private final EMFLxModelRepository repository;
	private final Map<EObject, EObject> kernel = new HashMap<EObject, EObject>();
	private Resource out;

	public ECore2Kernel(EMFLxModelRepository repository) {
		this.repository = repository;
	}

	/** Throws when the repository's metamodel lacks a class the mapping uses. */
	public void L0_Func__mainMOLAfunction() throws L0_Var_2_Exception {
		out = repository.getModel().createResource();
		for (EObject p : objects("EPackage")) {
			EObject kp = make("Package", p);
			set(kp, "uri", get(p, "nsURI"));
			for (EObject c : list(p, "eClassifiers")) {
				String type = c.eClass().getName();
				EObject kc = make(type.equals("EClass") ? "Class" : type.equals("EEnum") ? "Enumeration" : "DataType", c);
				set(kp, "types", kc);
				if (type.equals("EClass"))
					set(kc, "isAbstract", get(c, "abstract"));
				else if (type.equals("EEnum"))
					for (EObject l : list(c, "eLiterals"))
						set(kc, "literals", set(make("EnumerationLiteral", l), "value", get(l, "value")));
				else
					set(kc, "instanceClassName", get(c, "instanceClassName"));
			}
		}
		for (EObject c : objects("EClass")) {
			EObject kc = kernel.get(c);
			for (EObject s : list(c, "eSuperTypes"))
				set(kc, "superClasses", kernel.get(s));
			for (EObject f : list(c, "eStructuralFeatures")) {
				boolean reference = f.eClass().getName().equals("EReference");
				EObject kf = make(reference ? "Association" : "Attribute", f);
				set(kf, "lowerBound", get(f, "lowerBound"));
				set(kf, "upperBound", get(f, "upperBound"));
				set(kf, reference ? "target" : "type", kernel.get(get(f, "eType")));
				if (reference)
					set(kf, "containment", get(f, "containment"));
				set(kc, reference ? "associations" : "attributes", kf);
			}
		}
		for (EObject r : objects("EReference"))
			set(kernel.get(r), "opposite", kernel.get(get(r, "eOpposite")));
	}

	private EClass eClass(String name) throws L0_Var_2_Exception {
		for (EClass c : repository.getAllClasses())
			if (repository.getClassName(c).equals(name))
				return c;
		throw new L0_Var_2_Exception("The metamodel has no class " + name);
	}

	private List<EObject> objects(String className) throws L0_Var_2_Exception {
		return repository.getObjects(eClass(className));
	}

	/** A new Kernel object of the class, named as the Ecore object it maps. */
	private EObject make(String className, EObject from) throws L0_Var_2_Exception {
		EObject o = EcoreUtil.create(eClass(className));
		out.getContents().add(o);
		kernel.put(from, o);
		return set(o, "name", get(from, "name"));
	}

	private static Object get(EObject o, String feature) {
		return o.eGet(o.eClass().getEStructuralFeature(feature));
	}

	@SuppressWarnings("unchecked")
	private static List<EObject> list(EObject o, String feature) {
		return (List<EObject>) get(o, feature);
	}

	/** Sets the feature, or adds to it when it is many-valued; null is not written. */
	@SuppressWarnings("unchecked")
	private static EObject set(EObject o, String feature, Object value) {
		EStructuralFeature f = o.eClass().getEStructuralFeature(feature);
		if (value != null && f.isMany())
			((List<Object>) o.eGet(f)).add(value);
		else if (value != null)
			o.eSet(f, value);
		return o;
	}
}
