package lv.lu.mii.metaclipse.core;

/** Told when a model project's dirty state changes. */
public interface IMETAclipseProjectChangeListener {
	void notifyChangedDirty(METAclipseProject project);
}
