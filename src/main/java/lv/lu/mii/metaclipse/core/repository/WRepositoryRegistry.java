/*
 * Keeps one shared map from workspace project names to open model projects, plus the repository
 * last made active. Projects open lazily: the IProject lookup builds a METAclipseProject from the
 * repository file under the project's location on first request, and a repository is traced back
 * to its project by searching the registered projects.
 */
package lv.lu.mii.metaclipse.core.repository;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.repository.Repository;

import org.eclipse.core.resources.IProject;

/** The open model projects, and the repository of the project last selected or edited. */
public final class WRepositoryRegistry {
	private static final WRepositoryRegistry INSTANCE = new WRepositoryRegistry();

	/**
	 * Keyed by project name, so registering a second project under the same name replaces the
	 * first; LinkedHashMap keeps registration order for the repository search.
	 */
	private final Map<String, METAclipseProject> projects = new LinkedHashMap<String, METAclipseProject>();
	private Repository activeRepository;

	private WRepositoryRegistry() {
	}

	public static WRepositoryRegistry getInstance() {
		return INSTANCE;
	}

	/** The model project of a workspace project, opened on first use. */
	public METAclipseProject getMETAclipseProject(IProject project) throws IOException {
		// A second call for the same project name returns the cached instance, so its repository
		// file is read only once.
		METAclipseProject result = projects.get(project.getName());
		if (result == null) {
			result = new METAclipseProject(project.getName(),
					project.getLocation().append(METAclipseProject.REPOSITORY_FILE).toFile());
			register(result);
		}
		return result;
	}

	public void register(METAclipseProject project) {
		projects.put(project.getName(), project);
	}

	/**
	 * Compares with ==, so only the exact repository instance a project owns matches; returns null
	 * when no registered project has it.
	 */
	public METAclipseProject getMETAclipseProject(Repository repository) {
		for (METAclipseProject project : projects.values())
			if (project.getRepository() == repository)
				return project;
		return null;
	}

	public Repository getActiveRepository() {
		return activeRepository;
	}

	public void setActiveRepository(Repository repository) {
		activeRepository = repository;
	}
}
