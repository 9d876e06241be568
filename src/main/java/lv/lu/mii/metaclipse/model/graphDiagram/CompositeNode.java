package lv.lu.mii.metaclipse.model.graphDiagram;

public class CompositeNode extends Node {
	public String getPicturePath() {
		return (String) g("picturePath");
	}

	public void setPicturePath(String picturePath) {
		s("picturePath", picturePath);
	}

	public Diagram getSubDiagram() {
		return (Diagram) g("subDiagram");
	}

	public void setSubDiagram(Diagram subDiagram) {
		s("subDiagram", subDiagram);
	}
}
