// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.VisualMappingFunction.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

public interface VisualMappingFunction<K, V> {
	String getMappingColumnName();

	VisualProperty<V> getVisualProperty();
}
