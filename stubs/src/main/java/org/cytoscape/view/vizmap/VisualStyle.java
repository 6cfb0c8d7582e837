// Stand-in for the Cytoscape API: org.cytoscape.view.vizmap.VisualStyle (keeps what it is given).
package org.cytoscape.view.vizmap;

import java.util.Set;

import org.cytoscape.view.model.VisualProperty;

public interface VisualStyle {
	String getTitle();

	Set<VisualPropertyDependency<?>> getAllVisualPropertyDependencies();

	void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);

	<V> VisualMappingFunction<?, V> getVisualMappingFunction(VisualProperty<V> vp);

	<V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value);

	<V> V getDefaultValue(VisualProperty<V> vp);
}
