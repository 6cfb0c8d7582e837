package org.cytoscape.TETRAMER.internal.task;

import java.awt.Color;
import java.awt.Paint;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.LineTypeVisualProperty;
import org.cytoscape.view.presentation.property.NodeShapeVisualProperty;
import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;
import org.cytoscape.view.vizmap.VisualPropertyDependency;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles the task of generating signal propagation networks and relationship networks
 *
 *
 */
public class PropagationNetworkTask extends AbstractTask {

	/**
	 * logger
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PropagationNetworkTask.class);

	/**
	 * TETRAMERstyle: the visual style for the propagation network
	 */
	static VisualStyle TETRAMERstyle;

	/**
	 * STYLE_NAME : a unique identifier for the TETRAMER style, use to select the style
	 */
	public static String STYLE_NAME = "TETRAMERStyle";

	/**
	 * PROCESS_PROPAGATION_NETWORK : flag to prompt that we want to build signal propagation network
	 */
	public static int PROCESS_PROPAGATION_NETWORK = 1;

	/**
	 * PROCESS_RELATIONSHIP_NETWORK : flag to prompt that we want to build a summary signal propagation network
	 */
	public static int PROCESS_RELATIONSHIP_NETWORK = 2;

	/**
	 * PROPAGATION_NETWORK_LAYOUT : The default layout to use
	 */
	public static String PROPAGATION_NETWORK_LAYOUT = "force-directed";

	/**
	 * RELATIONSHIP_NETWORK_LAYOUT: The default layout to use
	 */
	public static String RELATIONSHIP_NETWORK_LAYOUT = "hierarchical";

	/**
	 * Nodes that are never DE get index -1 and name ND.
	 */
	public static String FIRST_DE_INDEX_COL_NAME = "first_DE_index";
	public static String FIRST_DE_NAME_COL_NAME = "first_DE_name";
	public static String FIRST_DE_NAME_ND = "ND";

	public static String NODE_TYPE_COL_NAME = "node_type";
	public static String NODE_TYPE_START_NODE = "start_node";
	public static String NODE_TYPE_NORMAL_NODE = "-";
	public static String NODE_TYPE_FINAL_NODE = "final_node";

	public static String IS_KO_COL_NAME = "is_ko_node";
	public static String IS_KO_TRUE = "yes";
	public static String IS_KO_FALSE = "no";

	public static String IS_INHIBITION_COL_NAME = "is_inhibition";
	public static String IS_INHIBITION_TRUE = "yes";
	public static String IS_INHIBITION_FALSE = "no";
	public static String IS_INHIBITION_TRUE_T = "yes_t"; // target activated before the source
	public static String IS_INHIBITION_FALSE_T = "no_t"; // target activated before the source
	public static String IS_INHIBITION_TRUE_KO = "yes_ko"; // KO connected edges
	public static String IS_INHIBITION_FALSE_KO = "no_ko"; // KO connected edges
	public static String IS_INHIBITION_TRUE_KO_T = "yes_ko_t"; // KO connected edges
	public static String IS_INHIBITION_FALSE_KO_T = "no_ko_t"; // KO connected edges

	public static String YIELD_COL_NAME = "yield";
	public static double MIN_NODE_SIZE = 30.0;
	public static double MAX_NODE_SIZE = 60.0;
	/**
	 * Yield range of the last relationship network, set in createRelationshipCyNetwork and read
	 * for the node size mapping of the style.
	 */
	static Double min_relaNet_yield, max_relaNet_yield;

	// method to used : set before call execute
	int processNetworkType = 0;

	/**
	 * BuildKONetwork : optional, create ko_node attribute in node attribute table
	 */
	boolean buildKONetwork = false;

	/**
	 * PropagationNetworkInfoList : one entry per network to build
	 * index 0 : the list of start node names
	 * index 1 : the set of KO node names
	 * index 2 : the name of the network
	 */
	ArrayList<ArrayList<Object>> propagationNetworkInfoList;

	/**
	 * the information to build a relationship network, the names of its nodes
	 */
	ArrayList<String> relationshipNetworkInfo;
	/**
	 * the information for the yield attribute of the nodes in a relationship net work
	 */
	ArrayList<Double> relationshipNetworkYield;

	/**
	 * ArrayList<CyNetworkView> ResultsViews: result view list, reset on each run
	 */
	ArrayList<CyNetworkView> resultViews;

	// progress monitoring
	String taskMonitorTitle;

	Object layoutContext;

	// progress monitor
	TaskMonitor taskMonitor;

	// cancel task flag
	Boolean cancel = false;



	/**
	 * Each new task becomes the shared instance in ResourceAcces.
	 */
	public PropagationNetworkTask() {
		ResourceAcces.propagationNetworkTask = this;
	}

	/**
	 * Builds the requested networks, creating or reusing a view for each, then lays it out and
	 * styles it. The network type and its matching input must be set first. A failed build or view
	 * throws NullPointerException and skips the remaining networks.
	 */
	public void run(TaskMonitor taskMonitor) {
		resultViews = new ArrayList<CyNetworkView>();
		this.taskMonitor = taskMonitor;

		// the network type has to be set
		if (processNetworkType == 0) throw new IllegalArgumentException("processNetworkType has not been set");



		// for each path instruction we generate a network
		if (processNetworkType == PROCESS_PROPAGATION_NETWORK) {
			resultViews = new ArrayList<>();
			int i = 0;

			for (ArrayList<Object> al : propagationNetworkInfoList) {
				if (cancel) return; // CANCEL

				// create the network, the view and display everything
				taskMonitorTitle = "Building propagation network '" + ((String)al.get(2)) + "' (" + ++i + "/" + propagationNetworkInfoList.size()+ ")..";
				taskMonitor.setStatusMessage(taskMonitorTitle);
				taskMonitor.setProgress(0.0);
				// Entry layout: index 0 holds the start names, 1 the KO names, 2 the network name;
				// another type at any index fails the cast here.
				CyNetwork network = createSignalPropagationNetwork((ArrayList<String>) al.get(0), (HashSet<String>) al.get(1), (String) al.get(2));

				// This check must stay before the null test, because a cancelled build also
				// returns null and should end the task quietly instead of throwing.
				if (cancel) return; // CANCEL

				LOGGER.info("network " + network);

				if (network == null) {
					resultViews = null;
					throw new NullPointerException("Cannot create propagation network");
				}
				CyNetworkView view = createNetworkView(network);

				if (view == null) {
					resultViews = null;
					throw new NullPointerException("Cannot create view");
				}
				resultViews.add(view);


				taskMonitor.setStatusMessage(taskMonitorTitle + "\nApplying layout..");
				applyViewLayout(view, PROPAGATION_NETWORK_LAYOUT,false);
				applyViewStyle(view, STYLE_NAME, true);
			}

		} else if (processNetworkType == PROCESS_RELATIONSHIP_NETWORK) {
			// An empty node list stops the task before anything is built.
			if (relationshipNetworkInfo.size() == 0)
				throw new IllegalArgumentException("relationshipNetworkInfo has not been set");

			taskMonitor.setProgress(0.0);
			taskMonitor.setStatusMessage("Building relationship network..");
			CyNetwork network = createRelationshipCyNetwork(relationshipNetworkInfo, relationshipNetworkYield);

			if (network == null) {
				throw new NullPointerException("Cannot create propagation network");
			}
			CyNetworkView view = createNetworkView(network);

			if (view == null) {
				throw new NullPointerException("Cannot create view");
			}
			resultViews.add(view);

			applyViewLayout(view, RELATIONSHIP_NETWORK_LAYOUT,false);
			// A stored style keeps the yield range it was built with: this network's range replaces
			// its size mapping.
			if (TETRAMERstyle != null) {
				ContinuousMapping<Double, Double> mappingNodeSize = (ContinuousMapping<Double, Double>) ResourceAcces.visualMappingFunctionContinuousFactory.createVisualMappingFunction(YIELD_COL_NAME, Double.class, BasicVisualLexicon.NODE_SIZE);
				mappingNodeSize.addPoint(min_relaNet_yield, new BoundaryRangeValues<>(MIN_NODE_SIZE, MIN_NODE_SIZE, MIN_NODE_SIZE));
				mappingNodeSize.addPoint(max_relaNet_yield, new BoundaryRangeValues<>(MAX_NODE_SIZE, MAX_NODE_SIZE, MAX_NODE_SIZE));
				TETRAMERstyle.addVisualMappingFunction(mappingNodeSize);
			}
			applyViewStyle(view, STYLE_NAME, true);
		}
	}



	// task status
	//---------------------
	@Override
	public void cancel() {
		cancel = true;
	}


	/**
	 * The cancel flag stays set after a cancel, so a task reused for another run must be reset
	 * first.
	 */
	public void reset() {
		cancel = false;
	}



	/**
	 * Returns the first existing view of the network, or creates and registers one. Returns null
	 * for a null network or on any exception, which is logged.
	 */
	private CyNetworkView createNetworkView(CyNetwork network) {
		LOGGER.info("create network View");
		try {

			if (network == null) return null;

			Collection<CyNetworkView> views = ResourceAcces.cyNetworkViewManagerService.getNetworkViews(network);
			CyNetworkView newView = null;

			// if a view already exists for this network, use it
			if (views.size() != 0) {
				newView = views.iterator().next();
			}

			// otherwise create and register a new one
			if (newView == null) {
				newView = ResourceAcces.cyNetworkViewFactory.createNetworkView(network);
				ResourceAcces.cyNetworkViewManagerService.addNetworkView(newView);
			}

			return newView;

		} catch (final Exception ex) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
			return null;
		}
	}



	/**
	 * createSignalPropagationNetwork simulates the propagation from the start nodes over the time points and builds the resulting subnetwork : note that the start nodes are found/managed from the transRegulationTaskEngine thanks to identical name
	 *
	 * @param startNodes : List of startNode
	 * @param koNodes : List of KO node
	 * @param networkName : the name of the network
	 * @return the new network, or null if cancelled or on error
	 */
	private CyNetwork createSignalPropagationNetwork(ArrayList<String> startNodes, HashSet<String> koNodes, String networkName) {
		LOGGER.info("generate sig trans network");
		LOGGER.info("koNodes " + koNodes.toString());
		long startTime = System.currentTimeMillis();

		// Generate the network from the computed path
		// ========================================================
		try {
			CyNetwork processNetwork = ResourceAcces.transRegulationTaskEngine.getSelectedNetwork();
			CySubNetwork newNetwork = ResourceAcces.cyRootNetworkManager.getRootNetwork(processNetwork).addSubNetwork();

			// create the  node and edge attributes
			CyTable localNodeTable = newNetwork.getTable(CyNode.class, CyNetwork.LOCAL_ATTRS);
			CyTable localEdgeTable = newNetwork.getTable(CyEdge.class, CyNetwork.LOCAL_ATTRS);

			if (localNodeTable.getColumn(FIRST_DE_INDEX_COL_NAME) == null)
				localNodeTable.createColumn(FIRST_DE_INDEX_COL_NAME, Integer.class, false);
			if (localNodeTable.getColumn(FIRST_DE_NAME_COL_NAME) == null)
				localNodeTable.createColumn(FIRST_DE_NAME_COL_NAME, String.class, false);
			if (localNodeTable.getColumn(NODE_TYPE_COL_NAME) == null)
				localNodeTable.createColumn(NODE_TYPE_COL_NAME, String.class, false);
			if (buildKONetwork) {
				if (localNodeTable.getColumn(IS_KO_COL_NAME) == null)
					localNodeTable.createColumn(IS_KO_COL_NAME, String.class, false);
			}

			// get all the data needed for the generation of the network
			BitSet[] sourceTargetBitTable = ResourceAcces.transRegulationTaskEngine.getSourceTargetBitTable();
			HashMap<String, Integer> nodeIndexMap = ResourceAcces.transRegulationTaskEngine.getNodeIndexMap();
			HashSet<Integer> finalNodeIndexHs = ResourceAcces.transRegulationTaskEngine.getFinalNodeIndexHs();
			long[] nodeIndexSUIDarray = ResourceAcces.transRegulationTaskEngine.getIndexSUIDNodeArray();
			HashMap<Integer, ArrayList<byte[]>>[] corrTable = ResourceAcces.transRegulationTaskEngine.getCorrTable();
			boolean multipleCorrelation = ResourceAcces.transRegulationTaskEngine.isMultipleCorrelation();
			boolean ignoreCorrelationSign = ResourceAcces.transRegulationTaskEngine.isIgnoreCorrelationSign();

			String[] nodeStringTable = ResourceAcces.transRegulationTaskEngine.getNodeStringTable();
			byte[][] expLvlMatrix = ResourceAcces.transRegulationTaskEngine.getExpLvlMatrix();
			ArrayList<CyNode> startNodeIDlist = new ArrayList<CyNode>(); // need a list for the loop iteration
			HashMap<String, CyNode> newStartNodeHm = new HashMap<String, CyNode>(); // need the map to avoid duplicate
			ArrayList<String> timePointList = ResourceAcces.transRegulationTaskEngine.getTimePointList();
			int[] firstDFTParray = ResourceAcces.transRegulationTaskEngine.getFirstDFTPArray();

			Boolean includeHoriEdge = ResourceAcces.transRegulationTaskEngine.isIncludeHorizontalEdge();

			// in case we use the ko nodeIndex
			// 0: unset, 1: reached from a start node, -1 : ko node, 2: reached through a ko node
			byte[] koNodeIndex = null;

			if(buildKONetwork) {
				// Sized from the row count of the selected network's node table; every index from
				// nodeIndexMap must fall below it.
				koNodeIndex = new byte[processNetwork.getDefaultNodeTable().getRowCount()];
			}

			HashSet<CyNode> listNodes = new HashSet<CyNode>();
			HashSet<CyEdge> listEdges = new HashSet<CyEdge>();

			// loop 1: create the start nodes
			// --------------------------------------
			// I assume all startNode are in the nodeIndexMap
			for (String startNodeName : startNodes) {
				if (cancel) return null; // CANCEL
				// A name missing from nodeIndexMap makes this unboxing throw. The catch at the end
				// turns that into a null return, which run reports as a failed build.
				int sourceIndex = nodeIndexMap.get(startNodeName);
				CyNode nodeStart = processNetwork.getNode(nodeIndexSUIDarray[sourceIndex]);
				if (firstDFTParray[sourceIndex] != -1) { // normal case
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_INDEX_COL_NAME, firstDFTParray[sourceIndex]);
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_NAME_COL_NAME, timePointList.get(firstDFTParray[sourceIndex]));
				} else { // non-DE start node
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_INDEX_COL_NAME, -1);
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_NAME_COL_NAME, FIRST_DE_NAME_ND);
				}
				startNodeIDlist.add(nodeStart);
				newStartNodeHm.put(startNodeName, nodeStart);
				listNodes.add(nodeStart);

				// start nodes are marked as not ko
				if (buildKONetwork) {
					// Start nodes are set to 1 before the KO marking, so a start node also listed
					// as KO is never marked -1.
					koNodeIndex[sourceIndex] = 1;
				}
			}

			// mark the ko nodes that are not start nodes
			if (buildKONetwork) {
				for (String koNodeName : koNodes) {
					int sourceIndex = nodeIndexMap.get(koNodeName);
					if (koNodeIndex[sourceIndex] != 1) {
						koNodeIndex[sourceIndex] = -1;
					}
				}
			}

			if (localEdgeTable.getColumn(IS_INHIBITION_COL_NAME) == null)
				localEdgeTable.createColumn(IS_INHIBITION_COL_NAME, String.class, false);

			// loop 2: create the path node and edge
			// ------------------------------------

			int sizeList = startNodeIDlist.size(); // store the initial value to avoid performance penalty of repeated call
			int initialStartNodeCount = startNodeIDlist.size();
			int attrSize = ResourceAcces.transRegulationTaskEngine.getTimePointList().size();
			taskMonitor.setStatusMessage(taskMonitorTitle + "\nSimulate Propagation..");
			// Example: 4 time points give steps of 0.25, reaching 1.0 at the start of the last
			// one. With no time points the loop does not run.
			double incr = 1.0 / attrSize;
			double progress = 0;
			for (int indexTP = 0; indexTP < attrSize; indexTP++) {
				taskMonitor.setProgress(progress += incr);
				for(int i = 0; i< sizeList; i++) {

					if (cancel) return null; // CANCEL

					// we take the start node which are initial start nodes plus the new target node
					CyNode startCyNode = startNodeIDlist.get(i);
					String sourceNodeName = processNetwork.getRow(startCyNode).get(CyNetwork.NAME, String.class);

					int sourceIndex =  nodeIndexMap.get(sourceNodeName);
					// we get the targets
					BitSet targetBitSet = sourceTargetBitTable[sourceIndex];
					if (targetBitSet == null) continue; // avoid some extra computation and NPE

					int sourceExpLvl = expLvlMatrix[sourceIndex][indexTP];
					// same expression level for initial nodes
					if (i < initialStartNodeCount) sourceExpLvl = 1;

					for (int index = targetBitSet.nextSetBit(0); index >= 0; index = targetBitSet.nextSetBit(index+1)) {
						int indexTargetNode = index;

						String targetNodeName = nodeStringTable[indexTargetNode];

						// the target is only used if it is expressed at this time point
						if (expLvlMatrix[indexTargetNode][indexTP] != 0) {
							// Each source/target pair taken from the bit table must have a list in
							// corrTable; a missing one throws and the build returns null.
							if (ResourceAcces.transRegulationTaskEngine.isUseCorrelation()) {

								boolean validCorr = false;
								for (byte[] corrArray : corrTable[sourceIndex].get(indexTargetNode)) {
									// With multiple correlations each time point has its own byte;
									// otherwise slot 0 holds the single value. A value of 0
									// rejects this entry, and any other value is checked by sign
									// against the expression levels below.
									byte corr = (corrArray[(multipleCorrelation) ? indexTP : 0]);
									if (corr == 4) { // always a valid edge
										validCorr = true;
										break;
									} else if (corr == 0) {
										continue; // not a valid edge
									}

									// A source level of 0 gives no direction, so the edge is valid
									// when the correlation sign equals the target's sign. The
									// target is never 0 here, having passed the expression test
									// above.
									if(sourceExpLvl==0) {
										if((corr<0)==(expLvlMatrix[indexTargetNode][indexTP]<0)) {   // << valid edge as long signs equals together
											validCorr = true;
											break;
										}

									} else {
										// Example: source -1 and target -1 pass with a positive
										// correlation; the same levels fail with a negative one.
										if (corr > 0) {  //  = positive correlation
											if ((sourceExpLvl < 0) == (expLvlMatrix[indexTargetNode][indexTP] < 0)) {   // << valid edge as long signs equals together
												validCorr = true;
												break;
											}
										} else {// = negative correlation
											if ((sourceExpLvl < 0) != (expLvlMatrix[indexTargetNode][indexTP] < 0)) {
												validCorr = true;
												break;
											}
										}
									}
								}
								if (!validCorr) continue;

							}

							// Start nodes and nodes already reached are found in the map, so they
							// are never re-added and keep their first_DE values; only the edge is
							// recorded for them.
							CyNode node = newStartNodeHm.get(targetNodeName); // we look in the hashmap for the target node
							if (node == null) {

								// add target Node to the SubNetwork
								// ----------------------------------
								node = processNetwork.getNode(nodeIndexSUIDarray[indexTargetNode]);
								// For reached nodes, first_DE is the time point at which the
								// propagation reached them, not their own first DE time point from
								// firstDFTParray.
								localNodeTable.getRow(node.getSUID()).set(FIRST_DE_INDEX_COL_NAME, indexTP);
								localNodeTable.getRow(node.getSUID()).set(FIRST_DE_NAME_COL_NAME, timePointList.get(indexTP));
								if (finalNodeIndexHs.contains(indexTargetNode))
									localNodeTable.getRow(node.getSUID()).set(NODE_TYPE_COL_NAME, NODE_TYPE_FINAL_NODE);
								else
									localNodeTable.getRow(node.getSUID()).set(NODE_TYPE_COL_NAME, NODE_TYPE_NORMAL_NODE);

								newStartNodeHm.put(targetNodeName, node); // we store the node in the map
								listNodes.add(node);
								startNodeIDlist.add(node); // used for next level iteration
								// Without horizontal edges, a node found at this time point is
								// appended past sizeList and only becomes a source from the next
								// time point. With them, the bound grows, so the node is also
								// expanded at the current time point and can reach further targets
								// within it.
								if (includeHoriEdge) sizeList++;


								// propagate the ko state from the source to the new target
								if( buildKONetwork) {
									// A new target inherits the source's state, with an unset
									// source counted as reached from a start node. A target marked
									// -1 stays a KO node.
									if (koNodeIndex[indexTargetNode] != -1) {
										if (koNodeIndex[sourceIndex] == -1) {
											koNodeIndex[indexTargetNode] = 2;
										} else if (koNodeIndex[sourceIndex] == 0) {
											koNodeIndex[indexTargetNode] = 1;
										} else if (koNodeIndex[sourceIndex] == 1) {
											koNodeIndex[indexTargetNode] = 1;

										} else if (koNodeIndex[sourceIndex] == 2) {
											koNodeIndex[indexTargetNode] = 2;
										}
									}
								}


							} else {
								// it is a new edge between two existing nodes
								// we propagate the ko from source node to target node
								if(buildKONetwork) {
									if (koNodeIndex[indexTargetNode] != -1) {
										// On an existing target, a source at 0 or 1 always sets it
										// to 1, while a source at -1 or 2 sets 2 only if the
										// target is not already 1. So reaching a node once from
										// the start side wins over any KO path.
										if (koNodeIndex[sourceIndex] == -1 && koNodeIndex[indexTargetNode]!=1) {
											koNodeIndex[indexTargetNode] = 2;
										} else if (koNodeIndex[sourceIndex] == 0) {
											koNodeIndex[indexTargetNode] = 1;
										} else if (koNodeIndex[sourceIndex] == 1) {
											koNodeIndex[indexTargetNode] = 1;

										} else if (koNodeIndex[sourceIndex] == 2 && koNodeIndex[indexTargetNode] != 1) {  // to avoid start ko get out
											koNodeIndex[indexTargetNode] = 2;
										}
									}
								}
							}




							// add connecting edge to subnetwork
							// ---------------------------------------

							// get the edge
							Iterator<CyEdge> it = processNetwork.getConnectingEdgeList(startCyNode, node, CyEdge.Type.DIRECTED).iterator();

							// getConnectingEdgeList returns directed edges in both directions
							// between the two nodes; the loop stops at the one whose source is the
							// source node.
							CyEdge edge = null;
							while (it.hasNext()) {
								edge = it.next();
								// getSUID() gives a Long and the array holds long, so this
								// compares values, not references.
								if (edge.getSource().getSUID() == nodeIndexSUIDarray[sourceIndex]) { // SUID case
									break;
								}
							} // while it.hasNext

							// set the edge inhibition status
							if (ignoreCorrelationSign) {
								localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_FALSE);
							} else {
								// Only a target level of exactly 1 counts as activation; any other
								// nonzero level marks the edge as inhibition.
								if (expLvlMatrix[indexTargetNode][indexTP] == 1) {
									localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_FALSE);
								} else {
									localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_TRUE);
								}
							}
							listEdges.add(edge);


						}
						// otherwise the target node is not expressed at this time point, we don't add it

					}

				}
				// Widen the bound to every node reached so far, so all of them act as sources at
				// the next time point.
				sizeList = startNodeIDlist.size();
			}


			// I assume all startNode are in the nodeIndexMap (cont.)
			for (String startNodeName : startNodes) {
				if (cancel) return null; // CANCEL
				int sourceIndex = nodeIndexMap.get(startNodeName);
				CyNode nodeStart = processNetwork.getNode(nodeIndexSUIDarray[sourceIndex]);
				localNodeTable.getRow(nodeStart.getSUID()).set(NODE_TYPE_COL_NAME, NODE_TYPE_START_NODE);
			}
			if (cancel) return null; // CANCEL
			// Attributes were written to the local tables by SUID before the nodes and edges
			// belong to newNetwork. A cancel from here on leaves the subnetwork created but not
			// registered.
			for (CyNode n : listNodes) // add Nodes to the Subnetwork
				newNetwork.addNode(n);

			if (cancel) return null; // CANCEL
			for (CyEdge e : listEdges) // add Edges to the Subnetwork
				newNetwork.addEdge(e);





			// create the KO marked node set
			if(buildKONetwork) {
				HashSet<CyNode> koNodeSet = new HashSet<>();
				for (CyNode node : startNodeIDlist) {
					if (cancel) return null; // CANCEL

					String nodeName = processNetwork.getRow(node).get(CyNetwork.NAME, String.class);
					int nodeIndex = nodeIndexMap.get(nodeName);

					// Both KO nodes (-1) and nodes reached through one (2) get the KO marking.
					// Only reached nodes are checked, so a KO node never reached is not in the
					// network.
					if(koNodeIndex[nodeIndex] == 2 || koNodeIndex[nodeIndex] == -1) {
						koNodeSet.add(node);
						localNodeTable.getRow(node.getSUID()).set(IS_KO_COL_NAME, IS_KO_TRUE);
					}
					else {
						localNodeTable.getRow(node.getSUID()).set(IS_KO_COL_NAME, IS_KO_FALSE);
					}
				}

				// mark the outgoing edges of the ko nodes
				for (CyNode koNode : koNodeSet) {
					if (cancel) return null; // CANCEL

					// This needs the edges already added to newNetwork; otherwise there are no
					// adjacent edges to find. Every edge here had is_inhibition set in loop 2, so
					// the value is not null.
					for (CyEdge koEdge : newNetwork.getAdjacentEdgeList(koNode, CyEdge.Type.OUTGOING)) {
						String inhibition = localEdgeTable.getRow(koEdge.getSUID()).get(IS_INHIBITION_COL_NAME, String.class);
						LOGGER.info("inhinb " + inhibition);
						if (inhibition.equals(IS_INHIBITION_FALSE)) {
							localEdgeTable.getRow(koEdge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_FALSE_KO);
						} else
							localEdgeTable.getRow(koEdge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_TRUE_KO);
					}
				}
			}

			// register the network
			newNetwork.getDefaultNetworkTable().getRow(newNetwork.getSUID()).set(CyNetwork.NAME, ResourceAcces.cyNetworkNaming.getSuggestedNetworkTitle(networkName));

			long endTime = System.currentTimeMillis();
			long totalTime = endTime - startTime;
			LOGGER.info("Time SigNEt : " + totalTime + " ms.");

			// Registering last means a cancelled or failed build adds no network to the manager.
			ResourceAcces.cyNetworkManagerService.addNetwork(newNetwork);
			return newNetwork;
		} catch (final Exception ex) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
			return null;
		}
	}



	/**
	 * Builds a network of the given nodes only, linked by every bit-table edge that passes the
	 * time and correlation checks. Also sets min_relaNet_yield and max_relaNet_yield. Returns null
	 * if cancelled or on error.
	 */
	private CyNetwork createRelationshipCyNetwork(ArrayList<String> startNodes, ArrayList<Double> yieldArray) {
		LOGGER.info("generate sig trans network");

		// Generate the network from the computed path
		// ========================================================
		try {
			CyNetwork processNetwork = ResourceAcces.transRegulationTaskEngine.getSelectedNetwork();
			CySubNetwork newNetwork = ResourceAcces.cyRootNetworkManager.getRootNetwork(processNetwork).addSubNetwork();

			// create the  node and edge attributes
			CyTable localNodeTable = newNetwork.getTable(CyNode.class, CyNetwork.LOCAL_ATTRS);
			CyTable localEdgeTable = newNetwork.getTable(CyEdge.class, CyNetwork.LOCAL_ATTRS);

			if (localNodeTable.getColumn(FIRST_DE_INDEX_COL_NAME) == null)
				localNodeTable.createColumn(FIRST_DE_INDEX_COL_NAME, Integer.class, true);
			if (localNodeTable.getColumn(FIRST_DE_NAME_COL_NAME) == null)
				localNodeTable.createColumn(FIRST_DE_NAME_COL_NAME, String.class, true);
			if (localNodeTable.getColumn(YIELD_COL_NAME) == null)
				localNodeTable.createColumn(YIELD_COL_NAME, Double.class, true);

			// get all the data needed for the generation of the network
			HashMap<String, Integer> nodeIndexMap = ResourceAcces.transRegulationTaskEngine.getNodeIndexMap();
			ArrayList<String> timePointList = ResourceAcces.transRegulationTaskEngine.getTimePointList();
			int[] firstDFTParray = ResourceAcces.transRegulationTaskEngine.getFirstDFTPArray();
			long[] nodeIndexSUIDarray = ResourceAcces.transRegulationTaskEngine.getIndexSUIDNodeArray();

			// Adds all node
			HashSet<CyNode> listNodes = new HashSet<>();
			HashSet<CyEdge> listEdges = new HashSet<>();
			//loop 1: create the start nodes
			// --------------------------------------

			taskMonitor.setStatusMessage("Building relationship network..\nCreating nodes..");

			// The sentinels assume yields between 0 and 100; an empty list leaves max at -1 and
			// min at 101. These statics feed the node size mapping in createTETRAMERStyle.
			max_relaNet_yield = -1.0;
			min_relaNet_yield = 101.0;
			for(Double d : yieldArray) {
				LOGGER.info("yield array d: " + d);
				if(d>max_relaNet_yield) max_relaNet_yield =d;
				if(d<min_relaNet_yield) min_relaNet_yield =d;
			}

			// Below 100 nodes this is 0 and no progress is sent; the incr1p > 0 test also avoids a
			// modulo by zero. Example: 250 nodes give 2, one step of 0.01 every second node.
			int incr1p = (int) Math.floor((double)startNodes.size()/100); //  will send 100 message max
			double progress = 0;
			int count = 0;

			ArrayList<CyNode> startNodeIDlist = new ArrayList<>();

			for (int i = 0; i<startNodes.size(); i++) {

				String startNodeName = startNodes.get(i);

				if (cancel) return null; // CANCEL

				if(incr1p>0 && count++ % incr1p == 0)taskMonitor.setProgress(progress+=0.01);

				int sourceIndex = nodeIndexMap.get(startNodeName);
				CyNode nodeStart = processNetwork.getNode(nodeIndexSUIDarray[sourceIndex]);

				if (firstDFTParray[sourceIndex] != -1) { // normal case
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_INDEX_COL_NAME, firstDFTParray[sourceIndex]);
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_NAME_COL_NAME, timePointList.get(firstDFTParray[sourceIndex]));
				} else { // non-DE start node
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_INDEX_COL_NAME, -1);
					localNodeTable.getRow(nodeStart.getSUID()).set(FIRST_DE_NAME_COL_NAME, FIRST_DE_NAME_ND);
				}
				// yieldArray is read by position, so it must be parallel to startNodes and at
				// least as long.
				localNodeTable.getRow(nodeStart.getSUID()).set(YIELD_COL_NAME, yieldArray.get(i));

				startNodeIDlist.add(nodeStart);
				listNodes.add(nodeStart);

			}

			// loop 2: create the edges
			// ------------------------------------

			if (localEdgeTable.getColumn(IS_INHIBITION_COL_NAME) == null)
				localEdgeTable.createColumn(IS_INHIBITION_COL_NAME, String.class, false);

			// get all the data needed for the generation of the network
			BitSet[] sourceTargetBitTable = ResourceAcces.transRegulationTaskEngine.getSourceTargetBitTable();
			HashMap<Integer, ArrayList<byte[]>>[] corrTable = ResourceAcces.transRegulationTaskEngine.getCorrTable();
			boolean multipleCorrelation = ResourceAcces.transRegulationTaskEngine.isMultipleCorrelation();
			boolean ignoreCorrelationSign = ResourceAcces.transRegulationTaskEngine.isIgnoreCorrelationSign();
			byte[][] expLvlMatrix = ResourceAcces.transRegulationTaskEngine.getExpLvlMatrix();
			long[] indexSUIDNodeArray = ResourceAcces.transRegulationTaskEngine.getIndexSUIDNodeArray();
			boolean showOnlyTimeRelevantRelation = ResourceAcces.optionDataResultPanel.getDisplayTimeRelevantJCB().isSelected();


			// Adds all edges
			taskMonitor.setStatusMessage("Building relationship network..\nCreating edges..");
			count = 0;
			// Scaled to the number of ordered node pairs, and progress carries on from the node
			// loop. Example: 50 nodes give 25.
			incr1p =(int) Math.floor((double)(startNodes.size()*startNodes.size())/100);
			for (CyNode startNode : startNodeIDlist) {
				if (cancel) return null; // CANCEL
				if(incr1p>0 && count % incr1p ==0)taskMonitor.setProgress(progress+=0.01); // also avoid modulo 0
				String startNodeName = processNetwork.getRow(startNode).get(CyNetwork.NAME, String.class);

				int sourceIndex = nodeIndexMap.get(startNodeName);

				BitSet targetBitSet = sourceTargetBitTable[sourceIndex];
				if (targetBitSet == null) continue; // avoid some extra computation and NPE

				// Every ordered pair is tried, including a node with itself, and the bit table
				// decides whether the edge exists.
				for (CyNode startNodeTarget : startNodeIDlist) {// loop over target
					count ++;

					String startNodeTargetName = processNetwork.getRow(startNodeTarget).get(CyNetwork.NAME, String.class);
					int indexTargetNode = nodeIndexMap.get(startNodeTargetName);
					int firstDFtargetNode = firstDFTParray[indexTargetNode];
					// A target without a DE time point has no time point at which to test the
					// correlation, so it gets no incoming edge.
					if (firstDFtargetNode == -1) 	continue;

					// data for future activation
					boolean futurActivation = false;
					// A source first DE later than its target gives a backward edge. It is dropped
					// when the time-relevant option is checked; otherwise it is kept and tagged
					// with the _t values. A source at -1 is never later.
					if (firstDFTParray[sourceIndex] > firstDFtargetNode) {
						if(showOnlyTimeRelevantRelation) continue;
						else futurActivation = true;
					}

					// we check If the edge exist
					if (!(sourceTargetBitTable[sourceIndex].get(indexTargetNode))) continue;

					if (ResourceAcces.transRegulationTaskEngine.isUseCorrelation()) {
						boolean validCorr = false;

						// the correlation is checked at the first DE time point of the target
						for (byte[] corrArray : corrTable[sourceIndex].get(indexTargetNode)) {

							// Unlike the propagation network, the correlation and both expression
							// levels are read at the target's first DE time point.
							byte corr = (corrArray[(multipleCorrelation) ? firstDFtargetNode : 0]);

							if (corr == 4) { // always a valid edge
								validCorr = true;
								break;
							} else if (corr == 0) {
								continue; // not a valid edge
							}

							if(expLvlMatrix[sourceIndex][firstDFtargetNode]==0) {
								if((corr<0)==(expLvlMatrix[indexTargetNode][firstDFtargetNode]<0)) {   // << valid edge as long signs equals together
									validCorr = true;
									break;
								}

							} else {
								if (corr > 0) {  //  = positive correlation

									if ((expLvlMatrix[sourceIndex][firstDFtargetNode] < 0) == (expLvlMatrix[indexTargetNode][firstDFtargetNode] < 0)) {   // << valid edge as long signs equals together
										validCorr = true;
										break;
									}
								} else {// = negative correlation

									if ((expLvlMatrix[sourceIndex][firstDFtargetNode] < 0) != (expLvlMatrix[indexTargetNode][firstDFtargetNode] < 0)) {
										validCorr = true;
										break;
									}
								}
							}
						}
						if (!validCorr) continue;
					}

					// add connecting edge to subnetwork
					// ---------------------------------------
					// get the edge
					Iterator<CyEdge> it = processNetwork.getConnectingEdgeList(startNode, startNodeTarget, CyEdge.Type.DIRECTED).iterator();
					CyEdge edge = null;
					while (it.hasNext()) {
						edge = it.next();
						if (edge.getSource().getSUID() == indexSUIDNodeArray[sourceIndex]) { // SUID case
							break;
						}
					} // while it.hasNext
					listEdges.add(edge);

					// set the edge inhibition status


					if (ignoreCorrelationSign){
							// The _t values keep the arrow shape of their plain values but are
							// drawn dark gray by the style.
							if(futurActivation) localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_FALSE_T); // target activated before the source
							else localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_FALSE);
						}

						else{

							if (expLvlMatrix[indexTargetNode][firstDFtargetNode] == 1) {
								if(futurActivation) localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_FALSE_T); // target activated before the source
								else localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_FALSE);
							} else {
								if(futurActivation) localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_TRUE_T); // target activated before the source
								else localEdgeTable.getRow(edge.getSUID()).set(IS_INHIBITION_COL_NAME, IS_INHIBITION_TRUE);
							}
						}



				}

			}

			if (cancel) return null; // CANCEL
			for (CyNode n : listNodes) // add Nodes to the Subnetwork
				newNetwork.addNode(n);

			if (cancel) return null; // CANCEL
			for (CyEdge e : listEdges) // add Edges to the Subnetwork
				newNetwork.addEdge(e);




			// register the network
			newNetwork.getDefaultNetworkTable().getRow(newNetwork.getSUID()).set(CyNetwork.NAME, ResourceAcces.cyNetworkNaming.getSuggestedNetworkTitle("Relationship_network"));

			ResourceAcces.cyNetworkManagerService.addNetwork(newNetwork);
			return newNetwork;

		} catch (final Exception ex) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
			return null;
		}
	}




	/**
	 * Applies the style titled visualStyleName, creating the TETRAMER style when no style has that
	 * title. Exceptions are logged and swallowed, so the caller goes on without the style.
	 */
	public static void applyViewStyle(CyNetworkView view, String visualStyleName, boolean updateView) {
		LOGGER.info("applyViewStyle");
		try {
			VisualStyle style = null;

			for (VisualStyle vs : ResourceAcces.visualMappingManager.getAllVisualStyles()) {
				if (vs.getTitle().equals(visualStyleName)) {
					style = vs;
					break;
				}
			}
			// The style is built and registered once and then found by title; TETRAMERstyle only
			// records the one built here.
			if (style == null) {
				LOGGER.info("create TETRAMER view");
				style = createTETRAMERStyle();
				TETRAMERstyle = style;
			}

			ResourceAcces.visualMappingManager.setVisualStyle(style, view);

			if (updateView) view.updateView();

		} catch (final Exception ex) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());

		}

	}

	/**
	 * create and register the TETRAMER style for the nodes and edges
	 */
	public static VisualStyle createTETRAMERStyle() {

		LOGGER.info("create TETRAMER style");
		VisualStyle vs = ResourceAcces.visualStyleFactory.createVisualStyle(STYLE_NAME);
		ResourceAcces.visualMappingManager.addVisualStyle(vs);

		// arrow color matches the edge color
		for (VisualPropertyDependency vpd : vs.getAllVisualPropertyDependencies()) {
			// With this dependency the arrow takes the edge paint, so the edge colour mapping
			// below also colours the arrows.
			if (vpd.getIdString().equals("arrowColorMatchesEdge")) {
				vpd.setDependency(true);
				break;
			}
		}

		// label
		// -----
		PassthroughMapping<String, String> mappingLabel = (PassthroughMapping<String, String>) ResourceAcces.visualMappingFunctionPassthoughFactory.createVisualMappingFunction("name", String.class, BasicVisualLexicon.NODE_LABEL);
		vs.addVisualMappingFunction(mappingLabel);


		// set node color
		// --------------
		ContinuousMapping<Integer, Paint> mappingNodeColor = (ContinuousMapping<Integer, Paint>) ResourceAcces.visualMappingFunctionContinuousFactory.createVisualMappingFunction(FIRST_DE_INDEX_COL_NAME, Integer.class, BasicVisualLexicon.NODE_FILL_COLOR);

		// Each point uses the same colour below, at and above it, so a first_DE_index of -1 gets
		// white and any index above 14 gets gray. Between points the colour is interpolated; for
		// example, index 3 falls between blue and green.
		BoundaryRangeValues<Paint> bv0 = new BoundaryRangeValues<>(Color.white, Color.white, Color.white);
		Color blue = new Color(62, 72, 245);
		BoundaryRangeValues<Paint> bv1 = new BoundaryRangeValues<>(blue,blue,blue );
		Color green = new Color(0, 230, 0);
		BoundaryRangeValues<Paint> bv2 = new BoundaryRangeValues<>(	green,green,green);
		Color yellow = new Color(254, 254, 102);
		BoundaryRangeValues<Paint> bv3 = new BoundaryRangeValues<>(yellow,yellow,yellow );
		Color red = new Color(224, 72, 72);
		BoundaryRangeValues<Paint> bv4 = new BoundaryRangeValues<>(red,red, red );
		Color purple =  new Color(141,53,229);
		BoundaryRangeValues<Paint> bv5 = new BoundaryRangeValues<>(purple,purple,purple );
		Color salmon = new Color(238, 196, 156);
		BoundaryRangeValues<Paint> bv6 = new BoundaryRangeValues<>(salmon,salmon, salmon);
		Color gray = new Color(152, 152, 152);
		BoundaryRangeValues<Paint> bv7 = new BoundaryRangeValues<>(gray,gray,gray);

		mappingNodeColor.addPoint(0, bv0);
		mappingNodeColor.addPoint(2, bv1);
		mappingNodeColor.addPoint(4, bv2);
		mappingNodeColor.addPoint(6, bv3);
		mappingNodeColor.addPoint(8, bv4);
		mappingNodeColor.addPoint(10, bv5);
		mappingNodeColor.addPoint(12, bv6);
		mappingNodeColor.addPoint(14, bv7);
		vs.addVisualMappingFunction(mappingNodeColor);

		// set node border style
		// --------------

		vs.setDefaultValue(BasicVisualLexicon.NODE_BORDER_LINE_TYPE, LineTypeVisualProperty.SOLID);
		// Nodes without is_ko_node, as when KO building is off, fall back to the solid default.
		DiscreteMapping<String, LineType> nodeLineType = (DiscreteMapping<String, LineType>) ResourceAcces.visualMappingFunctionDiscreteFactory.createVisualMappingFunction(IS_KO_COL_NAME, String.class, BasicVisualLexicon.NODE_BORDER_LINE_TYPE);
		nodeLineType.putMapValue(IS_KO_FALSE, LineTypeVisualProperty.SOLID);
		nodeLineType.putMapValue(IS_KO_TRUE, LineTypeVisualProperty.DOT);
		vs.addVisualMappingFunction(nodeLineType);


		vs.setDefaultValue(BasicVisualLexicon.NODE_BORDER_WIDTH, 2.0);


		// set node border color

		vs.setDefaultValue(BasicVisualLexicon.NODE_BORDER_PAINT, new Color(26, 26, 26));
		// Nodes with no is_ko_node value keep the dark default border.
		DiscreteMapping<String, Paint> nodeBorderColorKO = (DiscreteMapping<String, Paint>) ResourceAcces.visualMappingFunctionDiscreteFactory.createVisualMappingFunction(IS_KO_COL_NAME, String.class, BasicVisualLexicon.NODE_BORDER_PAINT);
		nodeBorderColorKO.putMapValue(IS_KO_FALSE, new Color(253, 252, 10));
		nodeBorderColorKO.putMapValue(IS_KO_TRUE, Color.BLACK);
		vs.addVisualMappingFunction(nodeBorderColorKO);


		// SHAPE
		// -----
		vs.setDefaultValue(BasicVisualLexicon.NODE_SHAPE, NodeShapeVisualProperty.ELLIPSE);




		// set tgt node shape
		// --------------
		DiscreteMapping<String, NodeShape> tgtNodeShape = (DiscreteMapping<String, NodeShape>) ResourceAcces.visualMappingFunctionDiscreteFactory.createVisualMappingFunction(NODE_TYPE_COL_NAME, String.class, BasicVisualLexicon.NODE_SHAPE);

		// The relationship network never sets node_type, so its nodes keep the default ellipse.
		tgtNodeShape.putMapValue(NODE_TYPE_START_NODE, NodeShapeVisualProperty.HEXAGON);
		tgtNodeShape.putMapValue(NODE_TYPE_NORMAL_NODE, NodeShapeVisualProperty.ELLIPSE);
		tgtNodeShape.putMapValue(NODE_TYPE_FINAL_NODE, NodeShapeVisualProperty.RECTANGLE);
		vs.addVisualMappingFunction(tgtNodeShape);

		// Size
		ContinuousMapping<Double, Double> mappingNodeSize = (ContinuousMapping<Double, Double>) ResourceAcces.visualMappingFunctionContinuousFactory.createVisualMappingFunction(YIELD_COL_NAME,Double.class ,  BasicVisualLexicon.NODE_SIZE);
		BoundaryRangeValues<Double> bmin= new BoundaryRangeValues<>(MIN_NODE_SIZE, MIN_NODE_SIZE,MIN_NODE_SIZE );
		BoundaryRangeValues<Double> bmax= new BoundaryRangeValues<>(MAX_NODE_SIZE, MAX_NODE_SIZE,MAX_NODE_SIZE );

		// Points are set here only once a relationship network has set the bounds; each later
		// relationship network sets its own in run. Example: min 10 and max 90 give a yield of 50 a
		// size of 45. Nodes without a yield get the default size.
		if (min_relaNet_yield != null) {
			mappingNodeSize.addPoint(min_relaNet_yield, bmin);
			mappingNodeSize.addPoint(max_relaNet_yield, bmax);
		}

		vs.addVisualMappingFunction(mappingNodeSize);


		// 				IS_INHIBITION_TRUE 		IS_INHIBITION_FALSE
		// edge inhib		true					false
		// direction		src -> tgt				src -> tgt
		// arrow			T-shape		 		 	normal
		// color			green					red
		// linetype			continuous				continuous

		// tgtEdgeArrowShape
		DiscreteMapping<String, ArrowShape> tgtArrowShape = (DiscreteMapping<String, ArrowShape>) ResourceAcces.visualMappingFunctionDiscreteFactory.createVisualMappingFunction(IS_INHIBITION_COL_NAME, String.class, BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE);
		tgtArrowShape.putMapValue(IS_INHIBITION_FALSE, ArrowShapeVisualProperty.DELTA);
		tgtArrowShape.putMapValue(IS_INHIBITION_TRUE, ArrowShapeVisualProperty.T);
		tgtArrowShape.putMapValue(IS_INHIBITION_FALSE_T, ArrowShapeVisualProperty.DELTA);
		tgtArrowShape.putMapValue(IS_INHIBITION_TRUE_T, ArrowShapeVisualProperty.T);
		tgtArrowShape.putMapValue(IS_INHIBITION_FALSE_KO, ArrowShapeVisualProperty.DELTA);
		tgtArrowShape.putMapValue(IS_INHIBITION_TRUE_KO, ArrowShapeVisualProperty.T);
		tgtArrowShape.putMapValue(IS_INHIBITION_FALSE_KO_T, ArrowShapeVisualProperty.DELTA);
		tgtArrowShape.putMapValue(IS_INHIBITION_TRUE_KO_T, ArrowShapeVisualProperty.T);
		vs.addVisualMappingFunction(tgtArrowShape);


		// edge Mapping
		DiscreteMapping<String, Paint> tgtArrowColor = (DiscreteMapping<String, Paint>) ResourceAcces.visualMappingFunctionDiscreteFactory.createVisualMappingFunction(IS_INHIBITION_COL_NAME, String.class, BasicVisualLexicon.EDGE_UNSELECTED_PAINT);
		tgtArrowColor.putMapValue(IS_INHIBITION_FALSE, Color.RED);
		tgtArrowColor.putMapValue(IS_INHIBITION_TRUE, Color.GREEN);
		tgtArrowColor.putMapValue(IS_INHIBITION_FALSE_T, Color.DARK_GRAY);
		tgtArrowColor.putMapValue(IS_INHIBITION_TRUE_T, Color.DARK_GRAY);
		tgtArrowColor.putMapValue(IS_INHIBITION_FALSE_KO, Color.BLACK);
		tgtArrowColor.putMapValue(IS_INHIBITION_TRUE_KO, Color.BLACK);
		tgtArrowColor.putMapValue(IS_INHIBITION_FALSE_KO_T, Color.BLACK);
		tgtArrowColor.putMapValue(IS_INHIBITION_TRUE_KO_T, Color.BLACK);
		vs.addVisualMappingFunction(tgtArrowColor);

		// edge Mapping
		DiscreteMapping<String, LineType> tgtArrowLineType = (DiscreteMapping<String, LineType>) ResourceAcces.visualMappingFunctionDiscreteFactory.createVisualMappingFunction(IS_INHIBITION_COL_NAME, String.class, BasicVisualLexicon.EDGE_LINE_TYPE);
		tgtArrowLineType.putMapValue(IS_INHIBITION_FALSE, LineTypeVisualProperty.SOLID);
		tgtArrowLineType.putMapValue(IS_INHIBITION_TRUE, LineTypeVisualProperty.SOLID);
		tgtArrowLineType.putMapValue(IS_INHIBITION_FALSE_T, LineTypeVisualProperty.SOLID);
		tgtArrowLineType.putMapValue(IS_INHIBITION_TRUE_T, LineTypeVisualProperty.SOLID);
		tgtArrowLineType.putMapValue(IS_INHIBITION_FALSE_KO, LineTypeVisualProperty.DOT);
		tgtArrowLineType.putMapValue(IS_INHIBITION_TRUE_KO, LineTypeVisualProperty.DOT);
		tgtArrowLineType.putMapValue(IS_INHIBITION_FALSE_KO_T, LineTypeVisualProperty.DOT);
		tgtArrowLineType.putMapValue(IS_INHIBITION_TRUE_KO_T, LineTypeVisualProperty.DOT);
		vs.addVisualMappingFunction(tgtArrowLineType);


		vs.setDefaultValue(BasicVisualLexicon.EDGE_STROKE_SELECTED_PAINT, Color.blue);

		// background of the network
		vs.setDefaultValue(BasicVisualLexicon.NETWORK_BACKGROUND_PAINT, Color.white);

		vs.setDefaultValue(BasicVisualLexicon.EDGE_WIDTH, 1.5);


		return vs;
	}


	/**
	 * applyViewLayout apply layout, runs it synchronously
	 *
	 * @param updateView update the view after the layout
	 */
	public static void applyViewLayout(CyNetworkView view, String layoutAlgorName, boolean updateView) {
		LOGGER.info("apply view layout");

		CyLayoutAlgorithm layout = ResourceAcces.cyLayoutAlgorithmManager.getLayout(layoutAlgorName);
		if (layoutAlgorName == null)
			layout = ResourceAcces.cyLayoutAlgorithmManager.getDefaultLayout();
		else layout = ResourceAcces.cyLayoutAlgorithmManager.getLayout(layoutAlgorName);
		// An unknown name throws IllegalArgumentException, which run does not catch, so the task
		// fails after the network is registered.
		if (layout == null) {
			throw new IllegalArgumentException("Layout Algo Name '" + layoutAlgorName + "' not found");
		}

		// This returns only after the layout name is checked, so a bad name still throws for a
		// null view.
		if (view == null) {
			return;
		}

		// Runs through the synchronous task manager, so the layout has finished before run applies
		// the style.
		TaskIterator itr = layout.createTaskIterator(view, layout.getDefaultLayoutContext(), CyLayoutAlgorithm.ALL_NODE_VIEWS, null);

		SynchronousTaskManager<?> synTaskMan = ResourceAcces.CyServiceRegistrar.getService(SynchronousTaskManager.class);
		synTaskMan.execute(itr);

		if (updateView)
			view.updateView(); // update the networkView

	}


	// user options method ======================

	public int getProcessNetworkType() {
		return processNetworkType;
	}

	public void setProcessNetworkType(int processNetworkType) {
		this.processNetworkType = processNetworkType;
	}

	public boolean isBuildKONetwork() {
		return buildKONetwork;
	}

	public void setBuildKONetwork(boolean buildKONetwork) {
		this.buildKONetwork = buildKONetwork;
	}

	public ArrayList<ArrayList<Object>> getPropagationNetworkInfoList() {
		return propagationNetworkInfoList;
	}

	public void setPropagationNetworkInfoList(ArrayList<ArrayList<Object>> propagationNetworkInfoList) {
		this.propagationNetworkInfoList = propagationNetworkInfoList;
	}

	public ArrayList<String> getRelationshipNetworkInfo() {
		return relationshipNetworkInfo;
	}

	public void setRelationshipNetworkInfo(ArrayList<String> relationshipNetworkInfo) {
		this.relationshipNetworkInfo = relationshipNetworkInfo;
	}

	public void setRelationshipNetworkYield(ArrayList<Double> relationshipNetworkYield) {
		this.relationshipNetworkYield = relationshipNetworkYield;
	}

	public ArrayList<CyNetworkView> getResultViews() {
		return resultViews;
	}
}
