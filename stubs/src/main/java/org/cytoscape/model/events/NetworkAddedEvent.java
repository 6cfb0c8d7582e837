// Stand-in for the Cytoscape API: org.cytoscape.model.events.NetworkAddedEvent.
package org.cytoscape.model.events;

import org.cytoscape.model.CyNetwork;

public final class NetworkAddedEvent {
	private final CyNetwork network;

	/**
	 * No source manager, unlike Cytoscape's.
	 */
	public NetworkAddedEvent(CyNetwork network) {
		this.network = network;
	}

	public CyNetwork getNetwork() {
		return network;
	}
}
