// Stand-in for the Cytoscape API: org.cytoscape.application.swing.CytoPanel (a docked tab area).
package org.cytoscape.application.swing;

import java.awt.Component;

public interface CytoPanel {
	CytoPanelState getState();

	void setState(CytoPanelState state);

	int indexOfComponent(Component component);

	void setSelectedIndex(int index);
}
