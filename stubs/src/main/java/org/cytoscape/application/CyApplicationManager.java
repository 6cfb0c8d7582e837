// Stand-in for the Cytoscape API: org.cytoscape.application.CyApplicationManager (the current network).
package org.cytoscape.application;

import org.cytoscape.model.CyNetwork;

public interface CyApplicationManager {
	CyNetwork getCurrentNetwork();
}
