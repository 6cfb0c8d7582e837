package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.ui.SettingNodePanel;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;

/**
 * Moves network node names between the "available" and "selected" lists of the start nodes and
 * of the final nodes. As in SettingKnockoutPanelListener, the lists are rebuilt from
 * availableNodeSet and the two selected sets, so the sets hold the state and the list models
 * only show it.
 */
public class SettingNodePanelListener implements ActionListener, MouseListener {

	private LinkedHashSet<String> availableNodeSet;
	private LinkedHashSet<String> selectedStartNodeSet;
	private LinkedHashSet<String> selectedFinalNodeSet;
	private String startNodeFilterString = "";
	private String finalNodeFilterString = "";

	public SettingNodePanelListener() {
		ResourceAcces.settingNodePanelListener = this;
	}

	/**
	 * Every branch uses the sets, so fillAvailableNodeNetwork must have run first.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		SettingNodePanel snp = ResourceAcces.settingNodePanel;
		Object src = e.getSource();
		if (src == snp.getAddStartNodeButton()) {
			if (moveSelectedNames(snp.getAvailableStartNodeList(), selectedStartNodeSet, true))
				updateStartNodeList();
		} else if (src == snp.getRemoveStartNodeButton()) {
			if (moveSelectedNames(snp.getSelectedStartNodeList(), selectedStartNodeSet, false))
				updateStartNodeList();
		} else if (src == snp.getAddFinalNodeButton()) {
			if (moveSelectedNames(snp.getAvailableFinalNodeList(), selectedFinalNodeSet, true))
				updateFinalNodeList();
		} else if (src == snp.getRemoveFinalNodeButton()) {
			if (moveSelectedNames(snp.getSelectedFinalNodeList(), selectedFinalNodeSet, false))
				updateFinalNodeList();
		} else if (src == snp.getSearchStartNodeJT()) {
			String filterString = snp.getSearchStartNodeJT().getText().trim();
			// An unchanged filter leaves the available list as it is.
			if (!startNodeFilterString.equals(filterString)) {
				startNodeFilterString = filterString;
				updateStartNodeList();
			}
		} else if (src == snp.getSearchFinalNodeJT()) {
			String filterString = snp.getSearchFinalNodeJT().getText().trim();
			if (!finalNodeFilterString.equals(filterString)) {
				finalNodeFilterString = filterString;
				updateFinalNodeList();
			}
		} else if (src == snp.getAddUserStartNodeListButton()) {
			if (addUserNames(snp.getUserStartNodeListJTA(), selectedStartNodeSet))
				updateStartNodeList();
		} else if (src == snp.getAddUserFinalNodeListButton()) {
			if (addUserNames(snp.getUserFinalNodeListJTA(), selectedFinalNodeSet))
				updateFinalNodeList();
		}
	}

	/**
	 * Adds the names selected in the list to the set, or removes them from it. Returns false when
	 * nothing is selected.
	 */
	private static boolean moveSelectedNames(JList<String> list, LinkedHashSet<String> selectedSet, boolean add) {
		if (list.getSelectedIndices().length == 0)
			return false;
		if (add)
			selectedSet.addAll(list.getSelectedValuesList());
		else
			selectedSet.removeAll(list.getSelectedValuesList());
		return true;
	}

	/**
	 * Names may be separated by commas, semicolons or newlines. Only names of the network are
	 * added, matched case-insensitively, with the node's own spelling; unknown names are ignored.
	 * Returns true when something new was added.
	 */
	private boolean addUserNames(JTextArea userNodeListJTA, LinkedHashSet<String> selectedSet) {
		String text = userNodeListJTA.getText().trim();
		if (text.isEmpty())
			return false;
		HashSet<String> userNodeNames = new HashSet<String>();
		for (String token : text.split(",|;|\\n")) {
			String nodeName = token.trim();
			if (nodeName.length() != 0)
				userNodeNames.add(nodeName.toLowerCase());
		}
		boolean added = false;
		for (String nodeName : availableNodeSet)
			if (userNodeNames.contains(nodeName.toLowerCase()) && selectedSet.add(nodeName))
				added = true;
		return added;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A double-click runs the same code path as the matching button.
		if (e.getClickCount() > 1) {
			SettingNodePanel snp = ResourceAcces.settingNodePanel;
			Object src = e.getSource();
			if (src == snp.getAvailableStartNodeList())
				snp.getAddStartNodeButton().doClick();
			else if (src == snp.getSelectedStartNodeList())
				snp.getRemoveStartNodeButton().doClick();
			else if (src == snp.getAvailableFinalNodeList())
				snp.getAddFinalNodeButton().doClick();
			else if (src == snp.getSelectedFinalNodeList())
				snp.getRemoveFinalNodeButton().doClick();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Lists the node names of the network for both the start and the final nodes; a null network
	 * falls back to the network chosen in the settings panel, and nothing changes if none is
	 * chosen. Any earlier selection and filter are discarded.
	 */
	public void fillAvailableNodeNetwork(CyNetwork network) {
		if (network == null) {
			network = ResourceAcces.settingPanelListener.getSelectedNetwork();
			if (network == null)
				return;
		}
		// Node table row order, each name once.
		availableNodeSet = new LinkedHashSet<String>();
		for (CyRow node : network.getDefaultNodeTable().getAllRows())
			availableNodeSet.add(node.get(CyNetwork.NAME, String.class));
		selectedStartNodeSet = new LinkedHashSet<String>();
		selectedFinalNodeSet = new LinkedHashSet<String>();
		clearStartNodeListSelected();
		clearFinalNodeListSelected();
	}

	/**
	 * Empties the start node selection and the start node filter.
	 */
	public void clearStartNodeListSelected() {
		ResourceAcces.settingNodePanel.getSearchStartNodeJT().setText("");
		startNodeFilterString = "";
		if (selectedStartNodeSet != null) {
			selectedStartNodeSet.clear();
			updateStartNodeList();
		}
	}

	/**
	 * Empties the final node selection and the final node filter.
	 */
	public void clearFinalNodeListSelected() {
		ResourceAcces.settingNodePanel.getSearchFinalNodeJT().setText("");
		finalNodeFilterString = "";
		if (selectedFinalNodeSet != null) {
			selectedFinalNodeSet.clear();
			updateFinalNodeList();
		}
	}

	public void updateStartNodeList() {
		SettingNodePanel snp = ResourceAcces.settingNodePanel;
		updateNodeList(selectedStartNodeSet, startNodeFilterString, snp.getAvailableStartNodeList(), snp.getSelectedStartNodeList());
		snp.getStartNodeCountJL().setText("Selected: " + snp.getSelectedStartNodeList().getModel().getSize());
	}

	public void updateFinalNodeList() {
		SettingNodePanel snp = ResourceAcces.settingNodePanel;
		updateNodeList(selectedFinalNodeSet, finalNodeFilterString, snp.getAvailableFinalNodeList(), snp.getSelectedFinalNodeList());
		snp.getFinalNodeCountJL().setText("Selected: " + snp.getSelectedFinalNodeList().getModel().getSize());
	}

	/**
	 * Both lists follow the node table order: the selected names, and the others that contain the
	 * filter, ignoring case.
	 */
	private void updateNodeList(LinkedHashSet<String> selectedSet, String filterString, JList<String> availableList, JList<String> selectedList) {
		DefaultListModel<String> anlm = new DefaultListModel<String>();
		DefaultListModel<String> snlm = new DefaultListModel<String>();
		for (String nodeName : availableNodeSet) {
			if (selectedSet.contains(nodeName))
				snlm.addElement(nodeName);
			else if (nodeName.toLowerCase().contains(filterString.toLowerCase()))
				anlm.addElement(nodeName);
		}
		availableList.setModel(anlm);
		selectedList.setModel(snlm);
	}

	/**
	 * Returns a new list in the selected list's display order, which is node-table order.
	 */
	public ArrayList<String> getStartNodeListName() {
		DefaultListModel<String> dlm = (DefaultListModel<String>) ResourceAcces.settingNodePanel.getSelectedStartNodeList().getModel();
		return new ArrayList<String>(Collections.list(dlm.elements()));
	}

	public ArrayList<String> getFinalNodeListName() {
		DefaultListModel<String> dlm = (DefaultListModel<String>) ResourceAcces.settingNodePanel.getSelectedFinalNodeList().getModel();
		return new ArrayList<String>(Collections.list(dlm.elements()));
	}

	/**
	 * The live sets: a caller that changes one must call the matching update method.
	 */
	public LinkedHashSet<String> getAvailableNodeSet() {
		return availableNodeSet;
	}

	public LinkedHashSet<String> getSelectedStartNodeSet() {
		return selectedStartNodeSet;
	}

	public LinkedHashSet<String> getSelectedFinalNodeSet() {
		return selectedFinalNodeSet;
	}
}
