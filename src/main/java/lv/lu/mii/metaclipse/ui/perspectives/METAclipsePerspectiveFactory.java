/*
 * Builds the initial page layout of this perspective. createInitialLayout first adds the debug
 * launch action set and then places three folders around the editor area. The left folder takes a
 * quarter of the width and holds the explorer view. A folder below it holds the Outline, and a
 * folder below the editor holds the Properties view.
 */
package lv.lu.mii.metaclipse.ui.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class METAclipsePerspectiveFactory implements IPerspectiveFactory {

	/**
	 * ID of the left folder.
	 */
	public static final String LEFT = "left";
 
	public static final String LEFTBOTTOM = "leftbottom";
	
	public static final String BOTTOM = "bottom";
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout) {
		defineActions(layout);
		defineLayout(layout);
	}

	
	/**
	 * Defines the initial actions for a page.  
	 */
	public void defineActions(IPageLayout layout) {
		layout.addActionSet("org.eclipse.debug.ui.launchActionSet"); //$NON-NLS-1$
	}
	
	/**
	 * Defines the initial layout for a page.  
	 */
	public void defineLayout(IPageLayout layout) {
	
		String editorArea = layout.getEditorArea();
		IFolderLayout left = layout.createFolder(LEFT, IPageLayout.LEFT, 0.25f,
			editorArea);
		left.addView("lv.lu.mii.metaclipse.ui.views.METAclipseExplorerView"); //$NON-NLS-1$
		// This folder is placed relative to the LEFT folder id, so that folder must exist first;
		// with 0.75 the explorer keeps the top three quarters of the left column.
		IFolderLayout leftBottom = layout.createFolder(LEFTBOTTOM, IPageLayout.BOTTOM, 0.75f, LEFT);
		leftBottom.addView(IPageLayout.ID_OUTLINE);
		IFolderLayout bottom = layout.createFolder(BOTTOM, IPageLayout.BOTTOM, 0.75f,
				editorArea);
			bottom.addView(IPageLayout.ID_PROP_SHEET);
	}
}
