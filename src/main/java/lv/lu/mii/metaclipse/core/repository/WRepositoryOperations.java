package lv.lu.mii.metaclipse.core.repository;

import java.io.IOException;

import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

/** Runs commands in a repository and deletes and saves its objects. */
public final class WRepositoryOperations {
	private WRepositoryOperations() {
	}

	/**
	 * Adds the command to the repository, runs the transformation named by the command's class,
	 * then tells the repository's listeners what changed.
	 */
	public static void executeCommand(Repository repository, Command command) {
		KPRepository kp = (KPRepository) repository;
		kp.add(command);
		kp.executeTransformation(command.eClass().getName());
		WRepositoryRegistry.getInstance().setActiveRepository(repository);
		WRepositoryController.getInstance(repository).notifyRepositoryChanges();
	}

	/** Removes a command whose results were read by its caller. */
	public static void deleteCommand(Command command) {
		KPRepository repository = KPRepository.of(command);
		if (repository != null)
			repository.remove(command);
	}

	/**
	 * Deletes the object from its repository, leaving it in its container: the caller removes or
	 * replaces it there. Null or an object in no repository is ignored.
	 */
	public static void deleteWObject(WObject object) {
		KPRepository repository = object == null ? null : KPRepository.of(object);
		if (repository != null)
			repository.markDeleted(object);
	}

	/** Writes the repository's project file and clears its dirty mark. */
	public static void saveRepository(Repository repository) {
		METAclipseProject project = WRepositoryRegistry.getInstance().getMETAclipseProject(repository);
		try {
			project.save();
		} catch (IOException e) {
			throw new IllegalStateException("The repository of '" + project.getName() + "' could not be saved", e);
		}
	}
}
