package lv.lu.mii.metaclipse.ui.gde4e;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.ui.IEditorPart;

/** An editor of a repository diagram. */
public interface METAclipseEditor extends IEditorPart {
	/** The id of the graph diagram editor in plugin.xml. */
	String ID = "lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.GraphDiagramEditor";

	GraphicalViewer getGraphicalViewer();
}
