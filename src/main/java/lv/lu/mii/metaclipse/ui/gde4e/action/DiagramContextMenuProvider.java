/*
 * Fills the diagram's context menu each time it opens, taking every action by id from the editor's
 * ActionRegistry. The menu holds undo/redo, the clipboard actions, delete and autosize, Align and
 * Router submenus, and print.
 */
package lv.lu.mii.metaclipse.ui.gde4e.action;

import lv.lu.mii.metaclipse.model.general.ConnectionRouterType;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.gef.ContextMenuProvider;

/** The diagram's context menu: edit, layout and routing actions from the editor's registry. */
public class DiagramContextMenuProvider extends ContextMenuProvider {
	private final ActionRegistry registry;

	public DiagramContextMenuProvider(EditPartViewer viewer, ActionRegistry registry, ISelectionProvider selectionProvider) {
		super(viewer);
		this.registry = registry;
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		// Creates the named group markers that appendToGroup needs; JFace throws
		// IllegalArgumentException when a group is missing.
		GEFActionConstants.addStandardActionGroups(menu);
		add(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId(), ActionFactory.REDO.getId());
		add(menu, GEFActionConstants.GROUP_COPY, ActionFactory.CUT.getId(), ActionFactory.COPY.getId(),
				ActionFactory.PASTE.getId(), CopyAsImageAction.ID);
		add(menu, GEFActionConstants.GROUP_EDIT, MultiDeleteAction.ID, AutosizeAction.ID);
		// Both submenus go into the edit group after Delete and Autosize.
		MenuManager align = new MenuManager("&Align");
		for (String id : new String[] { GEFActionConstants.ALIGN_LEFT, GEFActionConstants.ALIGN_CENTER,
				GEFActionConstants.ALIGN_RIGHT, GEFActionConstants.ALIGN_TOP, GEFActionConstants.ALIGN_MIDDLE,
				GEFActionConstants.ALIGN_BOTTOM, GEFActionConstants.MATCH_WIDTH, GEFActionConstants.MATCH_HEIGHT })
			align.add(registry.getAction(id));
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, align);
		MenuManager router = new MenuManager("&Router");
		// Adds one router entry per ConnectionRouterType value, found by an id ending in that
		// type's name. Each value therefore needs an action registered under exactly that id.
		for (ConnectionRouterType type : ConnectionRouterType.values())
			router.add(registry.getAction("lv.lu.mii.metaclipse.gde4e.action.ACTION_ROUTER_" + type.getName()));
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, router);
		add(menu, GEFActionConstants.GROUP_PRINT, ActionFactory.PRINT.getId());
	}

	/**
	 * Appends the actions in the given order. Each id must name an action present in the registry.
	 */
	private void add(IMenuManager menu, String group, String... ids) {
		for (String id : ids)
			menu.appendToGroup(group, registry.getAction(id));
	}
}
