// Stand-in for the Cytoscape API: org.cytoscape.view.presentation.property.NodeShapeVisualProperty (its constants).
package org.cytoscape.view.presentation.property;

import org.cytoscape.view.presentation.property.values.NodeShape;

/**
 * Only three shapes; Cytoscape's class defines many more.
 */
public final class NodeShapeVisualProperty {
	public static final NodeShape ELLIPSE = new NodeShape("ELLIPSE");
	public static final NodeShape HEXAGON = new NodeShape("HEXAGON");
	public static final NodeShape RECTANGLE = new NodeShape("RECTANGLE");

	private NodeShapeVisualProperty() {
	}
}
