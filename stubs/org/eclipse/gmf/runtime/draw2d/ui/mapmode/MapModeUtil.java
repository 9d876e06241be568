// Stand-in for the GMF runtime class of the same name (GMF is served by no registry): called members only.
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

import org.eclipse.draw2d.IFigure;

/** The diagrams here are drawn in pixels, so every figure has the identity map mode. */
public final class MapModeUtil {
	private static final IMapMode IDENTITY = new IMapMode() {
		public int DPtoLP(int deviceUnit) {
			return deviceUnit;
		}
	};

	private MapModeUtil() {
	}

	public static IMapMode getMapMode(IFigure figure) {
		return IDENTITY;
	}
}
