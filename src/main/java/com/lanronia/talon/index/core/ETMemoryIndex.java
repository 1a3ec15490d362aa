package com.lanronia.talon.index.core;

import com.lanronia.talon.core.utils.ETTalonCore;
import com.lanronia.talon.index.core.ETResourceObject.ETResourceType;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Holds the database objects that the SQL files of the open projects create, and keeps them
 * current as those files change.
 */
public final class ETMemoryIndex implements IResourceChangeListener {

	private static final ETMemoryIndex INSTANCE = new ETMemoryIndex();

	/** Line and block comments. **/
	private static final Pattern COMMENT = Pattern.compile("--[^\\r\\n]*|/\\*.*?(\\*/|\\z)", Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * CREATE [OR REPLACE] [UNIQUE] type [IF NOT EXISTS] name, where UNIQUE goes with INDEX only and
	 * the name may be quoted and qualified.
	 **/
	private static final Pattern CREATE = Pattern.compile(
			"\\bCREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:UNIQUE\\s+(?=INDEX\\b))?(TABLE|VIEW|PROCEDURE|FUNCTION|TRIGGER|INDEX)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?((?:\"[^\"]+\"|[\\w$#]+)(?:\\.(?:\"[^\"]+\"|[\\w$#]+))*)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE);

	private final Map<IFile, List<ETResourceObject>> objects = new ConcurrentHashMap<IFile, List<ETResourceObject>>();
	private final List<IETMemoryIndexListener> listeners = new CopyOnWriteArrayList<IETMemoryIndexListener>();
	private boolean started;

	private ETMemoryIndex() {
	}

	public static ETMemoryIndex getInstance() {
		return INSTANCE;
	}

	public void addListener(IETMemoryIndexListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IETMemoryIndexListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Indexes the SQL files of the open projects in a background job and from then on follows
	 * their changes. Later calls do nothing.
	 */
	public synchronized void startIndexer() {
		if (started) {
			return;
		}
		started = true;
		ETTalonCore.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		Job job = Job.create("Indexing SQL files", monitor -> { //$NON-NLS-1$
			for (IProject project : ETTalonCore.getWorkspace().getRoot().getProjects()) {
				indexProject(project);
			}
			return Status.OK_STATUS;
		});
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * @return the objects of that type in the project's files
	 */
	public List<ETResourceObject> getObjectsForProject(IProject project, ETResourceType type) {
		List<ETResourceObject> result = new ArrayList<ETResourceObject>();
		for (Map.Entry<IFile, List<ETResourceObject>> entry : objects.entrySet()) {
			if (entry.getKey().getProject().equals(project)) {
				for (ETResourceObject obj : entry.getValue()) {
					if (obj.getType() == type) {
						result.add(obj);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Finds the objects that the statements of an SQL text create.
	 * 
	 * @param sql the text
	 * @param resourcePath the workspace path of the file it comes from
	 * @return the objects in the order of their statements
	 */
	public static List<ETResourceObject> parse(String sql, String resourcePath) {
		// Comments become blanks of the same length, so that offsets still point into the text.
		StringBuffer code = new StringBuffer();
		Matcher comment = COMMENT.matcher(sql);
		while (comment.find()) {
			comment.appendReplacement(code, comment.group().replaceAll("\\S", " ")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		comment.appendTail(code);

		List<ETResourceObject> result = new ArrayList<ETResourceObject>();
		Matcher create = CREATE.matcher(code);
		while (create.find()) {
			String name = create.group(2);
			result.add(new ETResourceObject(ETResourceType.valueOf(create.group(1).toUpperCase()),
					name.replace("\"", ""), resourcePath, create.start(2), create.start(2), name.length())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}

	private void index(IFile file) {
		try (InputStream in = file.getContents(true)) {
			String text = new String(in.readAllBytes(), Charset.forName(file.getCharset()));
			objects.put(file, parse(text, file.getFullPath().toString()));
		} catch (Exception e) {
			objects.remove(file);
		}
		fireIndexedFile(file);
	}

	private void fireIndexedFile(IFile file) {
		for (IETMemoryIndexListener listener : listeners) {
			listener.indexedFile(file);
		}
	}

	private void indexProject(IProject project) {
		for (IFile file : ETTalonCore.getSQLFiles(project)) {
			index(file);
		}
	}

	private void removeProject(IProject project) {
		objects.keySet().removeIf(file -> file.getProject().equals(project));
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		try {
			event.getDelta().accept(delta -> {
				IResource res = delta.getResource();
				if (res instanceof IProject) {
					IProject project = (IProject) res;
					boolean removed = delta.getKind() == IResourceDelta.REMOVED;
					if (removed || (delta.getFlags() & IResourceDelta.OPEN) != 0) {
						removeProject(project);
						if (!removed) {
							indexProject(project);
						}
						for (IETMemoryIndexListener listener : listeners) {
							listener.projectContentChanged(project);
						}
						return false;
					}
				} else if (res instanceof IFile && ETTalonCore.isSQLFile((IFile) res)) {
					if (delta.getKind() == IResourceDelta.REMOVED) {
						objects.remove(res);
						fireIndexedFile((IFile) res);
					} else if (delta.getKind() == IResourceDelta.ADDED
							|| (delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) != 0) {
						index((IFile) res);
					}
				}
				return true;
			});
		} catch (CoreException e) {
			// the delta is read as it is; no resource is changed here
		}
	}
}
