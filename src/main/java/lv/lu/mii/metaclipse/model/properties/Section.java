/*
 * Abstract tab section. getTab casts eContainer(), so it gives null while the section is
 * uncontained.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.JRObject;

public abstract class Section extends JRObject {
	public Tab getTab() {
		return (Tab) eContainer();
	}
}
