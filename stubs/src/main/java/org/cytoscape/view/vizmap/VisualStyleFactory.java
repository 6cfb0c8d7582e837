// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.VisualStyleFactory.
package org.cytoscape.view.vizmap;

public interface VisualStyleFactory {
	VisualStyle createVisualStyle(String title);
}
