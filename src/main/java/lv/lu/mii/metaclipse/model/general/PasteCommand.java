/*
 * Paste command whose target is a plain, non-containing reference to any model object.
 */
package lv.lu.mii.metaclipse.model.general;

public class PasteCommand extends Command {
	public JRObject getTarget() {
		return (JRObject) g("target");
	}

	public void setTarget(JRObject target) {
		s("target", target);
	}
}
