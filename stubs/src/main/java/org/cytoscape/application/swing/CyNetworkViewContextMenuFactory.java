// Stand-in for the Cytoscape API: org.cytoscape.application.swing.CyNetworkViewContextMenuFactory.
package org.cytoscape.application.swing;

import org.cytoscape.view.model.CyNetworkView;

public interface CyNetworkViewContextMenuFactory {
	CyMenuItem createMenuItem(CyNetworkView networkView);
}
