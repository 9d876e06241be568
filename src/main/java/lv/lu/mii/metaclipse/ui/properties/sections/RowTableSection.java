package lv.lu.mii.metaclipse.ui.properties.sections;

import java.util.List;

import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.Section;
import lv.lu.mii.metaclipse.ui.properties.METAclipsePropertyTabDescriptorProvider;
import lv.lu.mii.metaclipse.ui.properties.editors.CustomCellEditor;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * A section showing its model's rows in a table. A cell holding a {@link RowElement} is edited
 * with {@link CustomCellEditor}, whose dialog makes the repository change the row. The table
 * refreshes on any change of the model or its contents, except while the provider processes
 * notifications; a deleted model (one in no resource) shows no rows.
 */
abstract class RowTableSection extends AbstractPropertySection {
	private static final int COLUMN_WIDTH = 200;

	protected final Section section;
	private final METAclipsePropertyTabDescriptorProvider provider;
	private TableViewer viewer;
	private final Adapter adapter = new EContentAdapter() {
		@Override
		public void notifyChanged(Notification notification) {
			super.notifyChanged(notification);
			if (!notification.isTouch() && !provider.isProcessingNotifications())
				refresh();
		}
	};

	RowTableSection(Section section, METAclipsePropertyTabDescriptorProvider provider) {
		this.section = section;
		this.provider = provider;
	}

	protected abstract List<String> getColumnTitles();

	protected abstract List<?> getRows();

	/** The row element edited in the row's column, or null where the cell is not editable. */
	protected abstract RowElement getElement(Object row, int column);

	protected String getText(Object row, int column) {
		RowElement element = getElement(row, column);
		return element == null ? null : element.getValue();
	}

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		viewer = new TableViewer(table);
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object input) {
				return section.eResource() == null ? new Object[0] : getRows().toArray();
			}
		});
		CellEditor editor = new CustomCellEditor(table);
		List<String> titles = getColumnTitles();
		for (int i = 0; i < titles.size(); i++) {
			int column = i;
			TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
			viewerColumn.getColumn().setText(titles.get(i));
			viewerColumn.getColumn().setWidth(COLUMN_WIDTH);
			viewerColumn.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object row) {
					String text = RowTableSection.this.getText(row, column);
					return text == null ? "" : text;
				}
			});
			viewerColumn.setEditingSupport(new EditingSupport(viewer) {
				@Override
				protected boolean canEdit(Object row) {
					return getElement(row, column) != null;
				}

				@Override
				protected CellEditor getCellEditor(Object row) {
					return editor;
				}

				@Override
				protected Object getValue(Object row) {
					return getElement(row, column);
				}

				@Override
				protected void setValue(Object row, Object value) {
					// the repository has changed the row, and the adapter refreshed the table
				}
			});
		}
		viewer.setInput(section);
		section.eAdapters().add(adapter);
	}

	@Override
	public boolean shouldUseExtraSpace() {
		return true;
	}

	@Override
	public void refresh() {
		viewer.refresh();
	}

	@Override
	public void dispose() {
		section.eAdapters().remove(adapter);
	}
}
