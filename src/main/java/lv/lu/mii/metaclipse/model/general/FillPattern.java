/*
 * Node fill patterns; the literal value of each constant is its ordinal.
 */
package lv.lu.mii.metaclipse.model.general;

public enum FillPattern implements ModelEnumerator {
	SOLID, HORIZONTAL_GRADIENT, VERTICAL_GRADIENT;
}
