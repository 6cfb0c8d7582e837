// Stand-in for the Cytoscape API: org.cytoscape.model.CyNetwork.
package org.cytoscape.model;

import java.util.List;

public interface CyNetwork extends CyIdentifiable {
	String NAME = "name";
	String SELECTED = "selected";
	String LOCAL_ATTRS = "LOCAL_ATTRS";

	CyNode addNode();

	CyEdge addEdge(CyNode source, CyNode target, boolean isDirected);

	CyNode getNode(long suid);

	List<CyNode> getNodeList();

	List<CyEdge> getEdgeList();

	List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type);

	List<CyEdge> getConnectingEdgeList(CyNode source, CyNode target, CyEdge.Type type);

	CyTable getDefaultNetworkTable();

	CyTable getDefaultNodeTable();

	CyTable getDefaultEdgeTable();

	CyTable getTable(Class<? extends CyIdentifiable> type, String namespace);

	CyRow getRow(CyIdentifiable entry);
}
