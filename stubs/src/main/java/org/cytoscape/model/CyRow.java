// Stand-in for the Cytoscape API: org.cytoscape.model.CyRow.
package org.cytoscape.model;

public interface CyRow {
	<T> T get(String columnName, Class<? extends T> type);

	<T> void set(String columnName, T value);
}
