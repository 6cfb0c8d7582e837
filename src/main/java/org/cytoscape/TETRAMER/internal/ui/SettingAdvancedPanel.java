package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.SettingAdvancedPanelListener;

/*****************************************************************************************
 * This panel is an advanced settings panel. It allows the user to define several
 * settings about the computation.
 *
 ****************************************************************************************/


public class SettingAdvancedPanel extends JPanel{

	/** Generated serial-UID */
	private static final long serialVersionUID = -7572167250188679990L;

	/** Label to describe kind of iteration choose by the user*/
	JLabel startNodeIterMethodJL;
	
	/** Radio button to choose a one by one start node iteration*/
	JRadioButton iterOneStartNodeJRB;
	
	/** Radio button to choose a start node group iteration*/
	JRadioButton iterGroupStartNodeJRB;
	
	/** Input field to enter the name of the group of start nodes*/
	JTextField startNodeGroupNameJTF;
	
	/** Label to describe kind of iteration choose by the user*/
	JLabel KONodeIterMethodJL;
	
	/** Radio button to choose a one by one KO node iteration*/
	JRadioButton iterOneKONodeJRB;
	
	/** Radio button to choose a KO node group iteration*/
	JRadioButton iterGroupKONodeJRB;
	
	/** Input field to enter the name of the group of KO nodes*/
	JTextField KONodeGroupNameJTF;
	
	/** Horizontal graphical separator */
	JSeparator separator1;
	
	/** Check box to ask if user want to compute combinations of start nodes*/
	JCheckBox computeCombiJCB;
	
	/** Label introducing the node selection settings*/
	JLabel nodeSelectJL;
	
	/** Label to describe the yield threshold*/
	JLabel  thresYieldStartNodeJL;
	
	/** Input field to enter the threshold for yield of a node or combination*/
	JFormattedTextField thresYieldStartNodeJFTF;
	
	/** Label to describe the specificity threshold*/
	JLabel thresSpeStartNodeJL;
	
	/** Input field to enter the threshold for specificity of a node or combination*/
	JFormattedTextField thresSpeStartNodeJFTF;
	
	/** Label to inform area is about combination selection  */
	JLabel combiSelectJL ;
	
	/** Label to describe the minimum yield gain to retain a combination*/
	JLabel deltaYieldJL;
	
	/** Input field to enter the yield gain thresold */
	JFormattedTextField deltaYieldJFTF ;

	/** Label to describe the gain in specificity (in %) when combining start nodes */
	JLabel deltaSpeJL;
	
	/** Input field to enter the specificity gain threshold*/
	JFormattedTextField deltaSpeJFTF ;
	
	/** Label to explain purpose of text field*/
	JLabel combiMaxJL ;
	
	/** Input field to specify how many nodes can be combine together (default is 5)*/
	JFormattedTextField combiMaxJFTF ;

	/** Horizontal graphical separator */
	JSeparator separator2;
	
	/** Check box to ask if user want Signalilng algorithm to take into account the horizontal edges*/
	 JCheckBox includeHoriEdgeJCB ;
	 
	/** Label explaining horizontal edge impact*/
	JLabel includeHEdgeTextJL ;
	
	  
	/** Constructor method */
	SettingAdvancedPanel() {
		/** Create the panel layout  */
		GroupLayout gl = new GroupLayout(this);	
		this.setLayout(gl);
		// An empty titled border draws a frame with no title text.
		this.setBorder(BorderFactory.createTitledBorder(""));
		
		// The panel publishes itself before its components exist, so anything that reads
		// ResourceAcces.settingAdvancedPanel while this constructor runs sees null fields.
		ResourceAcces.settingAdvancedPanel = this;

		// The order matters: GroupLayout rejects null components, and the listeners are attached
		// to fields, so both steps need initComponents to have run first.
		initComponents();
		addComponents(gl);
		initListeners();
		this.setVisible(true);
	}

	/*********************************************************************
	// Section dedicated to the graphical components and their arrangement
	/********************************************************************/
	private void addComponents(GroupLayout gl) {
		/** Add components to the main panel */
		//Horizontal group
		gl.setHorizontalGroup(gl.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl.createParallelGroup()
				.addComponent(startNodeIterMethodJL)
				.addGap(10)
				.addGroup(gl.createSequentialGroup()
							.addComponent(iterOneStartNodeJRB)
							.addGap(15)
							.addComponent(iterGroupStartNodeJRB)
							.addGap(10)
							.addComponent(startNodeGroupNameJTF)
							)
				.addComponent(KONodeIterMethodJL)
				.addGap(10)
				.addGroup(gl.createSequentialGroup()
							.addComponent(iterOneKONodeJRB)
							.addGap(15)
							.addComponent(iterGroupKONodeJRB)
							.addGap(10)
							.addComponent(KONodeGroupNameJTF)
							)
				.addComponent(separator1)
				.addComponent(computeCombiJCB)
				.addComponent(nodeSelectJL)
				.addGroup(gl.createSequentialGroup()
							.addGap(15)
							.addComponent(thresYieldStartNodeJL)
							.addComponent(thresYieldStartNodeJFTF)
							)
				.addGroup(gl.createSequentialGroup()
							.addGap(15)
							.addComponent(thresSpeStartNodeJL)
							.addComponent(thresSpeStartNodeJFTF)
							)
				.addComponent(combiSelectJL)
				.addGroup(gl.createSequentialGroup()
							.addGap(15)
							.addComponent(deltaYieldJL)
							.addComponent(deltaYieldJFTF)
							)
				.addGroup(gl.createSequentialGroup()
							.addGap(15)
							.addComponent(deltaSpeJL)
							.addComponent(deltaSpeJFTF)
							)
				.addGroup(gl.createSequentialGroup()
							.addComponent(combiMaxJL)
							.addComponent(combiMaxJFTF)
							)
				.addComponent(separator2)
				.addComponent(includeHoriEdgeJCB)
				.addComponent(includeHEdgeTextJL)
			)
		);
		
		//Vertical group
		gl.setVerticalGroup(gl.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl.createSequentialGroup()
				.addComponent(startNodeIterMethodJL)
				.addGap(5)
				.addGroup(gl.createParallelGroup()
							.addComponent(iterOneStartNodeJRB)
							.addComponent(iterGroupStartNodeJRB)
							.addComponent(startNodeGroupNameJTF)
						)
				.addGap(5)
				.addComponent(KONodeIterMethodJL)
				.addGap(5)
				.addGroup(gl.createParallelGroup()
						.addComponent(iterOneKONodeJRB)
						.addComponent(iterGroupKONodeJRB)
						.addComponent(KONodeGroupNameJTF)
					)
				.addGap(5)
				.addComponent(separator1)
				.addGap(5)
				.addComponent(computeCombiJCB)
				.addGap(5)
				.addComponent(nodeSelectJL)
				.addGroup(gl.createParallelGroup()
							.addComponent(thresYieldStartNodeJL)
							.addComponent(thresYieldStartNodeJFTF)
							)
				.addGroup(gl.createParallelGroup()
							.addComponent(thresSpeStartNodeJL)
							.addComponent(thresSpeStartNodeJFTF)
							)
				.addGap(5)
				.addComponent(combiSelectJL)
				.addGroup(gl.createParallelGroup()
							.addComponent(deltaYieldJL)
							.addComponent(deltaYieldJFTF)
							)
				.addGroup(gl.createParallelGroup()
						.addComponent(deltaSpeJL)
						.addComponent(deltaSpeJFTF)
						)
				.addGroup(gl.createParallelGroup()
						.addComponent(combiMaxJL)
						.addComponent(combiMaxJFTF)
						)
				.addGap(5)
				.addGap(5)
				.addComponent(separator2)
				.addGap(5)
				.addComponent(includeHoriEdgeJCB)
				.addComponent(includeHEdgeTextJL)
				)
			);  
	}

	/** 
	 * This method initialize the graphical components of the panel: the iteration method
	 * radio buttons and group name fields, the combination search settings and the
	 * horizontal edge option.
	 */
	private void initComponents() {
		
		 //Create iteration method radio buttons name
		startNodeIterMethodJL = new JLabel("Start nodes iteration method:");

		//Create iteration by one JRadioButtons
		String iterOneSNString = "one by one";
		// One by one is the initially selected start node mode.
		iterOneStartNodeJRB = new JRadioButton(iterOneSNString,true);
		// The action command equals the button label. Both button groups use the same two strings,
		// so the command alone does not tell start node buttons from KO node buttons.
		iterOneStartNodeJRB.setActionCommand(iterOneSNString);

		//Create ALL iteration JRadioButtons
		String iterGroupSNString = "by group";
		iterGroupStartNodeJRB = new JRadioButton(iterGroupSNString);
		iterGroupStartNodeJRB.setActionCommand(iterGroupSNString);
		
		//Link JRBs together in a group
		ButtonGroup JRBgroupSN = new ButtonGroup();
		JRBgroupSN.add(iterOneStartNodeJRB);
		JRBgroupSN.add(iterGroupStartNodeJRB);
		
		//Create field to input start nodes group name
		startNodeGroupNameJTF = new JTextField(15);
		// Gray foreground marks placeholder state. The focus listener tests it with ==, so it must
		// be the same Color.gray constant, not an equal new Color.
		startNodeGroupNameJTF.setForeground(Color.gray);
		// The start node group field starts disabled and empty, with no placeholder text.
		startNodeGroupNameJTF.setEnabled(false);
		// Maximum width 100 keeps the group name field from filling the row, and minimum width 50
		// lets it shrink.
		startNodeGroupNameJTF.setPreferredSize(new Dimension(100,27));
		startNodeGroupNameJTF.setMinimumSize(new Dimension(50,27));
		startNodeGroupNameJTF.setMaximumSize(new Dimension(100,27));
		
		// Create KO step iteration mabel name
		KONodeIterMethodJL = new JLabel("KO nodes iteration method:");
		
		//Create iteration by one JRadioButtons
		String iterOneKOString = "one by one";
		iterOneKONodeJRB = new JRadioButton(iterOneKOString);
		iterOneKONodeJRB.setActionCommand(iterOneKOString);
		iterOneKONodeJRB.setEnabled(false);

		//Create ALL iteration JRadioButtons and select
		String iterGroupKOString = "by group";
		// By group is the initially selected KO node mode, and its one by one option is created
		// disabled.
		iterGroupKONodeJRB = new JRadioButton(iterGroupKOString,true);
		iterGroupKONodeJRB.setActionCommand(iterGroupKOString);

		//Link JRBs together in a group
		ButtonGroup JRBgroupKO = new ButtonGroup();
		JRBgroupKO.add(iterOneKONodeJRB);
		JRBgroupKO.add(iterGroupKONodeJRB);
		
		//Create field to input KO nodes group name
		KONodeGroupNameJTF = new JTextField(15);
		// "Group name" is placeholder text. The focus listener matches this literal on focus gain
		// and writes it back on focus loss, so all three strings must stay identical.
		KONodeGroupNameJTF = new JTextField("Group name");
		KONodeGroupNameJTF.setForeground(Color.gray);
		KONodeGroupNameJTF.setPreferredSize(new Dimension(100,27));
		KONodeGroupNameJTF.setMinimumSize(new Dimension(50,27));
		KONodeGroupNameJTF.setMaximumSize(new Dimension(100,27));
		
		//Add a horizontal graphical separator
		separator1 = new JSeparator(SwingConstants.HORIZONTAL);
		// Only the height of 5 is fixed. The width can range from 70 to 800 inside the layout.
		separator1.setPreferredSize(new Dimension(300,5));
		separator1.setMinimumSize(new Dimension(70,5));
		separator1.setMaximumSize(new Dimension(800,5));
		
		//Create combination computation JCB
		computeCombiJCB = new JCheckBox("<html>Search for <b>start nodes</b> combination</html>");
		
		//Create node selection label
		nodeSelectJL = new JLabel("Node selection:");
		// Every combination setting starts disabled because the combination check box starts
		// unselected. The check box listener is the only code shown that enables them.
		nodeSelectJL.setEnabled(false);
		//Create thresYieldStartNodeJL
		thresYieldStartNodeJL = new JLabel("<html>Minimun <b>yield</b> (%):</html>");
		thresYieldStartNodeJL.setEnabled(false);
		// Labels share a fixed width of 245 so the fields beside them line up in one column.
		thresYieldStartNodeJL.setPreferredSize(new Dimension(245,25));
		thresYieldStartNodeJL.setMinimumSize(new Dimension(245,25));
		thresYieldStartNodeJL.setMaximumSize(new Dimension(245,25));
		
		//Create formatter for JFTFs of percentage value 
		NumberFormat format = NumberFormat.getInstance();
		// A single formatter instance backs all five numeric fields, so changing its value class
		// or bounds changes every one of them. NumberFormat.getInstance() follows the default
		// locale for parsing.
		NumberFormatter formatter = new NumberFormatter(format);
		// Committed values are Integer objects, and entries outside 0..100 are not accepted. This
		// range also caps the combination size field, where 0 means no limit.
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(0);
		formatter.setMaximum(100);
		
		//Create thresYieldStartNodeJFTF
		thresYieldStartNodeJFTF = new JFormattedTextField(formatter);
		// The initial value is an Integer to match the formatter's value class.
		thresYieldStartNodeJFTF.setValue(10);
		thresYieldStartNodeJFTF.setEnabled(false);
		// Fixed to 50x25 so the field does not stretch with the panel.
		thresYieldStartNodeJFTF.setPreferredSize(new Dimension(50,25));
		thresYieldStartNodeJFTF.setMinimumSize(new Dimension(50,25));
		thresYieldStartNodeJFTF.setMaximumSize(new Dimension(50,25));
		
		//Create thresSpecStartNodeJL
		thresSpeStartNodeJL = new JLabel("<html>Minimun <b>specificity</b> (%):</html>");
		thresSpeStartNodeJL.setEnabled(false);
		thresSpeStartNodeJL.setPreferredSize(new Dimension(245,25));
		thresSpeStartNodeJL.setMinimumSize(new Dimension(245,25));
		thresSpeStartNodeJL.setMaximumSize(new Dimension(245,25));

		//Create thresSpeStartNodeJFTF
		thresSpeStartNodeJFTF = new JFormattedTextField(formatter);
		// Default minimum specificity of 10%.
		thresSpeStartNodeJFTF.setValue(10);
		thresSpeStartNodeJFTF.setEnabled(false);
		thresSpeStartNodeJFTF.setPreferredSize(new Dimension(50,25));
		thresSpeStartNodeJFTF.setMinimumSize(new Dimension(50,25));
		thresSpeStartNodeJFTF.setMaximumSize(new Dimension(50,25));
		
		//Create combination selection label
		combiSelectJL = new JLabel("Combination selection:");
		combiSelectJL.setEnabled(false);
		
		//Create yield gain label
		deltaYieldJL = new JLabel("<html>Minimun yield <b>gain</b> to retain (%):</html>");
		deltaYieldJL.setEnabled(false);
		deltaYieldJL.setPreferredSize(new Dimension(245,25));
		deltaYieldJL.setMinimumSize(new Dimension(245,25));
		deltaYieldJL.setMaximumSize(new Dimension(245,25));
		
		//Create deltaYieldJFTF
		deltaYieldJFTF = new JFormattedTextField(formatter);
		// Default minimum yield gain of 3%.
		deltaYieldJFTF.setValue(3);
		deltaYieldJFTF.setEnabled(false);
		deltaYieldJFTF.setPreferredSize(new Dimension(50,25));
		deltaYieldJFTF.setMinimumSize(new Dimension(50,25));
		deltaYieldJFTF.setMaximumSize(new Dimension(50,25));
		
		//Create deltaSpeJL
		deltaSpeJL = new JLabel("<html>Minimun specificity <b>gain</b> to retain (%):</html>");
		deltaSpeJL.setEnabled(false);
		deltaSpeJL.setPreferredSize(new Dimension(245,25));
		deltaSpeJL.setMinimumSize(new Dimension(245,25));
		deltaSpeJL.setMaximumSize(new Dimension(245,25));
		
		//Create deltaSpeJFTF
		deltaSpeJFTF = new JFormattedTextField(formatter);
		// Default minimum specificity gain of 0%, so any combination passes this threshold.
		deltaSpeJFTF.setValue(0);
		deltaSpeJFTF.setEnabled(false);
		deltaSpeJFTF.setPreferredSize(new Dimension(50,25));
		deltaSpeJFTF.setMinimumSize(new Dimension(50,25));
		deltaSpeJFTF.setMaximumSize(new Dimension(50,25));
		
		//Create combiMaxJL
		combiMaxJL = new JLabel("Limit combination size (0 for no limit):");
		combiMaxJL.setEnabled(false);
		// This label is 260 wide, not 245, and has no leading gap in the layout.
		combiMaxJL.setPreferredSize(new Dimension(260,25));
		combiMaxJL.setMinimumSize(new Dimension(260,25));
		combiMaxJL.setMaximumSize(new Dimension(260,25));
		
		//Create combiMaxJFTF
		combiMaxJFTF = new JFormattedTextField(formatter);
		// Default combination size limit of 5. The shared 0..100 bounds still apply to this field.
		combiMaxJFTF.setValue(5);
		combiMaxJFTF.setEnabled(false);
		combiMaxJFTF.setPreferredSize(new Dimension(50,25));
		combiMaxJFTF.setMinimumSize(new Dimension(50,25));
		combiMaxJFTF.setMaximumSize(new Dimension(50,25));
		
		//Add a horizontal graphical separator
		separator2 = new JSeparator(SwingConstants.HORIZONTAL);
		separator2.setPreferredSize(new Dimension(300,5));
		separator2.setMinimumSize(new Dimension(70,5));
		separator2.setMaximumSize(new Dimension(800,5));
		
		//Create JCheckBox to set horizontal edge treatment 
		includeHoriEdgeJCB = new JCheckBox("Include horizontal edges");
		// Horizontal edges are excluded by default.
		includeHoriEdgeJCB.setSelected(false);
		includeHEdgeTextJL = new JLabel();
		// Gray text marks this label as an explanation rather than a setting.
		includeHEdgeTextJL.setForeground(Color.gray);
		// The HTML wrapper lets the JLabel wrap this long text over several lines.
		includeHEdgeTextJL.setText("<html>Edges connecting nodes active on the same time point are included during the signal propagation</html>");
		
		//Decimal number formatter factory (not attached to any field)
		 new JFormattedTextField.AbstractFormatterFactory() {
	            @Override
	                public JFormattedTextField.AbstractFormatter getFormatter(final JFormattedTextField tf) {

	                        final NumberFormat format = DecimalFormat.getInstance();
	                        format.setMinimumFractionDigits( 0 );
	                        format.setMaximumFractionDigits( 5 );
	                        format.setRoundingMode( RoundingMode.HALF_UP );
	                        final InternationalFormatter formatter = new InternationalFormatter( format );
	                        formatter.setMinimum( -Float.MAX_VALUE );
	                        formatter.setMaximum( Float.MAX_VALUE );
	                        return formatter;
	                }
		    };
	}

	/*****************************************************
	// Section dedicated to components listeners
	*****************************************************/
	private void initListeners() {

		// One listener instance receives both the radio button actions and the key events of both
		// group name fields.
		SettingAdvancedPanelListener settingAdvancedPanelListener = new SettingAdvancedPanelListener();
		
		//Create focus JTFs focus lister
		FocusListener fl = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				JTextField src = ((JTextField)e.getSource());
				if(src.getForeground() == Color.gray){
					src.setForeground(Color.black);
					// Only the placeholder is cleared. Gray text that differs from it keeps its
					// content and just turns black.
					if(src.getText().equals("Group name"))
						src.setText("");
				}
			}
			@Override
			public void focusLost(FocusEvent e) {
				JTextField src = ((JTextField)e.getSource());
				// An empty field gets the placeholder back. This also applies to the start node
				// field, which starts empty, so after its first focus loss it shows "Group name"
				// too.
				if(src.getText().isEmpty()){
					src.setForeground(Color.gray);
					src.setText("Group name");
				}
			}
		};
		
		//Add an action listener to radio buttons
		iterOneStartNodeJRB.addActionListener(settingAdvancedPanelListener);
		iterGroupStartNodeJRB.addActionListener(settingAdvancedPanelListener);
		iterOneKONodeJRB.addActionListener(settingAdvancedPanelListener);
		iterGroupKONodeJRB.addActionListener(settingAdvancedPanelListener);
		
		//Add focus listener on group name text field
		startNodeGroupNameJTF.addFocusListener(fl);
		KONodeGroupNameJTF.addFocusListener(fl);
		
		//Add Key event listener
		startNodeGroupNameJTF.addKeyListener(settingAdvancedPanelListener);
		KONodeGroupNameJTF.addKeyListener(settingAdvancedPanelListener);
		
		// Toggles every node and combination selection setting together with the check box,
		// including the yield and specificity thresholds. The horizontal edge option is not
		// affected.
		computeCombiJCB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean enable = false;
				if(computeCombiJCB.isSelected())
					enable = true;
				
				//Update parameter section
				nodeSelectJL.setEnabled(enable);
				thresYieldStartNodeJL.setEnabled(enable);
				thresYieldStartNodeJFTF.setEnabled(enable);
				
				thresSpeStartNodeJL.setEnabled(enable);
				thresSpeStartNodeJFTF.setEnabled(enable);
				
		
				combiSelectJL.setEnabled(enable);
				
				deltaYieldJL.setEnabled(enable);
				deltaYieldJFTF.setEnabled(enable);
				
				deltaSpeJL.setEnabled(enable);
				deltaSpeJFTF.setEnabled(enable);
				
				combiMaxJL.setEnabled(enable);
				combiMaxJFTF.setEnabled(enable);
				
			}
		});
	}

	
	/*****************************************************
	 * Return objects from this pannel for configuration
	 *****************************************************/

	public JRadioButton getIterOneStartNodeJRB() {
		return iterOneStartNodeJRB;
	}

	public JRadioButton getIterGroupStartNodeJRB() {
		return iterGroupStartNodeJRB;
	}

	public JRadioButton getIterOneKONodeJRB() {
		return iterOneKONodeJRB;
	}

	public JRadioButton getIterGroupKONodeJRB() {
		return iterGroupKONodeJRB;
	}

	/**
	 * When left empty and unfocused, the text can be the literal "Group name", so callers reading
	 * getText() may receive the placeholder.
	 */
	public JTextField getStartNodeGroupNameJTF() {
		return startNodeGroupNameJTF;
	}

	/**
	 * Starts with the placeholder "Group name" as its text, so getText() returns it until the user
	 * types a name.
	 */
	public JTextField getKONodeGroupNameJTF() {
		return KONodeGroupNameJTF;
	}

	public JLabel getThresYieldStartNodeJL() {
		return thresYieldStartNodeJL;
	}

	public JLabel getThresSpeStartNodeJL() {
		return thresSpeStartNodeJL;
	}

	public JLabel getDeltaYieldJL() {
		return deltaYieldJL;
	}

	public JLabel getDeltaSpeJL() {
		return deltaSpeJL;
	}

	public JCheckBox getIncludeHoriEdgeJCB() {
		return includeHoriEdgeJCB;
	}

	public JCheckBox getComputeCombiJCB() {
		return computeCombiJCB;
	}

	/**
	 * Callers should read getValue() for the committed Integer. getText() can hold an edit that
	 * has not been committed yet.
	 */
	public JFormattedTextField getThresYieldStartNodeJFTF() {
		return thresYieldStartNodeJFTF;
	}

	public JFormattedTextField getThresSpeStartNodeJFTF() {
		return thresSpeStartNodeJFTF;
	}

	public JFormattedTextField getDeltaYieldJFTF() {
		return deltaYieldJFTF;
	}

	public JFormattedTextField getDeltaSpeJFTF() {
		return deltaSpeJFTF;
	}

	public JFormattedTextField getCombiMaxJFTF() {
		return combiMaxJFTF;
	}
}
