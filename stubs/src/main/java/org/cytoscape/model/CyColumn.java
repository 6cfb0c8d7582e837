// Stand-in for the Cytoscape API: org.cytoscape.model.CyColumn.
package org.cytoscape.model;

public interface CyColumn {
	String getName();

	void setName(String newName);

	Class<?> getType();
}
