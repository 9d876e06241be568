/*
 * Abstract base of model commands; context is a many-valued list that refers to objects without
 * containing them.
 */
package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.common.util.EList;

public abstract class Command extends JRObject {
	public EList<JRObject> getContext() {
		return l("context");
	}
}
