// Stand-in for the Cytoscape API: org.cytoscape.model.subnetwork.CyRootNetwork.
package org.cytoscape.model.subnetwork;

public interface CyRootNetwork {
	CySubNetwork addSubNetwork();
}
