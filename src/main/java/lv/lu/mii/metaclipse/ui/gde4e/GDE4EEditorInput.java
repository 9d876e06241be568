/*
 * Wraps one repository object as an editor input; NavigateExecutor opens diagram editors with it.
 */
package lv.lu.mii.metaclipse.ui.gde4e;

import lv.lu.mii.metaclipse.model.general.JRObject;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/** Editor input of a repository object; inputs of the same object are equal. */
public class GDE4EEditorInput implements IEditorInput {
	private final JRObject object;

	public GDE4EEditorInput(JRObject object) {
		this.object = object;
	}

	public JRObject getJRObject() {
		return object;
	}

	public boolean exists() {
		// Returning false keeps these inputs out of the workbench's list of recently opened
		// editors.
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		EStructuralFeature name = object.eClass().getEStructuralFeature("name");
		// An object without a "name" feature, or with a null name, gets the empty string. A name
		// value that is not a String throws ClassCastException.
		return name == null || object.eGet(name) == null ? "" : (String) object.eGet(name);
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof GDE4EEditorInput && ((GDE4EEditorInput) other).object == object;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since equal inputs wrap the very same object and so share its
		// hash code.
		return object.hashCode();
	}
}
