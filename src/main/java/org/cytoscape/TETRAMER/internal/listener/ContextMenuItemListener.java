/*
 * Handles clicks on the TETRAMER context-menu items by copying the names of the nodes selected in
 * the currently chosen network into the start, final or knockout node set, chosen by the clicked
 * item's text. The constructor publishes the instance through ResourceAcces, and the menu factory
 * reads that field each time it builds a menu, so the listener has to exist first. After names are
 * added, the matching panel listener refreshes its list.
 */
package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JMenuItem;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTableUtil;

public class ContextMenuItemListener implements ActionListener {
	public ContextMenuItemListener() {
		super();
		ResourceAcces.contextMenuItemListener = this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JMenuItem src = (JMenuItem) e.getSource();
		CyNetwork net = ResourceAcces.settingPanelListener.getSelectedNetwork();
		if (net == null)
			return;
		List<CyNode> nodesSelected = CyTableUtil.getNodesInState(
				net, CyNetwork.SELECTED, true);
		if (nodesSelected.isEmpty()) {
			return;
		}
		
		SettingNodePanelListener snpl = ResourceAcces.settingNodePanelListener;
		SettingKnockoutPanelListener skpl = ResourceAcces.settingKnockoutPanelListener;
		
		// These texts must match the names given to the menu factory exactly; an item with any
		// other text does nothing.
		if(src.getText().equals("Add selected nodes to start node list")){
			LinkedHashSet<String> selectedStartNodeSet = snpl.getSelectedStartNodeSet();
			boolean added = false;
			for (CyNode node : nodesSelected) {
				String nodeName = net.getRow(node).get(CyNetwork.NAME,
						String.class);
				// Set add returns false for a name already present, so the refresh runs only when
				// at least one new name went in. Selecting A and B with A already listed adds B
				// and refreshes; selecting only A changes nothing.
				if (selectedStartNodeSet.add(nodeName)){
					added = true;
				}
			}
			if(added){
				snpl.updateStartNodeList();
			}
		}
		else if(src.getText().equals("Add selected nodes to final node list")){
			LinkedHashSet<String> selectedFinalNodeSet = snpl.getSelectedFinalNodeSet();
			boolean added = false;
			for (CyNode node : nodesSelected) {
				String nodeName = net.getRow(node).get(CyNetwork.NAME,
						String.class);
				if (selectedFinalNodeSet.add(nodeName)){
					added = true;
				}
			}
			if(added){
				snpl.updateFinalNodeList();
			}
		}
		else if(src.getText().equals("Add selected nodes to knockout node list")){
			LinkedHashSet<String> selectedKONodeSet = skpl.getSelectedKONodeSet();
			boolean added = false;
			for (CyNode node : nodesSelected) {
				String nodeName = net.getRow(node).get(CyNetwork.NAME,
						String.class);
				if (selectedKONodeSet.add(nodeName)){
					added = true;
				}
			}
			if(added){
				skpl.updateKONodeList();
			}
		}
	}

}
