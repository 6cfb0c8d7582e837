/*
 * Runs a signal-propagation simulation over the selected Cytoscape network and builds the rows of
 * the result tables. Each step fills fields that later steps read: initialisation indexes nodes
 * and edges, convertExpressionLevel fills the level matrix and the correlation tables, the two
 * final-node dialogs set the selected time points and finalNodeIndexHs, computeResults (run by the
 * task) fills the row lists, and showEdgeStatistique puts them in a new result panel. The steps
 * must run in that order, because each one dereferences fields that an earlier step sets. The
 * getters expose the same fields to other classes.
 */
package org.cytoscape.TETRAMER.internal.task;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.stream.IntStream;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.DataResultPanelListener;
import org.cytoscape.TETRAMER.internal.ui.DataResultPanel;
import org.cytoscape.TETRAMER.internal.ui.FinalNodeSelectPanel;
import org.cytoscape.TETRAMER.internal.ui.FinalNodeSelectPanel2;
import org.cytoscape.TETRAMER.internal.ui.SettingAdvancedPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingCorrelationPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingTemporalAttributPanel;
import org.cytoscape.TETRAMER.internal.util.NetworkUtils;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The simulation: reads the settings, discretizes the expression levels and correlations, lets the
 * user choose the final nodes, propagates the signal from the start nodes over the time points and
 * fills the result tables. The propagation is the one PropagationNetworkTask draws, so that a row
 * and the network drawn for it agree.
 */
public class TransRegulationTaskEngine
{
	private static final Logger LOGGER = LoggerFactory.getLogger(TransRegulationTaskEngine.class);

	/**
	 * Its cancel flag is polled by the knock-out, combination and randomization loops, so setTask
	 * must have been called before those loops run.
	 */
	TransRegulationTask task;

	/* inputs */
	CyNetwork selectedNetwork;
	/**
	 * Node names and column names, copied from the settings listeners so that removing start nodes
	 * does not change the listeners' lists.
	 */
	ArrayList<String> startNodeList, finalNodeInputList, koNodeList, timePointList, corrAttrList;
	float upThreshold, downThreshold, corrUpThreshold, corrDownThreshold;
	boolean ignoreCorrelationSign, inverseRange, useCorrelation, multipleCorrelation;
	boolean processStartNodeByGroup, processKONodeByGroup, processKO, computeCombi, includeHorizontalEdge, processRandom;
	String startNodeGroupName, KONodeGroupName;
	/**
	 * combiMax 0 means no limit on combination size; randomCount is only assigned when
	 * randomization is selected.
	 */
	int minYield, minSpe, minDeltaYield, minDeltaSpe, combiMax, randomCount;

	/* the network: node i is nodeStringTable[i]; edge e goes from edgeSource[e] to edgeTarget[e] */
	HashMap<String, Integer> nodeIndexMap;
	/**
	 * nodeStringTable maps node index to name and nodeIndexMap maps name to index; with duplicate
	 * names, the map keeps the last index.
	 */
	String[] nodeStringTable;
	/**
	 * SUIDs by node index and by edge index, used to fetch the table rows holding time point and
	 * correlation values.
	 */
	long[] indexSUIDNodeArray, edgeSUIDArray;
	int[] edgeSource, edgeTarget;
	/**
	 * edgeCorr[e][k] is the discretized value of correlation attribute k on edge e: 1, -1 or 0, or
	 * 4 when the sign is ignored and the threshold test passes.
	 */
	byte[][] edgeCorr;
	/**
	 * Indexed by source node; simulate treats a null entry as having no outgoing edges and
	 * iterates its set bits as targets.
	 */
	BitSet[] sourceTargetBitTable;
	/**
	 * Per source node, a map from target index to a list of correlation byte arrays tested by
	 * validCorrelation; it is null when no correlation attribute is chosen.
	 */
	HashMap<Integer, ArrayList<byte[]>>[] corrTable;

	/* discretization */
	byte[][] expLvlMatrix;
	/**
	 * For each node, the index of the first time point with a non-zero level, or -1 when every
	 * level is 0.
	 */
	int[] firstDFTPArray;

	/* start and final node selection */
	ArrayList<String> inactiveStartNode = new ArrayList<String>();
	ArrayList<String> timePointListSelected = new ArrayList<String>();
	int[] timePointIndexSelected;
	boolean includeNoDE;
	/**
	 * Entry r holds the node indices of pattern row r built by computeDiffExpressionCombi, so a
	 * row selected in the second dialog maps back to its nodes.
	 */
	ArrayList<ArrayList<Integer>> patternNodeList;
	ArrayList<String> finalNodeList = new ArrayList<String>();
	HashSet<Integer> finalNodeIndexHs = new HashSet<Integer>();

	/* results */
	ArrayList<Object[]> nodeRows, tpRows, randomRows, koRows, combiRows;
	/**
	 * The registered result panel, kept so it can be unregistered when a new run replaces it.
	 */
	DataResultPanel dataResultPanel;

	/**
	 * Publishes itself through ResourceAcces, where TransRegulationTask finds it to call
	 * computeResults.
	 */
	public TransRegulationTaskEngine()
	{
		ResourceAcces.transRegulationTaskEngine = this;
	}

	public void setTask(TransRegulationTask task)
	{
		this.task = task;
	}

	/**
	 * Reads the settings panels and indexes the chosen network; a missing input shows an error
	 * and returns false.
	 */
	public boolean initialisation()
	{
		SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;

		// Every check below returns error(...), which shows a dialog and yields false, so the
		// first missing input stops the run.
		selectedNetwork = ResourceAcces.settingPanelListener.getSelectedNetwork();
		if (selectedNetwork == null)
			return error("No network selected");
		startNodeList = new ArrayList<String>(ResourceAcces.settingNodePanelListener.getStartNodeListName());
		finalNodeInputList = new ArrayList<String>(ResourceAcces.settingNodePanelListener.getFinalNodeListName());
		timePointList = new ArrayList<String>(ResourceAcces.settingTemporalAttributPanelListener.getTimePointListName());
		koNodeList = new ArrayList<String>(ResourceAcces.settingKnockoutPanelListener.getKONodeListName());
		corrAttrList = new ArrayList<String>(ResourceAcces.settingCorrelationPanelListener.getCorrelationAttributListName());
		if (startNodeList.isEmpty())
			return error("Select at least one start node");
		if (finalNodeInputList.isEmpty())
			return error("Select at least one final node");
		if (timePointList.isEmpty())
			return error("Select at least one time point");
		// Allowed correlation attribute counts are zero, one shared by all time points, or exactly
		// one per time point; for example, 3 time points with 2 attributes is rejected.
		if (corrAttrList.size() > 1 && corrAttrList.size() != timePointList.size())
			return error("Select one correlation attribute, or one per time point (" + timePointList.size() + ")");
		for (String col : timePointList)
			if (!isNumeric(selectedNetwork.getDefaultNodeTable(), col))
				return error("Column '" + col + "' does not contain a numeric type");
		for (String col : corrAttrList)
			if (!isNumeric(selectedNetwork.getDefaultEdgeTable(), col))
				return error("Column '" + col + "' does not contain a numeric type");

		upThreshold = value(stap.getTempoAttrConvertUpJFTF()).floatValue();
		downThreshold = value(stap.getTempoAttrConvertDownJFTF()).floatValue();
		// With one time point and one attribute, both flags are true; either way, validCorrelation
		// then reads index 0.
		useCorrelation = !corrAttrList.isEmpty();
		multipleCorrelation = corrAttrList.size() == timePointList.size();
		corrUpThreshold = value(scp.getCorrConvertUpJFTF()).floatValue();
		corrDownThreshold = value(scp.getCorrConvertDownJFTF()).floatValue();
		ignoreCorrelationSign = scp.getIgnoreCorrSignJCB().isSelected();
		inverseRange = scp.getInverseRangeJCB().isSelected();

		processStartNodeByGroup = sap.getIterGroupStartNodeJRB().isSelected();
		processKONodeByGroup = sap.getIterGroupKONodeJRB().isSelected();
		startNodeGroupName = sap.getStartNodeGroupNameJTF().getText().trim();
		KONodeGroupName = sap.getKONodeGroupNameJTF().getText().trim();
		processKO = !koNodeList.isEmpty();
		computeCombi = sap.getComputeCombiJCB().isSelected();
		minYield = value(sap.getThresYieldStartNodeJFTF()).intValue();
		minSpe = value(sap.getThresSpeStartNodeJFTF()).intValue();
		minDeltaYield = value(sap.getDeltaYieldJFTF()).intValue();
		minDeltaSpe = value(sap.getDeltaSpeJFTF()).intValue();
		combiMax = value(sap.getCombiMaxJFTF()).intValue();
		includeHorizontalEdge = sap.getIncludeHoriEdgeJCB().isSelected();
		// When randomization is off, randomCount keeps its previous value but is never read.
		processRandom = ResourceAcces.settingRunPanel.getRandomizeNetJB().isSelected();
		if (processRandom)
			randomCount = value(ResourceAcces.settingRunPanel.getRandomNetGenerateJFTF()).intValue();

		// index the nodes and the edges
		List<CyNode> nodes = selectedNetwork.getNodeList();
		// Node position i in the network's node list becomes index i in every array of this class.
		int n = nodes.size();
		nodeIndexMap = new HashMap<String, Integer>();
		nodeStringTable = new String[n];
		indexSUIDNodeArray = new long[n];
		HashMap<Long, Integer> suidIndex = new HashMap<Long, Integer>();
		for (int i = 0; i < n; i++)
		{
			nodeStringTable[i] = selectedNetwork.getRow(nodes.get(i)).get(CyNetwork.NAME, String.class);
			nodeIndexMap.put(nodeStringTable[i], i);
			indexSUIDNodeArray[i] = nodes.get(i).getSUID();
			suidIndex.put(nodes.get(i).getSUID(), i);
		}
		List<CyEdge> edges = selectedNetwork.getEdgeList();
		edgeSource = new int[edges.size()];
		edgeTarget = new int[edges.size()];
		edgeSUIDArray = new long[edges.size()];
		for (int e = 0; e < edges.size(); e++)
		{
			// Edge endpoints are nodes of the same network, so both lookups find an index built by
			// the loop above.
			edgeSource[e] = suidIndex.get(edges.get(e).getSource().getSUID());
			edgeTarget[e] = suidIndex.get(edges.get(e).getTarget().getSUID());
			edgeSUIDArray[e] = edges.get(e).getSUID();
		}
		// Built once from the real edges; the randomization in computeResults builds its own
		// tables and leaves this one unchanged.
		sourceTargetBitTable = NetworkUtils.buildSourceTargetBitTable(n, edgeSource, edgeTarget);
		return true;
	}

	/**
	 * Discretizes the time point values of the nodes (1 up, -1 down, 0 otherwise or missing) and
	 * the correlation values of the edges, and finds each node's first differential time point.
	 */
	public boolean convertExpressionLevel()
	{
		try
		{
			int n = nodeStringTable.length, tpCount = timePointList.size();
			expLvlMatrix = new byte[n][tpCount];
			firstDFTPArray = new int[n];
			CyTable nodeTable = selectedNetwork.getDefaultNodeTable();
			for (int i = 0; i < n; i++)
			{
				// Rows are fetched by SUID, so index i reads the row of the node recorded at that
				// index in initialisation.
				CyRow row = nodeTable.getRow(indexSUIDNodeArray[i]);
				firstDFTPArray[i] = -1;
				for (int t = 0; t < tpCount; t++)
				{
					// For example, with up 1.0 and down -1.0, values 0.5, 1.5 and -2 give levels
					// 0, 1 and -1, so the first differential time point is 1.
					expLvlMatrix[i][t] = level(get(nodeTable, row, timePointList.get(t)), upThreshold, downThreshold);
					if (firstDFTPArray[i] == -1 && expLvlMatrix[i][t] != 0)
						firstDFTPArray[i] = t;
				}
			}
			// Reset so tables from an earlier run with correlations do not remain when
			// correlations are now off.
			corrTable = null;
			edgeCorr = null;
			if (useCorrelation)
			{
				CyTable edgeTable = selectedNetwork.getDefaultEdgeTable();
				edgeCorr = new byte[edgeSUIDArray.length][corrAttrList.size()];
				for (int e = 0; e < edgeSUIDArray.length; e++)
				{
					CyRow row = edgeTable.getRow(edgeSUIDArray[e]);
					for (int k = 0; k < corrAttrList.size(); k++)
					{
						Number v = get(edgeTable, row, corrAttrList.get(k));
						// With the sign kept, the up and down thresholds give 1, -1 or 0. With the
						// sign ignored, only the absolute value and the up threshold count: for
						// example, with threshold 0.5, v = -0.7 gives 4, or 0 when inverseRange is
						// selected; a failed test leaves the array's default 0.
						if (!ignoreCorrelationSign)
							edgeCorr[e][k] = level(v, corrUpThreshold, corrDownThreshold);
						else if (v != null && (inverseRange ? Math.abs(v.doubleValue()) < corrUpThreshold : Math.abs(v.doubleValue()) > corrUpThreshold))
							edgeCorr[e][k] = 4;
					}
				}
				corrTable = NetworkUtils.buildCorrTable(n, edgeSource, edgeTarget, edgeCorr);
			}
			return true;
		}
		catch (Exception ex)
		{
			// Any failure while reading values (for example a value that is not a Number) is
			// logged with its stack trace and turned into an error dialog.
			logException(ex);
			return error("Cannot read the time point or correlation values: " + ex);
		}
	}

	/**
	 * Leaves out the start nodes first differentially expressed as down-regulated, once the user
	 * agrees; false when the user cancels or when no start node is left.
	 */
	public boolean removeDownRegulatedStartNode()
	{
		// Rebuilt on every call, so a second run does not keep nodes found by the first.
		inactiveStartNode = new ArrayList<String>();
		for (String s : startNodeList)
		{
			int i = nodeIndexMap.get(s);
			// Only a start node whose first non-zero level is -1 is dropped; a start node never
			// differentially expressed (first time point -1) is kept.
			if (firstDFTPArray[i] != -1 && expLvlMatrix[i][firstDFTPArray[i]] == -1)
				inactiveStartNode.add(s);
		}
		if (inactiveStartNode.isEmpty())
			return true;
		String names = String.join(", ", inactiveStartNode);
		// When every start node would be dropped, the run stops with an error and no confirmation
		// is asked.
		if (inactiveStartNode.size() == startNodeList.size())
			return error("No start node left: every start node is first down-regulated (" + names + ")");
		int answer = JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
				"These start nodes are first down-regulated and are left out: " + names,
				"Inactive start nodes", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		// Cancelling or closing the dialog stops the run and leaves startNodeList unchanged.
		if (answer != JOptionPane.OK_OPTION)
			return false;
		startNodeList.removeAll(inactiveStartNode);
		return true;
	}

	/**
	 * The chosen final nodes counted by first differential time point, never expressed ones last.
	 */
	public int[] getFinalNodeTPpos()
	{
		// Slot t counts final nodes first differential at time point t, and the extra last slot
		// counts those never differential; for example, with 3 time points and first time points
		// 0, 2 and -1, the result is [1, 0, 1, 1].
		int[] pos = new int[timePointList.size() + 1];
		for (String f : finalNodeInputList)
		{
			int t = firstDFTPArray[nodeIndexMap.get(f)];
			pos[t == -1 ? timePointList.size() : t]++;
		}
		return pos;
	}

	public boolean displaySelectFinalNodePanel(int[] finalNodeTPpos)
	{
		FinalNodeSelectPanel panel = new FinalNodeSelectPanel(finalNodeTPpos, timePointList);
		if (JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), panel, "Final nodes selection",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		// These are indexes into timePointList; computeDiffExpressionCombi and simulate read them.
		timePointIndexSelected = panel.getUserTpSelectedIndexArray();
		timePointListSelected = new ArrayList<String>();
		for (int t : timePointIndexSelected)
			timePointListSelected.add(timePointList.get(t));
		includeNoDE = panel.includeNoDEFinalNode() > 0;
		return true;
	}

	/**
	 * Groups the final nodes kept by the first dialog by their levels at the kept time points: a
	 * row per pattern, with the levels, the node count and Boolean.TRUE.
	 */
	public ArrayList<Object[]> computeDiffExpressionCombi()
	{
		// ArrayList keys compare by content, so nodes with the same levels share one entry, and
		// the linked map keeps patterns in order of first appearance.
		LinkedHashMap<List<Integer>, ArrayList<Integer>> patterns = new LinkedHashMap<List<Integer>, ArrayList<Integer>>();
		for (String f : finalNodeInputList)
		{
			int i = nodeIndexMap.get(f), first = firstDFTPArray[i];
			// A node is kept when its first differential time point is one of the selected ones,
			// or when it is never differential and includeNoDE is set; for example, with time
			// points 0 and 2 selected, a node first differential at 1 is skipped.
			if (first == -1 ? !includeNoDE : IntStream.of(timePointIndexSelected).noneMatch(t -> t == first))
				continue;
			ArrayList<Integer> pattern = new ArrayList<Integer>();
			for (int t : timePointIndexSelected)
				pattern.add((int) expLvlMatrix[i][t]);
			patterns.computeIfAbsent(pattern, p -> new ArrayList<Integer>()).add(i);
		}
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		patternNodeList = new ArrayList<ArrayList<Integer>>();
		for (Map.Entry<List<Integer>, ArrayList<Integer>> e : patterns.entrySet())
		{
			// A row holds the node's level at each selected time point, then the node count and
			// TRUE; row r matches patternNodeList entry r.
			ArrayList<Object> row = new ArrayList<Object>(e.getKey());
			row.add(e.getValue().size());
			row.add(Boolean.TRUE);
			rows.add(row.toArray());
			patternNodeList.add(e.getValue());
		}
		return rows;
	}

	public boolean displaySelectFinalNodePanel2(ArrayList<Object[]> rows)
	{
		if (rows.isEmpty())
			return error("No final node is kept: choose a time point with final nodes");
		FinalNodeSelectPanel2 panel = new FinalNodeSelectPanel2(rows, timePointListSelected);
		if (JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), panel, "Final nodes selection",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		finalNodeIndexHs = new HashSet<Integer>();
		// Each selected pattern row adds all its nodes to the final node set read by simulate.
		for (int r : panel.getUserFinalNodeTypeSelectedArray())
			finalNodeIndexHs.addAll(patternNodeList.get(r));
		finalNodeList = new ArrayList<String>();
		// finalNodeList keeps the order of the user's input list rather than the pattern order.
		for (String f : finalNodeInputList)
			if (finalNodeIndexHs.contains(nodeIndexMap.get(f)))
				finalNodeList.add(f);
		return true;
	}

	/**
	 * Computes the rows of every result table (run by TransRegulationTask); stops early when the
	 * task is cancelled.
	 */
	void computeResults(TaskMonitor taskMonitor)
	{
		taskMonitor.setStatusMessage("Simulating the propagation..");
		// An empty set, used wherever no node is knocked out.
		BitSet noKO = new BitSet();
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<int[]> starts = new ArrayList<int[]>();
		if (processStartNodeByGroup)
		{
			// An empty name or the field's placeholder text falls back to "SNGroup"; in group mode
			// there is a single row with all start nodes.
			names.add(startNodeGroupName.isEmpty() || startNodeGroupName.equals("Group name") ? "SNGroup" : startNodeGroupName);
			starts.add(indexes(startNodeList));
		}
		else
			for (String s : startNodeList)
			{
				names.add(s);
				starts.add(indexes(Arrays.asList(s)));
			}
		int rowCount = names.size();
		Result[] res = new Result[rowCount];
		for (int i = 0; i < rowCount; i++)
			res[i] = simulate(starts.get(i), noKO, sourceTargetBitTable, corrTable);
		// Results from simulate have no value array; ranking with byLoss false reads only yield
		// and specificity, so this is not a problem here.
		Integer[] order = order(res, false, names);

		nodeRows = new ArrayList<Object[]>();
		tpRows = new ArrayList<Object[]>();
		for (int k = 0; k < rowCount; k++)
		{
			Result r = res[order[k]];
			nodeRows.add(r.row(k + 1, names.get(order[k]), null));
			// The columns are rank, name, then a Yield and Specificity pair per selected time
			// point; for example, 2 time points give 6 columns.
			Object[] tpRow = new Object[2 + 2 * r.tpYield.length];
			tpRow[0] = k + 1;
			tpRow[1] = names.get(order[k]);
			for (int t = 0; t < r.tpYield.length; t++)
			{
				tpRow[2 + 2 * t] = r.tpYield[t];
				tpRow[3 + 2 * t] = r.tpSpecificity[t];
			}
			tpRows.add(tpRow);
		}

		koRows = new ArrayList<Object[]>();
		// In group mode, each ranked start row is simulated again with all knock-out nodes
		// removed, and its row carries the differences from the unknocked result.
		if (processKO && processKONodeByGroup)
		{
			taskMonitor.setStatusMessage("Simulating the knock-out..");
			BitSet ko = indexSet(indexes(koNodeList));
			// A cancel stops adding rows, so koRows can hold fewer rows than rowCount.
			for (int k = 0; k < rowCount && !task.cancel; k++)
				koRows.add(simulate(starts.get(order[k]), ko, sourceTargetBitTable, corrTable).row(k + 1, names.get(order[k]), res[order[k]]));
		}
		else if (processKO)
		{
			// start nodes are a group here: a row per knocked-out node, the largest loss first
			taskMonitor.setStatusMessage("Simulating the knock-outs..");
			// Otherwise, all start nodes act as one group and each knock-out node is removed
			// alone; combination given a base fills value with the losses in Yield and
			// Specificity.
			int[] all = indexes(startNodeList);
			Result base = simulate(all, noKO, sourceTargetBitTable, corrTable);
			Result[] koRes = new Result[koNodeList.size()];
			for (int j = 0; j < koRes.length && !task.cancel; j++)
				koRes[j] = combination(indexes(koNodeList.subList(j, j + 1)), all, base);
			// After a cancel, unfilled entries of koRes are null, so the run returns before
			// ranking them.
			if (task.cancel)
				return;
			Integer[] koOrder = order(koRes, true, koNodeList);
			for (int k = 0; k < koRes.length; k++)
				koRows.add(koRes[koOrder[k]].row(k + 1, koNodeList.get(koOrder[k]), base));
		}

		combiRows = new ArrayList<Object[]>();
		if (computeCombi && !task.cancel)
		{
			taskMonitor.setStatusMessage("Searching combinations..");
			searchCombinations();
		}

		randomRows = new ArrayList<Object[]>();
		// Each iteration rewires edge targets with NetworkUtils, rebuilds both tables from the new
		// targets while keeping each edge's correlation bytes, and resimulates every start row.
		if (processRandom)
		{
			int n = nodeStringTable.length;
			// Indexed [start row][iteration], in the unranked order of starts and res.
			double[][] randYield = new double[rowCount][randomCount], randSpe = new double[rowCount][randomCount];
			Random random = new Random();
			for (int r = 0; r < randomCount; r++)
			{
				if (task.cancel)
					return;
				taskMonitor.setStatusMessage("Randomized network " + (r + 1) + "/" + randomCount + "..");
				taskMonitor.setProgress((double) r / randomCount);
				int[] target = NetworkUtils.randomizeTargets(edgeSource, edgeTarget, random);
				BitSet[] bitTable = NetworkUtils.buildSourceTargetBitTable(n, edgeSource, target);
				HashMap<Integer, ArrayList<byte[]>>[] corr = useCorrelation ? NetworkUtils.buildCorrTable(n, edgeSource, target, edgeCorr) : null;
				for (int i = 0; i < rowCount; i++)
				{
					Result randomRes = simulate(starts.get(i), noKO, bitTable, corr);
					randYield[i][r] = randomRes.yield;
					randSpe[i][r] = randomRes.specificity;
				}
			}
			// Rows follow the ranking of the real results: rank, name, mean Yield, mean
			// Specificity, their standard deviations, then the two p-values. A cancel during the
			// loop above returns with randomRows empty.
			for (int k = 0; k < rowCount; k++)
			{
				int i = order[k];
				randomRows.add(new Object[] {k + 1, names.get(i), mean(randYield[i]), mean(randSpe[i]), sd(randYield[i]), sd(randSpe[i]),
						pValue(res[i].yield, randYield[i]), pValue(res[i].specificity, randSpe[i])});
			}
		}
	}

	/**
	 * Combinations of start nodes (start nodes one by one) or of knock-out nodes (knock-out nodes
	 * one by one): candidates reach the two node selection minimums alone; a combination extends
	 * a retained one with a later candidate and is retained when its gains over the extended
	 * combination and the added node reach the two gain minimums (0 accepts any specificity gain).
	 * For knock-outs, the figures compared are the losses of the group's Yield and Specificity.
	 */
	private void searchCombinations()
	{
		// When knock-out nodes are not processed as a group, the units are knock-out nodes; an
		// empty knock-out list then gives no candidates and no rows.
		boolean koCombi = !processKONodeByGroup;
		ArrayList<String> units = koCombi ? koNodeList : startNodeList;
		int[] all = indexes(startNodeList);
		// The start group's figures with no knock-out, used by combination to turn each knock-out
		// result into losses.
		Result base = koCombi ? simulate(all, new BitSet(), sourceTargetBitTable, corrTable) : null;

		ArrayList<Integer> candidates = new ArrayList<Integer>();
		ArrayList<Result> candidateRes = new ArrayList<Result>();
		for (String u : units)
		{
			Result r = combination(new int[] {nodeIndexMap.get(u)}, all, base);
			// For example, with minimums 10 and 5, a unit whose values are [12, 3] is not a
			// candidate.
			if (r.value[0] >= minYield && r.value[1] >= minSpe)
			{
				candidates.add(nodeIndexMap.get(u));
				candidateRes.add(r);
			}
		}
		// Combinations are held as ascending positions in candidates; size 1 is every candidate
		// alone, and levelRes holds their results in the same order.
		ArrayList<int[]> level = new ArrayList<int[]>();
		ArrayList<Result> levelRes = new ArrayList<Result>(candidateRes);
		for (int k = 0; k < candidates.size(); k++)
			level.add(new int[] {k});
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		ArrayList<Result> rowRes = new ArrayList<Result>();
		ArrayList<String> rowNames = new ArrayList<String>();
		// Size grows while some combination of the previous size was retained, up to combiMax (0
		// means no limit).
		for (int size = 2; (combiMax == 0 || size <= combiMax) && !level.isEmpty(); size++)
		{
			ArrayList<int[]> next = new ArrayList<int[]>();
			ArrayList<Result> nextRes = new ArrayList<Result>();
			for (int l = 0; l < level.size(); l++)
			{
				int[] combi = level.get(l);
				// Only candidates after the last member are added, so each set is built once, in
				// ascending order.
				for (int k = combi[combi.length - 1] + 1; k < candidates.size(); k++)
				{
					if (task.cancel)
						return;
					int[] extended = Arrays.copyOf(combi, size);
					extended[size - 1] = k;
					int[] members = new int[size];
					for (int m = 0; m < size; m++)
						members[m] = candidates.get(extended[m]);
					Result r = combination(members, all, base);
					// The gain is measured against the better of the extended combination and the
					// added candidate; for example, [20, 10] extended by a candidate with [15, 12]
					// to give [30, 11] gains 10 in Yield and -1 in Specificity.
					double gainYield = r.value[0] - Math.max(levelRes.get(l).value[0], candidateRes.get(k).value[0]);
					double gainSpe = r.value[1] - Math.max(levelRes.get(l).value[1], candidateRes.get(k).value[1]);
					// A Specificity minimum of 0 accepts any gain, including a negative one.
					if (gainYield >= minDeltaYield && (minDeltaSpe == 0 || gainSpe >= minDeltaSpe))
					{
						next.add(extended);
						nextRes.add(r);
						ArrayList<String> memberNames = new ArrayList<String>();
						for (int m : members)
							memberNames.add(nodeStringTable[m]);
						String name = String.join(", ", memberNames);
						rowNames.add(name);
						rowRes.add(r);
						// The rank 0 is a placeholder set after sorting; for knock-out
						// combinations, the figures are those of the group with the members
						// knocked out.
						rows.add(new Object[] {0, name, size, r.yield, r.specificity, gainYield, gainSpe});
					}
				}
			}
			level = next;
			levelRes = nextRes;
		}
		// Rows are ranked by the Yield and Specificity of each result, not by its value array.
		Integer[] rowOrder = order(rowRes.toArray(new Result[0]), false, rowNames);
		for (int k = 0; k < rowOrder.length; k++)
		{
			Object[] row = rows.get(rowOrder[k]);
			row[0] = k + 1;
			combiRows.add(row);
		}
	}

	/**
	 * The figures of start nodes "members", or of the start nodes "all" with "members" knocked
	 * out when base (their figures without knock-out) is given; value holds the figures compared
	 * by the combination search: Yield and Specificity, or their losses from base.
	 */
	private Result combination(int[] members, int[] all, Result base)
	{
		// Without a base, the members themselves are the start nodes and value holds their own
		// figures.
		if (base == null)
		{
			Result r = simulate(members, new BitSet(), sourceTargetBitTable, corrTable);
			r.value = new double[] {r.yield, r.specificity};
			return r;
		}
		Result r = simulate(all, indexSet(members), sourceTargetBitTable, corrTable);
		r.value = new double[] {base.yield - r.yield, base.specificity - r.specificity};
		return r;
	}

	/**
	 * The propagation of PropagationNetworkTask.createSignalPropagationNetwork: time point by time
	 * point, every node in the list (initial start nodes at level 1) reaches its targets expressed
	 * at that time point, through an edge whose correlation agrees when correlations are used;
	 * nodes reached spread from the next time point, or from this one with horizontal edges. A
	 * knocked-out node that is not a start node is never reached.
	 */
	Result simulate(int[] starts, BitSet ko, BitSet[] bitTable, HashMap<Integer, ArrayList<byte[]>>[] corr)
	{
		// list holds the nodes reached, in order, with the start nodes first; seen marks them so
		// that no node is added twice.
		ArrayList<Integer> list = new ArrayList<Integer>();
		BitSet seen = new BitSet();
		for (int s : starts)
		{
			list.add(s);
			seen.set(s);
		}
		Result r = new Result();
		// Positions below initial are start nodes; they count as level 1 and are the only sources
		// whose hits count in plus and minus.
		int initial = list.size();
		// size is fixed to the list size when a time point begins, so nodes reached at tp spread
		// from tp + 1, unless horizontal edges raise size so they are visited within the same time
		// point.
		for (int tp = 0, size = initial; tp < timePointList.size(); tp++, size = list.size())
			for (int i = 0; i < size; i++)
			{
				int source = list.get(i);
				if (bitTable[source] == null)
					continue;
				// A reached node's level at this time point may be 0; validCorrelation then uses
				// its sourceLvl == 0 branch.
				int sourceLvl = i < initial ? 1 : expLvlMatrix[source][tp];
				for (int target = bitTable[source].nextSetBit(0); target >= 0; target = bitTable[source].nextSetBit(target + 1))
				{
					int targetLvl = expLvlMatrix[target][tp];
					// The target must be expressed at this time point and not yet seen or knocked
					// out; start nodes are seen from the start, so a knocked-out start node still
					// spreads.
					if (targetLvl == 0 || seen.get(target) || ko.get(target)
							|| (useCorrelation && !validCorrelation(corr[source].get(target), tp, sourceLvl, targetLvl)))
						continue;
					seen.set(target);
					list.add(target);
					if (includeHorizontalEdge)
						size++;
					// Only final nodes reached directly from a start node are counted, as plus
					// when the sign is ignored or the target is up, and as minus otherwise.
					if (i < initial && finalNodeIndexHs.contains(target))
					{
						if (ignoreCorrelationSign || targetLvl == 1)
							r.plus++;
						else
							r.minus++;
					}
				}
			}

		BitSet startSet = indexSet(starts);
		// Start nodes are not counted as reached, and a final node that is also a start node is
		// not a hit.
		int reached = list.size() - initial, hits = 0;
		int[] tpFinal = new int[timePointIndexSelected.length], tpHits = new int[timePointIndexSelected.length];
		for (int f : finalNodeIndexHs)
		{
			boolean hit = seen.get(f) && !startSet.get(f);
			if (hit)
				hits++;
			// The per-time-point figures count only final nodes whose first differential time
			// point is the k-th selected one.
			for (int k = 0; k < timePointIndexSelected.length; k++)
				if (firstDFTPArray[f] == timePointIndexSelected[k])
				{
					tpFinal[k]++;
					if (hit)
						tpHits[k]++;
				}
		}
		int finalCount = finalNodeIndexHs.size();
		// For example, 4 final nodes, 10 nodes reached and 3 hits give a Yield of 75 and a
		// Specificity of 30.
		r.yield = 100.0 * hits / finalCount;
		r.specificity = reached == 0 ? 0 : 100.0 * hits / reached;
		r.plusPct = 100.0 * r.plus / finalCount;
		r.minusPct = 100.0 * r.minus / finalCount;
		r.tpYield = new double[tpFinal.length];
		r.tpSpecificity = new double[tpFinal.length];
		for (int k = 0; k < tpFinal.length; k++)
		{
			r.tpYield[k] = tpFinal[k] == 0 ? 0 : 100.0 * tpHits[k] / tpFinal[k];
			r.tpSpecificity[k] = reached == 0 ? 0 : 100.0 * tpHits[k] / reached;
		}
		return r;
	}

	/**
	 * The edge test of createSignalPropagationNetwork: one of the edges' correlation bytes at this
	 * time point agrees with the signs of the source and target levels (4: always).
	 */
	private boolean validCorrelation(ArrayList<byte[]> corrList, int tp, int sourceLvl, int targetLvl)
	{
		for (byte[] corrArray : corrList)
		{
			// With one attribute per time point, the byte for this time point is tested;
			// otherwise, the single attribute at index 0 is.
			byte corr = corrArray[multipleCorrelation ? tp : 0];
			if (corr == 4)
				return true;
			if (corr == 0)
				continue;
			// With a source level of 0, the correlation sign must match the target sign.
			// Otherwise, a positive correlation needs the source and target levels to have the
			// same sign and a negative one needs opposite signs; for example, source 1, target -1
			// and correlation -1 pass.
			if (sourceLvl == 0 ? (corr < 0) == (targetLvl < 0) : (corr > 0) == ((sourceLvl < 0) == (targetLvl < 0)))
				return true;
		}
		return false;
	}

	/**
	 * Registers a new result panel holding the computed tables, in place of the previous one.
	 */
	public void showEdgeStatistique()
	{
		new DataResultPanelListener();
		// The panel's columns follow the selected time points and the chosen options, matching the
		// row lists filled by computeResults.
		DataResultPanel drp = new DataResultPanel(timePointListSelected, processStartNodeByGroup, processKO, processKONodeByGroup, computeCombi, processRandom);
		addRows(drp.getSingleNodeJT(), nodeRows);
		addRows(drp.getSingleNodeYSJT(), tpRows);
		if (processRandom)
			addRows(drp.getSingleNodeRandJT(), randomRows);
		if (processKO)
			addRows(drp.getSingleNodeKOJT(), koRows);
		if (computeCombi)
			addRows(drp.getCombiIntraTPJT(), combiRows);
		// The previous result panel is unregistered so that only the latest one stays registered.
		if (dataResultPanel != null)
			ResourceAcces.CyServiceRegistrar.unregisterService(dataResultPanel, CytoPanelComponent.class);
		ResourceAcces.CyServiceRegistrar.registerService(drp, CytoPanelComponent.class, new Properties());
		dataResultPanel = drp;
	}

	/* figures of one row */
	static class Result
	{
		double yield, specificity, plusPct, minusPct;
		int plus, minus;
		double[] tpYield, tpSpecificity;
		/**
		 * value is only set by combination; results straight from simulate leave it null.
		 */
		double[] value; // the figures compared by the combination search and the knock-out ranking

		/** a row of the Node table, or of the Node (KO) table when base is given */
		Object[] row(int rank, String name, Result base)
		{
			if (base == null)
				return new Object[] {rank, name, yield, specificity, plus, plusPct, minus, minusPct};
			// The Node (KO) row inserts the Yield and Specificity differences from base, which are
			// negative when the knock-out lowers them.
			return new Object[] {rank, name, yield, specificity, yield - base.yield, specificity - base.specificity, plus, plusPct, minus, minusPct};
		}
	}

	/**
	 * Row indices ranked by Yield then Specificity, the largest first (by loss when byLoss), then
	 * by name.
	 */
	private static Integer[] order(Result[] res, boolean byLoss, List<String> names)
	{
		Integer[] o = new Integer[res.length];
		for (int i = 0; i < o.length; i++)
			o[i] = i;
		// Negated keys give a descending order; names break ties so that equal results have a
		// stable order.
		Arrays.sort(o, Comparator.comparingDouble((Integer i) -> byLoss ? -res[i].value[0] : -res[i].yield)
				.thenComparingDouble(i -> byLoss ? -res[i].value[1] : -res[i].specificity).thenComparing(i -> names.get(i)));
		return o;
	}

	private static double mean(double[] values)
	{
		// An empty array gives 0.
		return Arrays.stream(values).average().orElse(0);
	}

	/** sample standard deviation */
	private static double sd(double[] values)
	{
		// Divides by count - 1; for example, values 1 and 3 give mean 2 and sqrt(2 / 1).
		if (values.length < 2)
			return 0;
		double m = mean(values);
		return Math.sqrt(Arrays.stream(values).map(v -> (v - m) * (v - m)).sum() / (values.length - 1));
	}

	/** (1 + the number of randomized values at least the observed one) / (1 + their count) */
	private static double pValue(double observed, double[] randomized)
	{
		// For example, observed 40 with randomized 30, 50 and 45 gives (1 + 2) / (1 + 3) = 0.75.
		return (1.0 + Arrays.stream(randomized).filter(v -> v >= observed).count()) / (1 + randomized.length);
	}

	private int[] indexes(List<String> names)
	{
		// Every name must be a key of nodeIndexMap, or unboxing the lookup throws.
		return names.stream().mapToInt(s -> nodeIndexMap.get(s)).toArray();
	}

	private static BitSet indexSet(int[] indexes)
	{
		BitSet set = new BitSet();
		for (int i : indexes)
			set.set(i);
		return set;
	}

	private static void addRows(JTable table, ArrayList<Object[]> rows)
	{
		for (Object[] row : rows)
			((DefaultTableModel) table.getModel()).addRow(row);
	}

	private static boolean isNumeric(CyTable table, String col)
	{
		CyColumn column = table.getColumn(col);
		// A missing column, or one of a non-numeric type, fails the check.
		return column != null && Number.class.isAssignableFrom(column.getType());
	}

	private static Number get(CyTable table, CyRow row, String col)
	{
		// The column must exist and hold a numeric type, as initialisation checks; a missing value
		// comes back as null, which level turns into 0.
		return (Number) row.get(col, table.getColumn(col).getType());
	}

	/** 1 above up, -1 below down, 0 otherwise or when missing */
	private static byte level(Number v, float up, float down)
	{
		if (v == null)
			return 0;
		// The comparisons are strict: with up 1.0, a value of exactly 1.0 gives 0.
		return (byte) (v.doubleValue() > up ? 1 : v.doubleValue() < down ? -1 : 0);
	}

	/** the field's value, after committing its text when it is valid (as the field does on focus loss) */
	private static Number value(JFormattedTextField field)
	{
		try
		{
			// When the typed text does not parse, the field keeps its last valid value, which is
			// returned.
			field.commitEdit();
		}
		catch (ParseException e)
		{
			LOGGER.info("Invalid value kept out: " + field.getText());
		}
		return (Number) field.getValue();
	}

	private static boolean error(String message)
	{
		// Always returns false, so callers can write "return error(...)".
		JOptionPane.showMessageDialog(ResourceAcces.cySwingApplicationService.getJFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	private static void logException(Exception ex)
	{
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		LOGGER.error(sw.toString());
	}

	/* getters */
	public DataResultPanel getDataResultPanel() { return dataResultPanel; }
	/**
	 * These return the fields themselves, so callers share the engine's lists and arrays rather
	 * than copies.
	 */
	public CyNetwork getSelectedNetwork() { return selectedNetwork; }
	public ArrayList<String> getStartNodeList() { return startNodeList; }
	public ArrayList<String> getInactiveStartNode() { return inactiveStartNode; }
	public ArrayList<String> getFinalNodeList() { return finalNodeList; }
	public HashSet<Integer> getFinalNodeIndexHs() { return finalNodeIndexHs; }
	public ArrayList<String> getKONodeList() { return koNodeList; }
	public ArrayList<String> getTimePointList() { return timePointList; }
	public ArrayList<String> getTimePointListSelected() { return timePointListSelected; }
	public boolean isProcessStartNodeByGroup() { return processStartNodeByGroup; }
	public boolean isProcessKONodeByGroup() { return processKONodeByGroup; }
	public String getStartNodeGroupName() { return startNodeGroupName; }
	public String getKONodeGroupName() { return KONodeGroupName; }
	public HashMap<String, Integer> getNodeIndexMap() { return nodeIndexMap; }
	public String[] getNodeStringTable() { return nodeStringTable; }
	public long[] getIndexSUIDNodeArray() { return indexSUIDNodeArray; }
	public BitSet[] getSourceTargetBitTable() { return sourceTargetBitTable; }
	public HashMap<Integer, ArrayList<byte[]>>[] getCorrTable() { return corrTable; }
	public byte[][] getExpLvlMatrix() { return expLvlMatrix; }
	public int[] getFirstDFTPArray() { return firstDFTPArray; }
	public boolean isUseCorrelation() { return useCorrelation; }
	public boolean isMultipleCorrelation() { return multipleCorrelation; }
	public boolean isIgnoreCorrelationSign() { return ignoreCorrelationSign; }
	public boolean isIncludeHorizontalEdge() { return includeHorizontalEdge; }
}
