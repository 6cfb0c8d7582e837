/*
 * Builds the run settings panel with one GroupLayout: two configuration buttons, a path label that
 * starts hidden and empty, a separator, the randomization check box with its integer count field,
 * and a Start button centred at the bottom. The constructor registers the panel in
 * ResourceAcces.settingRunPanel, creates the components, lays them out and only then wires them.
 * The getters hand out the same component instances.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.SettingRunPanelListener;

/**
 * Panel holding the save and load configuration buttons, the randomization option and the
 * button that starts the simulation. The three buttons go to one SettingRunPanelListener, the
 * check box is handled inline.
 */
public class SettingRunPanel extends JPanel {
	private static final long serialVersionUID = -4125907346251883217L;

	/**
	 * Created in initComponents; they must exist before addComponents places them in the
	 * GroupLayout.
	 */
	JButton saveConfigJB, loadConfigJB, startSimulationJB;
	JLabel configFilePathJL;
	JSeparator separator;
	JCheckBox randomizeNetJB;
	JLabel randomNetGenerateJL;
	JFormattedTextField randomNetGenerateJFTF;

	/**
	 * The order matters: addComponents needs every component already built, and initListeners
	 * attaches to those same instances, so swapping the steps would give null to the layout or to
	 * the listener registration.
	 */
	SettingRunPanel() {
		GroupLayout gl = new GroupLayout(this);
		this.setLayout(gl);

		this.setBorder(BorderFactory.createTitledBorder(""));

		// Registered before the children exist, as the other setting panels do.
		ResourceAcces.settingRunPanel = this;

		initComponents();
		addComponents(gl);
		initListeners();

		this.setVisible(true);
	}

	/**
	 * Every row starts at the leading edge. The Start row has a gap on each side that grows from 0
	 * to 800 pixels, which keeps the button centred as the panel widens.
	 */
	private void addComponents(GroupLayout gl) {
		gl.setHorizontalGroup(gl.createParallelGroup(Alignment.LEADING)
				.addGroup(gl.createSequentialGroup()
						.addComponent(saveConfigJB)
						.addGap(5)
						.addComponent(loadConfigJB))
				.addComponent(configFilePathJL)
				.addComponent(separator)
				.addComponent(randomizeNetJB)
				.addGroup(gl.createSequentialGroup()
						.addComponent(randomNetGenerateJL)
						.addComponent(randomNetGenerateJFTF))
				.addGroup(gl.createSequentialGroup()
						.addGap(0, 0, 800)
						.addComponent(startSimulationJB)
						.addGap(0, 0, 800)));

		// Rows stack in the order shown, with 5-pixel gaps around the path label and separator and
		// a 15-pixel gap before Start; the count label and its field share one row.
		gl.setVerticalGroup(gl.createSequentialGroup()
				.addGroup(gl.createParallelGroup()
						.addComponent(saveConfigJB)
						.addComponent(loadConfigJB))
				.addGap(5)
				.addComponent(configFilePathJL)
				.addGap(5)
				.addComponent(separator)
				.addGap(5)
				.addComponent(randomizeNetJB)
				.addGroup(gl.createParallelGroup()
						.addComponent(randomNetGenerateJL)
						.addComponent(randomNetGenerateJFTF))
				.addGap(15)
				.addComponent(startSimulationJB));
	}

	private void initComponents() {
		saveConfigJB = new JButton("Save configuration");
		loadConfigJB = new JButton("Load configuration");

		// Hidden until a configuration file is saved or loaded.
		configFilePathJL = new JLabel();
		configFilePathJL.setVisible(false);

		separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setPreferredSize(new Dimension(300, 5));
		separator.setMinimumSize(new Dimension(70, 5));
		separator.setMaximumSize(new Dimension(800, 5));

		randomizeNetJB = new JCheckBox("Randomize network");
		randomNetGenerateJL = new JLabel("Number of randomized networks:");

		// Committed values are Integer objects of at least 1.
		NumberFormatter formatter = new NumberFormatter(NumberFormat.getIntegerInstance());
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(1);
		// With these bounds, text below 1 or not parseable as an integer is not committed, so
		// getValue keeps the last valid Integer.
		formatter.setMaximum(Integer.MAX_VALUE);
		randomNetGenerateJFTF = new JFormattedTextField(formatter);
		// The count starts at 10, and the field keeps its value while disabled.
		randomNetGenerateJFTF.setValue(10);
		// Enabled only while "Randomize network" is ticked.
		randomNetGenerateJFTF.setEnabled(false);
		randomNetGenerateJFTF.setPreferredSize(new Dimension(60, 25));
		randomNetGenerateJFTF.setMinimumSize(new Dimension(60, 25));
		randomNetGenerateJFTF.setMaximumSize(new Dimension(60, 25));

		startSimulationJB = new JButton("Start");
	}

	private void initListeners() {
		SettingRunPanelListener settingRunPanelListener = new SettingRunPanelListener();
		saveConfigJB.addActionListener(settingRunPanelListener);
		loadConfigJB.addActionListener(settingRunPanelListener);
		startSimulationJB.addActionListener(settingRunPanelListener);

		randomizeNetJB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs on every toggle, so the field always follows the box; unticking disables it
				// without resetting its value.
				randomNetGenerateJFTF.setEnabled(randomizeNetJB.isSelected());
			}
		});
	}

	public JButton getSaveConfigJB() {
		return saveConfigJB;
	}

	public JButton getLoadConfigJB() {
		return loadConfigJB;
	}

	public JButton getStartSimulationJB() {
		return startSimulationJB;
	}

	/**
	 * Nothing in this class sets this label's text or makes it visible.
	 */
	public JLabel getConfigFilePathJL() {
		return configFilePathJL;
	}

	public JCheckBox getRandomizeNetJB() {
		return randomizeNetJB;
	}

	public JFormattedTextField getRandomNetGenerateJFTF() {
		return randomNetGenerateJFTF;
	}
}
