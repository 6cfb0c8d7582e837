// Stand-in for the Cytoscape API: org.cytoscape.view.presentation.property.BasicVisualLexicon (the properties the app maps).
package org.cytoscape.view.presentation.property;

import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;

/**
 * Holds only these thirteen properties as bare ids, without the value ranges and defaults that
 * Cytoscape's visual properties carry.
 */
public final class BasicVisualLexicon {
	public static final VisualProperty<String> NODE_LABEL = new VisualProperty<>("NODE_LABEL");
	public static final VisualProperty<Paint> NODE_FILL_COLOR = new VisualProperty<>("NODE_FILL_COLOR");
	public static final VisualProperty<LineType> NODE_BORDER_LINE_TYPE = new VisualProperty<>("NODE_BORDER_LINE_TYPE");
	public static final VisualProperty<Double> NODE_BORDER_WIDTH = new VisualProperty<>("NODE_BORDER_WIDTH");
	public static final VisualProperty<Paint> NODE_BORDER_PAINT = new VisualProperty<>("NODE_BORDER_PAINT");
	public static final VisualProperty<NodeShape> NODE_SHAPE = new VisualProperty<>("NODE_SHAPE");
	public static final VisualProperty<Double> NODE_SIZE = new VisualProperty<>("NODE_SIZE");
	public static final VisualProperty<ArrowShape> EDGE_TARGET_ARROW_SHAPE = new VisualProperty<>("EDGE_TARGET_ARROW_SHAPE");
	public static final VisualProperty<Paint> EDGE_UNSELECTED_PAINT = new VisualProperty<>("EDGE_UNSELECTED_PAINT");
	public static final VisualProperty<LineType> EDGE_LINE_TYPE = new VisualProperty<>("EDGE_LINE_TYPE");
	public static final VisualProperty<Paint> EDGE_STROKE_SELECTED_PAINT = new VisualProperty<>("EDGE_STROKE_SELECTED_PAINT");
	public static final VisualProperty<Double> EDGE_WIDTH = new VisualProperty<>("EDGE_WIDTH");
	public static final VisualProperty<Paint> NETWORK_BACKGROUND_PAINT = new VisualProperty<>("NETWORK_BACKGROUND_PAINT");

	private BasicVisualLexicon() {
	}
}
