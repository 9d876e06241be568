// Stand-in for the maker's native model repository (not served by any registry): called members only.
package lv.lu.mii.repository.wcore;

import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.KPImpl.KPRepository;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * A repository object: an EMF object with an id in its repository. It keeps its repository and
 * id after it is deleted, so listeners can still match it.
 */
public abstract class WObject extends MinimalEObjectImpl.Container {
	private KPRepository repository;
	private long id;

	/** The repository this object is (or last was) in; null for an object never added. */
	public Repository wGetRepository() {
		KPRepository current = KPRepository.of(this);
		if (current != null)
			repository = current;
		return repository;
	}

	public long wGetObjectID() {
		if (id == 0 && wGetRepository() != null)
			id = repository.newId();
		return id;
	}

	/** Used by the repository when it loads objects with their saved ids. */
	public void wSetObjectID(long id) {
		this.id = id;
	}

	/** Marks the repository's project as changed by the user. */
	public void wNotifyDirty() {
		if (wGetRepository() != null)
			repository.notifyDirty();
	}

	/** Changes until the matching stop do not mark the project dirty. */
	public void wStartNonUserChange() {
		if (wGetRepository() != null)
			repository.startNonUserChange();
	}

	public void wStopNonUserChange() {
		if (wGetRepository() != null)
			repository.stopNonUserChange();
	}
}
