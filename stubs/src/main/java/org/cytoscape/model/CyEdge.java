// Stand-in for the Cytoscape API: org.cytoscape.model.CyEdge (a directed edge).
package org.cytoscape.model;

public interface CyEdge extends CyIdentifiable {
	String INTERACTION = "interaction";

	enum Type { DIRECTED, OUTGOING }

	CyNode getSource();

	CyNode getTarget();
}
