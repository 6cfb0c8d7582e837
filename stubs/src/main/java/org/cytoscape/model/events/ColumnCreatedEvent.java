// Stand-in for the Cytoscape API: org.cytoscape.model.events.ColumnCreatedEvent.
package org.cytoscape.model.events;

import org.cytoscape.model.CyTable;

public final class ColumnCreatedEvent {
	private final CyTable source;
	private final String columnName;

	/**
	 * Keeps a null source; Cytoscape's events throw NullPointerException instead.
	 */
	public ColumnCreatedEvent(CyTable source, String columnName) {
		this.source = source;
		this.columnName = columnName;
	}

	public CyTable getSource() {
		return source;
	}

	public String getColumnName() {
		return columnName;
	}
}
