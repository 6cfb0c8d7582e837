/*
 * Builds the "Nodes Selection" tab, where start nodes and final nodes are each chosen through the
 * same set of controls. Each set has a filter field, an available list and a selected list joined
 * by ">" and "<" buttons, a count label, and a text area with an "Add" button for a pasted list of
 * names. The constructor first publishes the panel in ResourceAcces.settingNodePanel, then creates
 * the components and lays them out in one GroupLayout column, with the start block above a
 * separator and the final block below it. Last, it hooks every control to a single
 * SettingNodePanelListener. The public getters return the live components themselves, and the
 * panel keeps no selection state of its own beyond what those widgets hold.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.SettingNodePanelListener;

public class SettingNodePanel extends JPanel {

	private static final long serialVersionUID = 2644674254043852020L;

	/**
	 * Package-private fields filled in by initComponents; until it runs, every one of them is
	 * null.
	 */
	JLabel selectStartNodeJL;
	JLabel selectFinalNodeJL;
	JTextField searchStartNodeJTF;
	JTextField searchFinalNodeJTF;
	JList<String> availableStartNodeList;
	JList<String> selectedStartNodeList;
	JScrollPane availableStartNodeJSP;
	JScrollPane selectedStartNodeJSP;
	JList<String> availableFinalNodeList;
	JList<String> selectedFinalNodeList;
	JScrollPane availableFinalNodeJSP;
	JScrollPane selectedFinalNodeJSP;
	JButton addStartNodeJB;
	JButton removeStartNodeJB;
	JButton addFinalNodeJB;
	JButton removeFinalNodeJB;
	JLabel startNodeCountJL;
	JLabel finalNodeCountJL;
	JLabel userStartNodeListJL;
	JLabel userFinalNodeListJL;
	JTextArea userStartNodeListJTA;
	JTextArea userFinalNodeListJTA;
	JScrollPane userStartNodeListJSP;
	JScrollPane userFinalNodeListJSP;
	JButton addUserStartNodeListJB;
	JButton addUserFinalNodeListJB;

	JSeparator separator;

	/**
	 * The order matters: the static field is set before any component exists, addComponents needs
	 * the components initComponents creates because GroupLayout rejects null components, and
	 * listeners are attached last to finished widgets. The constructor is package-private, so only
	 * classes in this package, such as SettingPanel, can create the panel.
	 */
	SettingNodePanel() {
		GroupLayout gl = new GroupLayout(this);
		setLayout(gl);
		// A titled border with an empty title draws the frame line with no caption.
		setBorder(BorderFactory.createTitledBorder(""));
		ResourceAcces.settingNodePanel = this;
		initComponents();
		addComponents(gl);
		initListeners();
		setVisible(true);
	}

	private void addComponents(GroupLayout gl) {
		// Horizontally everything hangs from one leading-aligned column. Each list row is
		// available list, 5 px, the button pair stacked in a parallel group, 5 px, then the
		// selected list, so the two lists share the width the buttons leave. The count label sits
		// after a flexible gap of 122 to 800 px, preferring 180, with a 0 to 800 px gap after it,
		// which pushes it toward the right-hand list.
		gl.setHorizontalGroup(gl.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(selectStartNodeJL)
				.addComponent(searchStartNodeJTF)
				.addGroup(
						gl.createSequentialGroup()
								.addComponent(availableStartNodeJSP)
								.addGap(5)
								.addGroup(
										gl.createParallelGroup()
												.addComponent(addStartNodeJB)
												.addComponent(removeStartNodeJB))
								.addGap(5)
								.addComponent(selectedStartNodeJSP))
				.addGroup(
						gl.createSequentialGroup()
								.addGap(122, 180, 800)
								.addComponent(startNodeCountJL)
								.addGap(0, 0, 800))
				.addComponent(userStartNodeListJL)
				.addGroup(
						gl.createSequentialGroup()
								.addComponent(userStartNodeListJSP)
								.addComponent(addUserStartNodeListJB))
				.addComponent(separator)
				.addComponent(selectFinalNodeJL)
				.addComponent(searchFinalNodeJTF)
				.addGroup(
						gl.createSequentialGroup()
								.addComponent(availableFinalNodeJSP)
								.addGap(5)
								.addGroup(
										gl.createParallelGroup()
												.addComponent(addFinalNodeJB)
												.addComponent(removeFinalNodeJB))
								.addGap(5)
								.addComponent(selectedFinalNodeJSP))
				.addGroup(
						gl.createSequentialGroup()
								.addGap(122, 180, 800)
								.addComponent(finalNodeCountJL)
								.addGap(0, 0, 800)).addComponent(userFinalNodeListJL)
				.addGroup(
						gl.createSequentialGroup()
								.addComponent(userFinalNodeListJSP)
								.addComponent(addUserFinalNodeListJB)));
		



		// Vertically the controls run top to bottom in one sequential group, and the separator
		// with 5 px on each side splits the start half from the final half. The ">" and "<"
		// buttons sit beside the lists with flexible gaps of up to 60 px above and below and 15 px
		// between them, so against a 200 px list the pair lands near the middle (60 + button + 15
		// + button + 60).
		gl.setVerticalGroup(
			gl.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl.createSequentialGroup()
				.addComponent(selectStartNodeJL)
				.addComponent(searchStartNodeJTF)
				.addGap(5)
				.addGroup(gl.createParallelGroup()
					.addComponent(availableStartNodeJSP)
					.addGroup(gl.createSequentialGroup()
						.addGap(0, 60, 60)
						.addComponent(addStartNodeJB)
						.addGap(15)
						.addComponent(removeStartNodeJB)
						.addGap(0, 60, 60))
					.addComponent(selectedStartNodeJSP))
				.addComponent(startNodeCountJL)
				.addGap(5)
				.addComponent(userStartNodeListJL)
				.addGroup(gl.createParallelGroup()
					.addComponent(userStartNodeListJSP)
					.addComponent(addUserStartNodeListJB))
				.addGap(5)
				.addComponent(separator)
				.addGap(5)
				.addComponent(selectFinalNodeJL)
				.addComponent(searchFinalNodeJTF)
				.addGap(5)
				.addGroup(gl.createParallelGroup()
					.addComponent(availableFinalNodeJSP)
					.addGroup(gl.createSequentialGroup()
						.addGap(0, 60, 60)
						.addComponent(addFinalNodeJB)
						.addGap(15)
						.addComponent(removeFinalNodeJB)
						.addGap(0, 60, 60))
					.addComponent(selectedFinalNodeJSP))
				.addComponent(finalNodeCountJL)
				.addGap(5)
				.addComponent(userFinalNodeListJL)
				.addGroup(gl.createParallelGroup()
					.addComponent(userFinalNodeListJSP)
					.addComponent(addUserFinalNodeListJB))
			));
	}

	private void initComponents() {

		selectStartNodeJL = new JLabel("Select start node(s)");
		selectFinalNodeJL = new JLabel("Select final node(s)");

		// search start node text field
		searchStartNodeJTF = new JTextField();
		// Grey "Filter" is a placeholder; SettingPanel's focus listener recognises it by the grey
		// foreground and clears it when the field gains focus.
		searchStartNodeJTF.setForeground(Color.gray);
		searchStartNodeJTF.setText("Filter");
		// The width may shrink from 175 to 70 px but never grow past 175, and the height stays
		// fixed at 27 px.
		searchStartNodeJTF.setPreferredSize(new Dimension(175, 27));
		searchStartNodeJTF.setMinimumSize(new Dimension(70, 27));
		searchStartNodeJTF.setMaximumSize(new Dimension(175, 27));

		// search final node text field
		searchFinalNodeJTF = new JTextField();
		// Same placeholder and sizing as the start filter field.
		searchFinalNodeJTF.setForeground(Color.gray);
		searchFinalNodeJTF.setText("Filter");
		searchFinalNodeJTF.setPreferredSize(new Dimension(175, 27));
		searchFinalNodeJTF.setMinimumSize(new Dimension(70, 27));
		searchFinalNodeJTF.setMaximumSize(new Dimension(175, 27));

		// nodes list
		availableStartNodeList = new JList<String>();
		// A DefaultListModel is mutable, so code that gets the list through a getter can cast its
		// model and add or remove entries; a JList built with no arguments holds no such model.
		availableStartNodeList.setModel(new DefaultListModel<String>());
		// Multiple interval selection lets any set of rows, contiguous or not, be selected at
		// once.
		availableStartNodeList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableStartNodeList.setVisibleRowCount(8);
		selectedStartNodeList = new JList<String>();
		selectedStartNodeList.setModel(new DefaultListModel<String>());
		selectedStartNodeList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectedStartNodeList.setVisibleRowCount(8);

		// nodes list
		availableFinalNodeList = new JList<String>();
		availableFinalNodeList.setModel(new DefaultListModel<String>());
		availableFinalNodeList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableFinalNodeList.setVisibleRowCount(8);
		selectedFinalNodeList = new JList<String>();
		selectedFinalNodeList.setModel(new DefaultListModel<String>());
		selectedFinalNodeList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectedFinalNodeList.setVisibleRowCount(8);

		// nodes list panel
		availableStartNodeJSP = new JScrollPane(availableStartNodeList);
		// Each list scroll pane prefers 150x200 and can shrink to 50x80. It can widen to 800 px
		// but never exceeds 200 px in height, which caps the height of the list row.
		availableStartNodeJSP.setPreferredSize(new Dimension(150, 200));
		availableStartNodeJSP.setMinimumSize(new Dimension(50, 80));
		availableStartNodeJSP.setMaximumSize(new Dimension(800, 200));
		selectedStartNodeJSP = new JScrollPane(selectedStartNodeList);
		selectedStartNodeJSP.setPreferredSize(new Dimension(150, 200));
		selectedStartNodeJSP.setMinimumSize(new Dimension(50, 80));
		selectedStartNodeJSP.setMaximumSize(new Dimension(800, 200));

		// nodes list panel
		availableFinalNodeJSP = new JScrollPane(availableFinalNodeList);
		// Same size limits as the start lists, so both halves of the panel line up.
		availableFinalNodeJSP.setPreferredSize(new Dimension(150, 200));
		availableFinalNodeJSP.setMinimumSize(new Dimension(50, 80));
		availableFinalNodeJSP.setMaximumSize(new Dimension(800, 200));
		selectedFinalNodeJSP = new JScrollPane(selectedFinalNodeList);
		selectedFinalNodeJSP.setPreferredSize(new Dimension(150, 200));
		selectedFinalNodeJSP.setMinimumSize(new Dimension(50, 80));
		selectedFinalNodeJSP.setMaximumSize(new Dimension(800, 200));

		// add/remove node buttons
		addStartNodeJB = new JButton(">");
		// The ">" buttons are paired with "<" buttons; each pair is stacked between its two lists
		// by the layout.
		removeStartNodeJB = new JButton("<");
		addFinalNodeJB = new JButton(">");
		removeFinalNodeJB = new JButton("<");

		// count X node(s) labels
		startNodeCountJL = new JLabel("Selected: 0");
		// The count label uses the default label font one point smaller while keeping its name and
		// style; for example, a 12 pt default becomes 11 pt.
		Font font = startNodeCountJL.getFont();
		startNodeCountJL.setFont(new Font(font.getName(), font.getStyle(), font
				.getSize() - 1));
		// The label starts at "Selected: 0", and nothing in this class updates it afterwards; it
		// is reachable through getStartNodeCountJL.
		startNodeCountJL.setPreferredSize(new Dimension(130, 20));
		startNodeCountJL.setMinimumSize(new Dimension(70, 20));
		startNodeCountJL.setMaximumSize(new Dimension(130, 20));

		// count X node(s) labels
		finalNodeCountJL = new JLabel("Selected: 0");
		// Same reduced font and sizing as the start count label; its text is reachable through
		// getFinalNodeCountJL.
		font = finalNodeCountJL.getFont();
		finalNodeCountJL.setFont(new Font(font.getName(), font.getStyle(), font
				.getSize() - 1));
		finalNodeCountJL.setPreferredSize(new Dimension(130, 20));
		finalNodeCountJL.setMinimumSize(new Dimension(70, 20));
		finalNodeCountJL.setMaximumSize(new Dimension(130, 20));

		// Add user defined node list label
		userStartNodeListJL = new JLabel("Or paste a list of node names:");

		// Add user defined node list label
		userFinalNodeListJL = new JLabel("Or paste a list of node names:");

		// user defined node list text area
		userStartNodeListJTA = new JTextArea();
		// Three rows sets the area's own preferred height; the scroll pane below then clamps the
		// visible box to between 35 and 75 px high.
		userStartNodeListJTA.setRows(3);

		// user defined node list panel
		userStartNodeListJSP = new JScrollPane(userStartNodeListJTA);
		// Only the width may stretch, up to 800 px, next to the "Add" button in the same row.
		userStartNodeListJSP.setPreferredSize(new Dimension(150, 75));
		userStartNodeListJSP.setMinimumSize(new Dimension(70, 35));
		userStartNodeListJSP.setMaximumSize(new Dimension(800, 75));

		userFinalNodeListJTA = new JTextArea();
		userFinalNodeListJTA.setRows(3);

		// user defined node list panel
		userFinalNodeListJSP = new JScrollPane(userFinalNodeListJTA);
		userFinalNodeListJSP.setPreferredSize(new Dimension(150, 75));
		userFinalNodeListJSP.setMinimumSize(new Dimension(70, 35));
		userFinalNodeListJSP.setMaximumSize(new Dimension(800, 75));

		// user defined node list buttons
		addUserStartNodeListJB = new JButton("Add");
		addUserFinalNodeListJB = new JButton("Add");

		// The separator is fixed at 5 px high and only stretches horizontally, up to 800 px.
		separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setPreferredSize(new Dimension(300, 5));
		separator.setMinimumSize(new Dimension(70, 5));
		separator.setMaximumSize(new Dimension(800, 5));
	}

	private void initListeners() {
		// One listener instance receives action events from both filter fields and all six
		// buttons, plus mouse events from all four lists.
		SettingNodePanelListener settingNodePanelListener = new SettingNodePanelListener();

		// A text field fires an action event only when Enter is pressed, so the listener hears
		// from the filter fields on Enter and not on each keystroke.
		searchStartNodeJTF.addActionListener(settingNodePanelListener);

		searchFinalNodeJTF.addActionListener(settingNodePanelListener);

		// The lists are hooked for mouse events, not list selection events, so the listener sees
		// raw clicks on them.
		availableStartNodeList.addMouseListener(settingNodePanelListener);

		selectedStartNodeList.addMouseListener(settingNodePanelListener);

		availableFinalNodeList.addMouseListener(settingNodePanelListener);

		selectedFinalNodeList.addMouseListener(settingNodePanelListener);

		addStartNodeJB.addActionListener(settingNodePanelListener);

		removeStartNodeJB.addActionListener(settingNodePanelListener);

		addFinalNodeJB.addActionListener(settingNodePanelListener);

		removeFinalNodeJB.addActionListener(settingNodePanelListener);

		addUserStartNodeListJB.addActionListener(settingNodePanelListener);

		addUserFinalNodeListJB.addActionListener(settingNodePanelListener);
	}

	/**
	 * Each getter returns the component object held in the field, so changes a caller makes show
	 * up directly in this panel.
	 */
	public JTextField getSearchStartNodeJT() {
		return searchStartNodeJTF;
	}

	public JTextField getSearchFinalNodeJT() {
		return searchFinalNodeJTF;
	}

	public JList<String> getAvailableStartNodeList() {
		return availableStartNodeList;
	}

	public JList<String> getSelectedStartNodeList() {
		return selectedStartNodeList;
	}

	public JList<String> getAvailableFinalNodeList() {
		return availableFinalNodeList;
	}

	public JList<String> getSelectedFinalNodeList() {
		return selectedFinalNodeList;
	}

	public JButton getAddStartNodeButton() {
		return addStartNodeJB;
	}

	public JButton getRemoveStartNodeButton() {
		return removeStartNodeJB;
	}

	public JButton getAddFinalNodeButton() {
		return addFinalNodeJB;
	}

	public JButton getRemoveFinalNodeButton() {
		return removeFinalNodeJB;
	}

	public JLabel getStartNodeCountJL() {
		return startNodeCountJL;
	}

	public JLabel getFinalNodeCountJL() {
		return finalNodeCountJL;
	}

	public JTextArea getUserStartNodeListJTA() {
		return userStartNodeListJTA;
	}

	public JTextArea getUserFinalNodeListJTA() {
		return userFinalNodeListJTA;
	}

	public JButton getAddUserStartNodeListButton() {
		return addUserStartNodeListJB;
	}

	public JButton getAddUserFinalNodeListButton() {
		return addUserFinalNodeListJB;
	}

}
