/*
 * Drives the option panel for the result tables. The tab-change handler records which kind of
 * result is shown and enables the matching buttons. The button handler turns the selected rows
 * into network descriptions and runs the propagation network task. The sorter handler keeps all
 * result tables in the same row order, and the selection handler only toggles the merge check box.
 * The group settings are copied from the task engine once, when the listener is built.
 */
package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.task.PropagationNetworkTask;
import org.cytoscape.TETRAMER.internal.ui.DataResultPanel;
import org.cytoscape.TETRAMER.internal.ui.OptionDataResultPanel;
import org.cytoscape.TETRAMER.internal.util.ResultTableModel;
import org.cytoscape.work.TaskIterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataResultPanelListener implements ActionListener, ChangeListener,
		ListSelectionListener, RowSorterListener {
	private final static Logger LOGGER = LoggerFactory
			.getLogger(DataResultPanelListener.class);
	/**
	 * Set by stateChanged from the selected tab's title: visualizeKO for the "Node (KO)" tab,
	 * visualizeKOcombi for other tabs containing "KO", and visualizecombi for any tab containing
	 * "Combi".
	 */
	boolean visualizeKO = false;
	boolean visualizeKOcombi = false;
	boolean visualizecombi = false;
	boolean processStartNodeByGroup = ResourceAcces.transRegulationTaskEngine
			.isProcessStartNodeByGroup();
	boolean processKONodeByGroup = ResourceAcces.transRegulationTaskEngine
			.isProcessKONodeByGroup();
	String startNodeGroupName = ResourceAcces.transRegulationTaskEngine
			.getStartNodeGroupName();
	String KONodeGroupName;

	public DataResultPanelListener() {

		// An empty name or the placeholder text "Group name" falls back to a default, so network
		// names built from it are not blank.
		if (startNodeGroupName.isEmpty()
				|| startNodeGroupName.equals("Group name")) {
			startNodeGroupName = "SNGroup";
		}
		KONodeGroupName = ResourceAcces.transRegulationTaskEngine
				.getKONodeGroupName();
		if (KONodeGroupName.isEmpty() || KONodeGroupName.equals("Group name")) {
			KONodeGroupName = "KONGroup";
		}

		ResourceAcces.dataResultPanelListener = this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			DataResultPanel drp = ResourceAcces.dataResultPanel;
			OptionDataResultPanel odrp = ResourceAcces.optionDataResultPanel;
			Object src = e.getSource();
			// View propagation: column 1 of each selected row holds the node string. Together with
			// the flags, it gives a start node list, a knockout set and a network name, which are
			// stored as one three-element list.
			if (src == odrp.getViewSigPropagationJB()) {
				JScrollPane jsp = (JScrollPane) drp.getTabPaneJTP()
						.getSelectedComponent();
				JTable table = ((JTable) jsp.getViewport().getView());
				if (table.getSelectedRows().length == 0) {
					JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
								"Select at least one row", "Error",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
					return;
				}

				ArrayList<ArrayList<Object>> netWorkInfoList = new ArrayList<ArrayList<Object>>();
				boolean mergeNetwork = false;
				// Merging is honoured only while its check box is enabled; valueChanged enables it
				// for multi-row selections outside combination tabs.
				if (ResourceAcces.optionDataResultPanel.getMergeNetworkJCB().isEnabled()) {
					mergeNetwork = ResourceAcces.optionDataResultPanel.getMergeNetworkJCB().isSelected();
				}
				if(KONodeGroupName.isEmpty())
					KONodeGroupName = "KOGroup";
				// Selected view rows are converted to model rows, so sorting does not change which
				// data is read.
				for (int selectedRow : table.getSelectedRows()) {
					int realIndex = table.convertRowIndexToModel(selectedRow);
					String nodesString = (String) table.getModel().getValueAt(
							realIndex, 1);

					// analyze node string to get KO node and start node
					ArrayList<String> startNodeList = new ArrayList<String>();
					HashSet<String> koNodeList = new HashSet<String>();
					String networkName = "";
					// Example: on the "Node (KO)" tab, with KO groups but single start nodes, row
					// "X" gives the start list [X] and the engine's whole KO list. Its network is
					// named "X-KONGroup" when no KO group name was set.
					if (visualizeKO) {// knockout analysis
						if (processKONodeByGroup) { // knock out node groups
							if (processStartNodeByGroup) { // start node groups
								koNodeList.addAll(ResourceAcces.transRegulationTaskEngine.getKONodeList());
								startNodeList = ResourceAcces.transRegulationTaskEngine.getStartNodeList();
								networkName = startNodeGroupName + "-"+ KONodeGroupName;
							} else {
								startNodeList.add(nodesString);
								koNodeList.addAll(ResourceAcces.transRegulationTaskEngine.getKONodeList());
								networkName = nodesString + "-"+ KONodeGroupName;
							}

						} else {// knock out single node
							if (processStartNodeByGroup) { // start node groups
								koNodeList.add(nodesString);
								startNodeList = ResourceAcces.transRegulationTaskEngine.getStartNodeList();
								networkName = nodesString + "_KO";
							}
						}
					} else if (visualizeKOcombi) {// knockout combi
						// Combination rows list their nodes joined by ", ". Row "A, B" knocks out
						// A and B from the engine's start nodes and names the network "A_B_KO".
						for (String node : nodesString.split(", ")) {
							koNodeList.add(node);
						}
						startNodeList = ResourceAcces.transRegulationTaskEngine
								.getStartNodeList();
						networkName = nodesString.replace(", ", "_") + "_KO";
					} else { // only start node, start combi
						// Row "A, B" starts from A and B and is named "A_B". With start groups,
						// the engine's whole start list and the start group name are used instead.
						if (!processStartNodeByGroup) {
							for (String node : nodesString.split(", ")) {
								startNodeList.add(node);
							}
							networkName = nodesString.replace(", ", "_");
						} else {
							startNodeList = ResourceAcces.transRegulationTaskEngine
									.getStartNodeList();
							networkName = startNodeGroupName;
						}
					}
					ArrayList<Object> curNetworkInfo = new ArrayList<Object>();
					curNetworkInfo.add(startNodeList);
					curNetworkInfo.add(koNodeList);
					curNetworkInfo.add(networkName);
					netWorkInfoList.add(curNetworkInfo);
				}
				// Folds all row descriptions into one. Start and KO nodes are unioned through
				// sets, so duplicates drop and start-node order may change. Names are joined with
				// "_", so "A" and "B" give "A_B".
				if(mergeNetwork){
					ArrayList<Object> curNetworkInfo = new ArrayList<Object>();
					HashSet<String> startNodeList = new HashSet<String>();
					HashSet<String> koNodeList = new HashSet<String>();		
					String networkName = "";
					for(ArrayList<Object> networkInfo : netWorkInfoList){
						startNodeList.addAll((ArrayList<String>)networkInfo.get(0));
						koNodeList.addAll((HashSet<String>)networkInfo.get(1));
						if(!networkName.isEmpty()){
							networkName += "_";
						}
						networkName += (String)networkInfo.get(2);	
					}
					curNetworkInfo.add(new ArrayList<String>(startNodeList));
					curNetworkInfo.add(koNodeList);	
					curNetworkInfo.add(networkName);	
					netWorkInfoList = new ArrayList<ArrayList<Object>>();
					netWorkInfoList.add(curNetworkInfo);
				}
				// The list, the process type and the KO flag are set on the shared task object
				// before the factory creates the iterator, which the dialog task manager then
				// runs.
				if (!netWorkInfoList.isEmpty()) {
					ResourceAcces.propagationNetworkTask
							.setPropagationNetworkInfoList(netWorkInfoList);
					ResourceAcces.propagationNetworkTask
							.setProcessNetworkType(PropagationNetworkTask.PROCESS_PROPAGATION_NETWORK);
					// Only the KO tabs ask for knockout networks.
					if (visualizeKO || visualizeKOcombi)
						ResourceAcces.propagationNetworkTask
								.setBuildKONetwork(true);
					else
						ResourceAcces.propagationNetworkTask
								.setBuildKONetwork(false);
					TaskIterator itr = ResourceAcces.propagationNetworkTaskFactory
							.createTaskIterator();
					ResourceAcces.dialogTaskManager.execute(itr);
				}
				return;
			}
			// View relationship: each selected row contributes its nodes to one list and the row's
			// yield to a parallel list, one yield per node. The yield sits in column 2, or in
			// column 3 on combination tabs.
			if (src == odrp.getViewRelationshipJB()) {
				JScrollPane jsp = (JScrollPane) drp.getTabPaneJTP()
						.getSelectedComponent();
				JTable table = ((JTable) jsp.getViewport().getView());
				ArrayList<String> nodeSelected = new ArrayList<String>();
				ArrayList<Double> yieldSelected = new ArrayList<Double>();
				for (int selectedRow : table.getSelectedRows()) {
					int realIndex = table.convertRowIndexToModel(selectedRow);
					String nodesString = (String) table.getModel().getValueAt(
							realIndex, 1);
					int indexYield = 2;
					if (visualizecombi)
						indexYield = 3;
					Double yield = (Double) table.getModel().getValueAt(
							realIndex, indexYield);

					// With start groups, a row stands for the engine's whole start list, so every
					// start node gets that row's yield.
					if (processStartNodeByGroup) {
						nodeSelected.addAll(ResourceAcces.transRegulationTaskEngine.getStartNodeList());
						for (int j = 0; j < ResourceAcces.transRegulationTaskEngine.getStartNodeList().size(); ++j) {
							yieldSelected.add(yield);
						}
					}
					else{
						for (String node : nodesString.split(", ")) {
							nodeSelected.add(node);
							yieldSelected.add(yield);
						}
						
					}
				}
				// This counts nodes, not rows: a single combination row "A, B" already gives two.
				if (nodeSelected.size() < 2) {
					JOptionPane.showConfirmDialog(
							ResourceAcces.cySwingApplicationService.getJFrame(),
							"Select two or more rows", "Error",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				ResourceAcces.propagationNetworkTask
						.setRelationshipNetworkInfo(nodeSelected);
				ResourceAcces.propagationNetworkTask
						.setRelationshipNetworkYield(yieldSelected);
				ResourceAcces.propagationNetworkTask
						.setProcessNetworkType(PropagationNetworkTask.PROCESS_RELATIONSHIP_NETWORK);
				ResourceAcces.dialogTaskManager
						.execute(ResourceAcces.propagationNetworkTaskFactory
								.createTaskIterator());
				return;
			} else if (src == odrp.getSaveResultTablesJB()) {
				if(ResourceAcces.settingRunPanelListener.chooseSaveDirectory())
					ResourceAcces.settingRunPanelListener.saveResults();
				return;
			}
		} catch (Exception ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
		}
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		OptionDataResultPanel odrp = ResourceAcces.optionDataResultPanel;

		JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
		int index = tabbedPane.getSelectedIndex();
		String tabName = tabbedPane.getTitleAt(index);
		visualizeKO = false;
		visualizeKOcombi = false;
		// The random and TP-selected node tabs offer no actions, so every option is disabled and
		// both KO flags stay false.
		if (tabName.equals("Node (Random)")
				|| tabName.equals("Node (TP selected)")) {
			odrp.getViewSigPropagationJB().setEnabled(false);
			odrp.getViewRelationshipJB().setEnabled(false);
			odrp.getMergeNetworkJCB().setEnabled(false);
			odrp.getDisplayTimeRelevantJCB().setEnabled(false);
			return;
		}
		// KO tabs allow only propagation; all other tabs also allow the relationship view and the
		// time-relevant option.
		if (tabName.contains("KO")) {
			if (tabName.equals("Node (KO)"))
				visualizeKO = true;
			else
				visualizeKOcombi = true;
			odrp.getViewSigPropagationJB().setEnabled(true);
			odrp.getViewRelationshipJB().setEnabled(false);
			odrp.getDisplayTimeRelevantJCB().setEnabled(false);
		}
		else{
			odrp.getViewSigPropagationJB().setEnabled(true);
			odrp.getViewRelationshipJB().setEnabled(true);
			odrp.getDisplayTimeRelevantJCB().setEnabled(true);			
		}
		// Combination tabs never offer merging.
		if(tabName.contains("Combi")){
			visualizecombi = true;
			odrp.getMergeNetworkJCB().setEnabled(false);
		}
		else{
			visualizecombi = false;
			odrp.getMergeNetworkJCB().setEnabled(true);			
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		JTable resDataTable = (JTable) e.getSource();
		LOGGER.info("col count "+resDataTable.getColumnCount());
		LOGGER.info("sel row count "+resDataTable.getSelectedRowCount());
		// Merging is offered only while propagation is allowed and more than one row is selected,
		// and never on a combination tab.
		if (ResourceAcces.optionDataResultPanel.getViewSigPropagationJB()
				.isEnabled()) {
			if (resDataTable.getSelectedRowCount() > 1 && !visualizecombi) {
				ResourceAcces.optionDataResultPanel.getMergeNetworkJCB()
						.setEnabled(true);
			} else {
				ResourceAcces.optionDataResultPanel.getMergeNetworkJCB()
						.setEnabled(false);
			}
		}
	}
	/**
	 * Puts every table from getTablesTosortList into the row order of the table just sorted,
	 * matching rows by the Integer id in column 0.
	 */
	@Override
	public void sorterChanged(RowSorterEvent e) {
		try {
			RowSorter trs = e.getSource();
			ArrayList<Integer> indexList = new ArrayList<Integer>();
			HashMap<JTable, HashMap<Integer, Object[]>> storeTableMAp = new HashMap<JTable, HashMap<Integer, Object[]>>();
			for (JTable table : ResourceAcces.dataResultPanel
					.getTablesTosortList()) {
				RowSorter curTRS = table.getRowSorter();
				// Listeners come off every sorter first, so rewriting the other tables and
				// replacing their sorters does not re-enter this method.
				curTRS.removeRowSorterListener(this);
				if (curTRS == trs) {
					// Records the ids in the sorted table's view order, for example [3, 1, 2].
					for (int i = 0; i < table.getModel().getRowCount(); ++i) {
						indexList
								.add((Integer) table.getRowSorter()
								.getModel().getValueAt(
										table.convertRowIndexToModel(i), 0));
					}
				} else {
					// Each other table's rows are snapshotted by id before any are overwritten,
					// because the rows are written back in place.
					HashMap<Integer, Object[]> curTableRowsById = new HashMap<Integer, Object[]>();
					for (Vector<Object> v : (Vector<Vector<Object>>) (Vector) ((DefaultTableModel) table
							.getModel()).getDataVector()) {
						curTableRowsById.put(((Integer) v.get(0)).intValue(),
								v.toArray());
					}
					storeTableMAp.put(table, curTableRowsById);
				}
			}
			for (JTable table : ResourceAcces.dataResultPanel
					.getTablesTosortList()) {
				RowSorter curTRS = table.getRowSorter();
				if (curTRS != trs) {
					HashMap<Integer, Object[]> curTableRowsById = storeTableMAp
							.get(table);
					int colCount = ((ResultTableModel) table.getModel())
							.getColumnCount();
					// Row i of each other table receives the stored row whose id is indexList[i].
					// With [3, 1, 2], row 0 gets the values of id 3.
					for (int i = 0; i < indexList.size(); ++i) {
						Object[] rowValues = curTableRowsById.get(indexList
								.get(i));
						for (int j = 0; j < colCount; j++) {
							((ResultTableModel) table.getModel()).setValueAt(
									rowValues[j], i, j);
						}
					}
					// The fresh sorter carries no sort, since the model itself now holds the new
					// order.
					table.setRowSorter(new TableRowSorter<TableModel>(table
							.getModel()));
				}
				// Re-attaches this listener to every table's sorter, including the newly created
				// ones.
				table.getRowSorter().addRowSorterListener(this);
			}

		} catch (Exception ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
		}
	}
}
