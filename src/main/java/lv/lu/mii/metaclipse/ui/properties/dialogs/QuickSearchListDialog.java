/*
 * A list-selection dialog that puts a single-line text field above the inherited table and hides
 * every row whose label does not contain the typed text, ignoring case. Each edit of the field
 * re-runs the filter and selects the first remaining row. Up and down arrows in the field move the
 * table selection instead of the caret, so the user can search and pick without leaving the field.
 */
package lv.lu.mii.metaclipse.ui.properties.dialogs;

import lv.lu.mii.metaclipse.model.properties.ListElement;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Dialog whose purpose is to serve as replacement for {@link ListDialog} by
 * providing better search possibilities.<br>
 * TODO: possibly abstract this class so it would work with any
 * {@link ListDialog} without any changes needed.
 * 
 */
public class QuickSearchListDialog extends ListDialog implements ModifyListener,
		TraverseListener, KeyListener {
	private Text quickSearchField;

	/**
	 * Dialog whose purpose is to serve as replacement for {@link ListDialog} by
	 * providing search possibilities.
	 * 
	 * @param parent
	 *            parent {@link Shell}
	 */
	public QuickSearchListDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected Control createDialogArea(Composite container) {
		// The field is added to the container before the table is created by super, so it comes
		// first among the container's children and appears above the list.
		quickSearchField = new Text(container, SWT.LEFT | SWT.BORDER
				| SWT.SINGLE);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.horizontalIndent = 10;
		gridData.verticalIndent = 10;
		gridData.widthHint = 282;
		quickSearchField.setLayoutData(gridData);
		quickSearchField.addModifyListener(this);
		quickSearchField.addKeyListener(this);
		quickSearchField.addTraverseListener(this);
		Control table = super.createDialogArea(container);
		// The filter reads the field's current text on every refresh, so it depends on
		// quickSearchField having been assigned above.
		getTableViewer().addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				// Elements are cast to ListElement, so the content provider must yield only
				// ListElement objects. An empty field keeps every row because indexOf("") is 0.
				// Typing "col" keeps "Background Color".
				String label = ((ListElement) element).getLabel().toLowerCase();
				String text = QuickSearchListDialog.this.quickSearchField
						.getText().toLowerCase();
				if (label.indexOf(text) >= 0) {
					return true;
				}
				return false;
			}
		});
		return table;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Refresh re-applies the filter. getElementAt(0) is then the first visible row, or null
		// when nothing matches, in which case the selection is not touched.
		getTableViewer().refresh();
		// select first matching element
		Object first = getTableViewer().getElementAt(0);
		if (first != null) {
			getTableViewer().setSelection(new StructuredSelection(first), true);
		}
	}

	@Override
	public void keyTraversed(TraverseEvent e) {
		Table table = getTableViewer().getTable();
		// getSelectionIndex is -1 when no row is selected, so a down arrow then selects row 0.
		// With 5 rows and row 4 selected, down gives 5, which is clamped back to 4.
		int nextindex = table.getSelectionIndex();
		if (e.keyCode == SWT.ARROW_DOWN) {
			nextindex++;
			if (nextindex >= table.getItemCount()) {
				nextindex--;
			}
		} else if (e.keyCode == SWT.ARROW_UP) {
			nextindex--;
			if (nextindex < 0) {
				nextindex = 0;
			}
		}
		table.setSelection(nextindex);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Cancelling both press and release of the arrow keys stops the text field from also
		// handling them, leaving navigation to keyTraversed.
		if (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN) {
			e.doit = false;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN) {
			e.doit = false;
		}
	}

}
