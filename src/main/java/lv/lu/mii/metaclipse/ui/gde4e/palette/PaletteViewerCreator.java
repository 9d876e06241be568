/*
 * Builds the GEF palette for a diagram from its palette model. createPaletteRoot puts the
 * selection and marquee tools into one "Controls" group, then adds the diagram's palette elements
 * after them. Separators, variant stacks, drawers and single tools all go in that same group. Each
 * tool entry shares a DataElementFactory for its palette element.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import java.util.List;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.model.graphDiagram.Diagram;
import lv.lu.mii.metaclipse.model.palette.AbstractPaletteElement;
import lv.lu.mii.metaclipse.model.palette.Palette;
import lv.lu.mii.metaclipse.model.palette.PaletteElement;
import lv.lu.mii.metaclipse.model.palette.PaletteElementGroup;
import lv.lu.mii.metaclipse.model.palette.PaletteElementVariantGroup;
import lv.lu.mii.metaclipse.model.palette.Separator;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.PaletteStack;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.jface.resource.ImageDescriptor;

public class PaletteViewerCreator {
	private PaletteRoot paletteRoot;
	private Diagram diagram;

	public PaletteViewerCreator(Diagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * Builds a new root on every call and replaces the stored one; getPaletteRoot returns null
	 * until this has run.
	 */
	public PaletteRoot createPaletteRoot() {
		paletteRoot = new PaletteRoot();
		PaletteGroup controls = new PaletteGroup("Controls");
		paletteRoot.add(controls);
		ToolEntry tool = new SelectionToolEntryEx();
		controls.add(tool);
		// As the default entry, the selection tool is what the palette returns to when the
		// unloading tools finish.
		paletteRoot.setDefaultEntry(tool);
		tool = new MarqueeToolEntry();
		// Swaps in the tool class that unloads after one marquee, matching the other tools here.
		tool.setToolClass(MarqueeSelectionToolEx.class);
		controls.add(tool);
		Palette palette = diagram.getPalette();
		addElements(controls, palette.getElements());
		return paletteRoot;
	}

	public PaletteRoot getPaletteRoot() {
		return paletteRoot;
	}
	
	/**
	 * Model elements are tested in order against separator, variant group, group and single
	 * element. Any element of none of these types is skipped without an entry.
	 */
	private void addElements(PaletteGroup controls, List<AbstractPaletteElement> elements) {
		for (AbstractPaletteElement apel : elements) {
			if (apel instanceof Separator) {
				PaletteSeparator separator = new PaletteSeparator();
				separator.setUserModificationPermission(PaletteEntry.PERMISSION_NO_MODIFICATION);
				controls.add(separator);
			} else if (apel instanceof PaletteElementVariantGroup) {
				PaletteElementVariantGroup group = (PaletteElementVariantGroup) apel;
				PaletteStack stack = new PaletteStack(null, null, null);
				for (PaletteElement pel : group.getVariants()) {
					PaletteEntry entry = createElement(pel);
					stack.add(entry);
					// The active variant is matched by identity, so an equal but distinct object
					// does not become the stack's active entry.
					if (group.getActiveElement() == pel) {
						stack.setActiveEntry(entry);
					}
				}
				controls.add(stack);
			} else if (apel instanceof PaletteElementGroup) {
				PaletteElementGroup group = (PaletteElementGroup) apel;
				PaletteDrawer drawer = new PaletteDrawer(group.getText());
				for (AbstractPaletteElement pel : group.getMembers()) {
					// Each drawer member must be a PaletteElement, because a nested group would
					// fail this cast.
					drawer.add(createElement((PaletteElement)pel));
				}
				controls.add(drawer);
			} else if (apel instanceof PaletteElement) {
				controls.add(createElement((PaletteElement) apel));
			}
		}
	}

	/**
	 * The text serves as both label and description, and one icon fills both sizes. Elements
	 * marked as node-creating get a creation entry; all others get a connection tool entry whose
	 * tool unloads after use.
	 */
	private PaletteEntry createElement(PaletteElement pel) {
		ImageDescriptor icon = METAclipsePlugin.getInstance().getImageDescriptor(
				pel.getIcon());
		if (pel.isNodeCreate()) {
			return new CombinedTemplateCreationEntry(pel.getText(),
					pel.getText(), new DataElementFactory(pel), icon, icon);
		} else {
			ConnectionCreationToolEntry entry = new ConnectionCreationToolEntry(
					pel.getText(), pel.getText(), new DataElementFactory(pel),
					icon, icon);
			entry.setToolClass(ConnectionCreationToolEx.class);
			return entry;
		}
	}
}
