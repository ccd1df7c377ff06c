package com.brabelia.metamodels.db.platform.api;

/** The platform plug-in's messages and log. */
public class DBPlatformPlugin {
	/**
	 * The bundle name also names the logger.
	 */
	public static final PluginUtil Util = new PluginUtil("com.brabelia.metamodels.db.platform.api.i18n");
}
