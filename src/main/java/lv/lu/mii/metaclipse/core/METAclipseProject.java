package lv.lu.mii.metaclipse.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.repository.KPImpl.KPRepository;

/**
 * A workspace project opened as a model project: its repository is loaded from the repository
 * file in the project, or made from the template when there is none yet.
 */
public class METAclipseProject {
	public static final String REPOSITORY_FILE = "repository.metaclipse";

	private final String name;
	private final File file;
	private final KPRepository repository = new KPRepository();
	private final List<IMETAclipseProjectChangeListener> listeners = new ArrayList<IMETAclipseProjectChangeListener>();
	private boolean dirty;

	public METAclipseProject(String name, File file) throws IOException {
		this.name = name;
		this.file = file;
		try (InputStream in = file.exists() ? new FileInputStream(file)
				: KPRepository.class.getResourceAsStream("template.xmi")) {
			repository.load(in);
		}
		repository.setDirtyListener(new Runnable() {
			public void run() {
				setDirty(true);
			}
		});
	}

	public String getName() {
		return name;
	}

	public KPRepository getRepository() {
		return repository;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		if (this.dirty == dirty)
			return;
		this.dirty = dirty;
		for (IMETAclipseProjectChangeListener l : new ArrayList<IMETAclipseProjectChangeListener>(listeners))
			l.notifyChangedDirty(this);
	}

	public void addChangeListener(IMETAclipseProjectChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(IMETAclipseProjectChangeListener listener) {
		listeners.remove(listener);
	}

	/** Writes the repository file and clears the dirty mark. */
	public void save() throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			repository.save(out);
		}
		setDirty(false);
	}
}
