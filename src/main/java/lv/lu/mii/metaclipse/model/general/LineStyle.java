package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.common.util.Enumerator;

public enum LineStyle implements Enumerator {
	SOLID, DASH, DOT, DASH_DOT, DASH_DOT_DOT;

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
