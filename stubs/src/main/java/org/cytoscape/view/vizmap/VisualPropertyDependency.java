// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.VisualPropertyDependency (an id and an on/off flag).
package org.cytoscape.view.vizmap;

public class VisualPropertyDependency<T> {
	private final String idString;
	private boolean enabled;

	public VisualPropertyDependency(String idString) {
		this.idString = idString;
	}

	public String getIdString() {
		return idString;
	}

	public void setDependency(boolean enable) {
		enabled = enable;
	}

	public boolean isDependencyEnabled() {
		return enabled;
	}
}
