// Stand-in for the Cytoscape API: org.cytoscape.model.events.NetworkAddedListener.
package org.cytoscape.model.events;

public interface NetworkAddedListener {
	void handleEvent(NetworkAddedEvent e);
}
