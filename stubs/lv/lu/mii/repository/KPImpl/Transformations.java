// Stand-in for the tool's compiled transformations that the native repository runs: plain Java
// that does each one's work from its command in the repository.
package lv.lu.mii.repository.KPImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import lv.lu.mii.metaclipse.model.general.Clipboard;
import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.CopyCommand;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.metaclipse.model.general.JRObject;
import lv.lu.mii.metaclipse.model.general.PasteCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.CompositeNode;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateEdgeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement;
import lv.lu.mii.metaclipse.model.graphDiagram.Edge;
import lv.lu.mii.metaclipse.model.graphDiagram.MoveNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.NavigateCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.graphDiagram.RedirectEdgeCommand;
import lv.lu.mii.metaclipse.model.project.ProjectTreeNode;
import lv.lu.mii.metaclipse.model.properties.ChooseColorCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFontCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListEditor;
import lv.lu.mii.metaclipse.model.properties.ColorEditor;
import lv.lu.mii.metaclipse.model.properties.CurrentPropertyEditor;
import lv.lu.mii.metaclipse.model.properties.DataGrid;
import lv.lu.mii.metaclipse.model.properties.DataGridRow;
import lv.lu.mii.metaclipse.model.properties.FontEditor;
import lv.lu.mii.metaclipse.model.properties.KeyValueGroup;
import lv.lu.mii.metaclipse.model.properties.ListElement;
import lv.lu.mii.metaclipse.model.properties.Properties;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;
import lv.lu.mii.metaclipse.model.properties.PropertyEditor;
import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.ShowEditorCommand;
import lv.lu.mii.metaclipse.model.properties.Tab;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

final class Transformations {
	/** Icon of the Properties view title. */
	private static final String ICON = "icons/blank.png";
	/** Paste offset of copied nodes. */
	private static final int OFFSET = 20;
	/** The object whose feature (named by the row's key) each property row shows. */
	private static final Map<RowElement, EObject> ROW_OBJECTS = new WeakHashMap<RowElement, EObject>();

	private Transformations() {
	}

	static void run(KPRepository r, String name) {
		Command command = null;
		for (EObject o : r.getContents())
			if (o.eClass().getName().equals(name))
				command = (Command) o;
		switch (name) {
		// these four leave their command, whose result the caller reads and then deletes
		case "CreateNodeCommand":
			createNode((CreateNodeCommand) command);
			return;
		case "CreateEdgeCommand":
			createEdge((CreateEdgeCommand) command);
			return;
		case "MoveNodeCommand":
			moveNode(r, (MoveNodeCommand) command);
			r.notifyDirty();
			return;
		case "NavigateCommand":
			Node node = ((NavigateCommand) command).getNode();
			((NavigateCommand) command).setTarget(node instanceof CompositeNode ? ((CompositeNode) node).getSubDiagram() : null);
			return;
		case "DefaultDeleteCommand":
			delete(r, command.getContext());
			r.notifyDirty();
			break;
		case "CopyCommand":
			Clipboard clipboard = clipboard(r);
			clipboard.getElements().clear();
			clipboard.getElements().addAll(command.getContext());
			clipboard.setDeleteAfter(((CopyCommand) command).isCut());
			break;
		case "PasteCommand":
			paste(r, ((PasteCommand) command).getTarget());
			r.notifyDirty();
			break;
		case "RedirectEdgeCommand":
			RedirectEdgeCommand redirect = (RedirectEdgeCommand) command;
			if (redirect.isRedirectingEdgeStart())
				redirect.getEdge().setStartElement(redirect.getTarget());
			else
				redirect.getEdge().setEndElement(redirect.getTarget());
			r.notifyDirty();
			break;
		case "SelectCommand":
			select(r, command.getContext().isEmpty() ? null : command.getContext().get(0));
			break;
		case "ShowEditorCommand":
			showEditor(r, ((ShowEditorCommand) command).getElement());
			break;
		case "ChooseColorCommand":
			choose(r, EcoreUtil.copy(((ChooseColorCommand) command).getColor()));
			break;
		case "ChooseFontCommand":
			choose(r, EcoreUtil.copy(((ChooseFontCommand) command).getFont()));
			break;
		case "ChooseFromListCommand":
			ListElement chosen = ((ChooseFromListCommand) command).getListElement();
			choose(r, chosen == null ? null : chosen.getLabel());
			break;
		default:
			throw new IllegalArgumentException("No transformation '" + name + "'");
		}
		r.remove(command);
	}

	private static void createNode(CreateNodeCommand command) {
		Node node = (Node) EcoreUtil.copy(command.getPaletteElement().getPrototype());
		((Diagram) command.getContext().get(0)).getElements().add(node);
		command.setCreatedNode(node);
	}

	private static void createEdge(CreateEdgeCommand command) {
		Edge edge = (Edge) EcoreUtil.copy(command.getPaletteElement().getPrototype());
		edge.setStartElement(command.getStart());
		edge.setEndElement(command.getEnd());
		diagramOf(command.getStart()).getElements().add(edge);
		command.setCreatedEdge(edge);
	}

	/** Moves the node into the target diagram, and with it each edge whose both ends are then in that diagram. */
	private static void moveNode(KPRepository r, MoveNodeCommand command) {
		Diagram target = command.getTarget();
		target.getElements().add(command.getNode());
		for (Edge edge : edges(r))
			if (diagramOf(edge.getStartElement()) == target && diagramOf(edge.getEndElement()) == target
					&& edge.eContainer() != target)
				target.getElements().add(edge);
	}

	/** Every edge in the repository. */
	private static List<Edge> edges(KPRepository r) {
		List<Edge> edges = new ArrayList<Edge>();
		for (Iterator<EObject> it = r.getContents().get(0).eResource().getAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof Edge)
				edges.add((Edge) o);
		}
		return edges;
	}

	private static Diagram diagramOf(EObject o) {
		while (o != null && !(o instanceof Diagram))
			o = o.eContainer();
		return (Diagram) o;
	}

	/** Deletes the objects, and the edges to or from any node inside them. */
	private static void delete(KPRepository r, Collection<? extends EObject> objects) {
		List<EObject> doomed = new ArrayList<EObject>(objects);
		Set<EObject> inside = new HashSet<EObject>(doomed);
		for (EObject o : doomed)
			for (Iterator<EObject> it = o.eAllContents(); it.hasNext();)
				inside.add(it.next());
		for (Edge edge : edges(r))
			if (inside.contains(edge.getStartElement()) || inside.contains(edge.getEndElement()))
				doomed.add(edge);
		for (EObject o : doomed)
			if (KPRepository.of(o) == r)
				r.delete(o);
	}

	private static Clipboard clipboard(KPRepository r) {
		return (Clipboard) WRepositoryController.getInstance(r).getSingletonObject(GeneralFactory.eINSTANCE,
				GeneralPackage.eINSTANCE.getClipboard());
	}

	/**
	 * Copies the clipboard into the target: tree nodes under a tree node, diagram elements into the
	 * target's diagram (nodes offset; edges only where both ends are in that diagram). After a cut
	 * the originals are deleted.
	 */
	private static void paste(KPRepository r, JRObject target) {
		Clipboard clipboard = clipboard(r);
		List<JRObject> elements = new ArrayList<JRObject>(clipboard.getElements());
		List<JRObject> pasted = new ArrayList<JRObject>();
		if (target instanceof ProjectTreeNode) {
			for (JRObject e : elements)
				if (e instanceof ProjectTreeNode)
					pasted.add(e);
			for (JRObject copy : EcoreUtil.copyAll(pasted))
				((ProjectTreeNode) target).getChildren().add((ProjectTreeNode) copy);
		} else {
			Diagram diagram = diagramOf(target);
			for (JRObject e : elements)
				if (e instanceof DiagramElement && !(e instanceof Diagram))
					pasted.add(e);
			Collection<JRObject> copies = EcoreUtil.copyAll(pasted);
			for (JRObject copy : copies) {
				if (copy instanceof Node && ((Node) copy).getLocation() != null) {
					((Node) copy).getLocation().setX(((Node) copy).getLocation().getX() + OFFSET);
					((Node) copy).getLocation().setY(((Node) copy).getLocation().getY() + OFFSET);
				}
				diagram.getElements().add((DiagramElement) copy);
			}
			for (JRObject copy : copies)
				if (copy instanceof Edge && (diagramOf(((Edge) copy).getStartElement()) != diagram
						|| diagramOf(((Edge) copy).getEndElement()) != diagram))
					EcoreUtil.remove(copy);
		}
		if (clipboard.isDeleteAfter() && !pasted.isEmpty()) {
			delete(r, pasted);
			clipboard.getElements().clear();
			clipboard.setDeleteAfter(false);
		}
	}

	/**
	 * Rebuilds the Properties singleton for the object: a title, a tab of its attributes, colours
	 * and font ("Style" for nodes and edges), and for a diagram a grid of its nodes.
	 */
	private static void select(KPRepository r, EObject o) {
		Properties properties = (Properties) WRepositoryController.getInstance(r).getSingletonObject(
				PropertiesFactory.eINSTANCE, PropertiesPackage.eINSTANCE.getProperties());
		for (Tab tab : new ArrayList<Tab>(properties.getTabs()))
			r.delete(tab);
		properties.setTitle(o == null ? null : o.eClass().getName() + label(o));
		properties.setIcon(o == null ? null : ICON);
		if (o == null)
			return;
		KeyValueGroup group = PropertiesFactory.eINSTANCE.createKeyValueGroup();
		tab(properties, o instanceof Node || o instanceof Edge ? "Style" : "General").getSections().add(group);
		for (EStructuralFeature f : o.eClass().getEAllStructuralFeatures())
			if (f instanceof EAttribute && !f.isMany() || f.getEType() == GeneralPackage.eINSTANCE.getColor()
					|| f.getEType() == GeneralPackage.eINSTANCE.getFont())
				row(group.getElements(), o, f.getName());
		if (o instanceof Diagram) {
			DataGrid grid = PropertiesFactory.eINSTANCE.createDataGrid();
			grid.getColumns().add("text");
			grid.getColumns().add("shape");
			tab(properties, "Nodes").getSections().add(grid);
			for (DiagramElement e : ((Diagram) o).getElements())
				if (e instanceof Node) {
					DataGridRow gridRow = PropertiesFactory.eINSTANCE.createDataGridRow();
					grid.getRows().add(gridRow);
					for (String column : grid.getColumns())
						row(gridRow.getElements(), e, column);
				}
		}
	}

	private static String label(EObject o) {
		EStructuralFeature f = o.eClass().getEStructuralFeature(o instanceof Node ? "text" : "name");
		return f == null || o.eGet(f) == null ? "" : ": " + o.eGet(f);
	}

	private static Tab tab(Properties properties, String name) {
		Tab tab = PropertiesFactory.eINSTANCE.createTab();
		tab.setName(name);
		properties.getTabs().add(tab);
		return tab;
	}

	private static void row(EList<RowElement> rows, EObject o, String key) {
		RowElement row = PropertiesFactory.eINSTANCE.createRowElement();
		row.setKey(key);
		row.setValue(text(o.eGet(o.eClass().getEStructuralFeature(key))));
		rows.add(row);
		ROW_OBJECTS.put(row, o);
	}

	private static String text(Object value) {
		if (value instanceof Color)
			return ((Color) value).getRed() + ", " + ((Color) value).getGreen() + ", " + ((Color) value).getBlue();
		if (value instanceof Font)
			return ((Font) value).getName() + " " + ((Font) value).getSize() + (((Font) value).isBold() ? " bold" : "")
					+ (((Font) value).isItalic() ? " italic" : "");
		return value == null ? "" : value.toString();
	}

	/** Sets the current property editor for the row: by the type of the value it shows. */
	private static void showEditor(KPRepository r, RowElement row) {
		CurrentPropertyEditor current = currentEditor(r);
		if (current.getEditor() != null)
			r.delete(current.getEditor());
		current.setElement(row);
		EObject o = ROW_OBJECTS.get(row);
		EStructuralFeature f = o == null ? null : o.eClass().getEStructuralFeature(row.getKey());
		PropertyEditor editor = null;
		if (f != null && f.getEType() instanceof EEnum) {
			ChooseFromListEditor list = PropertiesFactory.eINSTANCE.createChooseFromListEditor();
			for (EEnumLiteral literal : ((EEnum) f.getEType()).getELiterals()) {
				ListElement element = PropertiesFactory.eINSTANCE.createListElement();
				element.setLabel(literal.getName());
				list.getElements().add(element);
				if (literal.getInstance() == o.eGet(f))
					list.setCurrentElement(element);
			}
			editor = list;
		} else if (f != null && f.getEType() == GeneralPackage.eINSTANCE.getColor()) {
			ColorEditor color = PropertiesFactory.eINSTANCE.createColorEditor();
			color.setCurrentColor((Color) EcoreUtil.copy((EObject) o.eGet(f)));
			editor = color;
		} else if (f != null && f.getEType() == GeneralPackage.eINSTANCE.getFont()) {
			FontEditor font = PropertiesFactory.eINSTANCE.createFontEditor();
			font.setCurrentFont((Font) EcoreUtil.copy((EObject) o.eGet(f)));
			editor = font;
		}
		if (editor != null)
			editor.setTitle(row.getKey());
		current.setEditor(editor);
	}

	private static CurrentPropertyEditor currentEditor(KPRepository r) {
		return (CurrentPropertyEditor) WRepositoryController.getInstance(r).getSingletonObject(
				PropertiesFactory.eINSTANCE, PropertiesPackage.eINSTANCE.getCurrentPropertyEditor());
	}

	/** Applies a chosen value (an enum literal by name, a colour or font; null unsets) to the current row's object and row. */
	private static void choose(KPRepository r, Object value) {
		RowElement row = currentEditor(r).getElement();
		EObject o = ROW_OBJECTS.get(row);
		if (o == null)
			return;
		EStructuralFeature f = o.eClass().getEStructuralFeature(row.getKey());
		if (value == null)
			o.eUnset(f);
		else
			o.eSet(f, value instanceof String ? ((EEnum) f.getEType()).getEEnumLiteral((String) value).getInstance() : value);
		row.setValue(text(o.eGet(f)));
		((WObject) o).wNotifyDirty();
	}
}
