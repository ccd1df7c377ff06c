package com.brabelia.metamodels.db.model;

import com.brabelia.metamodels.db.platform.api.PluginUtil;

/** The model plug-in's messages and log. */
public class DBModelPlugin {
	/**
	 * The bundle name also names the logger, as PluginUtil uses it for both.
	 */
	public static final PluginUtil Util = new PluginUtil("com.brabelia.metamodels.db.model.i18n");
}
