package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.events.NetworkAddedEvent;
import org.cytoscape.model.events.NetworkAddedListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the settings panel's network combo box in step with the opened networks, and fills the
 * node, knockout, time point and correlation panels from the network chosen in it. It sets no
 * preferred menu, so the desktop shows no item for it.
 */
public class SettingPanelListener extends AbstractCyAction implements NetworkAddedListener, NetworkAboutToBeDestroyedListener {
	private static final long serialVersionUID = -2879012376482374569L;
	private static final Logger LOGGER = LoggerFactory.getLogger(SettingPanelListener.class);

	/** The combo box's model: one name per opened network. */
	private final DefaultComboBoxModel<String> networkComboModel = new DefaultComboBoxModel<String>();
	/** The network whose content the panels show, null when none is chosen. */
	private CyNetwork selectedNetwork;

	/**
	 * Built by SettingPanel once its combo box exists, before it adds this as the combo box's
	 * listener.
	 */
	public SettingPanelListener() {
		super("Network to analyse");
		ResourceAcces.settingPanelListener = this;
		ResourceAcces.settingPanel.getNetworkChooserJCB().setModel(networkComboModel);
	}

	/**
	 * A choice in the combo box: the panels are filled from the chosen network, unless it is the
	 * one they already show, so that selecting it again keeps the choices made in the panels.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		CyNetwork network = findNetwork((String) networkComboModel.getSelectedItem());
		if (network == selectedNetwork)
			return;
		selectedNetwork = network;
		LOGGER.info("Network chosen: " + networkComboModel.getSelectedItem());
		if (network == null) {
			clearPanels();
			return;
		}
		ResourceAcces.settingNodePanelListener.fillAvailableNodeNetwork(network);
		ResourceAcces.settingKnockoutPanelListener.fillAvailableNodeNetwork(network);
		ResourceAcces.settingTemporalAttributPanelListener.fillAvailableTempoAttrNetwork(network);
		ResourceAcces.settingCorrelationPanelListener.fillAvailableCorrelationAttributNetwork(network);
	}

	/**
	 * With no network left, the lists show nothing.
	 */
	private void clearPanels() {
		ResourceAcces.settingNodePanel.getAvailableStartNodeList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingNodePanel.getSelectedStartNodeList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingNodePanel.getAvailableFinalNodeList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingNodePanel.getSelectedFinalNodeList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingKnockoutPanel.getAvailableKONodeList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingKnockoutPanel.getSelectedKONodeList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingTemporalAttributPanel.getAvailableTempoAttrList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingTemporalAttributPanel.getSelectedTempoAttrList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingCorrelationPanel.getAvailableCorrList().setModel(new DefaultListModel<String>());
		ResourceAcces.settingCorrelationPanel.getSelectedCorrList().setModel(new DefaultListModel<String>());
		for (JLabel countJL : new JLabel[] {ResourceAcces.settingNodePanel.getStartNodeCountJL(), ResourceAcces.settingNodePanel.getFinalNodeCountJL(),
				ResourceAcces.settingKnockoutPanel.getKONodeCountJL(), ResourceAcces.settingTemporalAttributPanel.getTempoAttrCountJL(), ResourceAcces.settingCorrelationPanel.getCorrCountJL()})
			countJL.setText("Selected: 0");
	}

	private static String networkName(CyNetwork network) {
		return network.getRow(network).get(CyNetwork.NAME, String.class);
	}

	private static CyNetwork findNetwork(String name) {
		if (name == null)
			return null;
		for (CyNetwork network : ResourceAcces.cyNetworkManagerService.getNetworkSet())
			if (name.equals(networkName(network)))
				return network;
		return null;
	}

	@Override
	public void handleEvent(NetworkAddedEvent e) {
		String name = networkName(e.getNetwork());
		if (networkComboModel.getIndexOf(name) < 0)
			networkComboModel.addElement(name);
	}

	/**
	 * The network is still opened when this event comes; removing the chosen network's name makes
	 * the combo box choose another one, or none.
	 */
	@Override
	public void handleEvent(NetworkAboutToBeDestroyedEvent e) {
		networkComboModel.removeElement(networkName(e.getNetwork()));
	}

	/**
	 * Lists every opened network, keeping the current choice when it is still opened.
	 */
	public void updateNetworkComboList() {
		for (int i = networkComboModel.getSize() - 1; i >= 0; i--)
			if (findNetwork(networkComboModel.getElementAt(i)) == null)
				networkComboModel.removeElementAt(i);
		for (CyNetwork network : ResourceAcces.cyNetworkManagerService.getNetworkSet())
			if (networkComboModel.getIndexOf(networkName(network)) < 0)
				networkComboModel.addElement(networkName(network));
	}

	public CyNetwork getSelectedNetwork() {
		return selectedNetwork;
	}
}
