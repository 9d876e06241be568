package lv.lu.mii.metaclipse.model.project;

import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import org.eclipse.emf.common.util.EList;

public class Project extends JRObject {
	public void setActiveDiagram(Diagram activeDiagram) {
		// which diagram is active is the editor's state, not a user change
		wStartNonUserChange();
		s("activeDiagram", activeDiagram);
		wStopNonUserChange();
	}

	public EList<ProjectTreeNode> getNodes() {
		return l("nodes");
	}
}
