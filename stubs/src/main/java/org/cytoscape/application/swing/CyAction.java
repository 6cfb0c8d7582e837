// Stand-in for the Cytoscape API: org.cytoscape.application.swing.CyAction (a menu action).
package org.cytoscape.application.swing;

import javax.swing.Action;

public interface CyAction extends Action {
	String getPreferredMenu();
}
