/*
 * Lists a group's row elements one per table row. Column 0 shows the element's key. Column 1 shows
 * its value and is the only editable cell, because the element itself is what the cell editor
 * receives there.
 */
package lv.lu.mii.metaclipse.ui.properties.sections;

import java.util.Arrays;
import java.util.List;

import lv.lu.mii.metaclipse.model.properties.KeyValueGroup;
import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.Section;
import lv.lu.mii.metaclipse.ui.properties.METAclipsePropertyTabDescriptorProvider;

/** Shows a {@link KeyValueGroup}'s row elements in a Key | Value table; values are editable. */
public class KeyValueGroupSection extends RowTableSection {
	private static final List<String> TITLES = Arrays.asList("Key", "Value");

	public KeyValueGroupSection(Section section, METAclipsePropertyTabDescriptorProvider provider) {
		super(section, provider);
	}

	@Override
	protected List<String> getColumnTitles() {
		return TITLES;
	}

	@Override
	protected List<?> getRows() {
		return ((KeyValueGroup) section).getElements();
	}

	@Override
	protected RowElement getElement(Object row, int column) {
		// Column 0 gets null, which makes it read-only. Column 0 text therefore comes from the key
		// branch of getText below.
		return column == 1 ? (RowElement) row : null;
	}

	@Override
	protected String getText(Object row, int column) {
		return column == 0 ? ((RowElement) row).getKey() : super.getText(row, column);
	}
}
