/*
 * Node shape kinds; Metamodel registers each constant as a literal valued by its ordinal.
 */
package lv.lu.mii.metaclipse.model.general;

public enum ShapeType implements ModelEnumerator {
	RECTANGLE, ROUNDED_RECTANGLE, ELLIPSE, ELLIPSE_WITH_HALO, HEXAGON, CONVEX_FLAG, NOTE, IMAGE;
}
