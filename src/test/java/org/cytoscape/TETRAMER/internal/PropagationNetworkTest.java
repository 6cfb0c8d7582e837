/*
 * Builds the six-node network described below, sets its start, final and knock-out nodes, time
 * points and advanced options, and runs the simulation once for the whole class. It then presses
 * the result panel's propagation and relationship buttons and compares the networks they add with
 * the expected node and edge columns. The tests share drp and odrp, taken after the run, and each
 * one selects its rows with select before pressing. pressAndCollect compares the network manager's
 * set before and after a click to find the networks a press adds. The map helpers turn a network
 * into TreeMaps keyed by node name or "source>target", so one assertion compares a whole column.
 */
package org.cytoscape.TETRAMER.internal;

import static org.cytoscape.TETRAMER.internal.AppFixture.click;
import static org.cytoscape.TETRAMER.internal.AppFixture.edt;
import static org.cytoscape.TETRAMER.internal.AppFixture.items;
import static org.cytoscape.TETRAMER.internal.AppFixture.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.cytoscape.TETRAMER.internal.ui.DataResultPanel;
import org.cytoscape.TETRAMER.internal.ui.OptionDataResultPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingAdvancedPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingNodePanel;
import org.cytoscape.TETRAMER.internal.ui.SettingRunPanel;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/**
 * The result panel's two buttons after a run on a small network. Start nodes A, B
 * and D one by one, final nodes C and D, knock-out node K, time points t1..t3 (thresholds 1, -1).
 * Edges A>B, B>C, A>K, K>D, C>E, D>A; first differential expression: A, B at t1 (up), C at t2
 * (up), K at t2 (down), D at t3 (up), E never. From A the signal reaches B at t1, K and C at t2,
 * D at t3; the Node rows are A (Yield 100), B (50), D (0).
 */
public class PropagationNetworkTest {

	private static final String[] NODES = {"A", "B", "C", "K", "D", "E"};
	/**
	 * Row i holds the t1..t3 values of NODES[i]; against thresholds 1 and -1, K's {0, -2, 0} makes
	 * it first expressed (down) at t2, index 1.
	 */
	private static final double[][] TP = {{2, 0, 0}, {2, 0, 0}, {0, 2, 0}, {0, -2, 0}, {0, 0, 2}, {0, 0, 0}};
	private static final String[][] EDGES = {{"A", "B"}, {"B", "C"}, {"A", "K"}, {"K", "D"}, {"C", "E"}, {"D", "A"}};

	/**
	 * Kept to reach the desktop frame when checking that a new network is listed there.
	 */
	private static Host host;
	/**
	 * Result panels read after the run and shared by every test.
	 */
	private static DataResultPanel drp;
	private static OptionDataResultPanel odrp;

	@BeforeClass
	public static void runSimulation() throws Exception {
		host = AppFixture.start();
		CyNetwork net = ResourceAcces.cyNetworkFactory.createNetwork();
		net.getRow(net).set(CyNetwork.NAME, "propagation source");
		CyTable nodes = net.getDefaultNodeTable();
		for (String t : new String[] {"t1", "t2", "t3"})
			nodes.createColumn(t, Double.class, false);
		for (int i = 0; i < NODES.length; i++) {
			CyNode n = net.addNode();
			net.getRow(n).set(CyNetwork.NAME, NODES[i]);
			for (int t = 0; t < 3; t++)
				net.getRow(n).set("t" + (t + 1), TP[i][t]);
		}
		for (String[] e : EDGES)
			net.addEdge(node(net, e[0]), node(net, e[1]), true);
		// Once added to the manager, the network's name is available in the settings combo box,
		// which is how it is selected below.
		ResourceAcces.cyNetworkManagerService.addNetwork(net);

		// All settings are applied in one event-thread job before the run starts.
		edt(() -> {
			ResourceAcces.settingPanel.getNetworkChooserJCB().setSelectedItem("propagation source");
			SettingNodePanel snp = ResourceAcces.settingNodePanel;
			snp.getUserStartNodeListJTA().setText("A, B, D");
			snp.getAddUserStartNodeListButton().doClick();
			snp.getUserFinalNodeListJTA().setText("C, D");
			snp.getAddUserFinalNodeListButton().doClick();
			ResourceAcces.settingKnockoutPanel.getUserKONodeListJTA().setText("K");
			ResourceAcces.settingKnockoutPanel.getAddUserKONodeListButton().doClick();
			ResourceAcces.settingTemporalAttributPanelListener.selectTimePointList(new ArrayList<>(Arrays.asList("t1", "t2", "t3")));
			ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertUpJFTF().setValue(1f);
			ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertDownJFTF().setValue(-1f);
			SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
			// Buttons are clicked only when their state must change, so their handlers run. The
			// run iterates knock-out nodes as a group and start nodes one by one, without the
			// combination search, horizontal edges or randomized networks.
			if (sap.getIterOneKONodeJRB().isSelected())
				sap.getIterGroupKONodeJRB().doClick();
			sap.getIterOneStartNodeJRB().doClick();
			sap.getKONodeGroupNameJTF().setText("");
			if (sap.getComputeCombiJCB().isSelected())
				sap.getComputeCombiJCB().doClick();
			sap.getIncludeHoriEdgeJCB().setSelected(false);
			SettingRunPanel srp = ResourceAcces.settingRunPanel;
			if (srp.getRandomizeNetJB().isSelected())
				srp.getRandomizeNetJB().doClick();
		});
		// Presses start and waits; the result panel is read only after this returns.
		click(ResourceAcces.settingRunPanel.getStartSimulationJB(), null);

		drp = ResourceAcces.transRegulationTaskEngine.getDataResultPanel();
		odrp = ResourceAcces.optionDataResultPanel;
		List<Object> ranked = new ArrayList<>();
		List<Object> yields = new ArrayList<>();
		// Column 1 of the Node table holds the node name and column 2 its yield.
		JTable t = drp.getSingleNodeJT();
		for (int r = 0; r < t.getModel().getRowCount(); r++) {
			ranked.add(t.getModel().getValueAt(r, 1));
			yields.add(t.getModel().getValueAt(r, 2));
		}
		// The rows come ranked by yield: A 100, B 50, D 0.
		assertEquals(Arrays.asList("A", "B", "D"), ranked);
		assertEquals(Arrays.asList(100.0, 50.0, 0.0), yields);
	}

	@Test
	public void propagationNetworkOfEachRowThenMerged() throws Exception {
		// Unmerged selection of A and D: each row gives its own network, named after the row.
		select("Node", false, "A", "D");
		Set<CyNetwork> made = pressAndCollect(odrp.getViewSigPropagationJB());
		assertEquals(2, made.size());
		CyNetwork a = named(made, "A"), d = named(made, "D");

		// From A: E is left out since it is never differentially expressed.
		assertEquals(set("A", "B", "K", "C", "D"), nodeNames(a));
		// A>K is marked as an inhibition because K's first change is down.
		assertEquals(map("A>B", "no", "A>K", "yes", "B>C", "no", "K>D", "no"), edges(a, "is_inhibition"));
		// first_DE_index is the zero-based position of the first time point where the node
		// changes: t1 is 0, t2 is 1, t3 is 2.
		assertEquals(map("A", 0, "B", 0, "K", 1, "C", 1, "D", 2), nodeValues(a, "first_DE_index", Integer.class));
		assertEquals(map("A", "t1", "B", "t1", "K", "t2", "C", "t2", "D", "t3"), nodeValues(a, "first_DE_name", String.class));
		// D is a final node here, and no is_ko_node column is added because this is the plain Node
		// tab.
		assertEquals(map("A", "start_node", "B", "-", "K", "-", "C", "final_node", "D", "final_node"), nodeValues(a, "node_type", String.class));
		assertEquals(null, a.getDefaultNodeTable().getColumn("is_ko_node"));
		// from D: A is reached at t1, K at t2, and the edge K>D closes the loop at t3
		assertEquals(map("D>A", "no", "A>K", "yes", "K>D", "no"), edges(d, "is_inhibition"));
		shownAndStyled(a);
		shownAndStyled(d);

		// With the merge box on, the two rows give one network named A_D, the union of the two. D
		// appears as a start node, since it started its own row.
		select("Node", true, "A", "D");
		made = pressAndCollect(odrp.getViewSigPropagationJB());
		CyNetwork merged = named(made, "A_D");
		assertEquals(map("A>B", "no", "D>A", "no", "A>K", "yes", "B>C", "no", "K>D", "no"), edges(merged, "is_inhibition"));
		assertEquals(map("A", "start_node", "B", "-", "K", "-", "C", "final_node", "D", "start_node"), nodeValues(merged, "node_type", String.class));
		// D keeps its index 2 in the merged network.
		assertEquals(Integer.valueOf(2), merged.getRow(node(merged, "D")).get("first_DE_index", Integer.class));
		shownAndStyled(merged);
	}

	@Test
	public void knockOutTabMarksTheKnockedOutNodeItsDescendantsAndOutgoingEdges() throws Exception {
		// The knock-out tab's row for A gives a network named "A-KONGroup".
		select("Node (KO)", false, "A");
		CyNetwork ko = named(pressAndCollect(odrp.getViewSigPropagationJB()), "A-KONGroup");
		// K, the knocked-out node, and D, reached only through K, are marked.
		assertEquals(map("A", "no", "B", "no", "K", "yes", "C", "no", "D", "yes"), nodeValues(ko, "is_ko_node", String.class));
		// The edge out of the knocked-out node is marked no_ko, while A>K keeps its inhibition
		// mark.
		assertEquals(map("A>B", "no", "A>K", "yes", "B>C", "no", "K>D", "no_ko"), edges(ko, "is_inhibition"));
		shownAndStyled(ko);
	}

	@Test
	public void relationshipNetworkHoldsTheRowsYieldsAndTimelyEdges() throws Exception {
		select("Node", false, "A", "B", "D");
		// With the time-relevant box on, only edges that follow the order of first expression are
		// kept.
		edt(() -> odrp.getDisplayTimeRelevantJCB().setSelected(true));
		CyNetwork rel = single(pressAndCollect(odrp.getViewRelationshipJB()));
		assertTrue(rel.getRow(rel).get(CyNetwork.NAME, String.class).startsWith("Relationship_network"));
		// The relationship network carries each row's yield and first expression index as node
		// columns.
		assertEquals(map("A", 100.0, "B", 50.0, "D", 0.0), nodeValues(rel, "yield", Double.class));
		assertEquals(map("A", 0, "B", 0, "D", 2), nodeValues(rel, "first_DE_index", Integer.class));
		// D is first expressed after A: its edge is left out, or kept as "no_t" without the option
		assertEquals(map("A>B", "no"), edges(rel, "is_inhibition"));
		shownAndStyled(rel);

		// With the box off, the edge D>A is kept and marked no_t; the box is set back on for the
		// other tests.
		edt(() -> odrp.getDisplayTimeRelevantJCB().setSelected(false));
		CyNetwork all = single(pressAndCollect(odrp.getViewRelationshipJB()));
		edt(() -> odrp.getDisplayTimeRelevantJCB().setSelected(true));
		assertEquals(map("A>B", "no", "D>A", "no_t"), edges(all, "is_inhibition"));

		// a later relationship network sizes its nodes by its own yield range, B (50) to A (100)
		List<String> points = new ArrayList<>();
		// The real factory is swapped for one whose mapping records each point's column and value,
		// and restored in finally so later tests and views get the real one.
		VisualMappingFunctionFactory continuous = ResourceAcces.visualMappingFunctionContinuousFactory;
		ResourceAcces.visualMappingFunctionContinuousFactory = new VisualMappingFunctionFactory() {
			@Override
			public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String column, Class<K> type, VisualProperty<V> vp) {
				return (ContinuousMapping<K, V>) (k, range) -> points.add(column + " " + k);
			}
		};
		try {
			select("Node", false, "A", "B");
			single(pressAndCollect(odrp.getViewRelationshipJB()));
		} finally {
			ResourceAcces.visualMappingFunctionContinuousFactory = continuous;
		}
		// Only two points are added: the smallest and largest yield of the selected rows.
		assertEquals(Arrays.asList("yield 50.0", "yield 100.0"), points);
	}

	@Test
	public void aCancelledBuildDoesNotStopTheNextOne() throws Exception {
		// Cancelling the shared task before a press must not stop the press from building B's
		// network.
		ResourceAcces.propagationNetworkTask.cancel();
		select("Node", false, "B");
		CyNetwork b = named(pressAndCollect(odrp.getViewSigPropagationJB()), "B");
		// From B the only timely edge is B>C.
		assertEquals(map("B>C", "no"), edges(b, "is_inhibition"));
	}

	@Test
	public void buttonsWithoutEnoughRowsShowTheirErrorAndBuildNothing() throws Exception {
		select("Node", false);
		Set<CyNetwork> before = ResourceAcces.cyNetworkManagerService.getNetworkSet();
		// click returns the messages shown during the press: no row selected for the propagation
		// button.
		assertEquals(Collections.singletonList("Select at least one row"), click(odrp.getViewSigPropagationJB(), null));
		select("Node", false, "B");
		// One row is not enough for a relationship network, and neither failed press adds a
		// network.
		assertEquals(Collections.singletonList("Select two or more rows"), click(odrp.getViewRelationshipJB(), null));
		assertEquals(before, ResourceAcces.cyNetworkManagerService.getNetworkSet());
	}

	// ---- helpers ----

	/** Shows the tab, sets the merge box and selects the rows of these names. */
	private static void select(String tab, boolean merge, String... names) throws Exception {
		edt(() -> {
			JTabbedPane tabs = drp.getTabPaneJTP();
			// The tab is selected by its title, and its table is reached through the scroll pane's
			// viewport.
			tabs.setSelectedIndex(tabs.indexOfTab(tab));
			odrp.getMergeNetworkJCB().setSelected(merge);
			JTable table = (JTable) ((javax.swing.JScrollPane) tabs.getSelectedComponent()).getViewport().getView();
			// Clears any earlier selection, so calling with no names leaves no row selected.
			table.clearSelection();
			for (int r = 0; r < table.getModel().getRowCount(); r++)
				if (Arrays.asList(names).contains(table.getModel().getValueAt(r, 1))) {
					// The name is read from model column 1 and converted to a view index, since
					// the table's view order may differ from the model's.
					int v = table.convertRowIndexToView(r);
					table.addRowSelectionInterval(v, v);
				}
		});
	}

	private static Set<CyNetwork> pressAndCollect(AbstractButton button) throws Exception {
		Set<CyNetwork> made = ResourceAcces.cyNetworkManagerService.getNetworkSet();
		// The press must show no message.
		assertEquals(Collections.emptyList(), click(button, null));
		Set<CyNetwork> after = ResourceAcces.cyNetworkManagerService.getNetworkSet();
		// Networks present after the press minus those present before: only the networks this
		// press added.
		after.removeAll(made);
		return after;
	}

	/** The network has a view with the app's style, and shows in the desktop list and the settings combo box. */
	private static void shownAndStyled(CyNetwork net) throws Exception {
		List<CyNetworkView> views = new ArrayList<>(ResourceAcces.cyNetworkViewManagerService.getNetworkViews(net));
		// Exactly one view per new network, carrying the app's style.
		assertEquals(1, views.size());
		assertEquals("TETRAMERStyle", ResourceAcces.visualMappingManager.getVisualStyle(views.get(0)).getTitle());
		String name = net.getRow(net).get(CyNetwork.NAME, String.class);
		edt(() -> {
			JComboBox<String> combo = ResourceAcces.settingPanel.getNetworkChooserJCB();
			assertTrue(items(combo.getModel()).contains(name));
			assertTrue(inList(host.getDesktop().getJFrame(), net));
		});
	}

	private static boolean inList(Component c, Object item) {
		// Recursively walks the component tree for any JList whose items include the network.
		if (c instanceof JList && items(((JList<?>) c).getModel()).contains(item))
			return true;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				if (inList(child, item))
					return true;
		return false;
	}

	private static CyNetwork named(Set<CyNetwork> nets, String name) {
		// Fails with the set's contents when no network has the name.
		return nets.stream().filter(n -> name.equals(n.getRow(n).get(CyNetwork.NAME, String.class))).findFirst()
				.orElseThrow(() -> new AssertionError("no network " + name + " among " + nets));
	}

	private static CyNetwork single(Set<CyNetwork> nets) {
		// Asserts the press added exactly one network and returns it.
		assertEquals(1, nets.size());
		return nets.iterator().next();
	}

	private static String name(CyNetwork net, CyNode n) {
		return net.getRow(n).get(CyNetwork.NAME, String.class);
	}

	private static Set<String> nodeNames(CyNetwork net) {
		Set<String> names = new HashSet<>();
		for (CyNode n : net.getNodeList())
			names.add(name(net, n));
		return names;
	}

	private static <T> Map<String, T> nodeValues(CyNetwork net, String column, Class<T> type) {
		// TreeMap sorts by node name, so a failure message prints the columns in a stable order.
		Map<String, T> values = new TreeMap<>();
		for (CyNode n : net.getNodeList())
			values.put(name(net, n), net.getRow(n).get(column, type));
		return values;
	}

	/** "source>target" of every edge, with its value in the column. */
	private static Map<String, String> edges(CyNetwork net, String column) {
		// Keyed "source>target" by node name; the value is read as a String, such as no, yes,
		// no_ko or no_t.
		Map<String, String> values = new TreeMap<>();
		for (CyEdge e : net.getEdgeList())
			values.put(name(net, e.getSource()) + ">" + name(net, e.getTarget()), net.getRow(e).get(column, String.class));
		return values;
	}

	private static Set<String> set(String... s) {
		return new HashSet<>(Arrays.asList(s));
	}

	/**
	 * Takes alternating name and value arguments, for example map("A", 0, "B", 1); keys must be
	 * Strings and the count must be even.
	 */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new TreeMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
