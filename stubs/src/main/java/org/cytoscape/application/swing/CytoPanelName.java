// Stand-in for the Cytoscape API: org.cytoscape.application.swing.CytoPanelName.
package org.cytoscape.application.swing;

public enum CytoPanelName {
	WEST, SOUTH
}
