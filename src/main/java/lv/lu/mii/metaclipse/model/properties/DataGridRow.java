/*
 * One grid row, holding its RowElement list under the key "elements".
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;
import org.eclipse.emf.common.util.EList;

public class DataGridRow extends JRObject {
	public EList<RowElement> getElements() {
		return l("elements");
	}
}
