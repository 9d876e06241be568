/*
 * Drives the diagram editor's commands and actions against the viewer, diagram, project and
 * command domain inherited from DiagramViewerTest. Each test builds nodes and edges with the
 * inherited helpers and runs a command through execute or the command stack. It then checks the
 * model, the edit parts that part finds, and the project's dirty flag. Tests that compare figure
 * bounds call validate before measuring.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lv.lu.mii.metaclipse.model.general.ConnectionRouterType;
import lv.lu.mii.metaclipse.model.graphDiagram.CompositeNode;
import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.ui.gde4e.GDE4EEditorInput;
import lv.lu.mii.metaclipse.ui.gde4e.METAclipseEditor;
import lv.lu.mii.metaclipse.ui.gde4e.NavigateExecutor;
import lv.lu.mii.metaclipse.ui.gde4e.action.CopyAsImageAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.RouterAction;
import lv.lu.mii.metaclipse.ui.gde4e.command.ChangeRouterCommand;
import lv.lu.mii.metaclipse.ui.gde4e.command.CopyToClipboardCommand;
import lv.lu.mii.metaclipse.ui.gde4e.command.PasteCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.command.DeleteDiagramElementsCommand;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.EdgePart;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.NodePart;
import lv.lu.mii.repository.wcore.IRepositoryDeletionListener;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.Test;

/** The editor's actions through the commands they run, on a viewer as the editor sets it up. */
public class EditorCommandsTest extends DiagramViewerTest {
	@Test
	public void deleteTheSelectedElements() {
		// Two nodes are joined by one edge and only a is deleted, so the edge must be removed with
		// it while b stays.
		NodePart a = createNode("Rectangle", 10, 10, part(diagram)), b = createNode("Note", 200, 10, part(diagram));
		EdgePart edge = createEdge("Arrow", a, b);
		// Gathers every object that the repository controller reports as deleted, so the removal
		// of the dangling edge can be checked too.
		final List<WObject> told = new ArrayList<WObject>();
		WRepositoryController.getInstance(diagram.wGetRepository()).addDeletionListener(new IRepositoryDeletionListener() {
			public void notifyDeleted(WObject deleted) {
				told.add(deleted);
			}
		});
		DeleteDiagramElementsCommand command = new DeleteDiagramElementsCommand();
		command.setElements(Collections.<DiagramElement> singletonList(a.getNode()));
		// Clearing the flag first makes the isDirty assertion prove that the delete itself marked
		// the project as changed.
		project.setDirty(false);
		execute(command);
		assertTrue(project.isDirty());
		assertEquals(Collections.singletonList(b.getNode()), diagram.getElements());
		// part returns null for both removed model objects, so their edit parts left the viewer as
		// well.
		assertNull(part(a.getNode()));
		assertNull(part(edge.getEdge()));
		// Uses containsAll rather than equality, since further deleted objects may be reported
		// besides these two.
		assertTrue("the editor and the selection are told", told.containsAll(Arrays.asList(a.getNode(), edge.getEdge())));
	}

	@Test
	public void copyAndPasteIntoTheDiagram() {
		NodePart ellipse = createNode("Ellipse", 300, 100, part(diagram));
		validate();
		assertFalse("copy refuses a mixed selection", new CopyToClipboardCommand(Arrays.asList(ellipse, "text"), false).canExecute());
		execute(new CopyToClipboardCommand(Collections.singletonList(ellipse), false));
		assertFalse("paste needs exactly one target", new PasteCommand(Arrays.asList(ellipse, part(diagram))).canExecute());
		assertFalse(new PasteCommand(Collections.emptyList()).canExecute());
		project.setDirty(false);
		execute(new PasteCommand(Collections.singletonList(part(diagram))));
		assertTrue(project.isDirty());
		validate();
		// The pasted copy is appended after the ellipse, so it is element 1.
		Node copy = (Node) diagram.getElements().get(1);
		Rectangle bounds = ((NodePart) part(copy)).getFigure().getBounds();
		// The copy has the same size, shifted by 20 in x and y: bounds starting at (300, 100) give
		// a copy starting at (320, 120).
		assertEquals(ellipse.getFigure().getBounds().getTranslated(20, 20), bounds);
	}

	@Test
	public void undoAndRedoAMove() {
		NodePart node = createNode("Rectangle", 10, 10, part(diagram));
		validate();
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(node);
		move.setMoveDelta(new Point(50, 0));
		// The node's own getCommand turns the request into a command, and execute puts it on the
		// command stack so that undo and redo apply to it.
		execute(node.getCommand(move));
		domain.getCommandStack().undo();
		// Undo puts the model's x back from 10 + 50 = 60 to 10, and redo reapplies the 50 delta.
		assertEquals(10, node.getNode().getLocation().getX());
		domain.getCommandStack().redo();
		assertEquals(60, node.getNode().getLocation().getX());
	}

	@Test
	public void copyAsImageCoversTheDrawing() {
		NodePart a = createNode("Rectangle", 100, 100, part(diagram)), b = createNode("Note", 300, 200, part(diagram));
		validate();
		Image image = CopyAsImageAction.createImage(viewer);
		// The union of both figures is grown by 10 on every side, so the expected width and height
		// are the union's plus 20 each.
		Rectangle drawing = a.getFigure().getBounds().getUnion(b.getFigure().getBounds()).expand(10, 10);
		assertEquals(drawing.getSize(), new org.eclipse.draw2d.geometry.Dimension(image.getBounds().width, image.getBounds().height));
		// The SWT image holds a native resource that must be disposed.
		image.dispose();
	}

	@Test
	public void routerActionIdsMapToTheRoutingStyles() {
		NodePart a = createNode("Rectangle", 10, 10, part(diagram)), b = createNode("Note", 200, 10, part(diagram));
		EdgePart ab = createEdge("Arrow", a, b), ba = createEdge("Arrow", b, a);
		// For each routing style, the id of a RouterAction built for it goes to
		// ChangeRouterCommand and must set exactly that style, which checks the id mapping one to
		// one; only ab is inspected.
		for (ConnectionRouterType type : ConnectionRouterType.values()) {
			execute(new ChangeRouterCommand(Arrays.asList(ab, ba), new RouterAction(null, type).getId()));
			assertSame(type, ab.getEdge().getRoutingStyle());
		}
	}

	@Test
	public void doubleClickedCompositeOpensItsSubDiagram() {
		NodePart composite = createNode("Composite", 10, 10, part(diagram));
		final List<Object[]> opened = new ArrayList<Object[]>();
		// The proxy page records the arguments of each call made on it and returns null, so
		// nothing opens; the assertions read a call's first argument as the editor input and its
		// second as the editor id.
		IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPage.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						opened.add(args);
						return null;
					}
				});
		NavigateExecutor.executeNavigateCommand(createNode("Rectangle", 200, 10, part(diagram)).getNode(), page);
		assertTrue("a plain node navigates nowhere", opened.isEmpty());
		NavigateExecutor.executeNavigateCommand(composite.getNode(), page);
		assertEquals(new GDE4EEditorInput(((CompositeNode) composite.getNode()).getSubDiagram()), opened.get(0)[0]);
		assertEquals(METAclipseEditor.ID, opened.get(0)[1]);
	}
}
