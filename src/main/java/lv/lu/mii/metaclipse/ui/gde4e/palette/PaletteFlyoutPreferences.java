/*
 * Keeps the flyout palette's dock side, open state and width as integers in the plug-in's
 * preference store. The constructor registers defaults, so the getters return them until a setter
 * stores another value.
 */
package lv.lu.mii.metaclipse.ui.gde4e.palette;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.jface.preference.IPreferenceStore;

/** The palette's dock side, state and width, kept in the plug-in's preferences. */
public class PaletteFlyoutPreferences implements FlyoutPaletteComposite.FlyoutPreferences {
	private static final String DOCK = "palette.dock", STATE = "palette.state", WIDTH = "palette.width";

	private final IPreferenceStore store = METAclipsePlugin.getInstance().getPreferenceStore();

	public PaletteFlyoutPreferences() {
		// The defaults are docked east, pinned open and 125 wide. setDefault only changes what
		// getInt returns for a key that has no stored value.
		store.setDefault(DOCK, PositionConstants.EAST);
		store.setDefault(STATE, FlyoutPaletteComposite.STATE_PINNED_OPEN);
		store.setDefault(WIDTH, 125);
	}

	public int getDockLocation() {
		return store.getInt(DOCK);
	}

	public int getPaletteState() {
		return store.getInt(STATE);
	}

	public int getPaletteWidth() {
		return store.getInt(WIDTH);
	}

	public void setDockLocation(int location) {
		store.setValue(DOCK, location);
	}

	public void setPaletteState(int state) {
		store.setValue(STATE, state);
	}

	public void setPaletteWidth(int width) {
		store.setValue(WIDTH, width);
	}
}
