package lv.lu.mii.metaclipse.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.util.ColorUtil;
import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.CopyCommand;
import lv.lu.mii.metaclipse.model.general.DefaultDeleteCommand;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.PasteCommand;
import lv.lu.mii.metaclipse.model.general.SelectCommand;
import lv.lu.mii.metaclipse.model.general.ShapeType;
import lv.lu.mii.metaclipse.model.graphDiagram.CompositeNode;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateEdgeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.MoveNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.graphDiagram.RedirectEdgeCommand;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;
import lv.lu.mii.metaclipse.model.palette.PaletteElementVariantGroup;
import lv.lu.mii.metaclipse.model.project.Project;
import lv.lu.mii.metaclipse.model.project.ProjectTreeNode;
import lv.lu.mii.metaclipse.model.properties.ChooseColorCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListEditor;
import lv.lu.mii.metaclipse.model.properties.ColorEditor;
import lv.lu.mii.metaclipse.model.properties.CurrentPropertyEditor;
import lv.lu.mii.metaclipse.model.properties.DataGrid;
import lv.lu.mii.metaclipse.model.properties.KeyValueGroup;
import lv.lu.mii.metaclipse.model.properties.ListElement;
import lv.lu.mii.metaclipse.model.properties.Properties;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;
import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.ShowEditorCommand;
import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.swt.graphics.RGB;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The repository's transformations, run as the program runs them, on a project made from the template. */
public class WRepositoryOperationsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private METAclipseProject project;
	private KPRepository repository;
	private Project root;
	private ProjectTreeNode treeNode;
	private Diagram diagram;

	@Before
	public void openTemplate() throws Exception {
		project = new METAclipseProject("p", new File(folder.getRoot(), METAclipseProject.REPOSITORY_FILE));
		WRepositoryRegistry.getInstance().register(project);
		repository = project.getRepository();
		root = (Project) repository.getContents().get(0);
		treeNode = root.getNodes().get(0);
		diagram = treeNode.getDiagram();
	}

	private PaletteElement element(String text) {
		for (Object o : diagram.getPalette().getElements()) {
			List<?> candidates = o instanceof PaletteElementVariantGroup ? ((PaletteElementVariantGroup) o).getVariants()
					: List.of(o);
			for (Object c : candidates)
				if (c instanceof PaletteElement && text.equals(((PaletteElement) c).getText()))
					return (PaletteElement) c;
		}
		throw new AssertionError(text);
	}

	private Node createNode(String paletteText, Diagram in) {
		CreateNodeCommand command = GraphDiagramFactory.eINSTANCE.createCreateNodeCommand();
		command.setPaletteElement(element(paletteText));
		command.getContext().add(in);
		WRepositoryOperations.executeCommand(repository, command);
		Node node = command.getCreatedNode();
		WRepositoryOperations.deleteCommand(command);
		return node;
	}

	private Edge createEdge(Node start, Node end) {
		CreateEdgeCommand command = GraphDiagramFactory.eINSTANCE.createCreateEdgeCommand();
		command.setStart(start);
		command.setEnd(end);
		command.setPaletteElement(element("Arrow"));
		WRepositoryOperations.executeCommand(repository, command);
		WRepositoryOperations.deleteCommand(command);
		return command.getCreatedEdge();
	}

	private void run(Command command, Object... context) {
		for (Object o : context)
			command.getContext().add((lv.lu.mii.metaclipse.model.general.JRObject) o);
		WRepositoryOperations.executeCommand(repository, command);
	}

	@Test
	public void createNodeAndEdgeCopyThePrototypes() {
		Node a = createNode("Ellipse", diagram), b = createNode("Rectangle", diagram);
		Edge edge = createEdge(a, b);
		assertEquals(List.of(a, b, edge), diagram.getElements());
		assertEquals(ShapeType.ELLIPSE, a.getShape());
		assertNotSame(element("Ellipse").getPrototype(), a);
		assertEquals(a, edge.getStartElement());
		assertEquals(b, edge.getEndElement());
		assertEquals(1, edge.getLabels().size());
		assertFalse("commands are not left in the repository", repository.getContents().stream().anyMatch(o -> o instanceof Command));
	}

	@Test
	public void deletingANodeTakesItsEdgesAndTellsTheListeners() {
		Node a = createNode("Ellipse", diagram), b = createNode("Rectangle", diagram), c = createNode("Note", diagram);
		Edge ab = createEdge(a, b), bc = createEdge(b, c);
		List<WObject> told = new ArrayList<WObject>();
		WRepositoryController.getInstance(repository).addDeletionListener(told::add);
		long aId = a.wGetObjectID(), abId = ab.wGetObjectID();
		run(GeneralFactory.eINSTANCE.createDefaultDeleteCommand(), a);
		assertEquals(List.of(b, c, bc), diagram.getElements());
		assertTrue(told.containsAll(List.of(a, ab)));
		assertFalse(told.contains(bc));
		long[] deleted = repository.getTransformationDeletions();
		assertTrue(List.of(aId, abId).stream().allMatch(id -> java.util.Arrays.stream(deleted).anyMatch(d -> d == id)));
	}

	@Test
	public void copyAndCutPasteTreeNodesAndDiagramElements() {
		CopyCommand copy = GeneralFactory.eINSTANCE.createCopyCommand();
		run(copy, treeNode);
		PasteCommand paste = GeneralFactory.eINSTANCE.createPasteCommand();
		paste.setTarget(treeNode);
		run(paste);
		ProjectTreeNode pasted = treeNode.getChildren().get(0);
		assertEquals("Diagram", pasted.getName());
		assertNotSame(diagram, pasted.getDiagram());

		CopyCommand cut = GeneralFactory.eINSTANCE.createCopyCommand();
		cut.setCut(true);
		run(cut, pasted);
		paste = GeneralFactory.eINSTANCE.createPasteCommand();
		paste.setTarget(treeNode);
		run(paste);
		assertEquals(1, treeNode.getChildren().size());
		assertNotSame(pasted, treeNode.getChildren().get(0));
		assertNull(pasted.eResource());

		Node a = createNode("Ellipse", diagram), b = createNode("Rectangle", diagram);
		Edge edge = createEdge(a, b);
		a.getLocation().setX(5);
		run(GeneralFactory.eINSTANCE.createCopyCommand(), a, b, edge);
		paste = GeneralFactory.eINSTANCE.createPasteCommand();
		paste.setTarget(a);
		run(paste);
		assertEquals(6, diagram.getElements().size());
		Node a2 = (Node) diagram.getElements().get(3);
		Edge edge2 = (Edge) diagram.getElements().get(5);
		assertEquals(25, a2.getLocation().getX());
		assertEquals(a2, edge2.getStartElement());
	}

	@Test
	public void moveNodeIntoSubDiagramAndRedirectEdge() {
		CompositeNode composite = (CompositeNode) createNode("Composite", diagram);
		Node a = createNode("Rectangle", diagram), b = createNode("Note", diagram);
		Edge edge = createEdge(a, b);
		MoveNodeCommand move = GraphDiagramFactory.eINSTANCE.createMoveNodeCommand();
		move.setNode(a);
		move.setTarget(composite.getSubDiagram());
		run(move);
		assertEquals(List.of(a), composite.getSubDiagram().getElements());

		RedirectEdgeCommand redirect = GraphDiagramFactory.eINSTANCE.createRedirectEdgeCommand();
		redirect.setEdge(edge);
		redirect.setTarget(composite);
		run(redirect);
		assertEquals(a, edge.getStartElement());
		assertEquals(composite, edge.getEndElement());
	}

	private Properties select(Object o) {
		SelectCommand select = GeneralFactory.eINSTANCE.createSelectCommand();
		run(select, o);
		return (Properties) WRepositoryController.getInstance(repository).getSingletonObject(PropertiesFactory.eINSTANCE,
				PropertiesPackage.eINSTANCE.getProperties());
	}

	private RowElement row(Properties properties, String key) {
		for (RowElement row : ((KeyValueGroup) properties.getTabs().get(0).getSections().get(0)).getElements())
			if (row.getKey().equals(key))
				return row;
		throw new AssertionError(key);
	}

	@Test
	public void selectRebuildsThePropertyTabs() {
		Node a = createNode("Hexagon", diagram);
		Properties properties = select(a);
		assertEquals("Node: Hexagon", properties.getTitle());
		assertEquals("Style", properties.getTabs().get(0).getName());
		assertEquals("HEXAGON", row(properties, "shape").getValue());
		assertEquals("255, 255, 225", row(properties, "fillColor").getValue());

		properties = select(diagram);
		assertEquals(2, properties.getTabs().size());
		DataGrid grid = (DataGrid) properties.getTabs().get(1).getSections().get(0);
		assertEquals(List.of("text", "shape"), grid.getColumns());
		assertEquals("Hexagon", grid.getRows().get(0).getElements().get(0).getValue());
	}

	@Test
	public void showEditorThenChoosingChangesTheElementAndRow() {
		Node a = createNode("Hexagon", diagram);
		project.setDirty(false);
		Properties properties = select(a);
		ShowEditorCommand show = PropertiesFactory.eINSTANCE.createShowEditorCommand();
		show.setElement(row(properties, "shape"));
		run(show);
		CurrentPropertyEditor current = (CurrentPropertyEditor) WRepositoryController.getInstance(repository)
				.getSingletonObject(PropertiesFactory.eINSTANCE, PropertiesPackage.eINSTANCE.getCurrentPropertyEditor());
		ChooseFromListEditor list = (ChooseFromListEditor) current.getEditor();
		assertEquals(ShapeType.values().length, list.getElements().size());
		assertEquals("HEXAGON", list.getCurrentElement().getLabel());
		assertFalse(project.isDirty());
		ChooseFromListCommand choose = PropertiesFactory.eINSTANCE.createChooseFromListCommand();
		ListElement ellipse = list.getElements().get(ShapeType.ELLIPSE.ordinal());
		choose.setListElement(ellipse);
		run(choose);
		assertEquals(ShapeType.ELLIPSE, a.getShape());
		assertEquals("ELLIPSE", row(properties, "shape").getValue());
		assertTrue(project.isDirty());

		show = PropertiesFactory.eINSTANCE.createShowEditorCommand();
		show.setElement(row(properties, "lineColor"));
		run(show);
		assertTrue(current.getEditor() instanceof ColorEditor);
		ChooseColorCommand color = PropertiesFactory.eINSTANCE.createChooseColorCommand();
		color.setColor(ColorUtil.getColorFromRGB(new RGB(10, 20, 30)));
		run(color);
		assertEquals(new RGB(10, 20, 30), ColorUtil.getRGBFromColor(a.getLineColor()));
		assertEquals("10, 20, 30", row(properties, "lineColor").getValue());

		show = PropertiesFactory.eINSTANCE.createShowEditorCommand();
		show.setElement(row(properties, "text"));
		run(show);
		assertNull("no editor for plain text", current.getEditor());
	}

	@Test
	public void saveThenLoadGivesTheSameContentAndClearsDirty() throws Exception {
		Node a = createNode("Hexagon", diagram), b = createNode("Note", diagram);
		createEdge(a, b);
		a.setText("user");
		assertTrue(project.isDirty());
		WRepositoryOperations.saveRepository(repository);
		assertFalse(project.isDirty());

		METAclipseProject reopened = new METAclipseProject("p", new File(folder.getRoot(), METAclipseProject.REPOSITORY_FILE));
		Diagram loaded = ((Project) reopened.getRepository().getContents().get(0)).getNodes().get(0).getDiagram();
		assertEquals(3, loaded.getElements().size());
		Edge edge = (Edge) loaded.getElements().get(2);
		assertEquals(loaded.getElements().get(0), edge.getStartElement());
		assertEquals(ShapeType.HEXAGON, ((Node) loaded.getElements().get(0)).getShape());
		assertEquals(a.wGetObjectID(), ((Node) loaded.getElements().get(0)).wGetObjectID());
		assertFalse(reopened.isDirty());
	}

	@Test
	public void onlyUserChangesMarkTheProjectDirty() {
		assertFalse(project.isDirty());
		diagram.wStartNonUserChange();
		diagram.setName("renamed");
		diagram.wStopNonUserChange();
		select(diagram);
		assertFalse(project.isDirty());
		diagram.setName("by user");
		assertTrue(project.isDirty());
	}
}
