package org.cytoscape.TETRAMER.internal.task;

import java.io.File;

import org.cytoscape.work.AbstractTask;

/**
 * Task type taken by CreateNetworkTaskFactory, and holder of the folder of the app's logs.
 */
public abstract class NetworkTask extends AbstractTask {
	
	// Folder of the app's logs, in the app folder under the configuration directory
	public static final File LOG_DIR = HTTPResourceLoaderTask.APP_PATH.resolve("logs").toFile();
}
