/*
 * Builds a Swing settings panel where the user moves correlation attribute names between two lists
 * and sets how correlation values are discretized. The constructor first stores the panel in the
 * static ResourceAcces.settingCorrelationPanel, then creates the widgets, lays them out and
 * attaches listeners. That order matters because the layout and listener steps read fields that
 * initComponents fills. Most events go to one shared SettingCorrelationPanelListener. The two
 * checkboxes instead use inline listeners that toggle which controls are enabled and flip the
 * comparison sign in the upper label. The discretization preview table starts hidden.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.JFormattedTextField.AbstractFormatterFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.text.InternationalFormatter;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.SettingCorrelationPanelListener;

public class SettingCorrelationPanel extends JPanel {
	private static final long serialVersionUID = -1330046931692261945L;
	
	/**
	 * Widgets for the two-list picker: the filter field, the left and right lists with the ">" and
	 * "<" buttons between them, the reorder buttons and a count label.
	 */
	JTextField searchCorrJTF;
	JList<String> availableCorrList, selectedCorrList;
	JScrollPane availableCorrJSP, selectedCorrJSP;
	JButton addCorrJB, removeCorrJB, sortCorrUpJB, sortCorrDownJB;
	JLabel corrCountJL, sortCorrJL;
	JSeparator separator;
	
	/**
	 * Discretization widgets: two numeric thresholds in formatted fields, two checkboxes that
	 * change which threshold applies, and a preview table whose model starts with zero rows.
	 */
	JLabel corrConvertJL, corrConvertUpJL, corrConvertDownJL;
	JFormattedTextField corrConvertUpJFTF, corrConvertDownJFTF;
	JCheckBox ignoreCorrSignJCB, inverseRangeJCB;
	JButton checkConvertionJB;
	JTable convertCorrJT;
	DefaultTableModel convertCorrModel;
	JScrollPane convertCorrJSP;
	
	/**
	 * The static ResourceAcces field is assigned before initComponents runs, so any code that
	 * reads it during construction sees a panel whose widget fields are still null.
	 */
	SettingCorrelationPanel() {
		GroupLayout gl = new GroupLayout(this);
		this.setLayout(gl);
		
		// A titled border with an empty title draws only the frame.
		this.setBorder(BorderFactory.createTitledBorder(""));
		
		ResourceAcces.settingCorrelationPanel = this;
		
		// Must run before addComponents, because GroupLayout rejects null components with an
		// IllegalArgumentException.
		initComponents();
		addComponents(gl);
		initListeners();
		
		this.setVisible(true);
	}
	
	/**
	 * Horizontally: the filter field, then the two lists with the move buttons between them and
	 * the reorder column to the right. Below sits the count label, between two gaps that can each
	 * grow to 800 px so extra width goes around it, followed by the stacked discretization
	 * controls. The view button is centred the same way.
	 */
	private void addComponents(GroupLayout gl) {
		gl.setHorizontalGroup(gl.createParallelGroup(Alignment.LEADING)
				.addComponent(searchCorrJTF)
				.addGroup(gl.createSequentialGroup()
						.addGroup(gl.createParallelGroup()
								.addGroup(gl.createSequentialGroup()
										.addComponent(availableCorrJSP)
										.addGap(5)
										.addGroup(gl.createParallelGroup()
												.addComponent(addCorrJB)
												.addComponent(removeCorrJB))
										.addGap(5)
										.addComponent(selectedCorrJSP)))
						.addGap(8)
						.addGroup(gl.createParallelGroup()
								.addComponent(sortCorrJL)
								.addComponent(sortCorrUpJB)
								.addComponent(sortCorrDownJB)))
				.addGroup(gl.createSequentialGroup()
						.addGap(95, 95, 800)
						.addComponent(corrCountJL)
						.addGap(0, 0, 800))
				.addComponent(separator)
				.addComponent(corrConvertJL)
				.addGroup(gl.createSequentialGroup()
						.addComponent(corrConvertUpJL)
						.addComponent(corrConvertUpJFTF))
				.addGroup(gl.createSequentialGroup()
						.addComponent(corrConvertDownJL)
						.addComponent(corrConvertDownJFTF))
				.addComponent(ignoreCorrSignJCB)
				.addComponent(inverseRangeJCB)
				.addGroup(gl.createSequentialGroup()
						.addGap(0, 0, 800)
						.addComponent(checkConvertionJB)
						.addGap(0, 0, 800))
				.addComponent(convertCorrJSP));
				
		// Vertically, the add/remove buttons sit between gaps of up to 60 px, which spread them
		// over the list height and can shrink to 0 when space is short. The reorder column runs in
		// parallel with the lists.
		gl.setVerticalGroup(gl.createParallelGroup(Alignment.LEADING)
				.addGroup(gl.createSequentialGroup()
						.addComponent(searchCorrJTF)
						.addGap(5)
						.addGroup(gl.createParallelGroup()
								.addGroup(gl.createSequentialGroup()
										.addGroup(gl.createParallelGroup()
												.addComponent(availableCorrJSP)
												.addGroup(gl.createSequentialGroup()
														.addGap(0, 60, 60)
														.addComponent(addCorrJB)
														.addGap(15)
														.addComponent(removeCorrJB)
														.addGap(0, 60, 60))
												.addComponent(selectedCorrJSP)))
								.addGroup(gl.createSequentialGroup()
										.addComponent(sortCorrJL)
										.addGap(35)
										.addComponent(sortCorrUpJB)
										.addGap(15)
										.addComponent(sortCorrDownJB)))
						.addComponent(corrCountJL)
						.addGap(5)
						.addComponent(separator)
						.addGap(5)
						.addComponent(corrConvertJL)
						.addGap(5)
						.addGroup(gl.createParallelGroup()
								.addComponent(corrConvertUpJL)
								.addComponent(corrConvertUpJFTF))
						.addGap(5)
						.addGroup(gl.createParallelGroup()
								.addComponent(corrConvertDownJL)
								.addComponent(corrConvertDownJFTF))
						.addGap(5)
						.addComponent(ignoreCorrSignJCB)
						.addGap(5)
						.addComponent(inverseRangeJCB)
						.addGap(8)
						.addComponent(checkConvertionJB)
						.addGap(5)
						.addComponent(convertCorrJSP)));
	}
	
	private void initComponents() {
		//Filter list
		searchCorrJTF = new JTextField("Filter");
		// The gray foreground marks the starting "Filter" text as a hint rather than typed input.
		searchCorrJTF.setForeground(Color.gray);
		// Setting the maximum height equal to the preferred 27 px stops GroupLayout from
		// stretching the field vertically. Width may shrink to 70 px but not grow past 175 px.
		searchCorrJTF.setPreferredSize(new Dimension(175, 27));
		searchCorrJTF.setMinimumSize(new Dimension(70, 27));
		searchCorrJTF.setMaximumSize(new Dimension(175, 27));
		
		availableCorrList = new JList<String>();
		// An explicit DefaultListModel replaces JList's default read-only model, so entries can be
		// added and removed later.
		availableCorrList.setModel(new DefaultListModel<String>());
		availableCorrList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableCorrList.setVisibleRowCount(8);
		
		selectedCorrList = new JList<String>();
		selectedCorrList.setModel(new DefaultListModel<String>());
		selectedCorrList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectedCorrList.setVisibleRowCount(8);
		
		availableCorrJSP = new JScrollPane(availableCorrList);
		// Height is fixed at 200 px (min = preferred = max), while width may range from 70 to 800
		// px, so the lists grow only sideways.
		availableCorrJSP.setPreferredSize(new Dimension(135, 200));
		availableCorrJSP.setMinimumSize(new Dimension(70, 200));
		availableCorrJSP.setMaximumSize(new Dimension(800, 200));
		selectedCorrJSP = new JScrollPane(selectedCorrList);
		selectedCorrJSP.setPreferredSize(new Dimension(135, 200));
		selectedCorrJSP.setMinimumSize(new Dimension(70, 200));
		selectedCorrJSP.setMaximumSize(new Dimension(800, 200));
		
		addCorrJB = new JButton(">");
		removeCorrJB = new JButton("<");
		
		corrCountJL = new JLabel("Selected: 0");
		Font font = corrCountJL.getFont();
		// Derives a font one point smaller than the label default. The same base font is reused
		// for the reorder label below.
		corrCountJL.setFont(new Font(font.getName(), font.getStyle(), font.getSize() - 1));
		corrCountJL.setPreferredSize(new Dimension(130, 20));
		corrCountJL.setMinimumSize(new Dimension(70, 20));
		corrCountJL.setMaximumSize(new Dimension(130, 20));
		
		// The HTML line break splits the text onto two lines inside the fixed 60 px width.
		sortCorrJL = new JLabel("<html>Reorder<br>attributes:</html>");
		sortCorrJL.setFont(new Font(font.getName(), font.getStyle(), font.getSize() - 1));
		sortCorrJL.setPreferredSize(new Dimension(60, 25));
		sortCorrJL.setMinimumSize(new Dimension(60, 25));
		sortCorrJL.setMaximumSize(new Dimension(60, 25));
		
		sortCorrUpJB = new JButton("UP");
		// Removing the border lets "UP" and "Down" fit in the fixed 55x25 buttons.
		sortCorrUpJB.setBorder(null);
		sortCorrUpJB.setPreferredSize(new Dimension(55, 25));
		sortCorrUpJB.setMinimumSize(new Dimension(55, 25));
		sortCorrUpJB.setMaximumSize(new Dimension(55, 25));
		sortCorrDownJB = new JButton("Down");
		sortCorrDownJB.setBorder(null);
		sortCorrDownJB.setPreferredSize(new Dimension(55, 25));
		sortCorrDownJB.setMinimumSize(new Dimension(55, 25));
		sortCorrDownJB.setMaximumSize(new Dimension(55, 25));
		
		//Separator
		separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setPreferredSize(new Dimension(300, 5));
		separator.setMinimumSize(new Dimension(70, 5));
		separator.setMaximumSize(new Dimension(800, 5));
		
		corrConvertJL = new JLabel("Discretization: ");
		
		// The sign is an HTML entity because the text is parsed as HTML. The inverse-range
		// listener swaps it between &gt; and &lt;.
		corrConvertUpJL = new JLabel("<html>Correlation range: &gt;</html>");
		corrConvertUpJL.setPreferredSize(new Dimension(180, 25));
		corrConvertUpJL.setMinimumSize(new Dimension(180, 25));
		corrConvertUpJL.setMaximumSize(new Dimension(180, 25));
		
		//formatter for JFormattedTextField
		corrConvertUpJFTF = new JFormattedTextField(new Float(0));
		// The factory builds a new formatter on each call. It uses the default-locale NumberFormat
		// with 0 to 5 fraction digits and half-up rounding, so a value of 0.123456 is displayed as
		// 0.12346. The starting value is Float 0.
		corrConvertUpJFTF.setFormatterFactory(new AbstractFormatterFactory() {
			public AbstractFormatter getFormatter(JFormattedTextField tf) {
				NumberFormat format = NumberFormat.getInstance();
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(5);
				format.setRoundingMode(RoundingMode.HALF_UP);
				InternationalFormatter formatter = new InternationalFormatter(format);
				// Entries outside ±Float.MAX_VALUE fail validation. With the default
				// COMMIT_OR_REVERT focus-lost policy, such an entry is not committed and the field
				// reverts to its last valid value.
				formatter.setMinimum(-Float.MAX_VALUE);
				formatter.setMaximum(Float.MAX_VALUE);
				return formatter;
			}
		});
		corrConvertUpJFTF.setPreferredSize(new Dimension(80, 25));
		corrConvertUpJFTF.setMinimumSize(new Dimension(80, 25));
		corrConvertUpJFTF.setMaximumSize(new Dimension(80, 25));
		
		ignoreCorrSignJCB = new JCheckBox("Ignore correlation sign");
		inverseRangeJCB = new JCheckBox("Inverse range");
		// Stays disabled except while "Ignore correlation sign" is ticked (see the listener
		// below).
		inverseRangeJCB.setEnabled(false);
		
		corrConvertDownJL = new JLabel("<html>Anti-correlation range: &lt;</html>");
		corrConvertDownJL.setPreferredSize(new Dimension(180, 25));
		corrConvertDownJL.setMinimumSize(new Dimension(180, 25));
		corrConvertDownJL.setMaximumSize(new Dimension(180, 25));
		
		//formatter for JFormattedTextField
		corrConvertDownJFTF = new JFormattedTextField(new Float(0));
		// A separate but identical copy of the upper field's factory; change both together to keep
		// the two fields consistent.
		corrConvertDownJFTF.setFormatterFactory(new AbstractFormatterFactory() {
			public AbstractFormatter getFormatter(JFormattedTextField tf) {
				NumberFormat format = NumberFormat.getInstance();
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(5);
				format.setRoundingMode(RoundingMode.HALF_UP);
				InternationalFormatter formatter = new InternationalFormatter(format);
				formatter.setMinimum(-Float.MAX_VALUE);
				formatter.setMaximum(Float.MAX_VALUE);
				return formatter;
			}
		});
		corrConvertDownJFTF.setPreferredSize(new Dimension(80, 25));
		corrConvertDownJFTF.setMinimumSize(new Dimension(80, 25));
		corrConvertDownJFTF.setMaximumSize(new Dimension(80, 25));
		
		// The width is fixed at 185 px so the whole button text stays visible.
		checkConvertionJB = new JButton("View discretization table");
		checkConvertionJB.setPreferredSize(new Dimension(185, 25));
		checkConvertionJB.setMinimumSize(new Dimension(185, 25));
		checkConvertionJB.setMaximumSize(new Dimension(185, 25));
		
		//Table for convertion
		String[] headerArray = {"Attribute", "Correlation",   "No-correlation", "Anti-correlation", "No Data"};
        // The column names come from headerArray. Rows start at zero and are filled in later
        // through the model getter.
        convertCorrModel = new DefaultTableModel(headerArray, 0);
        convertCorrJT = new JTable(convertCorrModel) {
        	//Implement header tooltip
        	protected JTableHeader createDefaultTableHeader() {
                // Header tooltips show each column's full name, which helps when narrow columns
                // truncate it.
                return new JTableHeader(columnModel) {
                	public String getToolTipText(MouseEvent e) {
                        Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        // getColumnIndexAtX returns a view index. Mapping it to the model index
                        // keeps the tooltip correct after the user drags columns into a new order.
                        int realIndex = columnModel.getColumn(index).getModelIndex();
                        return headerArray[realIndex];
                    }
                };
            }
        };
        //Implement column tooltip.
        class AttrCellRenderer extends DefaultTableCellRenderer {
			/**
			 * Sets each cell's tooltip to its rendered text, so truncated attribute names can be
			 * read on hover.
			 */
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    	  JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    	  c.setToolTipText(c.getText());
		    	  return c;
		    }
		}
        // Only column 0 gets the tooltip renderer; the other columns keep the default renderer.
        convertCorrJT.getColumnModel().getColumn(0).setCellRenderer(new AttrCellRenderer());
		convertCorrJSP = new JScrollPane(convertCorrJT);
		// GroupLayout honors visibility by default, so the hidden table takes no space until
		// something makes the scroll pane visible.
		convertCorrJSP.setVisible(false);
		
	}
	
	private void initListeners(){
		// One listener instance handles the filter field, both lists, all four list buttons, both
		// threshold fields and the view button.
		SettingCorrelationPanelListener settingCorrelationPanelListener = new SettingCorrelationPanelListener();
		searchCorrJTF.addActionListener(settingCorrelationPanelListener);
		availableCorrList.addMouseListener(settingCorrelationPanelListener);
		selectedCorrList.addMouseListener(settingCorrelationPanelListener);
		addCorrJB.addActionListener(settingCorrelationPanelListener);
		removeCorrJB.addActionListener(settingCorrelationPanelListener);
		
		sortCorrUpJB.addActionListener(settingCorrelationPanelListener);
		sortCorrDownJB.addActionListener(settingCorrelationPanelListener);
		
		// Ticking "Ignore correlation sign" disables the anti-correlation threshold and enables
		// "Inverse range". Unticking re-enables the threshold and resets the inverse option.
		ignoreCorrSignJCB.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	if (ignoreCorrSignJCB.isSelected()) {
		    		corrConvertDownJL.setEnabled(false);
		    		corrConvertDownJFTF.setEnabled(false);
		    		inverseRangeJCB.setEnabled(true);
		    	}
		    	else {
		    		corrConvertDownJL.setEnabled(true);
		    		corrConvertDownJFTF.setEnabled(true);
		    		if (inverseRangeJCB.isSelected())
		    			//doClick also fires the checkbox's own listener.
		    			inverseRangeJCB.doClick();
		    		inverseRangeJCB.setEnabled(false);
		    	}
		    }
		});
		inverseRangeJCB.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	// Flips the upper label between "&gt;" and "&lt;" to show which side of the
		    	// threshold counts as correlation.
		    	if (inverseRangeJCB.isSelected())
		    		corrConvertUpJL.setText("<html>Correlation range: &lt;</html>");
		    	else
		    		corrConvertUpJL.setText("<html>Correlation range: &gt;</html>");
		    }
		});
		// The "value" property changes only when an edit is committed, not on every keystroke.
		corrConvertUpJFTF.addPropertyChangeListener("value", settingCorrelationPanelListener);
		corrConvertDownJFTF.addPropertyChangeListener("value", settingCorrelationPanelListener);
		checkConvertionJB.addActionListener(settingCorrelationPanelListener);
		
	}


	public JTextField getSearchCorrJTF() {
		return searchCorrJTF;
	}
	public JList<String> getAvailableCorrList() {
		return availableCorrList;
	}

	public JList<String> getSelectedCorrList() {
		return selectedCorrList;
	}
	
	public JButton getAddCorrJB() {
		return addCorrJB;
	}

	public JButton getRemoveCorrJB() {
		return removeCorrJB;
	}
	
	public JButton getSortCorrUpJB() {
		return sortCorrUpJB;
	}

	public JButton getSortCorrDownJB() {
		return sortCorrDownJB;
	}
	
	public JFormattedTextField getCorrConvertUpJFTF() {
		return corrConvertUpJFTF;
	}

	public JFormattedTextField getCorrConvertDownJFTF() {
		return corrConvertDownJFTF;
	}
	
	public JCheckBox getIgnoreCorrSignJCB() {
		return ignoreCorrSignJCB;
	}

	public JCheckBox getInverseRangeJCB() {
		return inverseRangeJCB;
	}
	
	public JLabel getCorrCountJL() {
		return corrCountJL;
	}
	
	public DefaultTableModel getConvertCorrModel() {
		return convertCorrModel;
	}
	
	/**
	 * Only replaces the field. The JTable keeps the model it was built with unless
	 * convertCorrJT.setModel is also called.
	 */
	public void setConvertCorrModel(DefaultTableModel convertCorrModel) {
		this.convertCorrModel = convertCorrModel;
	}
	
	public JButton getCheckConvertionJB() {
		return checkConvertionJB;
	}
	
	public JTable getConvertCorrJT() {
		return convertCorrJT;
	}
	
	public JScrollPane getConvertCorrJSP() {
		return convertCorrJSP;
	}

}
