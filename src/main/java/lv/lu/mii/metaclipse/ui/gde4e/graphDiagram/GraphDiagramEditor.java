/*
 * Shows and edits one Diagram model object from the repository in a GEF graphical editor with a
 * flyout palette, an outline page, a tabbed property sheet and context menu actions. The workbench
 * calls init first, which binds the diagram through setInput, builds the edit domain and command
 * stack, registers every action and subscribes to repository deletion, repository execution,
 * project dirty-state and workbench selection events; dispose removes the same subscriptions. The
 * viewer is built later by createGraphicalViewer and is shown the diagram. Dirty state comes from
 * the owning project, not from the command stack, and after each repository execution deleted
 * objects are dropped from the viewer's selection.
 */
package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lv.lu.mii.metaclipse.core.IMETAclipseProjectChangeListener;
import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.metaclipse.model.general.ConnectionRouterType;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.project.Project;
import lv.lu.mii.metaclipse.model.project.ProjectFactory;
import lv.lu.mii.metaclipse.model.project.ProjectPackage;
import lv.lu.mii.metaclipse.ui.gde4e.GDE4EEditorInput;
import lv.lu.mii.metaclipse.ui.gde4e.METAclipseEditor;
import lv.lu.mii.metaclipse.ui.gde4e.action.AutosizeAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.CopyAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.CopyAsImageAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.CutAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.DiagramContextMenuProvider;
import lv.lu.mii.metaclipse.ui.gde4e.action.MultiDeleteAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.PasteAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.RouterAction;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.DiagramRootPart;
import lv.lu.mii.metaclipse.ui.gde4e.palette.DiagramPaletteViewerProvider;
import lv.lu.mii.metaclipse.ui.gde4e.palette.PaletteFlyoutPreferences;
import lv.lu.mii.metaclipse.ui.gde4e.palette.PaletteViewerCreator;
import lv.lu.mii.metaclipse.ui.properties.METAclipseTabbedPropertySheetPage;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.IPostExecutionListener;
import lv.lu.mii.repository.wcore.IRepositoryDeletionListener;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.MatchHeightAction;
import org.eclipse.gef.ui.actions.MatchWidthAction;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.StackAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Diagram editor. This is a graphical diagram editor that is based on GEF.
 */
public class GraphDiagramEditor extends GraphicalEditorWithFlyoutPalette implements CommandStackListener,
		ISelectionListener, ITabbedPropertySheetPageContributor, Adapter, IRepositoryDeletionListener,
		IPostExecutionListener, IMETAclipseProjectChangeListener, METAclipseEditor {

	/**
	 * Model shown by the editor, set in setInput; the editor is also registered in its adapter
	 * list so name changes reach notifyChanged.
	 */
	private Diagram diagram;
	/**
	 * Stays null until createGraphicalViewer finishes, which is why getOverviewOutlinePage checks
	 * it.
	 */
	private GraphicalViewer graphicalViewer;

	/**
	 * Ids of undo and redo, refreshed on every command stack change.
	 */
	private List<String> stackActionIDs = new ArrayList<String>();
	/**
	 * Ids of save and print, refreshed on every property change fired by this editor.
	 */
	private List<String> editorActionIDs = new ArrayList<String>();

	/**
	 * Created lazily on the first outline request once a viewer exists, then reused.
	 */
	private DiagramOutlinePage overviewOutlinePage;
	/**
	 * Created lazily by getActionRegistry; GraphicalViewerCreator also registers the zoom actions
	 * in it.
	 */
	private ActionRegistry actionRegistry;

	/**
	 * Kept in a field because createPaletteViewerProvider hands it to the palette provider.
	 */
	private DefaultEditDomain editDomain;

	// implementation of CommandStackListener interface

	@Override
	public void commandStackChanged(EventObject event) {
		// The dirty event also refreshes save and print, through the firePropertyChange override.
		updateActions(stackActionIDs);
		firePropertyChange(PROP_DIRTY);
	}

	/**
	 * Undoes, in turn, the registrations made in init and the adapter added in setInput, so the
	 * repository, project and diagram no longer call back into a closed editor.
	 */
	@Override
	public void dispose() {
		WObject root = ((GDE4EEditorInput) getEditorInput()).getJRObject();
		WRepositoryController.getInstance(root.wGetRepository()).removeDeletionListener(this);

		getCommandStack().removeCommandStackListener(this);
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);

		WRepositoryController.getInstance(root.wGetRepository()).removePostExecutionListener(this);
		WRepositoryRegistry.getInstance().getMETAclipseProject(root.wGetRepository()).removeChangeListener(this);

		getActionRegistry().dispose();
		diagram.eAdapters().remove(this);

		super.dispose();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Saves the whole repository containing the diagram, so changes made through other editors
		// on that repository are written too.
		WRepositoryOperations.saveRepository(this.getDiagram().wGetRepository());
	}

	@Override
	public void doSaveAs() {
		// Matches isSaveAsAllowed, which returns false.
		throw new UnsupportedOperationException();
	}

	/**
	 * The property sheet page is created on the first request and the same instance is returned
	 * afterwards; the outline page may be null if the viewer is not built yet.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == GraphicalViewer.class || adapter == EditPartViewer.class)
			return getGraphicalViewer();
		if (adapter == CommandStack.class)
			return getCommandStack();
		if (adapter == EditDomain.class)
			return getEditDomain();
		if (adapter == ActionRegistry.class)
			return getActionRegistry();
		if (adapter == IPropertySheetPage.class) {
			if (tabbedPropertySheetPage == null) {
				tabbedPropertySheetPage = METAclipseTabbedPropertySheetPage.getInstance(this);
			}
			return tabbedPropertySheetPage;
		}
		if (adapter == IContentOutlinePage.class) {
			return getOverviewOutlinePage();
		}
		if (adapter == ZoomManager.class) {
			return getZoomManager();
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Only usable after init has set the edit domain.
	 */
	public CommandStack getCommandStack() {
		return getEditDomain().getCommandStack();
	}

	@Override
	public String getContributorId() {
		// Links the tabbed property sheet to the property tabs contributed under this id.
		return "lv.lu.mii.metaclipse.ui.explorerPropertyContributor";
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public GraphicalViewer getGraphicalViewer() {
		return graphicalViewer;
	}

	/**
	 * Always the diagram from the input; setTarget below ignores its argument, so the target
	 * cannot be changed.
	 */
	@Override
	public Notifier getTarget() {
		return diagram;
	}

	/**
	 * Site and input come first because every later step reads the editor input. The edit domain
	 * must exist before the command stack listener and createActions, since undo and redo look up
	 * the command stack through this editor.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);

		WObject root = ((GDE4EEditorInput) getEditorInput()).getJRObject();
		WRepositoryController.getInstance(root.wGetRepository()).addDeletionListener(this);

		editDomain = new DefaultEditDomain(this);
		setEditDomain(editDomain);
		getCommandStack().addCommandStackListener(this);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		createActions();

		WRepositoryController.getInstance(root.wGetRepository()).addPostExecutionListener(this);
		WRepositoryRegistry.getInstance().getMETAclipseProject(root.wGetRepository()).addChangeListener(this);
	}

	/**
	 * True for any Diagram, not only the one shown here.
	 */
	@Override
	public boolean isAdapterForType(Object type) {
		return type instanceof Diagram;
	}

	/**
	 * Every editor on the same repository reports the project's dirty flag, so they become dirty
	 * and clean together; false when the repository has no project.
	 */
	@Override
	public boolean isDirty() {
		METAclipseProject project = WRepositoryRegistry.getInstance().getMETAclipseProject(
				this.getDiagram().wGetRepository());
		if (project == null)
			return false;
		return project.isDirty();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.emf.common.notify.Adapter#notifyChanged(org.eclipse.emf
	 * .common .notify.Notification)
	 */
	public void notifyChanged(Notification notification) {
		// Any change notification from the diagram, for example a rename, resets the editor tab
		// title.
		this.setPartName(diagram.getName());
	}

	/**
	 * Fired when the project's dirty flag changes, so the save marker tracks edits made anywhere
	 * in the project.
	 */
	@Override
	public void notifyChangedDirty(METAclipseProject project) {
		firePropertyChange(PROP_DIRTY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * lv.lu.mii.repository.wcore.IRepositoryDeletionListener#notifyDeleted(lv
	 * .lu.mii.repository.wcore.WObject)
	 */
	@Override
	public void notifyDeleted(WObject object) {
		// Closes without prompting to save, and only when the deleted object is the diagram opened
		// by this editor; other deletions are ignored.
		WObject root = ((GDE4EEditorInput) getEditorInput()).getJRObject();
		if (object == root) {
			getSite().getPage().closeEditor(this, false);
		}
	}

	@Override
	public void notifyCompleted(Repository repository) {
		// Runs after each repository execution has finished, so the selection no longer holds
		// objects it deleted.
		this.deselectDeleted();
	}

	private TabbedPropertySheetPage tabbedPropertySheetPage;

	// implementation of ISelectionListener interface

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Only the editor's own selection changes mark its diagram as the project's active
		// diagram; changes in other parts skip this step.
		if (this == part) {
			WRepositoryController controller = WRepositoryController.getInstance(getDiagram().wGetRepository());
			Project project = (Project) controller.getSingletonObject(ProjectFactory.eINSTANCE, ProjectPackage.eINSTANCE
					.getProject());

			project.setActiveDiagram(getDiagram());
		}
		// The superclass then refreshes the selection-dependent actions.
		super.selectionChanged(part, selection);
	}

	@Override
	public void setTarget(Notifier newTarget) {
	}

	protected void addAction(IAction action) {
		getActionRegistry().registerAction(action);
	}

	protected void addEditorAction(WorkbenchPartAction action) {
		getActionRegistry().registerAction(action);
		editorActionIDs.add(action.getId());
	}

	/**
	 * These ids go into the superclass list whose actions are refreshed on selection change.
	 */
	protected void addSelectionAction(IAction action) {
		getActionRegistry().registerAction(action);
		getSelectionActions().add(action.getId());
	}

	protected void addStackAction(StackAction action) {
		getActionRegistry().registerAction(action);
		stackActionIDs.add(action.getId());
	}

	/**
	 * Runs in init, before the viewer exists, because getCommonKeyHandler looks actions up by id
	 * in the registry while the viewer is being built. There are six alignment directions and
	 * three connection router kinds.
	 */
	protected void createActions() {
		addSelectionAction(new DeleteAction(this));
		addSelectionAction(new MultiDeleteAction(this));
		addSelectionAction(new CutAction(this));
		addSelectionAction(new CopyAction(this));
		addSelectionAction(new PasteAction(this));
		addSelectionAction(new CopyAsImageAction(this));
		addSelectionAction(new AlignmentAction((IWorkbenchPart) this, PositionConstants.LEFT));
		addSelectionAction(new AlignmentAction((IWorkbenchPart) this, PositionConstants.RIGHT));
		addSelectionAction(new AlignmentAction((IWorkbenchPart) this, PositionConstants.TOP));
		addSelectionAction(new AlignmentAction((IWorkbenchPart) this, PositionConstants.BOTTOM));
		addSelectionAction(new AlignmentAction((IWorkbenchPart) this, PositionConstants.CENTER));
		addSelectionAction(new AlignmentAction((IWorkbenchPart) this, PositionConstants.MIDDLE));
		addSelectionAction(new RouterAction(this, ConnectionRouterType.OBLIQUE));
		addSelectionAction(new RouterAction(this, ConnectionRouterType.RECTILINEAR));
		addSelectionAction(new RouterAction(this, ConnectionRouterType.TREE));
		addSelectionAction(new MatchWidthAction(this));
		addSelectionAction(new MatchHeightAction(this));
		addSelectionAction(new AutosizeAction(this));
		addStackAction(new UndoAction(this));
		addStackAction(new RedoAction(this));
		addEditorAction(new SaveAction(this));
		addEditorAction(new PrintAction(this));
	}

	/**
	 * The creator also registers zoom in and zoom out and activates their command handlers. The
	 * key handler made by the creator is replaced here by one whose parent holds the DEL and F2
	 * bindings, so keys the viewer handler leaves unhandled fall through to those bindings.
	 */
	protected void createGraphicalViewer(Composite parent) {
		IHandlerService service = (IHandlerService) getSite().getService(IHandlerService.class);
		GraphicalViewer viewer = new GraphicalViewerCreator().createViewer(parent, service, getActionRegistry());
		GraphicalViewerKeyHandler graphicalViewerKeyHandler = new GraphicalViewerKeyHandler(viewer);
		KeyHandler parentKeyHandler = graphicalViewerKeyHandler.setParent(getCommonKeyHandler());
		viewer.setKeyHandler(parentKeyHandler);

		getEditDomain().addViewer(viewer);
		getSite().setSelectionProvider(viewer);

		// Triggers creation of the edit parts for the diagram through the creator's edit part
		// factory.
		viewer.setContents(diagram);
		ContextMenuProvider provider = new DiagramContextMenuProvider(viewer, getActionRegistry(), getSite()
				.getSelectionProvider());
		viewer.setContextMenu(provider);
		// Registering under this id lets other plug-ins contribute items to the diagram's context
		// menu.
		getSite().registerContextMenu("diagram.manual.gef.editor.contextmenu", provider, viewer);

		// Assigned last, so getGraphicalViewer returns null for the whole time the viewer is being
		// configured.
		graphicalViewer = viewer;
	}

	@Override
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new DiagramPaletteViewerProvider(editDomain);
	}

	/**
	 * Every property change, dirty or not, also refreshes save and print so their enablement
	 * follows the dirty state.
	 */
	@Override
	protected void firePropertyChange(int propertyId) {
		super.firePropertyChange(propertyId);
		updateActions(editorActionIDs);
	}

	protected ActionRegistry getActionRegistry() {
		if (actionRegistry == null)
			actionRegistry = new ActionRegistry();
		return actionRegistry;
	}

	/**
	 * A new handler is built on each call; DEL runs the action registered under the multi-delete
	 * id and F2 runs the action under GEF's direct edit id.
	 */
	protected KeyHandler getCommonKeyHandler() {
		KeyHandler sharedKeyHandler = new KeyHandler();
		sharedKeyHandler.put(KeyStroke.getPressed(SWT.DEL, SWT.DEL, 0),
				getActionRegistry().getAction("lv.lu.mii.metaclipse.gde4e.action.ACTION_MULTIPLE_DELETE"));
		sharedKeyHandler.put(KeyStroke.getPressed(SWT.F2, 0), getActionRegistry().getAction(
				GEFActionConstants.DIRECT_EDIT));
		return sharedKeyHandler;
	}

	/**
	 * Returns null while no viewer exists or when its root is not a ScalableFreeformRootEditPart;
	 * once created the page is reused.
	 */
	protected DiagramOutlinePage getOverviewOutlinePage() {
		if (overviewOutlinePage == null && getGraphicalViewer() != null) {
			RootEditPart rootEditPart = getGraphicalViewer().getRootEditPart();
			if (rootEditPart instanceof ScalableFreeformRootEditPart) {
				overviewOutlinePage = new DiagramOutlinePage(((ScalableFreeformRootEditPart) rootEditPart));
			}
		}

		return overviewOutlinePage;
	}

	@Override
	protected FlyoutPaletteComposite.FlyoutPreferences getPalettePreferences() {
		return new PaletteFlyoutPreferences();
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		// Relies on setInput having already set the diagram.
		return (new PaletteViewerCreator(diagram)).createPaletteRoot();
	}

	/**
	 * @return - ZoomManager
	 */
	protected ZoomManager getZoomManager() {
		// The cast holds because GraphicalViewerCreator installs a DiagramRootPart as the root.
		return ((DiagramRootPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
	}

	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		// The input must be a GDE4EEditorInput whose object is a Diagram; otherwise the cast
		// throws ClassCastException.
		diagram = (Diagram) ((GDE4EEditorInput) input).getJRObject();
		diagram.eAdapters().add(this);
		setPartName(diagram.getName());
	}

	/**
	 * Removes the elements deleted by the last transformation from the viewer's
	 * selection, since the selection provider, which all operations query for
	 * the selection, is not updated on its own.
	 */
	protected void deselectDeleted() {
		ISelection selection = graphicalViewer.getSelection();
		if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection sSelection = (IStructuredSelection) selection;
			WObject firstSelectedWObject = null;
			EditPartViewer viewer = null;
			boolean nothingRemoved = true;
			// The first selected element decides which repository is asked for deletions and, when
			// it is an edit part, which viewer receives the new selection.
			if (sSelection.getFirstElement() instanceof WObject)
				firstSelectedWObject = (WObject) sSelection.getFirstElement();
			else if (sSelection.getFirstElement() instanceof EditPart
					&& ((EditPart) sSelection.getFirstElement()).getModel() instanceof WObject) {
				firstSelectedWObject = (WObject) ((EditPart) sSelection.getFirstElement()).getModel();
				viewer = ((EditPart) sSelection.getFirstElement()).getViewer();
			}

			if (firstSelectedWObject != null) {
				Repository rep = firstSelectedWObject.wGetRepository();
				long[] deleted = rep.getTransformationDeletions();
				// binarySearch below gives correct answers only on a sorted array.
				Arrays.sort(deleted);

				// Mutable copy so entries can be removed through the iterator while the original
				// selection stays untouched.
				List newSelection = new LinkedList(sSelection.toList());
				Iterator selectionIterator = newSelection.iterator();
				while (selectionIterator.hasNext()) {
					Object next = selectionIterator.next();
					WObject wnext = null;

					if (next instanceof WObject)
						wnext = (WObject) next;
					else if (next instanceof EditPart && ((EditPart) next).getModel() instanceof WObject)
						wnext = (WObject) ((EditPart) next).getModel();
					// Example: selected objects with ids 5 and 9, deletions 9 and 3 sorted to 3,
					// 9; the search finds 9 at index 1 and drops that entry, but misses 5 and
					// keeps it.
					if (Arrays.binarySearch(deleted, wnext.wGetObjectID()) >= 0) {
						selectionIterator.remove();
						nothingRemoved = false;
					}
				}
				// The selection is replaced only when something was removed, so an unchanged
				// selection fires no new selection event.
				if (!nothingRemoved)
					viewer.setSelection(new StructuredSelection(newSelection));
			}
		}
	}

}
