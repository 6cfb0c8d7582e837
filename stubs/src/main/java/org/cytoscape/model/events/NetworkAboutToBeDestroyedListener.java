// Stand-in for the Cytoscape API: org.cytoscape.model.events.NetworkAboutToBeDestroyedListener.
package org.cytoscape.model.events;

public interface NetworkAboutToBeDestroyedListener {
	void handleEvent(NetworkAboutToBeDestroyedEvent e);
}
