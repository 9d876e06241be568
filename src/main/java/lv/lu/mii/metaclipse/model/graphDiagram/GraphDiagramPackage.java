/*
 * Gives typed access to the graph-diagram package's classes. Each getter asks getEClassifier for
 * one exact class name and casts the answer to EClass, so a name that matches no classifier yields
 * null.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class GraphDiagramPackage extends EPackageImpl {
	public static final GraphDiagramPackage eINSTANCE = new GraphDiagramPackage();

	static {
		// Runs once, when the class is first initialized. Java runs static initializers in textual
		// order, so eINSTANCE has already been assigned by the time this runs.
		lv.lu.mii.metaclipse.model.general.Metamodel.init();
	}

	public EClass getDiagram() {
		return (EClass) getEClassifier("Diagram");
	}

	public EClass getNode() {
		return (EClass) getEClassifier("Node");
	}

	public EClass getCompositeNode() {
		return (EClass) getEClassifier("CompositeNode");
	}

	public EClass getEdge() {
		return (EClass) getEClassifier("Edge");
	}

	public EClass getBendpoint() {
		return (EClass) getEClassifier("Bendpoint");
	}

	public EClass getCreateNodeCommand() {
		return (EClass) getEClassifier("CreateNodeCommand");
	}

	public EClass getCreateEdgeCommand() {
		return (EClass) getEClassifier("CreateEdgeCommand");
	}

	public EClass getMoveNodeCommand() {
		return (EClass) getEClassifier("MoveNodeCommand");
	}

	public EClass getRedirectEdgeCommand() {
		return (EClass) getEClassifier("RedirectEdgeCommand");
	}

	public EClass getNavigateCommand() {
		return (EClass) getEClassifier("NavigateCommand");
	}
}
