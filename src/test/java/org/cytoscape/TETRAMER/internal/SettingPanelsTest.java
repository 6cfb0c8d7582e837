/*
 * Exercises every tab of the settings panel through the Swing components docked at start. Each
 * test builds its own five-node chain with network(name), selects it in the combo box with choose,
 * then clicks buttons, sets fields and reads back the listeners' lists and the conversion tables.
 * Panels and listeners are ResourceAcces statics shared by all tests, so each test first chooses a
 * fresh network, which empties the lists. Component work runs on the event thread through edt or
 * onEdt, while click presses buttons that open dialogs or choosers and returns the messages shown.
 * The configuration tests save the state set by configure, change it, load the file back and
 * compare every tab.
 */
package org.cytoscape.TETRAMER.internal;

import static org.cytoscape.TETRAMER.internal.AppFixture.click;
import static org.cytoscape.TETRAMER.internal.AppFixture.edt;
import static org.cytoscape.TETRAMER.internal.AppFixture.find;
import static org.cytoscape.TETRAMER.internal.AppFixture.items;
import static org.cytoscape.TETRAMER.internal.AppFixture.node;
import static org.cytoscape.TETRAMER.internal.AppFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.TETRAMER.internal.ui.SettingAdvancedPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingCorrelationPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingKnockoutPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingNodePanel;
import org.cytoscape.TETRAMER.internal.ui.SettingRunPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingTemporalAttributPanel;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings panel's tabs, driven through the components that CyActivator.start docks: network
 * choice, node, time point, knock-out, correlation and advanced tabs, the right-click submenu and
 * the configuration files.
 */
public class SettingPanelsTest {

	/**
	 * Creation order of the nodes, and so the order of the available node lists the tests compare
	 * against.
	 */
	private static final String[] NODES = {"alpha", "beta", "gamma", "delta", "epsilon"};
	/** Time point values per node (t1, t2, t3); beta has no t3. */
	private static final Double[][] TP = {{2.0, 0.5, -3.0}, {-2.0, 1.5, null}, {0.0, -1.5, 2.0}, {1.0, 3.0, -1.0}, {5.0, -5.0, 0.0}};
	/** Edges i -> i+1 with their c1 and c2 values. */
	private static final double[][] CORR = {{0.9, -0.9}, {0.2, 0.6}, {-0.7, 0.1}, {0.6, -0.2}};

	@BeforeClass
	public static void startApp() {
		// Runs once; all tests then reach the panels through ResourceAcces.
		AppFixture.start();
	}

	// ---- the network combo box ----

	@Test
	public void comboFollowsNetworksAndFillsEveryTab() throws Exception {
		CyNetwork first = network("combo first");
		CyNetwork second = network("combo second");
		JComboBox<String> combo = ResourceAcces.settingPanel.getNetworkChooserJCB();
		List<String> names = onEdt(() -> items(combo.getModel()));
		assertTrue(names.containsAll(Arrays.asList("combo first", "combo second")));

		// Choosing a network fills the node lists in creation order and lists its t and c columns
		// among the candidates.
		choose("combo second");
		edt(() -> {
			assertEquals(second, ResourceAcces.settingPanelListener.getSelectedNetwork());
			assertEquals(Arrays.asList(NODES), items(ResourceAcces.settingNodePanel.getAvailableStartNodeList().getModel()));
			assertEquals(Arrays.asList(NODES), items(ResourceAcces.settingNodePanel.getAvailableFinalNodeList().getModel()));
			assertEquals(Arrays.asList(NODES), items(ResourceAcces.settingKnockoutPanel.getAvailableKONodeList().getModel()));
			assertTrue(items(ResourceAcces.settingTemporalAttributPanel.getAvailableTempoAttrList().getModel()).containsAll(Arrays.asList("t1", "t2", "t3")));
			assertTrue(items(ResourceAcces.settingCorrelationPanel.getAvailableCorrList().getModel()).containsAll(Arrays.asList("c1", "c2")));
		});

		// Destroying the chosen network removes it from the combo box, and the listener moves to
		// another network whose name is the combo's new selection.
		ResourceAcces.cyNetworkManagerService.destroyNetwork(second);
		edt(() -> {
			assertFalse(items(combo.getModel()).contains("combo second"));
			CyNetwork now = ResourceAcces.settingPanelListener.getSelectedNetwork();
			assertNotEquals(second, now);
			assertEquals(combo.getSelectedItem(), now.getRow(now).get(CyNetwork.NAME, String.class));
		});
		// Removes the other network so later tests' combo boxes hold only their own networks.
		ResourceAcces.cyNetworkManagerService.destroyNetwork(first);
	}

	// ---- start and final nodes ----

	@Test
	public void startAndFinalNodesMoveByButtonsDoubleClickPasteAndFilter() throws Exception {
		choose(network("node lists"));
		SettingNodePanel snp = ResourceAcces.settingNodePanel;
		edt(() -> {
			// Indices 0 and 2 are alpha and gamma.
			snp.getAvailableStartNodeList().setSelectedIndices(new int[] {0, 2});
			snp.getAddStartNodeButton().doClick();
			assertEquals(Arrays.asList("alpha", "gamma"), ResourceAcces.settingNodePanelListener.getStartNodeListName());
			assertEquals("Selected: 2", snp.getStartNodeCountJL().getText());

			snp.getSelectedStartNodeList().setSelectedIndex(0);
			// A double click removes the selected entry, and alpha goes back to the available list
			// in its creation position.
			doubleClick(snp.getSelectedStartNodeList());
			assertEquals(Arrays.asList("gamma"), ResourceAcces.settingNodePanelListener.getStartNodeListName());
			assertEquals(Arrays.asList("alpha", "beta", "delta", "epsilon"), items(snp.getAvailableStartNodeList().getModel()));

			// Pasted names split on ";" and line breaks and match regardless of case; "nobody"
			// matches no node and is dropped.
			snp.getUserFinalNodeListJTA().setText("Beta; nobody\nDELTA");
			snp.getAddUserFinalNodeListButton().doClick();
			assertEquals(Arrays.asList("beta", "delta"), ResourceAcces.settingNodePanelListener.getFinalNodeListName());
			assertEquals("Selected: 2", snp.getFinalNodeCountJL().getText());

			// filter posts an action event, as Enter would. The available final list holds only
			// alpha, gamma and epsilon, since beta and delta are selected, so none contains the
			// text.
			filter(snp.getSearchFinalNodeJT(), "TA");
			assertEquals(Collections.emptyList(), items(snp.getAvailableFinalNodeList().getModel()));
			filter(snp.getSearchStartNodeJT(), "ta");
			assertEquals(Arrays.asList("beta", "delta"), items(snp.getAvailableStartNodeList().getModel()));
		});
	}

	// ---- time points ----

	@Test
	public void timePointsAreChosenReorderedAndDiscretized() throws Exception {
		CyNetwork net = network("time points");
		choose(net);
		SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
		edt(() -> {
			JList<String> available = stap.getAvailableTempoAttrList();
			// Looked up by name because the available list also holds other node columns.
			available.setSelectedIndices(new int[] {index(available, "t1"), index(available, "t2"), index(available, "t3")});
			stap.getAddTempoAttrJB().doClick();
			assertEquals("Selected: 3", stap.getTempoAttrCountJL().getText());
			// Index 2 is t3; moving it up puts it before t2.
			stap.getSelectedTempoAttrList().setSelectedIndex(2);
			stap.getSortTempoAttrUpJB().doClick();
			assertEquals(Arrays.asList("t1", "t3", "t2"), ResourceAcces.settingTemporalAttributPanelListener.getTimePointListName());

			// the down threshold can't pass the up one
			stap.getTempoAttrConvertUpJFTF().setValue(1f);
			stap.getTempoAttrConvertDownJFTF().setValue(2f);
			// Setting the down threshold to 2 while up is 1 leaves it clamped at 1.
			assertEquals(1f, stap.getTempoAttrConvertDownJFTF().getValue());
			// Set back to -1 for the check below.
			stap.getTempoAttrConvertDownJFTF().setValue(-1f);
		});

		// beta has no t3: the warning names one node
		assertEquals(Arrays.asList("1 node(s) have an missing/invalid expression value"), click(stap.getCheckConvertionJB(), null));
		edt(() -> {
			// Each row is name, count above, between, below and missing. t1 gives 2, 2, 1, 0 from
			// 2, -2, 0, 1 and 5, where delta's 1 sits on the threshold and counts as between. Rows
			// follow the selected order t1, t3, t2.
			assertEquals(Arrays.asList(
					Arrays.asList("t1", 2, 2, 1, 0),
					Arrays.asList("t3", 1, 2, 1, 1),
					Arrays.asList("t2", 2, 1, 2, 0)), rows(stap.getConvertTempoAttrModel()));
			assertTrue(stap.getConvertTempoAttrJSP().isVisible());
		});

		// the lists follow the node table's columns
		CyTable nodes = net.getDefaultNodeTable();
		nodes.createColumn("t4", Double.class, false);
		// The renamed t1 stays selected as t0 in its place, the deleted t3 drops out, and the new
		// t4 only becomes available.
		nodes.getColumn("t1").setName("t0");
		nodes.deleteColumn("t3");
		edt(() -> {
			assertEquals(Arrays.asList("t0", "t2"), ResourceAcces.settingTemporalAttributPanelListener.getTimePointListName());
			assertEquals("Selected: 2", stap.getTempoAttrCountJL().getText());
			assertTrue(items(stap.getAvailableTempoAttrList().getModel()).contains("t4"));
		});
	}

	// ---- knock-out nodes ----

	@Test
	public void knockoutNodesMoveByButtonsDoubleClickAndPaste() throws Exception {
		choose(network("knock-out"));
		SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
		edt(() -> {
			// Index 4 is epsilon, added first. Gamma comes from the pasted text, and it is listed
			// before epsilon.
			skp.getAvailableKONodeList().setSelectedIndex(4);
			skp.getAddKONodeButton().doClick();
			skp.getUserKONodeListJTA().setText("GAMMA, nobody");
			skp.getAddUserKONodeListButton().doClick();
			assertEquals(Arrays.asList("gamma", "epsilon"), ResourceAcces.settingKnockoutPanelListener.getKONodeListName());
			// Index 1 is epsilon; the double click takes it out.
			skp.getSelectedKONodeList().setSelectedIndex(1);
			doubleClick(skp.getSelectedKONodeList());
			assertEquals(Arrays.asList("gamma"), ResourceAcces.settingKnockoutPanelListener.getKONodeListName());
			assertEquals("Selected: 1", skp.getKONodeCountJL().getText());
		});
	}

	// ---- edge correlations ----

	@Test
	public void correlationsAreChosenFilteredReorderedAndDiscretized() throws Exception {
		choose(network("correlations"));
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		edt(() -> {
			// The sign is made to count before the first check; the checkbox is clicked only when
			// needed, so its handler runs.
			if (scp.getIgnoreCorrSignJCB().isSelected())
				scp.getIgnoreCorrSignJCB().doClick();
			JList<String> available = scp.getAvailableCorrList();
			available.setSelectedIndices(new int[] {index(available, "c1"), index(available, "c2")});
			scp.getAddCorrJB().doClick();
			// added together, they keep the table's order
			assertEquals(Arrays.asList("c1", "c2"), ResourceAcces.settingCorrelationPanelListener.getCorrelationAttributListName());
			// Filtering and then clearing the filter rebuilds the available list without the
			// selected c1.
			filter(scp.getSearchCorrJTF(), "c");
			filter(scp.getSearchCorrJTF(), "");
			assertFalse(items(available.getModel()).contains("c1"));

			// Index 1 is c2; moving it up puts it first.
			scp.getSelectedCorrList().setSelectedIndex(1);
			scp.getSortCorrUpJB().doClick();
			assertEquals(Arrays.asList("c2", "c1"), ResourceAcces.settingCorrelationPanelListener.getCorrelationAttributListName());

			scp.getCorrConvertUpJFTF().setValue(0.5f);
			scp.getCorrConvertDownJFTF().setValue(-0.5f);
			scp.getCheckConvertionJB().doClick();
			// c2 holds -0.9, 0.6, 0.1 and -0.2: one above 0.5, two between, one below -0.5. c1
			// gives 2, 1, 1, 0.
			assertEquals(Arrays.asList(Arrays.asList("c2", 1, 2, 1, 0), Arrays.asList("c1", 2, 1, 1, 0)), rows(scp.getConvertCorrModel()));

			// Ignoring the sign disables the down threshold field.
			scp.getIgnoreCorrSignJCB().doClick();
			assertFalse(scp.getCorrConvertDownJFTF().isEnabled());
			scp.getCheckConvertionJB().doClick();
			// the sign ignored, the threshold applies to the absolute value: -0.9 and -0.7 are up
			assertEquals(Arrays.asList(Arrays.asList("c2", 2, 2, 0, 0), Arrays.asList("c1", 3, 1, 0, 0)), rows(scp.getConvertCorrModel()));
			// With the inverse range also on, c2's counts stay 2, 2, 0, 0.
			scp.getInverseRangeJCB().doClick();
			scp.getCheckConvertionJB().doClick();
			assertEquals(Arrays.asList("c2", 2, 2, 0, 0), rows(scp.getConvertCorrModel()).get(0));

			// Turning the sign back on clears the inverse range and re-enables the down field.
			scp.getIgnoreCorrSignJCB().doClick();
			assertFalse(scp.getInverseRangeJCB().isSelected());
			assertTrue(scp.getCorrConvertDownJFTF().isEnabled());
		});
	}

	// ---- advanced options ----

	@Test
	public void iterationModesSwitchTheCombinationSearch() throws Exception {
		choose(network("advanced"));
		SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
		edt(() -> {
			// With no knock-out node, the combination search cannot be enabled until one is added.
			ResourceAcces.settingKnockoutPanelListener.clearKONodeListSelected();
			sap.getIterGroupKONodeJRB().doClick();
			sap.getIterOneStartNodeJRB().doClick();
			// With start nodes grouped, the one-by-one knock-out mode is available and the group
			// name field shows its default text.
			sap.getIterGroupStartNodeJRB().doClick();
			assertTrue(sap.getIterOneKONodeJRB().isEnabled());
			assertEquals("Group name", sap.getStartNodeGroupNameJTF().getText());
			assertFalse(sap.getComputeCombiJCB().isEnabled());

			// The one-by-one start and one-by-one knock-out modes exclude each other, and the
			// knock-out group name is disabled.
			sap.getIterOneKONodeJRB().doClick();
			assertFalse(sap.getIterOneStartNodeJRB().isEnabled());
			assertFalse(sap.getKONodeGroupNameJTF().isEnabled());
			assertFalse(sap.getComputeCombiJCB().isEnabled()); // no knock-out node yet
			// Adding a knock-out node enables the combination search, and checking it enables its
			// maximum field.
			ResourceAcces.settingKnockoutPanel.getUserKONodeListJTA().setText("beta");
			ResourceAcces.settingKnockoutPanel.getAddUserKONodeListButton().doClick();
			assertTrue(sap.getComputeCombiJCB().isEnabled());
			sap.getComputeCombiJCB().doClick();
			assertTrue(sap.getCombiMaxJFTF().isEnabled());

			// Grouping knock-out nodes again unchecks the combination search and disables its
			// maximum.
			sap.getIterGroupKONodeJRB().doClick();
			assertFalse(sap.getComputeCombiJCB().isSelected());
			assertFalse(sap.getCombiMaxJFTF().isEnabled());
			// One-by-one start nodes disable one-by-one knock-out, and with a knock-out node set
			// the combination search is available again.
			sap.getIterOneStartNodeJRB().doClick();
			assertFalse(sap.getIterOneKONodeJRB().isEnabled());
			assertTrue(sap.getComputeCombiJCB().isEnabled());
		});
	}

	// ---- the right-click submenu ----

	@Test
	public void selectedNodesGoToTheListsThroughTheContextMenu() throws Exception {
		CyNetwork net = network("context menu");
		choose(net);
		// Marks beta and delta selected in the network; the menu items read this selection.
		for (String name : new String[] {"beta", "delta"})
			net.getRow(node(net, name)).set(CyNetwork.SELECTED, true);
		edt(() -> {
			// the app's submenu in the desktop's right-click menu
			JMenu menu = find(AppFixture.start().getDesktop().createNodeContextMenu(), JMenu.class);
			// Each item adds the selected nodes to one list: start, final and knock-out all end up
			// with beta and delta.
			for (int i = 0; i < menu.getItemCount(); i++)
				menu.getItem(i).doClick();
			assertEquals(Arrays.asList("beta", "delta"), ResourceAcces.settingNodePanelListener.getStartNodeListName());
			assertEquals(Arrays.asList("beta", "delta"), ResourceAcces.settingNodePanelListener.getFinalNodeListName());
			assertEquals(Arrays.asList("beta", "delta"), ResourceAcces.settingKnockoutPanelListener.getKONodeListName());
		});
	}

	// ---- configuration files ----

	@Test
	public void savedConfigurationLoadsBackIntoEveryTab() throws Exception {
		choose(network("configuration"));
		network("configuration other");
		// A fresh temporary directory, so the file does not exist before the save.
		File file = new File(Files.createTempDirectory("config").toFile(), "run.cfg");
		edt(() -> configure());
		click(ResourceAcces.settingRunPanel.getSaveConfigJB(), file);
		assertTrue(file.isFile());

		// another network and back empties the lists; the other settings are changed by hand
		choose("configuration other");
		choose("configuration");
		edt(() -> {
			assertEquals(Collections.emptyList(), ResourceAcces.settingNodePanelListener.getStartNodeListName());
			// Each change moves a tab away from its saved value, so the load below must restore
			// it.
			ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertUpJFTF().setValue(2f);
			ResourceAcces.settingCorrelationPanel.getIgnoreCorrSignJCB().doClick();
			SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
			sap.getIterGroupKONodeJRB().doClick();
			sap.getIterOneStartNodeJRB().doClick();
			sap.getIncludeHoriEdgeJCB().setSelected(false);
			ResourceAcces.settingRunPanel.getRandomizeNetJB().doClick();
		});

		// Loading shows no message and restores each tab: lists, thresholds, sign option,
		// iteration modes, group name, combination maximum and random network count.
		assertEquals(Collections.emptyList(), click(ResourceAcces.settingRunPanel.getLoadConfigJB(), file));
		edt(() -> {
			SettingRunPanel srp = ResourceAcces.settingRunPanel;
			assertEquals("File loaded: " + file, srp.getConfigFilePathJL().getText());
			assertEquals(Arrays.asList("alpha"), ResourceAcces.settingNodePanelListener.getStartNodeListName());
			assertEquals(Arrays.asList("gamma", "delta"), ResourceAcces.settingNodePanelListener.getFinalNodeListName());
			assertEquals(Arrays.asList("t2", "t1"), ResourceAcces.settingTemporalAttributPanelListener.getTimePointListName());
			assertEquals(1.5f, ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertUpJFTF().getValue());
			assertEquals(Arrays.asList("epsilon"), ResourceAcces.settingKnockoutPanelListener.getKONodeListName());
			assertEquals(Arrays.asList("c2"), ResourceAcces.settingCorrelationPanelListener.getCorrelationAttributListName());
			assertTrue(ResourceAcces.settingCorrelationPanel.getIgnoreCorrSignJCB().isSelected());
			SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
			assertTrue(sap.getIterGroupStartNodeJRB().isSelected());
			assertEquals("grp1", sap.getStartNodeGroupNameJTF().getText());
			assertTrue(sap.getIterOneKONodeJRB().isSelected());
			assertTrue(sap.getComputeCombiJCB().isSelected());
			assertEquals(7, sap.getCombiMaxJFTF().getValue());
			assertTrue(sap.getIncludeHoriEdgeJCB().isSelected());
			assertTrue(srp.getRandomizeNetJB().isSelected());
			assertEquals(25, srp.getRandomNetGenerateJFTF().getValue());
		});

		// a configuration without knock-out node gives the knocked-out node back to the available list
		File noKO = new File(file.getParentFile(), "noko.cfg");
		// Replaces the knock-out line with the key alone, giving an empty list.
		Files.write(noKO.toPath(), Files.readAllLines(file.toPath()).stream().map(l -> l.startsWith("ko nodes\t") ? "ko nodes\t" : l).collect(Collectors.toList()));
		assertEquals(Collections.emptyList(), click(ResourceAcces.settingRunPanel.getLoadConfigJB(), noKO));
		// Epsilon is no longer a knock-out node, so the available list holds all five nodes again.
		edt(() -> assertEquals(Arrays.asList(NODES), items(ResourceAcces.settingKnockoutPanel.getAvailableKONodeList().getModel())));
	}

	@Test
	public void aBadConfigurationShowsItsErrorAndChangesNothing() throws Exception {
		choose(network("configuration errors"));
		File dir = Files.createTempDirectory("config").toFile();
		File good = new File(dir, "good.cfg");
		edt(() -> configure());
		click(ResourceAcces.settingRunPanel.getSaveConfigJB(), good);
		edt(() -> {
			// Beta is added after saving so the panel differs from the file; each failed load must
			// leave alpha and beta selected.
			ResourceAcces.settingNodePanel.getUserStartNodeListJTA().setText("beta");
			ResourceAcces.settingNodePanel.getAddUserStartNodeListButton().doClick();
		});
		List<String> lines = Files.readAllLines(good.toPath());
		// The up threshold's text is read on the event thread and compared after each failed load.
		String upText = onEdt(() -> ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertUpJFTF().getText());

		// Each case gives the line prefix to replace, the replacement line (null drops the line)
		// and the single expected message.
		String[][] cases = {
				{"ko nodes\t", null, "Invalid config file, key 'ko nodes' is missing"},
				{"start nodes\t", "start nodes\talpha, nobody", "Couldn't load start node 'nobody'"},
				{"network\t", "network\tnot opened", "Couldn't loaded network \"not opened\""},
				{"correlations\t", "correlations\tc2, c9", "Invalid field 'correlation'"}};
		for (String[] c : cases) {
			File bad = new File(dir, "bad.cfg");
			// Dropped lines are mapped to null and then filtered out, so the file keeps every
			// other saved line.
			Files.write(bad.toPath(), lines.stream().map(l -> l.startsWith(c[0]) ? c[1] : l).filter(l -> l != null).collect(Collectors.toList()));
			assertEquals(Arrays.asList(c[2]), click(ResourceAcces.settingRunPanel.getLoadConfigJB(), bad));
			edt(() -> {
				assertEquals("configuration errors", ResourceAcces.settingPanel.getNetworkChooserJCB().getSelectedItem());
				assertEquals(Arrays.asList("alpha", "beta"), ResourceAcces.settingNodePanelListener.getStartNodeListName());
				assertEquals(Arrays.asList("c2"), ResourceAcces.settingCorrelationPanelListener.getCorrelationAttributListName());
				assertEquals(upText, ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertUpJFTF().getText());
				// The label still names the saved file, so a failed load does not set "File
				// loaded".
				assertEquals("File saved: " + good, ResourceAcces.settingRunPanel.getConfigFilePathJL().getText());
			});
		}
	}

	/** Sets a value in every tab, on the chosen network. */
	private static void configure() {
		// Must run on the event thread. Checkboxes are clicked only when unchecked, so each ends
		// checked and its handler runs.
		SettingNodePanel snp = ResourceAcces.settingNodePanel;
		snp.getUserStartNodeListJTA().setText("alpha");
		snp.getAddUserStartNodeListButton().doClick();
		snp.getUserFinalNodeListJTA().setText("delta, gamma");
		snp.getAddUserFinalNodeListButton().doClick();
		// Time points and correlations are chosen through the listeners; t2 before t1 checks that
		// the order is saved.
		ResourceAcces.settingTemporalAttributPanelListener.selectTimePointList(new ArrayList<>(Arrays.asList("t2", "t1")));
		ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertUpJFTF().setValue(1.5f);
		ResourceAcces.settingKnockoutPanel.getUserKONodeListJTA().setText("epsilon");
		ResourceAcces.settingKnockoutPanel.getAddUserKONodeListButton().doClick();
		ResourceAcces.settingCorrelationPanelListener.selectCorrelationAttributList(new ArrayList<>(Arrays.asList("c2")));
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		if (!scp.getIgnoreCorrSignJCB().isSelected())
			scp.getIgnoreCorrSignJCB().doClick();
		SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
		sap.getIterGroupStartNodeJRB().doClick();
		sap.getStartNodeGroupNameJTF().setText("grp1");
		sap.getIterOneKONodeJRB().doClick();
		if (!sap.getComputeCombiJCB().isSelected())
			sap.getComputeCombiJCB().doClick();
		sap.getCombiMaxJFTF().setValue(7);
		sap.getIncludeHoriEdgeJCB().setSelected(true);
		SettingRunPanel srp = ResourceAcces.settingRunPanel;
		if (!srp.getRandomizeNetJB().isSelected())
			srp.getRandomizeNetJB().doClick();
		// 25 is the random network count the load test expects back.
		srp.getRandomNetGenerateJFTF().setValue(25);
	}

	/** Builds and opens a network of the five nodes, their time points and four correlated edges. */
	private static CyNetwork network(String name) {
		CyNetwork net = ResourceAcces.cyNetworkFactory.createNetwork();
		net.getRow(net).set(CyNetwork.NAME, name);
		CyTable nodes = net.getDefaultNodeTable(), edges = net.getDefaultEdgeTable();
		// Time point columns are Double; beta's null t3 leaves that cell empty.
		for (String t : new String[] {"t1", "t2", "t3"})
			nodes.createColumn(t, Double.class, false);
		edges.createColumn("c1", Double.class, false);
		edges.createColumn("c2", Double.class, false);
		CyNode previous = null;
		for (int i = 0; i < NODES.length; i++) {
			CyNode n = net.addNode();
			net.getRow(n).set(CyNetwork.NAME, NODES[i]);
			for (int t = 0; t < 3; t++)
				net.getRow(n).set("t" + (t + 1), TP[i][t]);
			// The first node has no predecessor, so five nodes get four edges i-1 -> i, carrying
			// CORR[i-1].
			if (previous != null) {
				CyEdge e = net.addEdge(previous, n, true);
				net.getRow(e).set("c1", CORR[i - 1][0]);
				net.getRow(e).set("c2", CORR[i - 1][1]);
			}
			previous = n;
		}
		ResourceAcces.cyNetworkManagerService.addNetwork(net);
		return net;
	}

	private static void choose(CyNetwork net) throws Exception {
		choose(net.getRow(net).get(CyNetwork.NAME, String.class));
	}

	private static void choose(String name) throws Exception {
		edt(() -> ResourceAcces.settingPanel.getNetworkChooserJCB().setSelectedItem(name));
	}

	private static void filter(JTextField field, String text) {
		field.setText(text);
		field.postActionEvent();
	}

	private static void doubleClick(JList<String> list) {
		// A direct MOUSE_CLICKED event with a click count of 2 at (5, 5), dispatched to the list's
		// own listeners.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
	}

	private static int index(JList<String> list, String item) {
		return items(list.getModel()).indexOf(item);
	}

	/**
	 * One List per table row in model order, so rows compare equal to Arrays.asList values.
	 */
	private static List<List<Object>> rows(DefaultTableModel model) {
		List<List<Object>> rows = new ArrayList<>();
		for (Object row : model.getDataVector())
			rows.add(new ArrayList<>((List<?>) row));
		return rows;
	}
}
