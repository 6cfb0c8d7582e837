// Stand-in for the Cytoscape API: org.cytoscape.application.swing.CytoPanelState.
package org.cytoscape.application.swing;

public enum CytoPanelState {
	HIDE, DOCK
}
