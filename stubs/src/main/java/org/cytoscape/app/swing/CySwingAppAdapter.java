// Stand-in for the Cytoscape API: org.cytoscape.app.swing.CySwingAppAdapter (the app adapter).
package org.cytoscape.app.swing;

import org.cytoscape.application.CyApplicationConfiguration;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.TaskManager;

/**
 * Only five getters here; Cytoscape's adapter exposes many more.
 */
public interface CySwingAppAdapter {
	CyApplicationConfiguration getCyApplicationConfiguration();

	CySwingApplication getCySwingApplication();

	TaskManager<?, ?> getTaskManager();

	CyLayoutAlgorithmManager getCyLayoutAlgorithmManager();

	VisualMappingManager getVisualMappingManager();
}
