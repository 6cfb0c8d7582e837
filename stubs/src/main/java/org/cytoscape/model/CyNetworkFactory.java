// Stand-in for the Cytoscape API: org.cytoscape.model.CyNetworkFactory.
package org.cytoscape.model;

public interface CyNetworkFactory {
	CyNetwork createNetwork();
}
