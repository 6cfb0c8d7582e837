/*
 * Builds a bordered Swing panel that stacks, top to bottom, two buttons, two check boxes, two
 * separators and a save button, each control horizontally centred by GroupLayout. The constructor
 * installs the layout and publishes the instance through ResourceAcces.optionDataResultPanel. It
 * then creates the controls, places them, and wires one shared DataResultPanelListener to three
 * buttons and the merge check box. The getters hand the controls out so other code can read or
 * change their state.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.DataResultPanelListener;

public class OptionDataResultPanel extends JPanel
{
	JButton viewSigPropagationJB;
	JCheckBox mergeNetworkJCB;
	JSeparator separator1;
	JButton viewRelationshipJB;
	JCheckBox displayTimeRelevantJCB;
	JSeparator separator2;
	JButton saveResultTablesJB;

	private static final long serialVersionUID = -9144765783350456905L;

	OptionDataResultPanel()
	{
		final GroupLayout gl = new GroupLayout(this);
		setLayout(gl);

		this.setBorder(BorderFactory.createTitledBorder(""));
		// Stores this panel in the static field so other code can reach it; at this point the
		// control fields are still null until initComponents runs.
		ResourceAcces.optionDataResultPanel = this;

		// The order matters: addComponents and initListeners both use the control fields, which
		// stay null until initComponents has run.
		initComponents();
		addComponents(gl);
		initListeners();

		this.setVisible(true);
	}

	private void addComponents(final GroupLayout gl)
	{
		// Each row is a gap, the control and another gap, where each gap has minimum 0, preferred
		// 0 and maximum 800. Because both gaps have the same limits, extra width is split between
		// them, which centres the control. For example, a 300px-wide row holding a 200px button
		// gets 50px on each side.
		gl.setHorizontalGroup(gl.createParallelGroup(Alignment.LEADING)
		
				// Sequential grouping 1, which defines layout for viewSigPropagationJB
				.addGroup(
						gl.createSequentialGroup().addGap(0, 0, 800)
								.addComponent(viewSigPropagationJB).addGap(0, 0, 800))
				
				// Sequential grouping 2, which defines layout for mergeNetworkJCB
				.addGroup(
						gl.createSequentialGroup().addGap(0, 0, 800)
									.addComponent(mergeNetworkJCB).addGap(0, 0, 800))
				
				// First separator
				.addComponent(separator1)
				
				// Sequential grouping 3, which defines layout for viewRelationshipJB
				.addGroup(
						gl.createSequentialGroup().addGap(0, 0, 800)
								.addComponent(viewRelationshipJB).addGap(0, 0, 800))
				
				// Sequential grouping 4, which defines layout for displayTimeRelevantJCB
				.addGroup(
						gl.createSequentialGroup().addGap(0, 0, 800)
								.addComponent(displayTimeRelevantJCB).addGap(0, 0, 800))
								
				// Second separator
				.addComponent(separator2)
								
				// Sequential grouping 5, which defines layout for saveResultTablesJB
				.addGroup(
						gl.createSequentialGroup().addGap(0, 0, 800)
								.addComponent(saveResultTablesJB).addGap(0, 0, 800)));

		// All components stacked top to bottom, separated by 5px gaps
		gl.setVerticalGroup(gl.createParallelGroup(Alignment.LEADING)
						.addGroup(
								gl.createSequentialGroup()
										.addComponent(viewSigPropagationJB).addGap(5)
										.addComponent(mergeNetworkJCB).addGap(5)
										.addComponent(separator1).addGap(5)
										.addComponent(viewRelationshipJB).addGap(5)
										.addComponent(displayTimeRelevantJCB).addGap(5)
										.addComponent(separator2).addGap(5)
										.addComponent(saveResultTablesJB)));
	}

	private void initComponents()
	{
		// The two center blocks make the HTML label wrap onto two centred lines.
		viewSigPropagationJB = new JButton(
				"<html><center>View signal propagation</center><center>network</center><html>");
		viewSigPropagationJB.setHorizontalAlignment(SwingConstants.CENTER);

		mergeNetworkJCB = new JCheckBox("<html>Merge into a single network<html>");
		
		separator1 = new JSeparator(SwingConstants.HORIZONTAL);
		// The separator keeps a fixed 5px height, while its width may range from 70 to 800 pixels
		// and prefers 300.
		separator1.setPreferredSize(new Dimension(300, 5));
		separator1.setMinimumSize(new Dimension(70, 5));
		separator1.setMaximumSize(new Dimension(800, 5));

		viewRelationshipJB = new JButton("<html><center>View relationship</center><center>network</center><html>");
		viewRelationshipJB.setHorizontalAlignment(SwingConstants.CENTER);
		
		displayTimeRelevantJCB = new JCheckBox("<html>Display only edges in accordance with time activation<html>");
		// Starts checked, so time-filtered display is the default. No listener is attached to this
		// box in initListeners.
		displayTimeRelevantJCB.setSelected(true);
	
		separator2 = new JSeparator(SwingConstants.HORIZONTAL);
		separator2.setPreferredSize(new Dimension(300, 5));
		separator2.setMinimumSize(new Dimension(70, 5));
		separator2.setMaximumSize(new Dimension(800, 5));

		saveResultTablesJB = new JButton("Save results");
	}

	private void initListeners()
	{
		// A single listener instance serves all four registered sources.
		final DataResultPanelListener drpl = new DataResultPanelListener();
		viewSigPropagationJB.addActionListener(drpl);
		mergeNetworkJCB.addActionListener(drpl);
		viewRelationshipJB.addActionListener(drpl);
		saveResultTablesJB.addActionListener(drpl);
	}
	
	
	
	

	/**
	 * @return viewSigPropagationJB
	 */
	public JButton getViewSigPropagationJB()
	{
		return viewSigPropagationJB;
	}
	
	/**
	 * @return mergeNetworkJCB
	 */
	public JCheckBox getMergeNetworkJCB()
	{
		return mergeNetworkJCB;
	}
	
	/**
	 * @return viewRelationshipJB
	 */
	public JButton getViewRelationshipJB()
	{
		return viewRelationshipJB;
	}

	/**
	 * @return  displayTimeRelevantJCB
	 */
	public JCheckBox getDisplayTimeRelevantJCB()
	{
		return displayTimeRelevantJCB;
	}
	
	/**
	 * @return saveResultTablesJB
	 */
	public JButton getSaveResultTablesJB()
	{
		return saveResultTablesJB;
	}

}
