// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.VisualStyle (no renderer draws it).
package org.cytoscape.view.vizmap;

import java.util.Set;

import org.cytoscape.view.model.VisualProperty;

public interface VisualStyle {
	String getTitle();

	Set<VisualPropertyDependency<?>> getAllVisualPropertyDependencies();

	void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);

	<V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value);
}
