package org.cytoscape.TETRAMER.internal.listener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.ui.SettingAdvancedPanel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingAdvancedPanelListener implements ActionListener, KeyListener {

	//Logger
	private static final Logger LOGGER = LoggerFactory.getLogger(SettingAdvancedPanelListener.class);

	public SettingAdvancedPanelListener() {
		super();
		// Each new instance replaces the one stored in ResourceAcces.
		ResourceAcces.settingAdvancedPanelListener = this;
	}

	/**
	 * Action when an iteration mode JRadioButton is checked.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The panel must be registered in ResourceAcces before any radio button fires.
		SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;

		if (e.getSource() == sap.getIterOneStartNodeJRB()) { //Start nodes are tested one by one
			
			sap.getIterGroupKONodeJRB().setSelected(true); //KO node are tested as a group
			sap.getIterOneKONodeJRB().setEnabled(false); // Impossible to test KO nodes one by one if start nodes are tested one by one

			sap.getStartNodeGroupNameJTF().setText(""); //Start nodes have no name
			sap.getStartNodeGroupNameJTF().setEnabled(false);

			sap.getKONodeGroupNameJTF().setEnabled(true); //KO nodes can have a name

			sap.getComputeCombiJCB().setEnabled(true);

			sap.getComputeCombiJCB().setText("<html>Search for <b>start nodes</b> combination</html>");

			sap.getThresYieldStartNodeJL().setText("<html>Minimun <b>yield</b> (%):</html>");
			sap.getThresSpeStartNodeJL().setText("<html>Minimun <b>specificity</b> (%):</html>");
			sap.getDeltaYieldJL().setText("<html>Minimum yield <b>gain</b> to retain (%):</html>");
			sap.getDeltaSpeJL().setText("<html>Minimum specificity <b>gain</b> to retain (%):</html>");

		} else if (e.getSource() == sap.getIterGroupStartNodeJRB()) { //Start nodes are tested as a group
			
			sap.getIterOneKONodeJRB().setEnabled(true);

			// The placeholder is restored only after one-by-one mode cleared and disabled the
			// field, so text the user typed is kept.
			if (!sap.getStartNodeGroupNameJTF().isEnabled()) { //If the start node group name text field was desactivated
				sap.getStartNodeGroupNameJTF().setText("Group name"); //...put text again
				sap.getStartNodeGroupNameJTF().setForeground(Color.gray);
			}			
			sap.getStartNodeGroupNameJTF().setEnabled(true);
			if (sap.getIterGroupKONodeJRB().isSelected()) { //If both start and KO nodes are tested as group, disable the combination identification algorithm
				// doClick, unlike setSelected(false), fires the checkbox's own listeners. It must
				// come before setEnabled(false), because clicking a disabled button has no effect.
				if(sap.getComputeCombiJCB().isSelected()) sap.getComputeCombiJCB().doClick(); //Disable combination
				sap.getComputeCombiJCB().setEnabled(false);
			}

		} else if (e.getSource() == sap.getIterOneKONodeJRB()) { //KO nodes are tested one by one
			
			sap.getIterOneStartNodeJRB().setSelected(false);
			sap.getIterOneStartNodeJRB().setEnabled(false); //Impossible to test start nodes one by one if KO nodes are tested one by one

			sap.getKONodeGroupNameJTF().setText(""); //KO nodes have no name
			sap.getKONodeGroupNameJTF().setEnabled(false);

			sap.getStartNodeGroupNameJTF().setEnabled(true); //Start nodes can have a name

			// Combination search stays disabled while no KO node is selected.
			if(ResourceAcces.settingKnockoutPanelListener.getKONodeSelectedCount()!=0) sap.getComputeCombiJCB().setEnabled(true); //The combination algorithm is applicable

			sap.getComputeCombiJCB().setText("<html>Search for <b>KO nodes</b> combination</html>");

			// In KO one-by-one mode, the thresholds apply to changes caused by knocking out nodes,
			// so the labels switch to delta and loss.
			sap.getThresYieldStartNodeJL().setText("<html>Minimun <b>delta yield</b> (%):</html>");
			sap.getThresSpeStartNodeJL().setText("<html>Minimun <b> delta specificity</b> (%):</html>");
			sap.getDeltaYieldJL().setText("<html>Minimum yield <b>loss</b> to retain (%):</html>");
			sap.getDeltaSpeJL().setText("<html>Minimum specificity <b>loss</b> to retain (%):</html>");

		}else if (e.getSource() == sap.getIterGroupKONodeJRB()) { //KO nodes are tested as a group
			
			sap.getIterOneStartNodeJRB().setEnabled(true);

			if (!sap.getKONodeGroupNameJTF().isEnabled()) {//If the KO node group name text field was desactivated
				sap.getKONodeGroupNameJTF().setText("Group name"); //... put text again 
				sap.getKONodeGroupNameJTF().setForeground(Color.gray);
			}
			sap.getKONodeGroupNameJTF().setEnabled(true);
			if (sap.getIterGroupStartNodeJRB().isSelected()) { //If both start and KO nodes are tested as group, disable the combination identification algorithm
				if(sap.getComputeCombiJCB().isSelected()) sap.getComputeCombiJCB().doClick(); //Disable combination
				sap.getComputeCombiJCB().setEnabled(false);
			}

		}

	}

	
	@Override
	public void keyTyped(KeyEvent e) {
		char vChar = e.getKeyChar();
		// Character.isLetter also accepts non-ASCII letters. Spaces and other punctuation are
		// dropped before they reach the field.
		if (!(Character.isLetter(vChar)
				|| Character.isDigit(vChar)
				|| (Character.toString(vChar)).matches("[-_%#@]")) //Reject input chars other than "-", "_", "%", "@", "#" or alphanumeric
				) {
			e.consume();
		}

	}

	@Override
	public void keyPressed(KeyEvent e) {} //Nothing to do

	@Override
	public void keyReleased(KeyEvent e) {} //Nothing to do
}
