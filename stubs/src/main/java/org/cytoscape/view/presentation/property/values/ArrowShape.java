// Stand-in for the Cytoscape API: org.cytoscape.view.presentation.property.values.ArrowShape.
package org.cytoscape.view.presentation.property.values;

public record ArrowShape(String name) {
}
