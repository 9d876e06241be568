package lv.lu.mii.metaclipse.ui.properties.sections;

import java.util.List;

import lv.lu.mii.metaclipse.model.properties.DataGrid;
import lv.lu.mii.metaclipse.model.properties.DataGridRow;
import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.Section;
import lv.lu.mii.metaclipse.ui.properties.METAclipsePropertyTabDescriptorProvider;

/** Shows a {@link DataGrid}: a column per grid column, a table row per grid row (its row elements in column order). */
public class DataGridSection extends RowTableSection {
	public DataGridSection(Section section, METAclipsePropertyTabDescriptorProvider provider) {
		super(section, provider);
	}

	@Override
	protected List<String> getColumnTitles() {
		return ((DataGrid) section).getColumns();
	}

	@Override
	protected List<?> getRows() {
		return ((DataGrid) section).getRows();
	}

	@Override
	protected RowElement getElement(Object row, int column) {
		List<RowElement> elements = ((DataGridRow) row).getElements();
		return column < elements.size() ? elements.get(column) : null;
	}
}
