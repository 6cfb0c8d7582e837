// Stand-in for the Cytoscape API: org.cytoscape.model.CyNode.
package org.cytoscape.model;

public interface CyNode extends CyIdentifiable {
}
