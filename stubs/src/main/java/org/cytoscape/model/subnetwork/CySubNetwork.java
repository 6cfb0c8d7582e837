// Stand-in for the Cytoscape API: org.cytoscape.model.subnetwork.CySubNetwork (shares its root's nodes and edges).
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public interface CySubNetwork extends CyNetwork {
	boolean addNode(CyNode node);

	boolean addEdge(CyEdge edge);
}
