/*
 * Tests the Properties view on a fresh project. Before each test createHexagon makes a node from
 * the diagram's palette, and the tab provider returns tab descriptors for a selection. show draws
 * a tab's first section as a table in a shell, which is disposed after each test. Values change
 * only through model commands run on the repository: ShowEditorCommand opens a row's list editor
 * and ChooseFromListCommand picks from it, and then the table rows are read back. The last two
 * tests drive the quick-search list dialog, once directly and once through Dialogs.showDialog.
 */
package lv.lu.mii.metaclipse.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.model.general.ShapeType;
import lv.lu.mii.metaclipse.model.graphDiagram.CreateNodeCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.Node;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;
import lv.lu.mii.metaclipse.model.project.Project;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListCommand;
import lv.lu.mii.metaclipse.model.properties.ChooseFromListEditor;
import lv.lu.mii.metaclipse.model.properties.CurrentPropertyEditor;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;
import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.ShowEditorCommand;
import lv.lu.mii.metaclipse.ui.properties.dialogs.QuickSearchListDialog;
import lv.lu.mii.metaclipse.ui.properties.editors.Dialogs;
import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.ISectionDescriptor;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Properties view on a project made from the template: provider, sections and the list dialog. */
public class PropertiesViewTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final METAclipsePropertyTabDescriptorProvider provider = new METAclipsePropertyTabDescriptorProvider();
	private KPRepository repository;
	private Diagram diagram;
	private Node node;
	private Shell shell;

	@Before
	public void createHexagon() throws Exception {
		repository = new METAclipseProject("p", new File(folder.getRoot(), METAclipseProject.REPOSITORY_FILE)).getRepository();
		// The repository's first content is the Project, and its first node holds the diagram that
		// every test uses.
		diagram = ((Project) repository.getContents().get(0)).getNodes().get(0).getDiagram();
		CreateNodeCommand create = GraphDiagramFactory.eINSTANCE.createCreateNodeCommand();
		create.setPaletteElement((PaletteElement) diagram.getPalette().getElements().get(4)); // Hexagon
		create.getContext().add(diagram);
		WRepositoryOperations.executeCommand(repository, create);
		node = create.getCreatedNode();
		// The command object is deleted once its created node has been read.
		WRepositoryOperations.deleteCommand(create);
		shell = new Shell(Display.getDefault());
	}

	@After
	public void disposeShell() {
		shell.dispose();
	}

	private static ISection section(ITabDescriptor tab) {
		return ((ISectionDescriptor) tab.getSectionDescriptors().get(0)).getSectionClass();
	}

	private Table show(ISection section) {
		section.createControls(shell, null);
		section.refresh();
		// The table is taken as the shell's last child, the control that createControls has just
		// added.
		return (Table) shell.getChildren()[shell.getChildren().length - 1];
	}

	private static TableItem item(Table table, String key) {
		for (TableItem item : table.getItems())
			if (item.getText(0).equals(key))
				return item;
		throw new AssertionError(key);
	}

	/**
	 * Shows the editor for a row by command, then reads it from the repository's singleton
	 * CurrentPropertyEditor; the cast expects a row that is edited by choosing from a list.
	 */
	private ChooseFromListEditor showEditor(Table table, String key) {
		ShowEditorCommand show = PropertiesFactory.eINSTANCE.createShowEditorCommand();
		show.setElement((RowElement) item(table, key).getData());
		WRepositoryOperations.executeCommand(repository, show);
		return (ChooseFromListEditor) ((CurrentPropertyEditor) WRepositoryController.getInstance(repository)
				.getSingletonObject(PropertiesFactory.eINSTANCE, PropertiesPackage.eINSTANCE.getCurrentPropertyEditor())).getEditor();
	}

	private static Text searchField(Shell dialog) {
		// The search field is the first child of the dialog's first composite.
		return (Text) ((Composite) dialog.getChildren()[0]).getChildren()[0];
	}

	@Test
	public void selectionShowsTheTabsAndAChosenValueUpdatesTheTable() {
		ITabDescriptor tab = provider.getTabDescriptors(null, new StructuredSelection(node))[0];
		assertEquals("Style", tab.getLabel());
		ISection style = section(tab);
		Table table = show(style);
		// Column 0 holds the property key and column 1 holds its value.
		assertEquals("HEXAGON", item(table, "shape").getText(1));

		ChooseFromListCommand choose = PropertiesFactory.eINSTANCE.createChooseFromListCommand();
		// The element at ELLIPSE's ordinal is picked, so the editor's elements follow ShapeType's
		// order.
		choose.setListElement(showEditor(table, "shape").getElements().get(ShapeType.ELLIPSE.ordinal()));
		WRepositoryOperations.executeCommand(repository, choose);
		// The table already shows the new value without another refresh call.
		assertEquals("ELLIPSE", item(table, "shape").getText(1));

		// selecting the diagram deletes the node's tab (its section then shows no rows); its grid shows the node
		Table grid = show(section(provider.getTabDescriptors(null, new StructuredSelection(diagram))[1]));
		style.refresh();
		assertEquals(0, table.getItemCount());
		assertEquals("shape", grid.getColumn(1).getText());
		// In the diagram's grid, column 1 is named after the property and the node's row is keyed
		// Hexagon.
		assertEquals("ELLIPSE", item(grid, "Hexagon").getText(1));
	}

	@Test
	public void typingFiltersTheListCaseInsensitivelyAndSelectsTheFirstMatch() {
		List<?> shapes = showEditor(show(section(provider.getTabDescriptors(null, new StructuredSelection(node))[0])), "shape")
				.getElements(); // RECTANGLE, ROUNDED_RECTANGLE, ...
		QuickSearchListDialog dialog = new QuickSearchListDialog(shell);
		dialog.setContentProvider(ArrayContentProvider.getInstance());
		dialog.setLabelProvider(new LabelProvider());
		dialog.setInput(shapes);
		dialog.create();
		// Setting the text filters the list at once: two shapes contain Rect in any case, and the
		// first one, RECTANGLE, is selected.
		searchField(dialog.getShell()).setText("Rect");
		assertEquals(2, dialog.getTableViewer().getTable().getItemCount());
		assertEquals(shapes.get(0), dialog.getTableViewer().getStructuredSelection().getFirstElement());
	}

	@Test
	public void theListDialogsNullChoiceSendsNoListElement() {
		Table table = show(section(provider.getTabDescriptors(null, new StructuredSelection(node))[0]));
		showEditor(table, "shape").setNullAllowed(true);
		// The dialog is driven with asyncExec, so the typing and the default-button press run from
		// the event loop while showDialog waits. The finally block closes a dialog that is still
		// open, so the test cannot hang.
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The dialog is the test shell's first child shell.
				Shell dialog = shell.getShells()[0];
				try {
					searchField(dialog).setText("REMOVE");
					dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				} finally {
					if (!dialog.isDisposed())
						dialog.close();
				}
			}
		});
		Dialogs.showDialog(repository, shell);
		assertFalse(node.eIsSet(node.eClass().getEStructuralFeature("shape")));
		// With shape unset, the row shows RECTANGLE rather than the earlier HEXAGON.
		assertEquals("RECTANGLE", item(table, "shape").getText(1));
	}
}
