// Stand-in for the tool's compiled MergeMM transformation (a native library in the real tool):
// plain Java doing its work.
package lv.lu.mii.repository.KPImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * Merges the Kernel objects in the repository into its metamodel: each Package becomes an EPackage
 * (an existing one of that name takes the new members), its types EClasses, EDataTypes and EEnums,
 * their attributes and associations EAttributes and EReferences. The Kernel objects are consumed.
 */
final class MergeMM {
	private static final EcoreFactory F = EcoreFactory.eINSTANCE;

	private MergeMM() {
	}

	static void run(KPRepository r) {
		List<EObject> kernel = new ArrayList<EObject>();
		for (EObject o : r.getContents())
			if (o.eClass().getEPackage() == KPRepository.KERNEL)
				kernel.add(o);
		Map<EObject, EObject> made = new HashMap<EObject, EObject>();
		for (EObject p : kernel)
			if (is(p, "Package")) {
				EPackage ep = null;
				for (EPackage existing : r.getMetamodel())
					if (existing.getName().equals(name(p)))
						ep = existing;
				if (ep == null) {
					ep = F.createEPackage();
					ep.setName(name(p));
					ep.setNsPrefix(name(p));
					ep.setNsURI(get(p, "uri") != null ? (String) get(p, "uri") : name(p));
					r.addPackage(ep);
				}
				for (EObject t : list(p, "types")) {
					EClassifier c = ep.getEClassifier(name(t));
					if (c == null) {
						c = is(t, "Class") ? F.createEClass() : is(t, "Enumeration") ? F.createEEnum() : F.createEDataType();
						c.setName(name(t));
						if (c instanceof EClass)
							((EClass) c).setAbstract(Boolean.TRUE.equals(get(t, "isAbstract")));
						else if (c instanceof EEnum)
							for (EObject l : list(t, "literals")) {
								EEnumLiteral literal = F.createEEnumLiteral();
								literal.setName(name(l));
								literal.setValue((Integer) get(l, "value"));
								((EEnum) c).getELiterals().add(literal);
							}
						else
							((EDataType) c).setInstanceClassName((String) get(t, "instanceClassName"));
						ep.getEClassifiers().add(c);
					}
					made.put(t, c);
				}
			}
		for (EObject t : kernel)
			if (is(t, "Class") && made.get(t) instanceof EClass) {
				EClass c = (EClass) made.get(t);
				for (EObject s : list(t, "superClasses"))
					if (made.get(s) instanceof EClass && !c.getESuperTypes().contains(made.get(s)))
						c.getESuperTypes().add((EClass) made.get(s));
				for (EObject f : list(t, "attributes"))
					feature(c, f, F.createEAttribute(), made.get(get(f, "type")), made);
				for (EObject f : list(t, "associations"))
					if (feature(c, f, F.createEReference(), made.get(get(f, "target")), made) instanceof EReference)
						((EReference) made.get(f)).setContainment(Boolean.TRUE.equals(get(f, "containment")));
			}
		for (EObject f : kernel)
			if (is(f, "Association") && made.get(f) instanceof EReference && made.get(get(f, "opposite")) instanceof EReference)
				((EReference) made.get(f)).setEOpposite((EReference) made.get(get(f, "opposite")));
		r.getContents().removeAll(kernel);
	}

	/** Adds the feature to the class unless it has one of that name or its type is unknown. */
	private static EStructuralFeature feature(EClass c, EObject f, EStructuralFeature feature, EObject type, Map<EObject, EObject> made) {
		if (!(type instanceof EClassifier) || c.getEStructuralFeature(name(f)) != null)
			return null;
		feature.setName(name(f));
		feature.setLowerBound((Integer) get(f, "lowerBound"));
		feature.setUpperBound((Integer) get(f, "upperBound"));
		feature.setEType((EClassifier) type);
		c.getEStructuralFeatures().add(feature);
		made.put(f, feature);
		return feature;
	}

	private static boolean is(EObject o, String className) {
		return o.eClass().getName().equals(className);
	}

	private static String name(EObject o) {
		return (String) get(o, "name");
	}

	private static Object get(EObject o, String feature) {
		return o.eGet(o.eClass().getEStructuralFeature(feature));
	}

	@SuppressWarnings("unchecked")
	private static List<EObject> list(EObject o, String feature) {
		return (List<EObject>) get(o, feature);
	}
}
