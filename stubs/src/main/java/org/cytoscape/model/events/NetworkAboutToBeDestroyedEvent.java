// Stand-in for the Cytoscape API: org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent.
package org.cytoscape.model.events;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;

public final class NetworkAboutToBeDestroyedEvent {
	private final CyNetworkManager source;
	private final CyNetwork network;

	public NetworkAboutToBeDestroyedEvent(CyNetworkManager source, CyNetwork network) {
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
