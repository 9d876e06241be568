package lv.lu.mii.metaclipse.model.general;

import org.eclipse.emf.common.util.Enumerator;

/** A model enum: its name and literal are the constant's name, its value the ordinal. */
public interface ModelEnumerator extends Enumerator {
	String name();

	int ordinal();

	default int getValue() {
		return ordinal();
	}

	default String getName() {
		return name();
	}

	default String getLiteral() {
		return name();
	}
}
