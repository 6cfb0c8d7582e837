// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.mappings.ContinuousMapping.
package org.cytoscape.view.vizmap.mappings;

import java.util.Map;

import org.cytoscape.view.vizmap.VisualMappingFunction;

public interface ContinuousMapping<K, V> extends VisualMappingFunction<K, V> {
	void addPoint(K value, BoundaryRangeValues<V> brv);

	Map<K, BoundaryRangeValues<V>> getAllPoints();
}
