/*
 * Section holding a flat list of RowElements under "elements".
 */
package lv.lu.mii.metaclipse.model.properties;

import org.eclipse.emf.common.util.EList;

public class KeyValueGroup extends Section {
	public EList<RowElement> getElements() {
		return l("elements");
	}
}
