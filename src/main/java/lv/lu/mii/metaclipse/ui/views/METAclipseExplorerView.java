/*
 * Shows the workspace's open projects as tree roots, and loads each project's model only when its
 * children are asked for. The selection listener then makes that project's repository the active
 * one. Loading a project also hooks its repository so every executed command refreshes the tree,
 * while workspace resource changes refresh it through the display thread. The view shares its
 * viewer selection with the Properties view and with the cut, copy and paste actions, and hands
 * out its own command stack and property sheet page through getAdapter.
 */
package lv.lu.mii.metaclipse.ui.views;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.metaclipse.model.project.Project;
import lv.lu.mii.metaclipse.model.project.ProjectTreeNode;
import lv.lu.mii.metaclipse.ui.gde4e.GDE4EEditorInput;
import lv.lu.mii.metaclipse.ui.gde4e.METAclipseEditor;
import lv.lu.mii.metaclipse.ui.gde4e.action.CopyAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.CutAction;
import lv.lu.mii.metaclipse.ui.gde4e.action.PasteAction;
import lv.lu.mii.metaclipse.ui.properties.METAclipseTabbedPropertySheetPage;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.IPostExecutionListener;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * The workspace's open projects as model projects, with their project tree. Double-clicking a
 * tree node opens its diagram; the selection feeds the Properties view and Copy/Cut/Paste.
 */
public class METAclipseExplorerView extends ViewPart implements ITabbedPropertySheetPageContributor {
	private TreeViewer viewer;
	/**
	 * One stack per view, returned by getAdapter(CommandStack.class), so every caller that adapts
	 * this view gets the same instance.
	 */
	private final CommandStack commandStack = new CommandStack();
	/**
	 * Every action here is re-evaluated on each selection change.
	 */
	private final List<SelectionAction> actions = new ArrayList<SelectionAction>();
	/**
	 * Projects whose repository already has a refresh listener, so repeated calls to open add no
	 * second listener.
	 */
	private final Set<METAclipseProject> listened = new HashSet<METAclipseProject>();
	private final IResourceChangeListener workspaceListener = new IResourceChangeListener() {
		// Resource events may arrive off the UI thread, so the refresh is posted to the display.
		// It checks for disposal because the view may close before the runnable runs.
		public void resourceChanged(IResourceChangeEvent event) {
			viewer.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (!viewer.getControl().isDisposed())
						viewer.refresh();
				}
			});
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				// Closed projects are left out, so they never appear as roots.
				List<IProject> open = new ArrayList<IProject>();
				for (IProject project : ((IWorkspaceRoot) input).getProjects())
					if (project.isOpen())
						open.add(project);
				return open.toArray();
			}

			public Object[] getChildren(Object element) {
				if (element instanceof ProjectTreeNode)
					return ((ProjectTreeNode) element).getChildren().toArray();
				// Roots are IProjects. Their children are the nodes of the Project at index 0 of
				// the repository contents, or none when the model cannot be loaded.
				METAclipseProject project = open((IProject) element);
				return project == null ? new Object[0] : ((Project) project.getRepository().getContents().get(0)).getNodes().toArray();
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				// Every project reports children without loading its model, so a project whose
				// load fails shows an expand arrow with nothing under it.
				return !(element instanceof ProjectTreeNode) || !((ProjectTreeNode) element).getChildren().isEmpty();
			}

			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Roots are IProjects and all deeper elements are ProjectTreeNodes, so these two
				// cases cover the tree.
				return element instanceof IProject ? ((IProject) element).getName() : ((ProjectTreeNode) element).getName();
			}
		});
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
				// Only a tree node that has a diagram opens an editor; a double-click on any other
				// element does nothing.
				if (element instanceof ProjectTreeNode && ((ProjectTreeNode) element).getDiagram() != null)
					try {
						getSite().getPage().openEditor(new GDE4EEditorInput(((ProjectTreeNode) element).getDiagram()),
								METAclipseEditor.ID);
					} catch (PartInitException e) {
						// openEditor's checked exception is rethrown unchecked because the
						// listener method cannot declare it.
						throw new IllegalStateException(e);
					}
			}
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
				// A selected project is loaded here. Its repository, or the repository of a
				// selected WObject, becomes the active one. Any other selection leaves the active
				// repository as it was.
				METAclipseProject project = element instanceof IProject ? open((IProject) element) : null;
				if (element instanceof WObject || project != null)
					WRepositoryRegistry.getInstance().setActiveRepository(
							project != null ? project.getRepository() : ((WObject) element).wGetRepository());
				for (SelectionAction action : actions)
					action.update();
			}
		});
		// The Properties view follows this selection, and it uses getContributorId and getAdapter
		// below.
		getSite().setSelectionProvider(viewer);
		MenuManager menu = new MenuManager();
		// Each action reads the viewer's selection, appears in the context menu, and handles the
		// workbench's global action of the same id while this view is active.
		for (SelectionAction action : Arrays.asList(new CutAction(this), new CopyAction(this), new PasteAction(this))) {
			action.setSelectionProvider(viewer);
			actions.add(action);
			menu.add(action);
			getViewSite().getActionBars().setGlobalActionHandler(action.getId(), action);
		}
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		// The workspace root is the input, which is why getElements casts its argument to
		// IWorkspaceRoot.
		viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		ResourcesPlugin.getWorkspace().addResourceChangeListener(workspaceListener);
	}

	/** Opens the project's model project, refreshing the tree after each repository execution. */
	private METAclipseProject open(IProject project) {
		try {
			METAclipseProject result = WRepositoryRegistry.getInstance().getMETAclipseProject(project);
			// Set.add returns false for a project equal to one already held, so each project's
			// repository controller gets a single listener.
			if (listened.add(result))
				WRepositoryController.getInstance(result.getRepository()).addPostExecutionListener(new IPostExecutionListener() {
					public void notifyCompleted(Repository r) {
						viewer.refresh();
					}
				});
			return result;
		} catch (IOException e) {
			// Callers treat null as "no children" and "leave the active repository unchanged".
			return null;
		}
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// This is the listener registered at the end of createPartControl.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(workspaceListener);
		super.dispose();
	}

	public String getContributorId() {
		// The tabbed Properties view uses this id to find the tabs contributed for this view.
		return "lv.lu.mii.metaclipse.ui.explorerPropertyContributor";
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class)
			return adapter.cast(METAclipseTabbedPropertySheetPage.getInstance(this));
		if (adapter == CommandStack.class)
			return adapter.cast(commandStack);
		return super.getAdapter(adapter);
	}
}
