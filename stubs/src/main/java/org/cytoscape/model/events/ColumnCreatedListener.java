// Stand-in for the Cytoscape API: org.cytoscape.model.events.ColumnCreatedListener.
package org.cytoscape.model.events;

public interface ColumnCreatedListener {
	void handleEvent(ColumnCreatedEvent e);
}
