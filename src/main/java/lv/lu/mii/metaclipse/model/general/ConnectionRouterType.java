/*
 * Edge routing styles; Metamodel registers each constant as an EEnum literal named after it.
 */
package lv.lu.mii.metaclipse.model.general;

public enum ConnectionRouterType implements ModelEnumerator {
	OBLIQUE, RECTILINEAR, TREE;
}
