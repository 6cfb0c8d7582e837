// Stand-in for the Cytoscape API: org.cytoscape.view.layout.CyLayoutAlgorithmManager.
package org.cytoscape.view.layout;

public interface CyLayoutAlgorithmManager {
	CyLayoutAlgorithm getLayout(String name);

	CyLayoutAlgorithm getDefaultLayout();
}
