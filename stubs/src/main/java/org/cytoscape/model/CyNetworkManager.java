// Stand-in for the Cytoscape API: org.cytoscape.model.CyNetworkManager.
package org.cytoscape.model;

import java.util.Set;

public interface CyNetworkManager {
	void addNetwork(CyNetwork network);

	void destroyNetwork(CyNetwork network);

	Set<CyNetwork> getNetworkSet();
}
