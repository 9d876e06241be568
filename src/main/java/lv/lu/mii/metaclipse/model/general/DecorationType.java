/*
 * Edge end decorations; each constant becomes an EEnum literal whose value is its ordinal.
 */
package lv.lu.mii.metaclipse.model.general;

public enum DecorationType implements ModelEnumerator {
	NONE, ARROW, TRIANGLE, DIAMOND;
}
