/*
 * Selection tool that adds navigation on double-click. Only the first selected edit part is
 * checked. When it is a node part, its node is passed to NavigateExecutor along with the plugin's
 * active page.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.ui.gde4e.NavigateExecutor;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.NodePart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.events.MouseEvent;

public class SelectionToolEx extends SelectionTool {
	@Override
	public void mouseDoubleClick(MouseEvent e, EditPartViewer viewer) {
		// The size check keeps get(0) safe when nothing is selected; with several parts selected,
		// only the first counts.
		if (viewer.getSelectedEditParts().size() > 0) {
			EditPart part = (EditPart) viewer.getSelectedEditParts().get(0);
			// double-clicking a node navigates to its target
			if (part instanceof NodePart) {
				Node node = ((NodePart)part).getNode();
				NavigateExecutor.executeNavigateCommand(node, METAclipsePlugin.getActivePage());
			}
		}
		// The default double-click handling always runs, after any navigation.
		super.mouseDoubleClick(e, viewer);
	}
}
