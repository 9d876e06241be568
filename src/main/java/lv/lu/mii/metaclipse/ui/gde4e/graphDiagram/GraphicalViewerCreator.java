package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.DiagramEditPartFactory;
import lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.part.DiagramRootPart;
import lv.lu.mii.metaclipse.ui.gde4e.palette.DataEditDropTargetListener;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Simple handle for creating the GraphicalViewer object
 */
public class GraphicalViewerCreator {
	/**
	 * Only createGraphicalViewer stores the viewer; a direct createViewer call leaves getViewer
	 * returning null.
	 */
	private GraphicalViewer viewer;

	/**
	 * Create and setup the GraphicalViewer.
	 * 
	 * @param parent
	 *            - composite
	 * @param service
	 *            - handler service
	 * @param actionRegistry
	 *            - registry
	 */
	public void createGraphicalViewer(Composite parent, IHandlerService service, ActionRegistry actionRegistry) {
		viewer = createViewer(parent, service, actionRegistry);
	}

	/**
	 * @return - viewer
	 */
	public GraphicalViewer getViewer() {
		return viewer;
	}

	/**
	 * Create and setup the <code>GraphicalViewer</code>.
	 * 
	 * @param parent
	 * @param service
	 * @param actionRegistry
	 * @return The Created Viewer
	 */
	protected GraphicalViewer createViewer(Composite parent, IHandlerService service, ActionRegistry actionRegistry) {
		GraphicalViewer scrollingViewer = new ScrollingGraphicalViewer();
		// The control must be created before getControl is used below.
		scrollingViewer.createControl(parent);
		// configure the viewer
		scrollingViewer.getControl().setBackground(ColorConstants.white);
		// create and set the graphical root editpart
		DiagramRootPart root = new DiagramRootPart();
		// Adds the fit-all, fit-width and fit-height choices to the zoom levels this root offers.
		List<String> zoomLevels = new ArrayList<String>(3);
		zoomLevels.add(ZoomManager.FIT_ALL);
		zoomLevels.add(ZoomManager.FIT_WIDTH);
		zoomLevels.add(ZoomManager.FIT_HEIGHT);
		root.getZoomManager().setZoomLevelContributions(zoomLevels);
		scrollingViewer.setRootEditPart(root);
		// Callers may replace this handler; GraphDiagramEditor installs its own chained handler.
		scrollingViewer.setKeyHandler(new GraphicalViewerKeyHandler(scrollingViewer));

		// configure the viewer for drop operations
		scrollingViewer.addDropTargetListener(new DataEditDropTargetListener(scrollingViewer));

		// setup the zoom operation
		IAction zoomIn = new ZoomInAction(root.getZoomManager());
		// The zoom actions go into the caller's registry and are bound to command ids through the
		// handler service, so those commands drive this root's zoom manager.
		actionRegistry.registerAction(zoomIn);
		service.activateHandler("lv.lu.mii.metaclipse.ui.diagram.zoomIn", new ActionHandler(zoomIn));
		IAction zoomOut = new ZoomOutAction(root.getZoomManager());
		actionRegistry.registerAction(zoomOut);
		service.activateHandler("lv.lu.mii.metaclipse.ui.diagram.zoomOut", new ActionHandler(zoomOut));

		// The factory must be set before a caller sets contents, since edit parts are created at
		// that point.
		scrollingViewer.setEditPartFactory(getEditPartFactory());
		return scrollingViewer;
	}

	/**
	 * @return - edit part factory.
	 */
	protected EditPartFactory getEditPartFactory() {
		return new DiagramEditPartFactory();
	}
}
