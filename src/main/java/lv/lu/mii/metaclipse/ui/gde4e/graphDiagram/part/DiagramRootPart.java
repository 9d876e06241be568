package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part;

import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

/** The root of a diagram viewer: freeform layers with a zoom manager. */
public class DiagramRootPart extends ScalableFreeformRootEditPart {
}
