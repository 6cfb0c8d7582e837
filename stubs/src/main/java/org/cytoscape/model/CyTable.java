// Stand-in for the Cytoscape API: org.cytoscape.model.CyTable (typed columns, rows made on first getRow).
package org.cytoscape.model;

import java.util.Collection;
import java.util.List;

public interface CyTable {
	CyColumn getColumn(String columnName);

	Collection<CyColumn> getColumns();

	<T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);

	void deleteColumn(String columnName);

	CyRow getRow(Object primaryKey);

	List<CyRow> getAllRows();

	int getRowCount();
}
