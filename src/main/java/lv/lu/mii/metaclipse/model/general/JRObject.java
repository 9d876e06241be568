/*
 * Base of all model classes: g, s and l read, write and list a feature by name through the
 * object's EClass, so subclasses need no fields of their own.
 */
package lv.lu.mii.metaclipse.model.general;

import lv.lu.mii.repository.wcore.WObject;
import org.eclipse.emf.common.util.EList;

public abstract class JRObject extends WObject {
	protected Object g(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected void s(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	@SuppressWarnings("unchecked")
	protected <T> EList<T> l(String feature) {
		// Unchecked: the caller's element type must match the feature's type.
		return (EList<T>) g(feature);
	}
}
