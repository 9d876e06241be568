/*
 * Connection-creation tool that unloads after each finished connection, returning the palette to
 * its default tool. The factory constructor supplies the object that new connection requests
 * carry.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.ConnectionCreationTool;

public class ConnectionCreationToolEx extends ConnectionCreationTool {
	public ConnectionCreationToolEx() {
		super();
		this.setUnloadWhenFinished(true);
	}

	public ConnectionCreationToolEx(CreationFactory factory) {
		super();
		this.setFactory(factory);
		this.setUnloadWhenFinished(true);
	}
}
