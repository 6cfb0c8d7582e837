/*
 * Builds the TETRAMER control panel that Cytoscape docks on its west side. A network chooser combo
 * box sits centred above a tabbed pane holding the node selection, time point, knockout, edge
 * correlation, advanced option and run panels. The constructor records itself in
 * ResourceAcces.settingPanel and keeps the CyNetwork it is given before any child panel is
 * created. One shared focus listener gives the four search fields their grey "Filter" placeholder,
 * and a SettingPanelListener receives the combo box's action events.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Scrollable;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.SettingPanelListener;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNetwork;

public class SettingPanel extends JPanel implements CytoPanelComponent, Scrollable {

	private static final long serialVersionUID = 7399079853465435633L;

	private JTabbedPane jtp;
	private JComboBox<String> networkChooserJCB;
	
	private CyNetwork network;
	
	/**
	 * The static field is assigned before initComponents runs, so it is already set while the
	 * child panels are being constructed.
	 */
	public SettingPanel(CyNetwork network) {
		super();
		ResourceAcces.settingPanel = this;
		this.network = network;

		final GroupLayout gl = new GroupLayout(this);
		setLayout(gl);
		setVisible(true);

		initComponents();
		addComponents(gl);
	}

	private void addComponents(GroupLayout gl) {
		// The combo box sits between two flexible gaps of 0 to 400 px, each preferring 30, so it
		// stays roughly centred while the tabbed pane spans the full width.
		gl.setHorizontalGroup(gl
				.createParallelGroup()
				.addGroup(
						gl.createSequentialGroup()
								.addGap(0, 30, 400)
								.addComponent(networkChooserJCB)
								.addGap(0, 30, 400))
				.addComponent(jtp));

		gl.setVerticalGroup(gl
				.createSequentialGroup()
				.addGap(5)
				.addComponent(networkChooserJCB)
				.addGap(10)
				.addComponent(jtp));
	}

	private void initComponents() {
		// The combo box is created empty, and this class adds no items to it. Its width ranges
		// from 70 to 250 px at a fixed 25 px height.
		networkChooserJCB = new JComboBox<String>();
		networkChooserJCB.setPreferredSize(new Dimension(150, 25));
		networkChooserJCB.setMinimumSize(new Dimension(70, 25));
		networkChooserJCB.setMaximumSize(new Dimension(250, 25));

		SettingNodePanel settingNodePanel = new SettingNodePanel();
		settingNodePanel.setPreferredSize(new Dimension(330, 200));
		settingNodePanel.setMinimumSize(new Dimension(100, 300));
		settingNodePanel.setMaximumSize(new Dimension(800, 300));

		// shows a grey "Filter" placeholder in empty search fields
		FocusListener fl = new FocusListener() {
			// On leaving a field whose text is empty, the grey "Filter" placeholder is restored;
			// text the user typed is left as it is.
			@Override
			public void focusLost(FocusEvent e) {
				JTextField src = (JTextField) e.getSource();
				if (src.getText().isEmpty()) {
					src.setForeground(Color.gray);
					src.setText("Filter");
				} 
			}

			// On entering a field, a grey foreground means the placeholder is showing, so the text
			// turns black and is cleared only if it still reads "Filter". The == test matches
			// because every placeholder is set with the Color.gray constant itself. For example,
			// leaving an empty field shows grey "Filter", and focusing it again makes it black and
			// empty; a field holding "abc" in black is never touched.
			@Override
			public void focusGained(FocusEvent e) {
				JTextField src = (JTextField) e.getSource();
				if (src.getForeground() == Color.gray) {
					src.setForeground(Color.black);
					if(src.getText().equals("Filter"))
						src.setText("");
				}
			}
		};

		// The same listener instance serves every search field, since it acts only on the event
		// source.
		settingNodePanel.getSearchStartNodeJT().addFocusListener(fl);
		settingNodePanel.getSearchFinalNodeJT().addFocusListener(fl);

		SettingTemporalAttributPanel settingTemporalAttributPanel = new SettingTemporalAttributPanel();
		settingTemporalAttributPanel.setPreferredSize(new Dimension(330, 300));
		settingTemporalAttributPanel.setMinimumSize(new Dimension(100, 300));
		settingTemporalAttributPanel.setMaximumSize(new Dimension(800, 300));

		settingTemporalAttributPanel.getSearchTempoAttrJTF().addFocusListener(fl);

		SettingKnockoutPanel settingKnockoutPanel = new SettingKnockoutPanel();
		settingKnockoutPanel.setPreferredSize(new Dimension(330, 300));
		settingKnockoutPanel.setMinimumSize(new Dimension(100, 300));
		settingKnockoutPanel.setMaximumSize(new Dimension(800, 300));
		settingKnockoutPanel.getSearchKONodeJT().addFocusListener(fl);
		
		SettingAdvancedPanel settingAdvancedPanel = new SettingAdvancedPanel();
		settingAdvancedPanel.setPreferredSize(new Dimension(330, 300));
		settingAdvancedPanel.setMinimumSize(new Dimension(100, 300));
		settingAdvancedPanel.setMaximumSize(new Dimension(800, 300));

		SettingRunPanel settingRunPanel = new SettingRunPanel();
		settingRunPanel.setPreferredSize(new Dimension(330,
				300));
		settingRunPanel.setMinimumSize(new Dimension(100, 300));
		settingRunPanel.setMaximumSize(new Dimension(800, 300));

		SettingCorrelationPanel settingCorrelationPanel = new SettingCorrelationPanel();
		settingCorrelationPanel.setPreferredSize(new Dimension(330,	300));
		settingCorrelationPanel.setMinimumSize(new Dimension(100, 300));
		settingCorrelationPanel.setMaximumSize(new Dimension(800, 300));
		
		JTabbedPane tabbedPane = new JTabbedPane();
		// Tabs appear in the order they are added here, and a null icon makes each tab show its
		// text only.
		tabbedPane.addTab("Nodes Selection", null, settingNodePanel);
		tabbedPane.addTab("Time Points", null, settingTemporalAttributPanel);
		tabbedPane.addTab("KnockOut", null, settingKnockoutPanel);
		tabbedPane.addTab("Edge Correlation", null, settingCorrelationPanel);
		tabbedPane.addTab("Advanced Options", null, settingAdvancedPanel);
		tabbedPane.addTab("<html><b>Run<b><html>", null, settingRunPanel);

		jtp = tabbedPane;

		// The combo box fires an action event when its selection changes, and that event reaches
		// SettingPanelListener.
		SettingPanelListener spl = new SettingPanelListener();
		networkChooserJCB.addActionListener(spl);
		
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.WEST;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return "TETRAMER";
	}

	/**
	 * @return the network chooser combo box
	 */
	public JComboBox<String> getNetworkChooserJCB() {
		return networkChooserJCB;
	}

	/**
	 * Returns the network passed to the constructor; nothing in this class reassigns it, even when
	 * the combo box selection changes.
	 */
	public CyNetwork getNetwork() {
		return network;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return null;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 0;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 0;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

}
