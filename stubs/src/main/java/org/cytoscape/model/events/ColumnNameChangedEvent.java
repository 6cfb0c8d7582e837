// Stand-in for the Cytoscape API: org.cytoscape.model.events.ColumnNameChangedEvent.
package org.cytoscape.model.events;

import org.cytoscape.model.CyTable;

public final class ColumnNameChangedEvent {
	private final CyTable source;
	private final String oldName;
	private final String newName;

	/**
	 * Keeps a null source; Cytoscape's events throw NullPointerException instead.
	 */
	public ColumnNameChangedEvent(CyTable source, String oldName, String newName) {
		this.source = source;
		this.oldName = oldName;
		this.newName = newName;
	}

	public CyTable getSource() {
		return source;
	}

	public String getOldColumnName() {
		return oldName;
	}

	public String getNewColumnName() {
		return newName;
	}
}
