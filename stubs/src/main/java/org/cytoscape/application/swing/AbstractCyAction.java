// Stand-in for the Cytoscape API: org.cytoscape.application.swing.AbstractCyAction.
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

/**
 * Keeps no menu gravity, unlike Cytoscape's.
 */
public abstract class AbstractCyAction extends AbstractAction implements CyAction {
	private static final long serialVersionUID = 1L;
	private String preferredMenu;

	public AbstractCyAction(String name) {
		super(name);
	}

	@Override
	public String getPreferredMenu() {
		return preferredMenu;
	}

	public void setPreferredMenu(String preferredMenu) {
		this.preferredMenu = preferredMenu;
	}
}
