// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.mappings.BoundaryRangeValues.
package org.cytoscape.view.vizmap.mappings;

public record BoundaryRangeValues<V>(V lesserValue, V equalValue, V greaterValue) {
}
