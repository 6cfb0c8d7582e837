// Stand-in for the Cytoscape API: org.cytoscape.model.subnetwork.CyRootNetworkManager.
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyNetwork;

public interface CyRootNetworkManager {
	CyRootNetwork getRootNetwork(CyNetwork network);
}
