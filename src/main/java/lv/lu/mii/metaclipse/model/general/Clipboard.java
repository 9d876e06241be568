/*
 * Model clipboard: a list of elements plus a deleteAfter flag, both kept as dynamic EMF features
 * defined in Metamodel.
 */
package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.common.util.EList;

public class Clipboard extends JRObject {
	public EList<JRObject> getElements() {
		return l("elements");
	}

	public boolean isDeleteAfter() {
		return (Boolean) g("deleteAfter");
	}

	public void setDeleteAfter(boolean deleteAfter) {
		s("deleteAfter", deleteAfter);
	}
}
