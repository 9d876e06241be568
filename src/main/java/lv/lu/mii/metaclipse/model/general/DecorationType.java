package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.common.util.Enumerator;

public enum DecorationType implements Enumerator {
	NONE, ARROW, TRIANGLE, DIAMOND;

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}
}
