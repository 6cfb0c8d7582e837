// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.VisualMappingFunction.
package org.cytoscape.view.vizmap;

public interface VisualMappingFunction<K, V> {
}
