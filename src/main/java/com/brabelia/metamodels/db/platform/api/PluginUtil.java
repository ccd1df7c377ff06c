/*
 * Loads a named resource bundle and a logger of the same name; getString fills the bundle text's
 * MessageFormat placeholders, and log maps the severity onto INFO or WARNING.
 */
package com.brabelia.metamodels.db.platform.api;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A plug-in's messages and log: severity 1 is information, 2 and up a warning. */
public class PluginUtil {
	private ResourceBundle bundle;
	private Logger logger;

	public PluginUtil(String bundleName) {
		bundle = ResourceBundle.getBundle(bundleName);
		logger = Logger.getLogger(bundleName);
	}

	public String getString(String key, Object... params) {
		return MessageFormat.format(bundle.getString(key), params);
	}

	public void log(int severity, String message) {
		log(severity, null, message);
	}

	public void log(int severity, Throwable e, String message) {
		// Severity 0 and negative values also give INFO; e may be null.
		logger.log(severity > 1 ? Level.WARNING : Level.INFO, message, e);
	}
}
