/*
 * Gives the folder holding the model files, each named by its model ID.
 */
package com.brabelia.metamodels.db.model.component;

import java.io.File;

/** The shredder's settings. */
public interface MetabaseRepositoryShredderConfigSource {
	File getRepositoryFolder();
}
