// Stand-in for the Cytoscape API: org.cytoscape.view.model.CyNetworkView (no renderer behind it).
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkView {
	CyNetwork getModel();

	void updateView();
}
