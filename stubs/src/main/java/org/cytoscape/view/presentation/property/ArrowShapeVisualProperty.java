// Stand-in for the Cytoscape API: org.cytoscape.view.presentation.property.ArrowShapeVisualProperty (its constants).
package org.cytoscape.view.presentation.property;

import org.cytoscape.view.presentation.property.values.ArrowShape;

/**
 * Two shapes only; Cytoscape has more.
 */
public final class ArrowShapeVisualProperty {
	public static final ArrowShape DELTA = new ArrowShape("DELTA");
	public static final ArrowShape T = new ArrowShape("T");

	private ArrowShapeVisualProperty() {
	}
}
