/*
 * Section holding a list of column strings and a list of DataGridRows.
 */
package lv.lu.mii.metaclipse.model.properties;

import org.eclipse.emf.common.util.EList;

public class DataGrid extends Section {
	public EList<String> getColumns() {
		return l("columns");
	}

	public EList<DataGridRow> getRows() {
		return l("rows");
	}
}
