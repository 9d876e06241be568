/*
 * Marquee selection tool that unloads once a selection is finished.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import org.eclipse.gef.tools.MarqueeSelectionTool;

public class MarqueeSelectionToolEx extends MarqueeSelectionTool {
	public MarqueeSelectionToolEx() {
		super();
		this.setUnloadWhenFinished(true);
	}
}
