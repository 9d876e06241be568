/*
 * Line styles for nodes and edges; Metamodel maps each constant to an EEnum literal.
 */
package lv.lu.mii.metaclipse.model.general;

public enum LineStyle implements ModelEnumerator {
	SOLID, DASH, DOT, DASH_DOT, DASH_DOT_DOT;
}
