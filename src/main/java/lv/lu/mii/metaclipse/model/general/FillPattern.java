package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.common.util.Enumerator;

public enum FillPattern implements Enumerator {
	SOLID, HORIZONTAL_GRADIENT, VERTICAL_GRADIENT;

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
