package com.lanronia.talon.core.support.resources;

import com.lanronia.talon.project.ETProjectPlugin;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

/**
 * The SQL files' bindings to datasources, kept in each project's
 * <code>.settings/com.lanronia.talon.project.prefs</code> as
 * <code>datasource//&lt;path in the project&gt;=&lt;datasource ID&gt;</code>, and read when asked.
 */
public class SQLEditorConfigModel {

	/** The settings file, relative to its project. **/
	public static final Path SETTINGS_FILE = new Path(".settings/" + ETProjectPlugin.PLUGIN_ID + ".prefs"); //$NON-NLS-1$ //$NON-NLS-2$

	/** The prefix of a file's key. **/
	public static final String DATASOURCE_KEY = "datasource/"; //$NON-NLS-1$

	/**
	 * @return the file's settings, or null when it is bound to no datasource
	 */
	public SQLEditorConfigElement getConfigElement(IFile file) {
		IFile settings = file.getProject().getFile(SETTINGS_FILE);
		if (!settings.exists()) {
			return null;
		}
		Properties properties = new Properties();
		try (InputStream in = settings.getContents(true)) {
			properties.load(in);
		} catch (Exception e) {
			return null;
		}
		String id = properties.getProperty(DATASOURCE_KEY + file.getProjectRelativePath().makeAbsolute());
		return StringUtils.isBlank(id) ? null : new SQLEditorConfigElement(id.trim());
	}
}
