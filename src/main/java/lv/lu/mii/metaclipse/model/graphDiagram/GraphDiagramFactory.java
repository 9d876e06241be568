/*
 * EMF factory for graph-diagram classes: create hands each EClass to Metamodel.create, which
 * builds the matching Java class, and each typed method fetches its EClass from
 * GraphDiagramPackage and casts the result. Unlike GeneralFactory, it leaves string-to-value
 * conversion to the EFactoryImpl default.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import lv.lu.mii.metaclipse.model.general.Metamodel;

public class GraphDiagramFactory extends EFactoryImpl {
	public static final GraphDiagramFactory eINSTANCE = new GraphDiagramFactory();

	@Override
	public EObject create(EClass eClass) {
		// Abstract classes such as DiagramElement make Metamodel.create throw
		// IllegalArgumentException.
		return Metamodel.create(eClass);
	}

	public Node createNode() {
		// The cast holds because Metamodel gives the Node EClass the Node class as its instance
		// class.
		return (Node) create(GraphDiagramPackage.eINSTANCE.getNode());
	}

	public Edge createEdge() {
		return (Edge) create(GraphDiagramPackage.eINSTANCE.getEdge());
	}

	public Bendpoint createBendpoint() {
		return (Bendpoint) create(GraphDiagramPackage.eINSTANCE.getBendpoint());
	}

	public CreateNodeCommand createCreateNodeCommand() {
		return (CreateNodeCommand) create(GraphDiagramPackage.eINSTANCE.getCreateNodeCommand());
	}

	public CreateEdgeCommand createCreateEdgeCommand() {
		return (CreateEdgeCommand) create(GraphDiagramPackage.eINSTANCE.getCreateEdgeCommand());
	}

	public MoveNodeCommand createMoveNodeCommand() {
		return (MoveNodeCommand) create(GraphDiagramPackage.eINSTANCE.getMoveNodeCommand());
	}

	public RedirectEdgeCommand createRedirectEdgeCommand() {
		return (RedirectEdgeCommand) create(GraphDiagramPackage.eINSTANCE.getRedirectEdgeCommand());
	}

	public NavigateCommand createNavigateCommand() {
		return (NavigateCommand) create(GraphDiagramPackage.eINSTANCE.getNavigateCommand());
	}
}
