/*
 * Builds small Cytoscape networks from compact strings, sets the app's option panels on the Swing
 * event thread, presses Start through AppFixture and checks the result tables as formatted
 * strings. Each run's dialogs are answered in turn by the answers passed to start, and the tables
 * are read back by rows and titles. The app's panels and task engine, reached through
 * ResourceAcces, keep their state from one test to the next, so each test first calls settings to
 * restore the options it relies on. The randomized-network test calls
 * NetworkUtils.randomizeTargets directly, without the interface.
 */
package org.cytoscape.TETRAMER.internal;

import static org.cytoscape.TETRAMER.internal.AppFixture.button;
import static org.cytoscape.TETRAMER.internal.AppFixture.cancel;
import static org.cytoscape.TETRAMER.internal.AppFixture.click;
import static org.cytoscape.TETRAMER.internal.AppFixture.edt;
import static org.cytoscape.TETRAMER.internal.AppFixture.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.cytoscape.TETRAMER.internal.ui.DataResultPanel;
import org.cytoscape.TETRAMER.internal.ui.FinalNodeSelectPanel;
import org.cytoscape.TETRAMER.internal.ui.FinalNodeSelectPanel2;
import org.cytoscape.TETRAMER.internal.ui.SettingAdvancedPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingCorrelationPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingRunPanel;
import org.cytoscape.TETRAMER.internal.util.NetworkUtils;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The simulation started by the Run tab's Start button: inputs, final node dialogs, the figures of
 * a small network computed by hand, the knock-out, combination and randomized-network tables,
 * sorting and saving the results.
 *
 * Levels (up above 1, down below -1) at t1, t2, t3 and edges with their c1, c2, c3 correlations:
 * S1 (1,0,0), S2 (0,1,0), S3 (-1,0,0), A (1,1,0), B (0,-1,0), C (0,0,1), D (0,1,1), E (0,-1,-1),
 * N (0,0,0); S1>A, S1>B, A>C, B>D, S2>D, D>E (no correlation value), S3>C, C>N. Final nodes B, C,
 * D, E (first differentially expressed at t2, t3, t2, t2) and N (never).
 */
public class SimulationTest {

	/**
	 * Each node is a name followed by its values at t1, t2 and t3; with the thresholds of 1 and -1
	 * set by settings, 2 is up, -2 is down and 0 neither, which gives the levels listed above.
	 */
	private static final String NODES = "S1 2 0 0;S2 0 2 0;S3 -2 0 0;A 2 2 0;B 0 -2 0;C 0 0 2;D 0 2 2;E 0 -2 -2;N 0 0 0";
	/**
	 * Each edge is source>target followed by its c1, c2 and c3 values; D>E has none, so its
	 * correlation cells are left unset.
	 */
	private static final String EDGES = "S1>A 0.9 0 0;S1>B 0.9 -0.9 0.9;A>C 0 0 0.9;B>D 0 0 0.1;S2>D 0 0.9 0;D>E;S3>C 0.9 0.9 0.9;C>N 0.9 0.9 0.9";
	/**
	 * Built once before the tests and shared by most of them; no test changes it.
	 */
	private static CyNetwork net;

	@BeforeClass
	public static void startApp() throws Exception {
		// Runs before network(), which takes its factory and manager from ResourceAcces.
		AppFixture.start();
		net = network("simulation", NODES, EDGES);
	}

	// ---- the run, through the Start button ----

	@Test
	public void startLeavesOutDownRegulatedStartNodeAndShowsNodeTables() throws Exception {
		// S3 is down at t1 and N is never differentially expressed, so both are expected to be
		// dropped.
		settings(net, "S1, S2, S3", "B, C, D, E, N", "t1", "t2", "t3");
		// The first answer closes the message about S3, the next two accept the two final node
		// dialogs as they open.
		List<String> messages = start(AppFixture::ok, AppFixture::ok, AppFixture::ok);
		assertEquals(Arrays.asList("These start nodes are first down-regulated and are left out: S3", "FinalNodeSelectPanel", "FinalNodeSelectPanel2"), messages);

		DataResultPanel drp = ResourceAcces.transRegulationTaskEngine.getDataResultPanel();
		edt(() -> {
			CytoPanel south = ResourceAcces.cySwingApplicationService.getCytoPanel(CytoPanelName.SOUTH);
			assertTrue(south.indexOfComponent(drp) >= 0);
			assertEquals(Arrays.asList("Node", "Node (TP selected)"), titles(drp));
			// Columns follow the saved header: rank, start node, yield, specificity, then the
			// count and percentage of + and - direct regulations. S1>B goes from an up node to a
			// down one, a - regulation, 1 of 4 final nodes = 25%; S2>D is up to up, a +
			// regulation.
			assertEquals(Arrays.asList("1 S1 75.00 75.00 0 0.00 1 25.00", "2 S2 50.00 100.00 1 25.00 0 0.00"), rows(drp.getSingleNodeJT()));
			assertEquals(Arrays.asList("1 S1 66.67 50.00 100.00 25.00", "2 S2 66.67 100.00 0.00 0.00"), rows(drp.getSingleNodeYSJT()));
			// S3's first nonzero level, -2 at t1, is down.
			assertEquals(Arrays.asList("S3"), ResourceAcces.transRegulationTaskEngine.getInactiveStartNode());
			// N is left out because the no-differential-expression box was left as it was in the
			// first dialog.
			assertEquals(Arrays.asList("B", "C", "D", "E"), ResourceAcces.transRegulationTaskEngine.getFinalNodeList());
		});
	}

	@Test
	public void horizontalEdgesSpreadAtTheTimePointReached() throws Exception {
		settings(net, "S1, S2", "B, C, D, E", "t1", "t2", "t3");
		// Set without a click; settings clears it again the same way.
		edt(() -> ResourceAcces.settingAdvancedPanel.getIncludeHoriEdgeJCB().setSelected(true));
		start();
		// With horizontal edges S1's yield rises from 75 to 100 and its specificity from 75 to 80;
		// S2's row is unchanged.
		assertEquals(Arrays.asList("1 S1 100.00 80.00 0 0.00 1 25.00", "2 S2 50.00 100.00 1 25.00 0 0.00"), rows(result().getSingleNodeJT()));
		assertEquals(Arrays.asList("1 S1 100.00 60.00 100.00 20.00", "2 S2 66.67 100.00 0.00 0.00"), rows(result().getSingleNodeYSJT()));
	}

	@Test
	public void startNodesByGroupGiveOneRow() throws Exception {
		settings(net, "S1, S2", "B, C, D, E", "t1", "t2", "t3");
		// An empty group name gives the row the label SNGroup, while "grp" below is used as given.
		group("");
		start();
		// The two start nodes spread together, so the row holds both S2>D (+) and S1>B (-).
		assertEquals(Arrays.asList("1 SNGroup 100.00 80.00 1 25.00 1 25.00"), rows(result().getSingleNodeJT()));
		assertEquals(Arrays.asList("1 SNGroup 100.00 60.00 100.00 20.00"), rows(result().getSingleNodeYSJT()));
	}

	@Test
	public void correlationsFilterTheEdges() throws Exception {
		// one correlation per time point: S1>B valid at t2 (c2 anti-correlated), B>D not at t3, D>E missing
		settings(net, "S1, S2", "B, C, D, E", "t1", "t2", "t3");
		group("grp");
		// Three attributes for three selected time points; two would be rejected, as the error
		// test shows.
		correlations(false, "c1", "c2", "c3");
		start();
		assertEquals(Arrays.asList("1 grp 75.00 75.00 1 25.00 1 25.00"), rows(result().getSingleNodeJT()));
		assertEquals(Arrays.asList("1 grp 66.67 50.00 100.00 25.00"), rows(result().getSingleNodeYSJT()));

		// one correlation for every time point: S1>A (c2 = 0) is never valid
		DataResultPanel previous = result();
		correlations(false, "c2");
		start();
		edt(() -> {
			CytoPanel south = ResourceAcces.cySwingApplicationService.getCytoPanel(CytoPanelName.SOUTH);
			assertEquals(-1, south.indexOfComponent(previous));
			assertSame(result(), ((JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, result())).getSelectedComponent());
		});
		// With c2 alone, S1>A, A>C and B>D (all 0) are invalid, so yield falls to 50.
		assertEquals(Arrays.asList("1 grp 50.00 100.00 1 25.00 1 25.00"), rows(result().getSingleNodeJT()));

		// sign ignored, inverse range: edges whose |c2| is below 0.5 are valid, so S1>B (-0.9) is not
		correlations(true, "c2");
		start();
		// Neither S1>B (|-0.9|) nor S2>D (0.9) is valid now, so both direct regulation counts are
		// 0.
		assertEquals(Arrays.asList("1 grp 25.00 50.00 0 0.00 0 0.00"), rows(result().getSingleNodeJT()));
		// sign ignored: edges whose |c2| is above 0.5 are valid, and every direct regulation counts as +
		edt(() -> ResourceAcces.settingCorrelationPanel.getInverseRangeJCB().doClick());
		start();
		// S1>B (-0.9) now counts as a + regulation next to S2>D, giving 2 of 4 = 50%.
		assertEquals(Arrays.asList("1 grp 50.00 100.00 2 50.00 0 0.00"), rows(result().getSingleNodeJT()));
	}

	@Test
	public void inputErrorsEndTheRunWithAMessage() throws Exception {
		// Every failing run below must leave this panel in place.
		DataResultPanel before = result();
		settings(net, "S1", "B", "t1");
		// Clears the network that settings has just chosen.
		edt(() -> ResourceAcces.settingPanel.getNetworkChooserJCB().setSelectedItem(null));
		assertEquals(Arrays.asList("No network selected"), start(AppFixture::ok));
		settings(net, "", "B", "t1");
		assertEquals(Arrays.asList("Select at least one start node"), start(AppFixture::ok));
		settings(net, "S1", "", "t1");
		assertEquals(Arrays.asList("Select at least one final node"), start(AppFixture::ok));
		// No time points passed, so none are selected.
		settings(net, "S1", "B");
		assertEquals(Arrays.asList("Select at least one time point"), start(AppFixture::ok));
		// The name column holds strings, not numbers.
		settings(net, "S1", "B", "name");
		assertEquals(Arrays.asList("Column 'name' does not contain a numeric type"), start(AppFixture::ok));
		settings(net, "S1", "B", "t1", "t2", "t3");
		// Two attributes for three time points is neither one nor three.
		correlations(false, "c1", "c2");
		assertEquals(Arrays.asList("Select one correlation attribute, or one per time point (3)"), start(AppFixture::ok));
		// S3, the only start node, is down at t1.
		settings(net, "S3", "B", "t1", "t2", "t3");
		assertEquals(Arrays.asList("No start node left: every start node is first down-regulated (S3)"), start(AppFixture::ok));
		settings(net, "S1, S3", "B", "t1", "t2", "t3");
		// Cancelling the message about S3 ends the run: only one dialog appears and the result
		// panel stays the same.
		assertEquals(1, start(AppFixture::cancel).size());
		assertSame(before, result());
	}

	@Test
	public void finalNodeDialogsChooseTimePointsAndPatterns() throws Exception {
		settings(net, "S1", "B, C, D, E, N", "t1", "t2", "t3");
		// Four answers: cancelling the second dialog reopens the first, so each dialog is answered
		// twice.
		List<String> messages = start(op -> {
			FinalNodeSelectPanel p = (FinalNodeSelectPanel) op.getMessage();
			List<String> boxes = new ArrayList<>();
			for (JCheckBox b : p.getCheckboxArr())
				boxes.add(b.getText() + " " + b.isSelected());
			// Each box shows how many final nodes are first differentially expressed at that time
			// point: B, D and E at t2, C at t3, none at t1, which is left unticked.
			assertEquals(Arrays.asList("t1 (0) false", "t2 (3) true", "t3 (1) true"), boxes);
			assertTrue(p.getNoDiffExpJCB().isEnabled());
			ok(op);
		}, op -> {
			FinalNodeSelectPanel2 p = (FinalNodeSelectPanel2) op.getMessage();
			// Rows hold the levels at t2 and t3, the node count and the tick: B (-1, 0), C (0, 1),
			// D (1, 1), E (-1, -1); N is absent while its box is unticked.
			assertEquals(Arrays.asList("-1 0 1 true", "0 1 1 true", "1 1 1 true", "-1 -1 1 true"), rows(p.getTable()));
			p.getSelectNoneJB().doClick();
			// OK stays disabled while no pattern is ticked.
			assertFalse(button(op, "OK").isEnabled());
			p.getSelectAllJB().doClick();
			assertTrue(button(op, "OK").isEnabled());
			cancel(op); // back to the first dialog
		}, op -> {
			FinalNodeSelectPanel p = (FinalNodeSelectPanel) op.getMessage();
			p.getCheckboxArr()[2].doClick();
			// Unticks t3 and then tries to untick t2, so t2 remains the only time point.
			p.getCheckboxArr()[1].doClick(); // the last ticked time point stays ticked
			// Ticks N in, though it is never differentially expressed.
			p.getNoDiffExpJCB().doClick();
			ok(op);
		}, op -> {
			FinalNodeSelectPanel2 p = (FinalNodeSelectPanel2) op.getMessage();
			// With t2 alone, B and E share the level -1 (count 2), D has 1 and N has 0; the
			// highest count comes first.
			assertEquals(Arrays.asList("-1 2 true", "1 1 true", "0 1 true"), rows(p.getTable()));
			// Row 1 holds level 1, whose only node is D.
			p.getTable().getModel().setValueAt(false, 1, 2); // leave out D
			ok(op);
		});
		assertEquals(Arrays.asList("FinalNodeSelectPanel", "FinalNodeSelectPanel2", "FinalNodeSelectPanel", "FinalNodeSelectPanel2"), messages);
		assertEquals(Arrays.asList("B", "E", "N"), ResourceAcces.transRegulationTaskEngine.getFinalNodeList());
		assertEquals(Arrays.asList("t2"), ResourceAcces.transRegulationTaskEngine.getTimePointListSelected());
		// Only B of B, E and N is reached by S1: 1 of 3 = 33.33% yield, and S1>B is 1 -
		// regulation, again 33.33%.
		assertEquals(Arrays.asList("1 S1 33.33 25.00 0 0.00 1 33.33"), rows(result().getSingleNodeJT()));
		assertEquals(Arrays.asList("1 S1 50.00 25.00"), rows(result().getSingleNodeYSJT()));

		DataResultPanel before = result();
		// Cancelling the first dialog ends the run without a new result.
		assertEquals(Arrays.asList("FinalNodeSelectPanel"), start(AppFixture::cancel));
		assertSame(before, result());

		// the patterns are found in node order, X first; the dialog shows the highest Count first
		settings(network("patterns", "S 2 0;X 0 2;Y 0 -2;Z 0 -2", "S>X;S>Y;S>Z"), "S", "X, Y, Z", "t1", "t2");
		// At t2 X is up while Y and Z are down, so the -1 pattern (count 2) comes first in the
		// table.
		start(AppFixture::ok, op -> {
			JTable table = ((FinalNodeSelectPanel2) op.getMessage()).getTable();
			assertEquals(2, table.getValueAt(0, 1));
			table.setValueAt(false, 0, 2); // leave out Y and Z
			ok(op);
		});
		assertEquals(Arrays.asList("X"), ResourceAcces.transRegulationTaskEngine.getFinalNodeList());

		// no pattern gives an empty table; a row with a missing level fails with its cause
		ArrayList<String> tps = new ArrayList<>(Arrays.asList("t1"));
		edt(() -> assertEquals(0, new FinalNodeSelectPanel2(new ArrayList<>(), tps).getTable().getRowCount()));
		// The assertions show that edt rethrows a failure raised on the event thread as an
		// IllegalStateException whose cause is the original exception; here a null level fails
		// with a NullPointerException.
		Exception e = assertThrows(IllegalStateException.class, () -> edt(() -> new FinalNodeSelectPanel2(new ArrayList<>(Arrays.<Object[]>asList(new Object[] {null, 1, true})), tps)));
		assertTrue(e.getCause() instanceof NullPointerException);
	}

	// ---- knock-out, combinations, randomized networks ----

	@Test
	public void knockOutByGroupAndOneByOne() throws Exception {
		// S2, a start node, still spreads when knocked out
		settings(net, "S1, S2", "B, C, D, E", "t1", "t2", "t3");
		// Knocks out A and S2 together, the default group knock-out.
		knockOut("A, S2");
		start();
		assertEquals(Arrays.asList("Node", "Node (TP selected)", "Node (KO)"), titles(result()));
		// KO columns add the change in yield and specificity after the name: S1 goes from 75/75 to
		// 50/100, that is -25 and +25; S2 is unchanged.
		assertEquals(Arrays.asList("1 S1 50.00 100.00 -25.00 25.00 0 0.00 1 25.00", "2 S2 50.00 100.00 0.00 0.00 1 25.00 0 0.00"),
				rows(result().getSingleNodeKOJT()));

		// start nodes by group (100, 80), a row per knocked-out node, the largest loss first;
		// combinations of the nodes losing at least 10 of yield and 0 of specificity (B and D, not A)
		settings(net, "S1, S2", "B, C, D, E", "t1", "t2", "t3");
		group("");
		knockOut("A, B, D");
		edt(() -> {
			SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
			// Knocks out A, B and D one at a time, a row each.
			sap.getIterOneKONodeJRB().doClick();
			sap.getComputeCombiJCB().doClick();
			// Lowers the specificity threshold to 0 while the yield threshold stays at 10 from
			// settings.
			sap.getThresSpeStartNodeJFTF().setValue(0);
		});
		start();
		assertEquals(Arrays.asList("Node", "Node (TP selected)", "Node (KO)", "Node Combinations (KO)"), titles(result()));
		// Against the group figures 100/80: D gives 50/66.67 (-50, -13.33), B 75/75 (-25, -5), A
		// 75/100 (-25, +20).
		assertEquals(Arrays.asList("1 D 50.00 66.67 -50.00 -13.33 0 0.00 1 25.00", "2 B 75.00 75.00 -25.00 -5.00 1 25.00 0 0.00",
				"3 A 75.00 100.00 -25.00 20.00 1 25.00 1 25.00"), rows(result().getSingleNodeKOJT()));
		// A gains specificity, so only B and D pass both thresholds and form the one combination,
		// of 2 nodes.
		assertEquals(Arrays.asList("1 B, D 2 25.00 50.00 25.00 16.67"), rows(result().getCombiIntraTPJT()));
	}

	@Test
	public void startNodeCombinationsKeepTheirGains() throws Exception {
		settings(net, "S1, S2", "B, C, D, E", "t1", "t2", "t3");
		// Turns on combinations of start nodes.
		edt(() -> ResourceAcces.settingAdvancedPanel.getComputeCombiJCB().doClick());
		start();
		assertEquals(Arrays.asList("Node", "Node (TP selected)", "Node Combinations"), titles(result()));
		// specificity gain 80 - 100 < 0, accepted by a minimum of 0
		assertEquals(Arrays.asList("1 S1, S2 2 100.00 80.00 25.00 -20.00"), rows(result().getCombiIntraTPJT()));

		// A specificity gain of at least 5 now rules out the -20 combination, so the table is
		// empty.
		edt(() -> ResourceAcces.settingAdvancedPanel.getDeltaSpeJFTF().setValue(5));
		start();
		assertEquals(Collections.emptyList(), rows(result().getCombiIntraTPJT()));
	}

	@Test
	public void randomizedNetworksKeepDegrees() {
		// A fixed seed makes the edge set and the shuffle the same on every run.
		Random random = new Random(7);
		int n = 30;
		Set<Long> edges = new HashSet<>();
		// Collects 120 distinct directed edges with no self-loop, each coded as s * n + t, which
		// is unique because t < n.
		while (edges.size() < 120) {
			int s = random.nextInt(n), t = random.nextInt(n);
			if (s != t)
				edges.add((long) s * n + t);
		}
		int[] source = new int[edges.size()], target = new int[edges.size()];
		int i = 0;
		for (long e : edges) {
			source[i] = (int) (e / n);
			target[i++] = (int) (e % n);
		}
		// Returns one new target per edge, in the order of the arrays passed in.
		int[] randomized = NetworkUtils.randomizeTargets(source, target, random);
		int[] inBefore = new int[n], inAfter = new int[n];
		Set<Long> after = new HashSet<>();
		int moved = 0;
		// Source arrays are untouched, so out-degrees are kept; the loop checks in-degrees,
		// self-loops and repeated edges.
		for (i = 0; i < source.length; i++) {
			inBefore[target[i]]++;
			inAfter[randomized[i]]++;
			assertTrue("no self-loop", source[i] != randomized[i]);
			assertTrue("no repeated edge", after.add((long) source[i] * n + randomized[i]));
			if (target[i] != randomized[i])
				moved++;
		}
		assertTrue(Arrays.equals(inBefore, inAfter));
		// More than half of the 120 edges must get a new target.
		assertTrue(moved > source.length / 2);
	}

	@Test
	public void randomizedNetworkFiguresAndPValues() throws Exception {
		// a>b and c>d: a randomized network keeps them (yield 100) or swaps their targets (yield 0)
		CyNetwork two = network("two edges", "a 2;b 2;c 2;d 2", "a>b;c>d");
		settings(two, "a", "b", "t1");
		int count = 30;
		edt(() -> {
			ResourceAcces.settingRunPanel.getRandomizeNetJB().doClick();
			ResourceAcces.settingRunPanel.getRandomNetGenerateJFTF().setValue(count);
		});
		start();
		// In the real network a reaches b, its one final node: yield and specificity 100 and one +
		// regulation, 100%.
		assertEquals(Arrays.asList("1 a 100.00 100.00 1 100.00 0 0.00"), rows(result().getSingleNodeJT()));
		TableModel m = result().getSingleNodeRandJT().getModel();
		assertEquals(Arrays.asList(1, "a"), Arrays.asList(m.getValueAt(0, 0), m.getValueAt(0, 1)));
		// Each randomized network gives a yield of 0 or 100, so kept is the number of networks
		// that kept a>b; for example a mean of 40 over 30 networks gives 12.
		double mean = (Double) m.getValueAt(0, 2), kept = mean * count / 100;
		assertEquals(Math.rint(kept), kept, 1e-9);
		assertTrue(kept > 0 && kept < count);
		// Sample standard deviation of kept values of 100 and count - kept values of 0, and p = (1
		// + kept) / (1 + count); with kept 12, p = 13 / 31, about 0.419.
		double sd = 100 * Math.sqrt(kept * (count - kept) / count / (count - 1)), p = (1 + kept) / (1 + count);
		// Columns 2 to 7 are expected to hold the mean, the deviation and p, each twice.
		double[] expected = {mean, mean, sd, sd, p, p};
		for (int c = 2; c < 8; c++)
			assertEquals(m.getColumnName(c), expected[c - 2], (Double) m.getValueAt(0, c), 1e-9);
		edt(() -> {
			JTable t = result().getSingleNodeRandJT();
			// The mean is shown with two decimals and p in scientific notation, with a dot or
			// comma as the locale gives.
			assertTrue(((JLabel) t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2)).getText().matches("\\d+[.,]\\d\\d"));
			assertTrue(((JLabel) t.prepareRenderer(t.getCellRenderer(0, 6), 0, 6)).getText().matches("\\d[.,]\\d\\dE-\\d"));
		});
	}

	// ---- sorting and saving ----

	@Test
	public void sortingOneTableReordersTheOthersAndSavingWritesEveryTable() throws Exception {
		settings(net, "S1, S2", "B, C, D, E", "t1", "t2", "t3");
		knockOut("A");
		edt(() -> {
			ResourceAcces.settingRunPanel.getRandomizeNetJB().doClick();
			ResourceAcces.settingRunPanel.getRandomNetGenerateJFTF().setValue(3);
		});
		start();
		DataResultPanel drp = result();
		edt(() -> {
			drp.getSingleNodeJT().getRowSorter().toggleSortOrder(1);
			// A second toggle turns the ascending order descending.
			drp.getSingleNodeJT().getRowSorter().toggleSortOrder(1); // names descending: S2 first
			// The other tables, knock-out and random included, follow the sort of the first.
			for (JTable t : Arrays.asList(drp.getSingleNodeYSJT(), drp.getSingleNodeRandJT(), drp.getSingleNodeKOJT()))
				assertEquals(Arrays.asList(2, "S2"), Arrays.asList(t.getValueAt(0, 0), t.getValueAt(0, 1)));
		});

		File dir = Files.createTempDirectory("results").toFile();
		click(ResourceAcces.optionDataResultPanel.getSaveResultTablesJB(), dir);
		// The saved files are read from dir, with config.txt holding one tab-separated key and
		// value per line.
		List<String> config = Files.readAllLines(new File(dir, "config.txt").toPath());
		assertTrue(config.containsAll(Arrays.asList("network\tsimulation", "final nodes filtered\tB, C, D, E", "ko nodes\tA",
				"randomize network count\t3", "inactive start node count\t0", "final node time point selected\tt2, t3")));
		// Each tab title becomes a file name with spaces replaced by underscores.
		for (String tab : Arrays.asList("Node", "Node_(Random)", "Node_(TP_selected)", "Node_(KO)"))
			assertTrue(tab, new File(dir, tab + "_table.txt").isFile());
		List<String> node = Files.readAllLines(new File(dir, "Node_table.txt").toPath());
		assertEquals("#Rank\tStart Node\tYield\tSpecificity\t+Direct Regulation\t+Direct Regulation (%)\t-Direct Regulation\t-Direct Regulation (%)", node.get(0));
		// S2 is written first, following the descending sort, and numbers are written with one
		// decimal.
		assertEquals("2\tS2\t50.0\t100.0\t1\t25.0\t0\t0.0", node.get(1));
	}

	// ---- helpers ----

	/** Chooses the network anew (the lists are emptied) and sets the lists and the defaults of the other options. */
	private static void settings(CyNetwork network, String starts, String finals, String... timePoints) throws Exception {
		edt(() -> {
			// The null step makes the network's name a new selection even when it was already
			// chosen.
			ResourceAcces.settingPanel.getNetworkChooserJCB().setSelectedItem(null);
			ResourceAcces.settingPanel.getNetworkChooserJCB().setSelectedItem(network.getRow(network).get(CyNetwork.NAME, String.class));
			ResourceAcces.settingNodePanel.getUserStartNodeListJTA().setText(starts);
			ResourceAcces.settingNodePanel.getAddUserStartNodeListButton().doClick();
			ResourceAcces.settingNodePanel.getUserFinalNodeListJTA().setText(finals);
			ResourceAcces.settingNodePanel.getAddUserFinalNodeListButton().doClick();
			ResourceAcces.settingTemporalAttributPanelListener.selectTimePointList(new ArrayList<>(Arrays.asList(timePoints)));
			// Levels above 1 count as up and below -1 as down.
			ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertUpJFTF().setValue(1f);
			ResourceAcces.settingTemporalAttributPanel.getTempoAttrConvertDownJFTF().setValue(-1f);
			SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
			// Correlation thresholds: above 0.5 is positive, below -0.5 negative.
			scp.getCorrConvertUpJFTF().setValue(0.5f);
			scp.getCorrConvertDownJFTF().setValue(-0.5f);
			// Turned off by a click so its listeners run; the inverse range box is left to
			// correlations().
			if (scp.getIgnoreCorrSignJCB().isSelected())
				scp.getIgnoreCorrSignJCB().doClick();
			SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
			// Restores group knock-out and one start node at a time.
			sap.getIterGroupKONodeJRB().doClick();
			sap.getIterOneStartNodeJRB().doClick();
			if (sap.getComputeCombiJCB().isSelected())
				sap.getComputeCombiJCB().doClick();
			// Defaults: yield and specificity thresholds 10, yield gain 3, specificity gain 0, at
			// most 5 nodes per combination.
			for (Object[] f : new Object[][] {{sap.getThresYieldStartNodeJFTF(), 10}, {sap.getThresSpeStartNodeJFTF(), 10},
					{sap.getDeltaYieldJFTF(), 3}, {sap.getDeltaSpeJFTF(), 0}, {sap.getCombiMaxJFTF(), 5}})
				((javax.swing.JFormattedTextField) f[0]).setValue(f[1]);
			sap.getIncludeHoriEdgeJCB().setSelected(false);
			SettingRunPanel srp = ResourceAcces.settingRunPanel;
			// A toggle, clicked only when on, so that it ends up off.
			if (srp.getRandomizeNetJB().isSelected())
				srp.getRandomizeNetJB().doClick();
		});
	}

	private static void group(String name) throws Exception {
		edt(() -> {
			ResourceAcces.settingAdvancedPanel.getIterGroupStartNodeJRB().doClick();
			ResourceAcces.settingAdvancedPanel.getStartNodeGroupNameJTF().setText(name);
		});
	}

	private static void knockOut(String nodes) throws Exception {
		edt(() -> {
			ResourceAcces.settingKnockoutPanel.getUserKONodeListJTA().setText(nodes);
			ResourceAcces.settingKnockoutPanel.getAddUserKONodeListButton().doClick();
		});
	}

	private static void correlations(boolean ignoreSignInverseRange, String... attributes) throws Exception {
		edt(() -> {
			ResourceAcces.settingCorrelationPanelListener.selectCorrelationAttributList(new ArrayList<>(Arrays.asList(attributes)));
			SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
			// The sign box follows the flag; the inverse range box is only ever turned on here,
			// never off.
			if (ignoreSignInverseRange != scp.getIgnoreCorrSignJCB().isSelected())
				scp.getIgnoreCorrSignJCB().doClick();
			if (ignoreSignInverseRange && !scp.getInverseRangeJCB().isSelected())
				scp.getInverseRangeJCB().doClick();
		});
	}

	/** Builds and opens a network: nodes "name t1 t2 ..;..", edges "source>target c1 c2 ..;..". */
	private static CyNetwork network(String name, String nodes, String edges) {
		CyNetwork n = ResourceAcces.cyNetworkFactory.createNetwork();
		n.getRow(n).set(CyNetwork.NAME, name);
		CyTable nodeTable = n.getDefaultNodeTable(), edgeTable = n.getDefaultEdgeTable();
		java.util.Map<String, CyNode> byName = new java.util.HashMap<>();
		for (String spec : nodes.split(";")) {
			String[] v = spec.split(" ");
			CyNode node = n.addNode();
			byName.put(v[0], node);
			n.getRow(node).set(CyNetwork.NAME, v[0]);
			// The column tN is made on first use as a mutable Double column, so nodes of one
			// network may carry different counts of values.
			for (int t = 1; t < v.length; t++) {
				if (nodeTable.getColumn("t" + t) == null)
					nodeTable.createColumn("t" + t, Double.class, false);
				n.getRow(node).set("t" + t, Double.valueOf(v[t]));
			}
		}
		for (String spec : edges.split(";")) {
			// Splits on spaces and '>', so "S1>A 0.9 0 0" gives S1, A, 0.9, 0, 0 and "D>E" gives
			// only the two names.
			String[] v = spec.split("[ >]");
			// A directed edge from the first name to the second.
			CyEdge e = n.addEdge(byName.get(v[0]), byName.get(v[1]), true);
			for (int c = 2; c < v.length; c++) {
				if (edgeTable.getColumn("c" + (c - 1)) == null)
					edgeTable.createColumn("c" + (c - 1), Double.class, false);
				n.getRow(e).set("c" + (c - 1), Double.valueOf(v[c]));
			}
		}
		// Once added to the manager, the network can be chosen by name in the chooser, as settings
		// does.
		ResourceAcces.cyNetworkManagerService.addNetwork(n);
		return n;
	}

	private static List<String> start(AppFixture.Answer... answers) throws Exception {
		// No file is passed, since the Start button needs none.
		return click(ResourceAcces.settingRunPanel.getStartSimulationJB(), null, answers);
	}

	private static DataResultPanel result() {
		return ResourceAcces.transRegulationTaskEngine.getDataResultPanel();
	}

	private static List<String> titles(DataResultPanel drp) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < drp.getTabPaneJTP().getTabCount(); i++)
			titles.add(drp.getTabPaneJTP().getTitleAt(i));
		return titles;
	}

	/** The model's rows, cells joined by spaces, numbers with two decimals. */
	private static List<String> rows(JTable table) {
		// Reads the model, not the view, so sorting a table does not change what this returns.
		TableModel m = table.getModel();
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < m.getRowCount(); r++) {
			List<String> cells = new ArrayList<>();
			for (int c = 0; c < m.getColumnCount(); c++)
				cells.add(m.getValueAt(r, c) instanceof Double d ? String.format(Locale.ROOT, "%.2f", d) : String.valueOf(m.getValueAt(r, c)));
			rows.add(String.join(" ", cells));
		}
		return rows;
	}
}
