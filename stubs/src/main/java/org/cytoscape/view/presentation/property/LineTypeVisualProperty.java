// Stand-in for the Cytoscape API: org.cytoscape.view.presentation.property.LineTypeVisualProperty (its constants).
package org.cytoscape.view.presentation.property;

import org.cytoscape.view.presentation.property.values.LineType;

public final class LineTypeVisualProperty {
	public static final LineType SOLID = new LineType("SOLID");
	public static final LineType DOT = new LineType("DOT");

	private LineTypeVisualProperty() {
	}
}
