// Stand-in for the Cytoscape API: org.cytoscape.view.presentation.property.values.NodeShape.
package org.cytoscape.view.presentation.property.values;

public record NodeShape(String name) {
}
