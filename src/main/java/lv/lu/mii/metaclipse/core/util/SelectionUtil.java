package lv.lu.mii.metaclipse.core.util;

import lv.lu.mii.repository.wcore.WObject;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.IStructuredSelection;

public final class SelectionUtil {
	private SelectionUtil() {
	}

	/** The first selected repository object of a selection, or the element itself; an edit part gives its model. */
	public static WObject getFirstSelectedWObject(Object element) {
		if (element instanceof IStructuredSelection)
			element = ((IStructuredSelection) element).getFirstElement();
		if (element instanceof EditPart)
			element = ((EditPart) element).getModel();
		return element instanceof WObject ? (WObject) element : null;
	}
}
