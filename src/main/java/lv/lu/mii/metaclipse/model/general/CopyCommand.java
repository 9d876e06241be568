/*
 * Copy command whose only own feature is the boolean cut flag.
 */
package lv.lu.mii.metaclipse.model.general;

public class CopyCommand extends Command {
	public boolean isCut() {
		return (Boolean) g("cut");
	}

	public void setCut(boolean cut) {
		s("cut", cut);
	}
}
