// Stand-in for the Cytoscape API: org.cytoscape.view.presentation.property.values.LineType.
package org.cytoscape.view.presentation.property.values;

public record LineType(String name) {
}
