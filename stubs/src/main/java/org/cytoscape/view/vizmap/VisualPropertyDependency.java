// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.VisualPropertyDependency (an id; no renderer follows it).
package org.cytoscape.view.vizmap;

public class VisualPropertyDependency<T> {
	private final String idString;

	public VisualPropertyDependency(String idString) {
		this.idString = idString;
	}

	public String getIdString() {
		return idString;
	}

	public void setDependency(boolean enable) {
	}
}
