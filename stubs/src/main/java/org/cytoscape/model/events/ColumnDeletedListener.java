// Stand-in for the Cytoscape API: org.cytoscape.model.events.ColumnDeletedListener.
package org.cytoscape.model.events;

public interface ColumnDeletedListener {
	void handleEvent(ColumnDeletedEvent e);
}
