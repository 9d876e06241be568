/*
 * Each test builds a fresh project in an empty temporary folder and registers it. It then takes
 * the first tree node of the Project at index 0 of the repository contents, together with that
 * node's diagram. The tests change that content through WRepositoryOperations, commands and direct
 * setters. They check the dirty flag, that a save followed by a reload of the same file gives the
 * same content, and copying and cutting a tree node under itself.
 */
package lv.lu.mii.metaclipse.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.SelectCommand;
import lv.lu.mii.metaclipse.model.general.ShapeType;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateEdgeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;
import lv.lu.mii.metaclipse.model.palette.PaletteElementVariantGroup;
import lv.lu.mii.metaclipse.model.project.Project;
import lv.lu.mii.metaclipse.model.project.ProjectTreeNode;
import lv.lu.mii.metaclipse.ui.gde4e.command.CopyToClipboardCommand;
import lv.lu.mii.metaclipse.ui.gde4e.command.PasteCommand;
import lv.lu.mii.repository.KPImpl.KPRepository;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A project made from the template: commands run through core, what marks it dirty, save and reopen. */
public class WRepositoryOperationsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private METAclipseProject project;
	private KPRepository repository;
	private ProjectTreeNode treeNode;
	private Diagram diagram;

	@Before
	public void openTemplate() throws Exception {
		// The repository file does not exist yet, so the project starts from its initial content.
		// The tests rely on that content holding a tree node with a diagram.
		project = new METAclipseProject("p", new File(folder.getRoot(), METAclipseProject.REPOSITORY_FILE));
		WRepositoryRegistry.getInstance().register(project);
		repository = project.getRepository();
		treeNode = ((Project) repository.getContents().get(0)).getNodes().get(0);
		diagram = treeNode.getDiagram();
	}

	/**
	 * Creates a node from the palette element at that index, with the diagram as the command's
	 * context. The command is deleted after it runs, and the created node is still read from it
	 * afterwards.
	 */
	private Node createNode(int paletteIndex) {
		CreateNodeCommand command = GraphDiagramFactory.eINSTANCE.createCreateNodeCommand();
		command.setPaletteElement((PaletteElement) diagram.getPalette().getElements().get(paletteIndex));
		command.getContext().add(diagram);
		WRepositoryOperations.executeCommand(repository, command);
		WRepositoryOperations.deleteCommand(command);
		return command.getCreatedNode();
	}

	@Test
	public void saveThenLoadGivesTheSameContentAndClearsDirty() throws Exception {
		// Palette indexes 4 and 6 give a hexagon and a note; the assertion on the loaded shape
		// below confirms index 4.
		Node a = createNode(4), b = createNode(6); // Hexagon, Note
		CreateEdgeCommand create = GraphDiagramFactory.eINSTANCE.createCreateEdgeCommand();
		create.setStart(a);
		create.setEnd(b);
		// The last palette element is a variant group of edges, and its first variant is used.
		Object edges = diagram.getPalette().getElements().get(diagram.getPalette().getElements().size() - 1);
		create.setPaletteElement(((PaletteElementVariantGroup) edges).getVariants().get(0));
		WRepositoryOperations.executeCommand(repository, create);
		WRepositoryOperations.deleteCommand(create);
		a.setText("user");
		assertTrue(project.isDirty());
		WRepositoryOperations.saveRepository(repository);
		assertFalse(project.isDirty());

		// A second project reads the saved file without being registered, so everything it shows
		// comes from disk.
		METAclipseProject reopened = new METAclipseProject("p", new File(folder.getRoot(), METAclipseProject.REPOSITORY_FILE));
		Diagram loaded = ((Project) reopened.getRepository().getContents().get(0)).getNodes().get(0).getDiagram();
		// There are two nodes, then the edge at index 2. Saving keeps the element order, the
		// shape, the text and the object ID.
		assertEquals(3, loaded.getElements().size());
		Edge edge = (Edge) loaded.getElements().get(2);
		assertEquals(loaded.getElements().get(0), edge.getStartElement());
		assertEquals(ShapeType.HEXAGON, ((Node) loaded.getElements().get(0)).getShape());
		assertEquals("user", ((Node) loaded.getElements().get(0)).getText());
		assertEquals(a.wGetObjectID(), ((Node) loaded.getElements().get(0)).wGetObjectID());
		assertFalse(reopened.isDirty());
	}

	@Test
	public void onlyUserChangesMarkTheProjectDirty() {
		// A change made between wStartNonUserChange and wStopNonUserChange, a select command and
		// setting the active diagram leave the project clean. The plain setName below marks it
		// dirty.
		diagram.wStartNonUserChange();
		diagram.setName("renamed");
		diagram.wStopNonUserChange();
		SelectCommand select = GeneralFactory.eINSTANCE.createSelectCommand();
		select.getContext().add(diagram);
		WRepositoryOperations.executeCommand(repository, select);
		((Project) repository.getContents().get(0)).setActiveDiagram(diagram);
		assertFalse("opening and selecting leave the project clean", project.isDirty());
		diagram.setName("by user");
		assertTrue(project.isDirty());
	}

	@Test
	public void copyAndCutPasteTreeNodesInTheExplorer() {
		// Copying alone leaves the project clean. Pasting onto treeNode adds the copy as its first
		// child, with a different diagram object.
		new CopyToClipboardCommand(Collections.singletonList(treeNode), false).execute();
		assertFalse(project.isDirty());
		new PasteCommand(Collections.singletonList(treeNode)).execute();
		assertTrue(project.isDirty());
		ProjectTreeNode pasted = treeNode.getChildren().get(0);
		assertEquals("Diagram", pasted.getName());
		assertNotSame(diagram, pasted.getDiagram());

		// The same node is now cut and pasted back under treeNode. The child count stays 1 because
		// the cut original leaves its resource while a new node takes its place.
		new CopyToClipboardCommand(Collections.singletonList(pasted), true).execute();
		new PasteCommand(Collections.singletonList(treeNode)).execute();
		assertEquals(1, treeNode.getChildren().size());
		assertNotSame(pasted, treeNode.getChildren().get(0));
		assertNull("a cut's original is deleted", pasted.eResource());
	}
}
