/*
 * Node of the project tree, holding a name, a diagram reference and a child list of the same type.
 * Because the children are themselves ProjectTreeNodes, trees of any depth can be built.
 */
package lv.lu.mii.metaclipse.model.project;

import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import org.eclipse.emf.common.util.EList;

public class ProjectTreeNode extends JRObject {
	public String getName() {
		return (String) g("name");
	}

	public void setName(String name) {
		s("name", name);
	}

	public EList<ProjectTreeNode> getChildren() {
		return l("children");
	}

	public Diagram getDiagram() {
		return (Diagram) g("diagram");
	}

	public void setDiagram(Diagram diagram) {
		s("diagram", diagram);
	}
}
