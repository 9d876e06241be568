// Stand-in for the GMF runtime interface of the same name (GMF is served by no registry): called members only.
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

/** Converts device units (pixels) to the logical units of a diagram. */
public interface IMapMode {
	int DPtoLP(int deviceUnit);
}
