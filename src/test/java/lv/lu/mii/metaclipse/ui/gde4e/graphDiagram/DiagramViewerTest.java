/*
 * Each test opens a shell holding a scrolling graphical viewer over the first diagram of a freshly
 * made, registered project. The tests build content the way the editor's tools do: they send GEF
 * create, connection, move, resize, reconnect and bendpoint requests to edit parts, then run the
 * returned commands on the domain's stack. Results are read from three places: the model, the
 * parts found through the viewer's registry, and the figures after validate forces layout. The
 * helpers depend on the viewer selecting each new part, because createNode and createEdge return
 * the first selected part.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.metaclipse.model.general.LineStyle;
import lv.lu.mii.metaclipse.model.graphDiagram.CompositeNode;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;
import lv.lu.mii.metaclipse.model.palette.PaletteElementVariantGroup;
import lv.lu.mii.metaclipse.model.project.Project;
import lv.lu.mii.metaclipse.ui.gde4e.command.AutosizeCommand;
import lv.lu.mii.metaclipse.ui.gde4e.command.ChangeRouterCommand;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.DiamondDecoration;
import lv.lu.mii.metaclipse.ui.gde4e.draw2d.EllipseShape;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.figure.SubDiagramFigure;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.RelocateCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.DiagramEditPartFactory;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.DiagramRootPart;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.EdgePart;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.NodePart;
import lv.lu.mii.metaclipse.ui.gde4e.palette.DataEditDropTargetListener;
import lv.lu.mii.metaclipse.ui.gde4e.palette.DataElementFactory;
import lv.lu.mii.repository.KPImpl.KPRepository;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.BendpointRequest;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The diagram's parts in a viewer set up by GraphicalViewerCreator, driven by GEF requests. */
public class DiagramViewerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected Shell shell;
	protected GraphicalViewer viewer;
	/**
	 * The domain has no editor part and only supplies the command stack that execute uses.
	 */
	protected DefaultEditDomain domain = new DefaultEditDomain(null);
	protected Diagram diagram;
	protected METAclipseProject project;

	@Before
	public void openViewer() throws Exception {
		// The file "r" does not exist yet, so the project starts from its initial content.
		project = new METAclipseProject("p", new File(folder.getRoot(), "r"));
		WRepositoryRegistry.getInstance().register(project);
		KPRepository repository = project.getRepository();
		diagram = ((Project) repository.getContents().get(0)).getNodes().get(0).getDiagram();
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		// as GraphicalViewerCreator sets it up, less the zoom actions, which need a running workbench
		viewer = new ScrollingGraphicalViewer();
		viewer.createControl(shell);
		// The root part and the part factory must be set before setContents, which builds the edit
		// parts for the diagram.
		viewer.setRootEditPart(new DiagramRootPart());
		viewer.addDropTargetListener(new DataEditDropTargetListener(viewer));
		viewer.setEditPartFactory(new DiagramEditPartFactory());
		domain.addViewer(viewer);
		viewer.setContents(diagram);
		// The shell is given a size and opened so the canvas has real bounds when figures are laid
		// out.
		shell.setSize(800, 600);
		shell.open();
	}

	@After
	public void closeViewer() {
		shell.dispose();
	}

	/**
	 * Searches the top-level palette elements and the variants inside each variant group for the
	 * first element with this text. It fails with the text as the message when there is none.
	 */
	protected PaletteElement element(String text) {
		for (Object o : diagram.getPalette().getElements())
			for (Object e : o instanceof PaletteElementVariantGroup ? ((PaletteElementVariantGroup) o).getVariants()
					: Collections.singletonList(o))
				if (e instanceof PaletteElement && text.equals(((PaletteElement) e).getText()))
					return (PaletteElement) e;
		throw new AssertionError(text);
	}

	protected void execute(Command command) {
		// Fails the test when the part gives no command or one that cannot run, so a refused
		// request never passes silently.
		assertTrue(command != null && command.canExecute());
		domain.getCommandStack().execute(command);
	}

	protected EditPart part(Object model) {
		// The registry maps model objects to their current parts, and it gives null when none
		// exists.
		return (EditPart) viewer.getEditPartRegistry().get(model);
	}

	protected NodePart createNode(String text, int x, int y, EditPart in) {
		return createNode(text, x, y, null, in);
	}

	/** With a size, as dragging out a rectangle with the tool gives one. */
	protected NodePart createNode(String text, int x, int y, Dimension size, EditPart in) {
		// Uses the same factory that palette entries carry as their template. A null size stands
		// for a plain click rather than a dragged rectangle.
		CreateRequest request = new CreateRequest();
		request.setFactory(new DataElementFactory(element(text)));
		request.setLocation(new Point(x, y));
		request.setSize(size);
		execute(in.getCommand(request));
		return (NodePart) viewer.getSelectedEditParts().get(0);
	}

	protected EdgePart createEdge(String text, NodePart from, NodePart to) {
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setFactory(new DataElementFactory(element(text)));
		// Mirrors the connection tool in two steps. The start request to the source lets it record
		// the start command in the request. The end request to the target then returns the command
		// that creates the edge.
		request.setType(RequestConstants.REQ_CONNECTION_START);
		request.setSourceEditPart(from);
		request.setTargetEditPart(from);
		from.getCommand(request);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		request.setTargetEditPart(to);
		execute(to.getCommand(request));
		return (EdgePart) viewer.getSelectedEditParts().get(0);
	}

	protected void validate() {
		((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager().performValidation();
	}

	@Test
	public void createNodeFromThePaletteAtTheClickedPoint() {
		NodePart part = createNode("Ellipse", 100, 50, part(diagram));
		assertSame(diagram.getElements().get(0), part.getNode());
		assertTrue(part.getFigure() instanceof EllipseShape);
		validate();
		// The figure sits at exactly the requested point, (100, 50).
		assertEquals(new Point(100, 50), part.getFigure().getBounds().getLocation());
	}

	@Test
	public void createEdgeBetweenNodes() {
		NodePart a = createNode("Rectangle", 10, 10, part(diagram)), b = createNode("Note", 200, 10, part(diagram));
		EdgePart edge = createEdge("Diamond", a, b);
		assertSame(a.getNode(), edge.getEdge().getStartElement());
		assertSame(b, edge.getTarget());
		boolean diamond = false;
		for (Object figure : edge.getFigure().getChildren())
			diamond |= figure instanceof DiamondDecoration;
		assertTrue(diamond);
	}

	@Test
	public void moveKeepsAutosizeAndResizeEndsIt() {
		NodePart part = createNode("Rectangle", 10, 10, part(diagram));
		validate();
		// This is the size the figure gets from autosizing; it is compared again after resize and
		// after AutosizeCommand.
		Dimension size = part.getFigure().getSize();
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(part);
		move.setMoveDelta(new Point(30, 40));
		execute(part.getCommand(move));
		// The node starts at x 10, and a delta of 30 gives 40. A move leaves the size unset and
		// autosize on.
		assertEquals(40, part.getNode().getLocation().getX());
		assertNull(part.getNode().getSize());
		assertTrue(part.getNode().isAutosize());

		ChangeBoundsRequest resize = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
		resize.setEditParts(part);
		resize.setSizeDelta(new Dimension(20, 10));
		execute(part.getCommand(resize));
		// A resize by (20, 10) stores an explicit size of the old width plus 20, and turns
		// autosize off.
		assertEquals(size.width + 20, part.getNode().getSize().getX());
		assertFalse(part.getNode().isAutosize());
		validate();
		assertEquals(size.getExpanded(20, 10), part.getFigure().getSize());

		// AutosizeCommand clears the stored size and turns autosize back on, so the figure returns
		// to the size measured at the start.
		execute(new AutosizeCommand(Collections.singletonList(part)));
		assertTrue(part.getNode().isAutosize());
		assertNull(part.getNode().getSize());
		validate();
		assertEquals(size, part.getFigure().getSize());
	}

	@Test
	public void dragTheEdgeLabel() {
		NodePart a = createNode("Rectangle", 10, 10, part(diagram)), b = createNode("Note", 200, 10, part(diagram));
		EdgePart edge = createEdge("Arrow", a, b);
		Node label = edge.getEdge().getLabels().get(0);
		// The label's location is an offset from the connection's midpoint, as the final assertion
		// shows.
		int x = label.getLocation().getX(), y = label.getLocation().getY();
		GraphicalEditPart labelPart = (GraphicalEditPart) part(label);
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(labelPart);
		move.setMoveDelta(new Point(10, 5));
		execute(labelPart.getCommand(move));
		assertEquals(x + 10, label.getLocation().getX());
		assertEquals(y + 5, label.getLocation().getY());
		validate();
		Point middle = ((Connection) edge.getFigure()).getPoints().getMidpoint();
		// The label figure sits at the midpoint translated by the offset moved by (10, 5).
		assertEquals(middle.getTranslated(x + 10, y + 5), labelPart.getFigure().getBounds().getLocation());
	}

	@Test
	public void reconnectAnEdgeEndButNotToTheSameNode() {
		NodePart a = createNode("Rectangle", 10, 10, part(diagram)), b = createNode("Note", 200, 10, part(diagram)),
				c = createNode("Hexagon", 200, 200, part(diagram));
		EdgePart edge = createEdge("Arrow", a, b);
		ReconnectRequest request = new ReconnectRequest(RequestConstants.REQ_RECONNECT_TARGET);
		request.setConnectionEditPart(edge);
		request.setTargetEditPart(b);
		// b is already the edge's end, so reconnecting to it gives a command that cannot run.
		assertFalse(b.getCommand(request).canExecute());
		request.setTargetEditPart(c);
		// The flag is cleared first so the assertion shows that this reconnect marks the project
		// dirty.
		project.setDirty(false);
		execute(c.getCommand(request));
		assertTrue(project.isDirty());
		assertSame(c.getNode(), edge.getEdge().getEndElement());
		// The edge's part is looked up again through its model, and its target is now c's part.
		assertSame(c, ((EdgePart) part(edge.getEdge())).getTarget());
	}

	/** The viewer point at (x,y) in the composite's sub-diagram. */
	private Point insideComposite(Diagram sub, int x, int y) {
		// Offsets (x, y) from the top-left of the sub-diagram's content pane, then converts the
		// point to absolute viewer coordinates so it can serve as a request location.
		validate();
		IFigure pane = ((SubDiagramFigure) ((GraphicalEditPart) part(sub)).getFigure()).getContentPane();
		Point point = pane.getBounds().getTopLeft().translate(x, y);
		pane.translateToAbsolute(point);
		return point;
	}

	private Point shownAt(NodePart node) {
		validate();
		// The node's top-left in absolute viewer coordinates, for comparing with points built by
		// insideComposite.
		Point point = node.getFigure().getBounds().getTopLeft();
		node.getFigure().translateToAbsolute(point);
		return point;
	}

	@Test
	public void createANodeInsideACompositeWhereClicked() {
		// the click is in the lower-right quarter of the 250x200 composite
		NodePart composite = createNode("Composite", 100, 80, new Dimension(250, 200), part(diagram));
		Diagram sub = ((CompositeNode) composite.getNode()).getSubDiagram();
		Point click = insideComposite(sub, 180, 140);
		assertTrue(composite.getFigure().getBounds().contains(click));
		// The hit test at the click gives the sub-diagram's part rather than the composite node,
		// so that part receives the create request.
		EditPart target = viewer.findObjectAt(click);
		assertSame(part(sub), target);
		NodePart node = createNode("Rectangle", click.x, click.y, target);
		assertEquals(Collections.singletonList(node.getNode()), sub.getElements());
		// The node's location is stored relative to the sub-diagram, so the offset 180 is kept
		// rather than the absolute x.
		assertEquals(180, node.getNode().getLocation().getX());
		assertEquals(click, shownAt(node));
	}

	@Test
	public void dropConnectedNodesIntoACompositeWhereDroppedWithTheirEdge() {
		NodePart composite = createNode("Composite", 10, 10, part(diagram));
		NodePart a = createNode("Rectangle", 300, 10, part(diagram)), b = createNode("Note", 400, 10, part(diagram));
		Edge edge = createEdge("Arrow", a, b).getEdge();
		Diagram sub = ((CompositeNode) composite.getNode()).getSubDiagram();
		Point drop = insideComposite(sub, 20, 30);
		ChangeBoundsRequest add = new ChangeBoundsRequest(RequestConstants.REQ_ADD);
		add.setEditParts(Arrays.asList(a, b));
		Point at = shownAt(a);
		// One delta moves both parts, taking a's shown top-left onto the drop point.
		add.setMoveDelta(new Point(drop.x - at.x, drop.y - at.y));
		execute(part(sub).getCommand(add));
		// With both ends inside, the edge moves into the sub-diagram too, after the two nodes.
		assertEquals(Arrays.asList(a.getNode(), b.getNode(), edge), sub.getElements());
		// a and b are parts from before the drop, so the node's current part is looked up again
		// through its model.
		assertSame(part(sub), part(a.getNode()).getParent());
		assertEquals(drop, shownAt((NodePart) part(a.getNode())));
		// b starts 100 to the right of a. a lands at x 20 inside the sub-diagram, so b lands at
		// 120.
		assertEquals(120, b.getNode().getLocation().getX());
		// RelocateCommand cannot run for either of these argument combinations.
		assertFalse(new RelocateCommand(a.getNode(), a.getNode(), null, sub).canExecute());
		assertFalse(new RelocateCommand(sub, diagram, null, diagram).canExecute());
	}

	@Test
	public void addThenMoveABendpoint() {
		NodePart a = createNode("Rectangle", 10, 10, part(diagram)), b = createNode("Note", 300, 10, part(diagram));
		EdgePart edge = createEdge("Arrow", a, b);
		for (String type : new String[] { RequestConstants.REQ_CREATE_BENDPOINT, RequestConstants.REQ_MOVE_BENDPOINT }) {
			validate();
			BendpointRequest request = new BendpointRequest();
			request.setType(type);
			request.setSource(edge);
			request.setIndex(0);
			// The first pass creates bendpoint 0 at (150, 200), and the second moves it to (160,
			// 220). Source feedback is shown and erased around getCommand as the bendpoint tool
			// does.
			request.setLocation(type == RequestConstants.REQ_CREATE_BENDPOINT ? new Point(150, 200) : new Point(160, 220));
			edge.showSourceFeedback(request);
			Command command = edge.getCommand(request);
			edge.eraseSourceFeedback(request);
			// Clearing the flag before each pass shows that both the create and the move mark the
			// project dirty.
			project.setDirty(false);
			execute(command);
			assertTrue(project.isDirty());
		}
		assertEquals(1, edge.getEdge().getBendpoints().size());
		validate();
		// Point 0 of the connection is its start, so the single bendpoint is point 1.
		assertEquals(new Point(160, 220), ((Connection) edge.getFigure()).getPoints().getPoint(1));
	}

	@Test
	public void changeRouterAndTreeNeedsTwoEdges() {
		NodePart a = createNode("Rectangle", 10, 10, part(diagram)), b = createNode("Note", 300, 10, part(diagram)),
				c = createNode("Ellipse", 150, 200, part(diagram));
		EdgePart ac = createEdge("Arrow", a, c), bc = createEdge("Arrow", b, c);
		// The router is picked by an action id built from this prefix and a router name.
		String prefix = "lv.lu.mii.metaclipse.gde4e.action.ACTION_ROUTER_";
		execute(new ChangeRouterCommand(Collections.singletonList(ac), prefix + "RECTILINEAR"));
		assertTrue(((Connection) ac.getFigure()).getConnectionRouter() instanceof ManhattanConnectionRouter);
		// A tree router cannot be set on a single edge. The two edges here share the target c.
		assertFalse(new ChangeRouterCommand(Collections.singletonList(ac), prefix + "TREE").canExecute());
		execute(new ChangeRouterCommand(Arrays.asList(ac, bc), prefix + "TREE"));
		validate();
		Point trunkA = ((Connection) ac.getFigure()).getPoints().getPoint(2);
		Point trunkB = ((Connection) bc.getFigure()).getPoints().getPoint(2);
		// Under the tree router both edges pass through the same point at index 2.
		assertEquals(trunkA, trunkB);
	}

	@Test
	public void everyShapeDecorationAndLineStylePaints() {
		int x = 0;
		NodePart previous = null;
		// The nodes go at x 90, 180, … 810. x / 90 modulo the number of line styles cycles the
		// styles, starting from the second one.
		for (String text : Arrays.asList("Rectangle", "Rounded rectangle", "Ellipse", "Ellipse with halo", "Hexagon",
				"Convex flag", "Note", "Image", "Composite")) {
			NodePart node = createNode(text, x += 90, 20, part(diagram));
			node.getNode().setLineStyle(LineStyle.values()[x / 90 % LineStyle.values().length]);
			node.getNode().setShape3DStyle(true);
			// Each node after the first is joined to the previous one by four edges, one for each
			// decoration and line style.
			for (String edge : previous == null ? Collections.<String> emptyList() : Arrays.asList("Arrow", "Triangle", "Diamond", "Dashed"))
				createEdge(edge, previous, node);
			previous = node;
		}
		validate();
		IFigure root = ((FigureCanvas) viewer.getControl()).getLightweightSystem().getRootFigure();
		Image image = new Image(Display.getDefault(), 1000, 400);
		GC gc = new GC(image);
		try {
			// Painting the whole root figure into an offscreen image runs every shape's and
			// decoration's paint code. The GC and the image are disposed even when painting
			// throws.
			root.paint(new SWTGraphics(gc));
		} finally {
			gc.dispose();
			image.dispose();
		}
		// Every NodePart in the registry must have non-empty bounds after layout.
		for (Object part : viewer.getEditPartRegistry().values())
			if (part instanceof NodePart)
				assertFalse(((NodePart) part).getFigure().getBounds().isEmpty());
	}
}
