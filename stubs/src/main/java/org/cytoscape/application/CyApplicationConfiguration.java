// Stand-in for the Cytoscape API: org.cytoscape.application.CyApplicationConfiguration.
package org.cytoscape.application;

import java.io.File;

public interface CyApplicationConfiguration {
	File getConfigurationDirectoryLocation();
}
