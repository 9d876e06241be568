/*
 * Describes one section of a properties tab built from a Section model object. Its id is the
 * section's object ID, its target tab is the owning tab's name, and it applies to every selection.
 * getSectionClass creates the section control the first time it is asked for, chooses the class by
 * model type and then reuses it.
 */
package lv.lu.mii.metaclipse.ui.properties;

import lv.lu.mii.metaclipse.model.properties.DataGrid;
import lv.lu.mii.metaclipse.model.properties.KeyValueGroup;
import lv.lu.mii.metaclipse.model.properties.Section;
import lv.lu.mii.metaclipse.ui.properties.sections.DataGridSection;
import lv.lu.mii.metaclipse.ui.properties.sections.KeyValueGroupSection;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractSectionDescriptor;
import org.eclipse.ui.views.properties.tabbed.ISection;

public class METAclipseSectionDescriptor extends AbstractSectionDescriptor {

	private Section section;
	
	private ISection propertySection;
	
	private METAclipsePropertyTabDescriptorProvider tabDescriptorProvider;
	
	public METAclipseSectionDescriptor(Section section, METAclipsePropertyTabDescriptorProvider tabDescriptorProvider) {
		this.tabDescriptorProvider = tabDescriptorProvider;
		this.section = section;
	}
	
	public boolean appliesTo(IWorkbenchPart part, ISelection selection) {
		// always true
		return true;
	}

	public String getId() {
		return String.valueOf(section.wGetObjectID());
	}
	
	public Section getSection() {
		return section;
	}

	public ISection getSectionClass() {
		// If the Section is neither a KeyValueGroup nor a DataGrid, null is returned and the type
		// check runs again on each call.
		if (propertySection==null) {
			if (section instanceof KeyValueGroup) {
				propertySection = new KeyValueGroupSection(section, tabDescriptorProvider);
			} else if (section instanceof DataGrid) {
				propertySection = new DataGridSection(section, tabDescriptorProvider);
			}
		}
		return propertySection;
	}

	public String getTargetTab() {
		return section.getTab().getName();
	}
}
