/*
 * Builds the repository folder from the metabase.repository property on every call; without that
 * property, new File(null) throws NullPointerException.
 */
package com.brabelia.metamodels.db.model.component;

import java.io.File;
import java.util.Properties;

/** Reads the settings from properties. */
public class PropertyConfigSourceImpl implements MetabaseRepositoryShredderConfigSource {
	private Properties props;

	public PropertyConfigSourceImpl(Properties props) {
		this.props = props;
	}

	public File getRepositoryFolder() {
		return new File(props.getProperty("metabase.repository"));
	}
}
