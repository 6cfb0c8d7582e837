// Stand-in for the Cytoscape API: org.cytoscape.model.CyIdentifiable (an object with a SUID).
package org.cytoscape.model;

public interface CyIdentifiable {
	Long getSUID();
}
