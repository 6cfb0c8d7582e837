// Stand-in for the Cytoscape API: org.cytoscape.model.events.NetworkAddedEvent.
package org.cytoscape.model.events;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;

public final class NetworkAddedEvent {
	private final CyNetworkManager source;
	private final CyNetwork network;

	public NetworkAddedEvent(CyNetworkManager source, CyNetwork network) {
		this.source = source;
		this.network = network;
	}

	public CyNetworkManager getSource() {
		return source;
	}

	public CyNetwork getNetwork() {
		return network;
	}
}
