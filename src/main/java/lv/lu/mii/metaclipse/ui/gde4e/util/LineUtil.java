package lv.lu.mii.metaclipse.ui.gde4e.util;

import lv.lu.mii.metaclipse.model.general.LineStyle;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.Shape;

import org.eclipse.draw2d.Graphics;
import org.eclipse.gmf.runtime.draw2d.ui.figures.PolylineConnectionEx;

public final class LineUtil {

	private LineUtil() {
	}

	/**
	 * Dot line pattern
	 */
	private static final int[] LINE_DOT = { 1, 3 };

	/**
	 * Dash line pattern
	 */
	private static final int[] LINE_DASH = { 3, 3 };

	/**
	 * Dash-dot line pattern
	 */
	private static final int[] LINE_DASHDOT = { 3, 3, 1, 3 };

	/**
	 * Dash-dot-dot line pattern
	 */
	private static final int[] LINE_DASHDOTDOT = { 3, 3, 1, 3, 1, 3 };

	/**
	 * The dash pattern is scaled by lineWidth, so the pattern keeps its look on thick lines.
	 */
	public static void setLineStyle(PolylineConnectionEx conn, LineStyle style, int lineWidth) {
		int[] dashes = getDashArray(style, lineWidth);
		if (dashes == null || dashes.length == 0) {
			// No pattern or an empty one. No sense to apply it.
			conn.setLineStyle(Graphics.LINE_SOLID);
		} else {
			conn.setLineStyle(Graphics.LINE_CUSTOM);
			conn.setLineDash(dashes);
		}
	}

	public static void setLineStyle(Shape shape, LineStyle style, int lineWidth) {
		int[] dashes = getDashArray(style, lineWidth);
		if (dashes == null || dashes.length == 0) {
			// No pattern or an empty one. No sense to apply it.
			shape.setLineStyle(Graphics.LINE_SOLID);
		} else {
			shape.setLineStyle(Graphics.LINE_CUSTOM);
		}
		shape.setLineDash(dashes);
	}

	private static int[] getDashArray(LineStyle style, int width) {
		int[] dashes = null;
		if (LineStyle.DASH.equals(style)) {
			dashes = LINE_DASH;
		} else if (LineStyle.DASH_DOT.equals(style)) {
			dashes = LINE_DASHDOT;
		} else if (LineStyle.DASH_DOT_DOT.equals(style)) {
			dashes = LINE_DASHDOTDOT;
		} else if (LineStyle.DOT.equals(style)) {
			dashes = LINE_DOT;
		}
		// Null means solid: this covers both a solid style and any style not listed above.
		if (dashes != null) {
			// Widths below 1 are treated as 1.
			int lineWidth = width < 1 ? 1 : width;
			int[] adjustedDashes = new int[dashes.length];
			// dashes grow with half the width, gaps with its square root
			for (int i = 0; i < dashes.length; i++) {
				if (i % 2 == 0) {
					// Math.round rounds halves up. Width 1 keeps the pattern as it is; width 9
					// scales dashes by 5 and gaps by 3, so DASH {3,3} becomes {15,9}.
					adjustedDashes[i] = dashes[i] * (int) Math.round((lineWidth / 2.0));
				} else {
					adjustedDashes[i] = dashes[i] * (int)Math.round(Math.sqrt(lineWidth));
				}
			}
			// A new array is returned on every call, so the shared pattern constants are never
			// modified.
			return adjustedDashes;
		}
		return null;
	}
}
