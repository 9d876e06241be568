package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.common.util.Enumerator;

public enum ShapeType implements Enumerator {
	RECTANGLE, ROUNDED_RECTANGLE, ELLIPSE, ELLIPSE_WITH_HALO, HEXAGON, CONVEX_FLAG, NOTE, IMAGE;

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
