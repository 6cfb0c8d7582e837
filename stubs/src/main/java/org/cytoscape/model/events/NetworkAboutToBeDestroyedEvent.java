// Stand-in for the Cytoscape API: org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent.
package org.cytoscape.model.events;

import org.cytoscape.model.CyNetwork;

public final class NetworkAboutToBeDestroyedEvent {
	private final CyNetwork network;

	/**
	 * No source manager, unlike Cytoscape's constructor.
	 */
	public NetworkAboutToBeDestroyedEvent(CyNetwork network) {
		this.network = network;
	}

	public CyNetwork getNetwork() {
		return network;
	}
}
