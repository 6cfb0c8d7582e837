// Stand-in for the Cytoscape model implementation: networks, sub-networks, nodes, directed edges and their tables.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.events.ColumnCreatedEvent;
import org.cytoscape.model.events.ColumnCreatedListener;
import org.cytoscape.model.events.ColumnDeletedEvent;
import org.cytoscape.model.events.ColumnDeletedListener;
import org.cytoscape.model.events.ColumnNameChangedEvent;
import org.cytoscape.model.events.ColumnNameChangedListener;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;

final class Model {
	private static final AtomicLong SUIDS = new AtomicLong(1);
	private static final String SUID = "SUID";

	private Model() {
	}

	static class Node implements CyNode {
		final Long suid = SUIDS.getAndIncrement();

		@Override
		public Long getSUID() {
			return suid;
		}
	}

	static class Edge implements CyEdge {
		final Long suid = SUIDS.getAndIncrement();
		final CyNode source, target;

		Edge(CyNode source, CyNode target) {
			this.source = source;
			this.target = target;
		}

		@Override
		public Long getSUID() {
			return suid;
		}

		@Override
		public CyNode getSource() {
			return source;
		}

		@Override
		public CyNode getTarget() {
			return target;
		}
	}

	static class Root implements CyRootNetwork {
		final List<Net> subs = new ArrayList<>();

		@Override
		public CySubNetwork addSubNetwork() {
			Net n = new Net(this);
			subs.add(n);
			return n;
		}

		/** The value a node or edge has in a column of another sub-network of this root (shared columns). */
		Object sharedValue(CyIdentifiable e, String column, Net except) {
			for (Net s : subs) {
				if (s == except || !s.contains(e))
					continue;
				Object v = s.tableOf(e).row(e.getSUID()).values.get(column);
				if (v != null)
					return v;
			}
			return null;
		}
	}

	static class Net implements CySubNetwork {
		final Long suid = SUIDS.getAndIncrement();
		final Root root;
		final Table nodeTable = new Table(CyNetwork.NAME, CyNetwork.SELECTED);
		final Table edgeTable = new Table(CyNetwork.NAME, CyNetwork.SELECTED, CyEdge.INTERACTION);
		final Table networkTable = new Table(CyNetwork.NAME, CyNetwork.SELECTED);
		final Map<Long, CyNode> nodes = new LinkedHashMap<>();
		final Map<Long, CyEdge> edges = new LinkedHashMap<>();

		Net(Root root) {
			this.root = root;
			networkTable.getRow(suid);
		}

		boolean contains(CyIdentifiable e) {
			return e instanceof CyNode ? nodes.containsKey(e.getSUID()) : edges.containsKey(e.getSUID());
		}

		Table tableOf(CyIdentifiable e) {
			return e instanceof CyNode ? nodeTable : e instanceof CyEdge ? edgeTable : networkTable;
		}

		@Override
		public Long getSUID() {
			return suid;
		}

		@Override
		public synchronized CyNode addNode() {
			Node n = new Node();
			nodes.put(n.suid, n);
			nodeTable.getRow(n.suid);
			return n;
		}

		@Override
		public synchronized CyEdge addEdge(CyNode source, CyNode target, boolean isDirected) {
			if (!contains(source) || !contains(target))
				throw new IllegalArgumentException("source or target node is not in the network");
			// The isDirected argument is dropped, unlike Cytoscape, which keeps it on the edge.
			Edge e = new Edge(source, target);
			edges.put(e.suid, e);
			edgeTable.getRow(e.suid);
			return e;
		}

		@Override
		public synchronized boolean addNode(CyNode node) {
			if (contains(node))
				return false;
			if (root.subs.stream().noneMatch(s -> s.contains(node)))
				throw new IllegalArgumentException("node is not in the root network");
			nodes.put(node.getSUID(), node);
			share(nodeTable, node, CyNetwork.NAME);
			return true;
		}

		@Override
		public synchronized boolean addEdge(CyEdge edge) {
			if (contains(edge))
				return false;
			if (root.subs.stream().noneMatch(s -> s.contains(edge)))
				throw new IllegalArgumentException("edge is not in the root network");
			addNode(edge.getSource());
			addNode(edge.getTarget());
			edges.put(edge.getSUID(), edge);
			share(edgeTable, edge, CyNetwork.NAME);
			share(edgeTable, edge, CyEdge.INTERACTION);
			return true;
		}

		private void share(Table table, CyIdentifiable e, String column) {
			Row row = table.row(e.getSUID());
			if (row.values.get(column) == null)
				row.values.put(column, root.sharedValue(e, column, this));
		}

		@Override
		public synchronized CyNode getNode(long suid) {
			return nodes.get(suid);
		}

		@Override
		public synchronized List<CyNode> getNodeList() {
			return new ArrayList<>(nodes.values());
		}

		@Override
		public synchronized List<CyEdge> getEdgeList() {
			return new ArrayList<>(edges.values());
		}

		@Override
		public synchronized List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type) {
			List<CyEdge> list = new ArrayList<>();
			for (CyEdge e : edges.values()) {
				boolean out = e.getSource().equals(node), in = e.getTarget().equals(node);
				// Any type but OUTGOING gives every edge touching the node, so INCOMING also
				// yields outgoing edges, unlike Cytoscape, where INCOMING gives only edges that
				// end at the node.
				if (type == CyEdge.Type.OUTGOING ? out : out || in)
					list.add(e);
			}
			return list;
		}

		@Override
		public synchronized List<CyEdge> getConnectingEdgeList(CyNode source, CyNode target, CyEdge.Type type) {
			List<CyEdge> list = new ArrayList<>();
			for (CyEdge e : edges.values()) {
				boolean forward = e.getSource().equals(source) && e.getTarget().equals(target);
				boolean backward = e.getSource().equals(target) && e.getTarget().equals(source);
				// INCOMING likewise matches both directions here, while Cytoscape returns only
				// edges that run from target to source.
				if (type == CyEdge.Type.OUTGOING ? forward : forward || backward)
					list.add(e);
			}
			return list;
		}

		@Override
		public CyTable getDefaultNetworkTable() {
			return networkTable;
		}

		@Override
		public CyTable getDefaultNodeTable() {
			return nodeTable;
		}

		@Override
		public CyTable getDefaultEdgeTable() {
			return edgeTable;
		}

		@Override
		public CyTable getTable(Class<? extends CyIdentifiable> type, String namespace) {
			// The namespace is ignored, so every namespace gives the same table, while Cytoscape
			// keeps separate tables for namespaces such as the hidden one.
			return CyNode.class.isAssignableFrom(type) ? nodeTable : CyEdge.class.isAssignableFrom(type) ? edgeTable : networkTable;
		}

		@Override
		public CyRow getRow(CyIdentifiable entry) {
			return tableOf(entry).getRow(entry.getSUID());
		}

		@Override
		public String toString() {
			return networkTable.row(suid).get(CyNetwork.NAME, String.class);
		}
	}

	static class Table implements CyTable {
		/**
		 * Column names are matched case-sensitively here, unlike Cytoscape, where names that
		 * differ only in case count as the same column.
		 */
		final Map<String, Column> columns = new LinkedHashMap<>();
		final Map<Object, Row> rows = new LinkedHashMap<>();

		Table(String... stringOrBooleanColumns) {
			columns.put(SUID, new Column(this, SUID, Long.class));
			for (String c : stringOrBooleanColumns)
				columns.put(c, new Column(this, c, c.equals(CyNetwork.SELECTED) ? Boolean.class : String.class));
		}

		@Override
		public synchronized CyColumn getColumn(String columnName) {
			return columns.get(columnName);
		}

		@Override
		public synchronized Collection<CyColumn> getColumns() {
			return new ArrayList<>(columns.values());
		}

		@Override
		public <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable) {
			synchronized (this) {
				if (columns.containsKey(columnName))
					throw new IllegalArgumentException("column already exists: " + columnName);
				// The isImmutable flag is not stored, so deleteColumn and setName act on any
				// column, unlike Cytoscape, which refuses to delete or rename an immutable one.
				columns.put(columnName, new Column(this, columnName, type));
			}
			Events.fire(ColumnCreatedListener.class, l -> l.handleEvent(new ColumnCreatedEvent(this, columnName)));
		}

		@Override
		public void deleteColumn(String columnName) {
			synchronized (this) {
				if (columns.remove(columnName) == null)
					return;
				rows.values().forEach(r -> r.values.remove(columnName));
			}
			Events.fire(ColumnDeletedListener.class, l -> l.handleEvent(new ColumnDeletedEvent(this, columnName)));
		}

		void rename(Column c, String newName) {
			String old = c.name;
			synchronized (this) {
				if (columns.containsKey(newName))
					throw new IllegalArgumentException("column already exists: " + newName);
				Map<String, Column> renamed = new LinkedHashMap<>();
				columns.forEach((k, v) -> renamed.put(k.equals(old) ? newName : k, v));
				columns.clear();
				columns.putAll(renamed);
				c.name = newName;
				for (Row r : rows.values())
					if (r.values.containsKey(old))
						r.values.put(newName, r.values.remove(old));
			}
			Events.fire(ColumnNameChangedListener.class, l -> l.handleEvent(new ColumnNameChangedEvent(this, old, newName)));
		}

		@Override
		public CyRow getRow(Object primaryKey) {
			return row(primaryKey);
		}

		synchronized Row row(Object key) {
			return rows.computeIfAbsent(key, k -> {
				Row r = new Row(this);
				r.values.put(SUID, k);
				if (columns.containsKey(CyNetwork.SELECTED))
					r.values.put(CyNetwork.SELECTED, false);
				return r;
			});
		}

		@Override
		public synchronized List<CyRow> getAllRows() {
			return new ArrayList<>(rows.values());
		}

		@Override
		public synchronized int getRowCount() {
			return rows.size();
		}
	}

	static class Column implements CyColumn {
		final Table table;
		String name;
		final Class<?> type;

		Column(Table table, String name, Class<?> type) {
			this.table = table;
			this.name = name;
			this.type = type;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void setName(String newName) {
			table.rename(this, newName);
		}

		@Override
		public Class<?> getType() {
			return type;
		}
	}

	static class Row implements CyRow {
		final Table table;
		final Map<String, Object> values = new LinkedHashMap<>();

		Row(Table table) {
			this.table = table;
		}

		@Override
		public <T> T get(String columnName, Class<? extends T> type) {
			synchronized (table) {
				return type.cast(values.get(columnName));
			}
		}

		@Override
		public <T> void set(String columnName, T value) {
			synchronized (table) {
				Column c = table.columns.get(columnName);
				if (c == null)
					throw new IllegalArgumentException("no column " + columnName);
				if (value != null && !c.type.isInstance(value))
					throw new IllegalArgumentException("column " + columnName + " holds " + c.type.getSimpleName() + ", not " + value.getClass().getSimpleName());
				// Setting a value fires no event here, unlike Cytoscape, which reports the change
				// with a RowsSetEvent.
				values.put(columnName, value);
			}
		}
	}
}
