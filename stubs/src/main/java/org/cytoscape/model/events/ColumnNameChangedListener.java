// Stand-in for the Cytoscape API: org.cytoscape.model.events.ColumnNameChangedListener.
package org.cytoscape.model.events;

public interface ColumnNameChangedListener {
	void handleEvent(ColumnNameChangedEvent e);
}
