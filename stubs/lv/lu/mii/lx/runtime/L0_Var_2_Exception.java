// Stand-in for the Lx runtime's exception (not served by any registry): thrown by a transformation
// that cannot run.
package lv.lu.mii.lx.runtime;

public class L0_Var_2_Exception extends Exception {
	private static final long serialVersionUID = 1L;

	public L0_Var_2_Exception(String message) {
		super(message);
	}
}
