/*
 * Builds a Swing panel for picking node names. The user moves names between two lists with ">" and
 * "<", or pastes a list of names into a text area and presses "Add". The constructor stores the
 * panel in the static ResourceAcces.settingKnockoutPanel, then creates the widgets, lays them out
 * and attaches one shared SettingKnockoutPanelListener. The listener handles the filter field,
 * both lists and all three buttons, and the getters expose the widgets to other code.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.SettingKnockoutPanelListener;

public class SettingKnockoutPanel extends JPanel {
	private static final long serialVersionUID = 8959213397410512365L;
	
 	/**
 	 * Two-list picker widgets plus the paste area, its label and its "Add" button.
 	 */
 	JTextField searchKONodeJTF; 
	JList<String> availableKONodeList, selectedKONodeList;
	JScrollPane availableKONodeJSP, selectedKONodeJSP;
	JButton addKONodeJB, removeKONodeJB;
	JLabel KONodeCountJL;
	JLabel userKONodeListJL;
	JTextArea userKONodeListJTA;
	JScrollPane userKONodeListJSP;
	JButton addUserKONodeListJB;

	
	/**
	 * Widgets must exist before addComponents and initListeners run; GroupLayout rejects null
	 * components. The static ResourceAcces field is set before they exist.
	 */
	SettingKnockoutPanel() {
		GroupLayout gl = new GroupLayout(this);
		this.setLayout(gl);
		
		this.setBorder(BorderFactory.createTitledBorder(""));
		
		ResourceAcces.settingKnockoutPanel = this;
		
		initComponents();
		addComponents(gl);
		initListeners();
		
		this.setVisible(true);
	}
	
	/**
	 * Horizontally, the count label has a leading gap of 122 to 800 px (180 preferred) that pushes
	 * it right. The paste area and the "Add" button sit side by side below the lists.
	 */
	private void addComponents(GroupLayout gl) {
		gl.setHorizontalGroup(gl.createParallelGroup(Alignment.LEADING)
				.addComponent(searchKONodeJTF)
				.addGroup(gl.createSequentialGroup()
						.addComponent(availableKONodeJSP)
						.addGap(5)
						.addGroup(gl.createParallelGroup()
								.addComponent(addKONodeJB)
								.addComponent(removeKONodeJB))
						.addGap(5)
						.addComponent(selectedKONodeJSP))
				.addGroup(gl.createSequentialGroup()
						.addGap(122, 180, 800)
						.addComponent(KONodeCountJL)
						.addGap(0, 0, 800))
				.addComponent(userKONodeListJL)
				.addGroup(gl.createSequentialGroup()
						.addComponent(userKONodeListJSP)
						.addComponent(addUserKONodeListJB)));
				
		// Vertically, the move buttons sit between gaps of up to 60 px that can collapse to 0.
		// There is no gap between the paste label and the paste area.
		gl.setVerticalGroup(gl.createParallelGroup(Alignment.LEADING)
				.addGroup(gl.createSequentialGroup()
						.addComponent(searchKONodeJTF)
						.addGap(5)
						.addGroup(gl.createParallelGroup()
								.addComponent(availableKONodeJSP)
								.addGroup(gl.createSequentialGroup()
										.addGap(0, 60, 60)
										.addComponent(addKONodeJB)
										.addGap(15)
										.addComponent(removeKONodeJB)
										.addGap(0, 60, 60))
								.addComponent(selectedKONodeJSP))
						.addComponent(KONodeCountJL)
						.addGap(5)
						.addComponent(userKONodeListJL)
						.addGroup(gl.createParallelGroup()
								.addComponent(userKONodeListJSP)
								.addComponent(addUserKONodeListJB))));
}
	private void initComponents() {
		//Filter list
		searchKONodeJTF = new JTextField();
		// The gray foreground and the "Filter" text act as a hint. Width is capped at 175 px and
		// height is fixed at 27 px.
		searchKONodeJTF.setForeground(Color.gray);
		searchKONodeJTF.setText("Filter");
		searchKONodeJTF.setPreferredSize(new Dimension(175, 27));
		searchKONodeJTF.setMinimumSize(new Dimension(70, 27));
		searchKONodeJTF.setMaximumSize(new Dimension(175, 27));
		
		availableKONodeList = new JList<String>();
		// An explicit DefaultListModel replaces JList's default read-only model, so names can be
		// moved between the lists.
		availableKONodeList.setModel(new DefaultListModel<String>());
		availableKONodeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableKONodeList.setVisibleRowCount(8);
		
		selectedKONodeList = new JList<String>();
		selectedKONodeList.setModel(new DefaultListModel<String>());
		selectedKONodeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectedKONodeList.setVisibleRowCount(8);
		
		availableKONodeJSP = new JScrollPane(availableKONodeList);
		// A fixed 200 px height with width from 70 to 800 px lets the lists widen but not grow
		// taller.
		availableKONodeJSP.setPreferredSize(new Dimension(150, 200));
		availableKONodeJSP.setMinimumSize(new Dimension(70, 200));
		availableKONodeJSP.setMaximumSize(new Dimension(800, 200));
		selectedKONodeJSP = new JScrollPane(selectedKONodeList);
		selectedKONodeJSP.setPreferredSize(new Dimension(150, 200));
		selectedKONodeJSP.setMinimumSize(new Dimension(70, 200));
		selectedKONodeJSP.setMaximumSize(new Dimension(800, 200));
		
		addKONodeJB = new JButton(">");
		removeKONodeJB = new JButton("<");
		
		KONodeCountJL = new JLabel("Selected: 0");
		Font font = KONodeCountJL.getFont();
		// One point smaller than the label's default font.
		KONodeCountJL.setFont(new Font(font.getName(), font.getStyle(), font.getSize() - 1));
		KONodeCountJL.setPreferredSize(new Dimension(130, 20));
		KONodeCountJL.setMinimumSize(new Dimension(70, 20));
		KONodeCountJL.setMaximumSize(new Dimension(130, 20));
		
		//Importation d'une liste
		userKONodeListJL = new JLabel("Or paste a list of node names:");
		
		userKONodeListJTA = new JTextArea();
		// The scroll pane's fixed 75 px height, not the three rows, sets the area's height in the
		// layout.
		userKONodeListJTA.setRows(3);
		userKONodeListJSP = new JScrollPane(userKONodeListJTA);
		userKONodeListJSP.setPreferredSize(new Dimension(150, 75));
		userKONodeListJSP.setMinimumSize(new Dimension(70, 75));
		userKONodeListJSP.setMaximumSize(new Dimension(800, 75));
		
		addUserKONodeListJB = new JButton("Add");
		
	}
	
	private void initListeners(){
		// No property-change listeners here; only action and mouse events reach the shared
		// listener.
		SettingKnockoutPanelListener settingKnockoutPanelListener = new SettingKnockoutPanelListener();
		searchKONodeJTF.addActionListener(settingKnockoutPanelListener);
		availableKONodeList.addMouseListener(settingKnockoutPanelListener);
		selectedKONodeList.addMouseListener(settingKnockoutPanelListener);
		addKONodeJB.addActionListener(settingKnockoutPanelListener);
		removeKONodeJB.addActionListener(settingKnockoutPanelListener);
		addUserKONodeListJB.addActionListener(settingKnockoutPanelListener);
	}
	
	

	/**
	 * The getter names differ from the field names (for example, getSearchKONodeJT returns
	 * searchKONodeJTF), so callers must use the names as written.
	 */
	public JTextField getSearchKONodeJT() {
		return searchKONodeJTF;
	}
	public JList<String> getAvailableKONodeList() {
		return availableKONodeList;
	}
	public JList<String> getSelectedKONodeList() {
		return selectedKONodeList;
	}
	public JButton getAddKONodeButton() {
		return addKONodeJB;
	}
	public JButton getRemoveKONodeButton() {
		return removeKONodeJB;
	}
	public JLabel getKONodeCountJL() {
		return KONodeCountJL;
	}
	
	public JTextArea getUserKONodeListJTA() {
		return userKONodeListJTA;
	}
	public JButton getAddUserKONodeListButton() {
		return addUserKONodeListJB;
	}
}
