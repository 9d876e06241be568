/*
 * Palette entry for SelectionToolEx, using GEF's shared selection icons at 16 and 24 pixels. A
 * null or empty label falls back to GEF's standard selection tool label. Users cannot modify the
 * entry.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import org.eclipse.gef.SharedImages;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.palette.ToolEntry;

public class SelectionToolEntryEx extends ToolEntry {
	public SelectionToolEntryEx() {
		this(null);
	}

	public SelectionToolEntryEx(String label) {
		this(label, null);
	}

	public SelectionToolEntryEx(String label, String shortDesc) {
		super(label, 
				shortDesc, 
				SharedImages.DESC_SELECTION_TOOL_16, 
				SharedImages.DESC_SELECTION_TOOL_24, 
				SelectionToolEx.class);
		if (label == null || label.length() == 0) {
			setLabel(GEFMessages.SelectionTool_Label);
		}
		setUserModificationPermission(PERMISSION_NO_MODIFICATION);
	}

}
