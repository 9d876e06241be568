package lv.lu.mii.metaclipse.model.project;

import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import org.eclipse.emf.common.util.EList;

public class Project extends JRObject {
	public void setActiveDiagram(Diagram activeDiagram) {
		s("activeDiagram", activeDiagram);
	}

	public EList<ProjectTreeNode> getNodes() {
		return l("nodes");
	}
}
