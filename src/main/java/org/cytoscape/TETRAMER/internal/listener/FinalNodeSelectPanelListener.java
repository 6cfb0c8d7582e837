package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import org.cytoscape.TETRAMER.internal.ResourceAcces;

public class FinalNodeSelectPanelListener implements ItemListener{

	int checkboxCount;

	/**
	 * The count must start equal to the number of boxes already checked, or the at-least-one rule
	 * triggers at the wrong time.
	 */
	public FinalNodeSelectPanelListener (int checkboxCount) {
		ResourceAcces.finalNodeSelectPanelListener = this;
		this.checkboxCount = checkboxCount;
	}

	/**
	 * Action when a JCheckBox is checked or unchecked.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		
		if(e.getStateChange() == ItemEvent.SELECTED)checkboxCount++;
		else {
			checkboxCount--;
			if (checkboxCount==0) { //To ensure that at least one checkbox remains checked.
				((JCheckBox) e.getSource()).setSelected(true);
			}
		}
	}

}
