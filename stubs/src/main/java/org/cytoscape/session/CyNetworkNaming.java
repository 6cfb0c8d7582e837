// Stand-in for the Cytoscape API: org.cytoscape.session.CyNetworkNaming.
package org.cytoscape.session;

public interface CyNetworkNaming {
	String getSuggestedNetworkTitle(String desiredTitle);
}
