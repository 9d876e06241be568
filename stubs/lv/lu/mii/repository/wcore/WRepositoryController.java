// Stand-in for the maker's native model repository (not served by any registry): called members only.
package lv.lu.mii.repository.wcore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.KPImpl.KPRepository;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;

/** One per repository: its listeners and singleton objects. */
public class WRepositoryController {
	private static final Map<Repository, WRepositoryController> INSTANCES = new HashMap<Repository, WRepositoryController>();

	private final KPRepository repository;
	private final List<IRepositoryDeletionListener> deletionListeners = new ArrayList<IRepositoryDeletionListener>();
	private final List<IPostExecutionListener> postExecutionListeners = new ArrayList<IPostExecutionListener>();

	private WRepositoryController(KPRepository repository) {
		this.repository = repository;
	}

	public static synchronized WRepositoryController getInstance(Repository repository) {
		WRepositoryController controller = INSTANCES.get(repository);
		if (controller == null) {
			controller = new WRepositoryController((KPRepository) repository);
			INSTANCES.put(repository, controller);
		}
		return controller;
	}

	public void addDeletionListener(IRepositoryDeletionListener listener) {
		deletionListeners.add(listener);
	}

	public void removeDeletionListener(IRepositoryDeletionListener listener) {
		deletionListeners.remove(listener);
	}

	public void addPostExecutionListener(IPostExecutionListener listener) {
		postExecutionListeners.add(listener);
	}

	public void removePostExecutionListener(IPostExecutionListener listener) {
		postExecutionListeners.remove(listener);
	}

	/** The repository's one instance of the class, created (as a root object) on first use. */
	public EObject getSingletonObject(EFactory factory, EClass eClass) {
		for (EObject o : repository.getContents())
			if (o.eClass() == eClass)
				return o;
		EObject o = factory.create(eClass);
		repository.add(o);
		return o;
	}

	/** Tells the deletion listeners what was deleted, then the post-execution listeners. */
	public void notifyRepositoryChanges() {
		for (WObject deleted : repository.takeDeleted())
			for (IRepositoryDeletionListener l : new ArrayList<IRepositoryDeletionListener>(deletionListeners))
				l.notifyDeleted(deleted);
		for (IPostExecutionListener l : new ArrayList<IPostExecutionListener>(postExecutionListeners))
			l.notifyCompleted(repository);
	}
}
