// Stand-in for the Cytoscape API: org.cytoscape.application.swing.CyMenuItem.
package org.cytoscape.application.swing;

import javax.swing.JMenuItem;

public class CyMenuItem {
	private final JMenuItem menuItem;

	/**
	 * Gravity is ignored, unlike Cytoscape's.
	 */
	public CyMenuItem(JMenuItem menuItem, float gravity) {
		this.menuItem = menuItem;
	}

	public JMenuItem getMenuItem() {
		return menuItem;
	}
}
