// Stand-in for the Cytoscape API: org.cytoscape.application.swing.CySwingApplication (the desktop).
package org.cytoscape.application.swing;

import javax.swing.JFrame;

public interface CySwingApplication {
	JFrame getJFrame();

	CytoPanel getCytoPanel(CytoPanelName name);

	void addAction(CyAction action);
}
