/*
 * Builds the time point settings panel with one GroupLayout: a filter field over an available list
 * and a selected list, add and remove buttons between them, reorder buttons beside the selected
 * list, and a count label. Below a separator come two threshold fields, a button and a five-column
 * discretization table that starts hidden. The constructor registers the panel in
 * ResourceAcces.settingTemporalAttributPanel, creates every component, lays them out and then
 * attaches one shared listener object. The panel holds no logic of its own, and its getters give
 * out the very components and table model built here.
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
import org.cytoscape.TETRAMER.internal.listener.SettingTemporalAttributPanelListener;

/**
 * Panel for choosing and ordering the time point attributes (node table columns) and the
 * thresholds that discretize them into up-regulated, non-responsive and down-regulated. All user
 * actions go to one SettingTemporalAttributPanelListener.
 */
public class SettingTemporalAttributPanel extends JPanel {
	private static final long serialVersionUID = 4476301935150741853L;

	JTextField searchTempoAttrJTF;
	/**
	 * Both lists hold attribute names as Strings in DefaultListModels; the reorder buttons sit
	 * beside the selected list.
	 */
	JList<String> availableTempoAttrList, selectedTempoAttrList;
	JScrollPane availableTempoAttrJSP, selectedTempoAttrJSP;
	JButton addTempoAttrJB, removeTempoAttrJB, sortTempoAttrUpJB, sortTempoAttrDownJB;
	JLabel tempoAttrCountJL, sortTempoAttrJL;
	JSeparator separator;

	JLabel tempoAttrConvertJL, tempoAttrConvertUpJL, tempoAttrConvertDownJL;
	JFormattedTextField tempoAttrConvertUpJFTF, tempoAttrConvertDownJFTF;
	JButton checkConvertionJB;
	JTable convertTempoAttrJT;
	/**
	 * Starts with the five header columns and no rows; getConvertTempoAttrModel exposes it to be
	 * filled.
	 */
	DefaultTableModel convertTempoAttrModel;
	JScrollPane convertTempoAttrJSP;

	/**
	 * Same order as the run panel: components must exist before the layout adds them and before
	 * listeners are attached to them.
	 */
	SettingTemporalAttributPanel() {
		GroupLayout gl = new GroupLayout(this);
		this.setLayout(gl);

		this.setBorder(BorderFactory.createTitledBorder(""));

		// Registered before the children exist, as the other setting panels do.
		ResourceAcces.settingTemporalAttributPanel = this;

		initComponents();
		addComponents(gl);
		initListeners();

		this.setVisible(true);
	}

	private void addComponents(GroupLayout gl) {
		// Horizontally, the two list scroll panes sit in one row with the add/remove column
		// between them and the sort column to the right. The count label starts at least 95 pixels
		// in, and the gaps on both sides of it stretch up to 800. Each threshold label is followed
		// directly by its field.
		gl.setHorizontalGroup(gl.createParallelGroup(Alignment.LEADING)
				.addComponent(searchTempoAttrJTF)
				.addGroup(gl.createSequentialGroup()
						.addComponent(availableTempoAttrJSP)
						.addGap(5)
						.addGroup(gl.createParallelGroup()
								.addComponent(addTempoAttrJB)
								.addComponent(removeTempoAttrJB))
						.addGap(5)
						.addComponent(selectedTempoAttrJSP)
						.addGap(8)
						.addGroup(gl.createParallelGroup()
								.addComponent(sortTempoAttrJL)
								.addComponent(sortTempoAttrUpJB)
								.addComponent(sortTempoAttrDownJB)))
				.addGroup(gl.createSequentialGroup()
						.addGap(95, 95, 800)
						.addComponent(tempoAttrCountJL)
						.addGap(0, 0, 800))
				.addComponent(separator)
				.addComponent(tempoAttrConvertJL)
				.addGroup(gl.createSequentialGroup()
						.addComponent(tempoAttrConvertUpJL)
						.addComponent(tempoAttrConvertUpJFTF))
				.addGroup(gl.createSequentialGroup()
						.addComponent(tempoAttrConvertDownJL)
						.addComponent(tempoAttrConvertDownJFTF))
				.addGroup(gl.createSequentialGroup()
						.addGap(0, 0, 800)
						.addComponent(checkConvertionJB)
						.addGap(0, 0, 800))
				.addComponent(convertTempoAttrJSP));

		// Vertically, the two lists and both button columns share one parallel row. The add/remove
		// column has stretchable gaps of up to 60 pixels above and below, so the buttons drift
		// toward the middle of the 200-pixel lists. The sort column puts 35 pixels between its
		// label and the UP button.
		gl.setVerticalGroup(gl.createSequentialGroup()
				.addComponent(searchTempoAttrJTF)
				.addGap(5)
				.addGroup(gl.createParallelGroup()
						.addComponent(availableTempoAttrJSP)
						.addGroup(gl.createSequentialGroup()
								.addGap(0, 60, 60)
								.addComponent(addTempoAttrJB)
								.addGap(15)
								.addComponent(removeTempoAttrJB)
								.addGap(0, 60, 60))
						.addComponent(selectedTempoAttrJSP)
						.addGroup(gl.createSequentialGroup()
								.addComponent(sortTempoAttrJL)
								.addGap(35)
								.addComponent(sortTempoAttrUpJB)
								.addGap(15)
								.addComponent(sortTempoAttrDownJB)))
				.addComponent(tempoAttrCountJL)
				.addGap(5)
				.addComponent(separator)
				.addGap(5)
				.addComponent(tempoAttrConvertJL)
				.addGap(5)
				.addGroup(gl.createParallelGroup()
						.addComponent(tempoAttrConvertUpJL)
						.addComponent(tempoAttrConvertUpJFTF))
				.addGap(5)
				.addGroup(gl.createParallelGroup()
						.addComponent(tempoAttrConvertDownJL)
						.addComponent(tempoAttrConvertDownJFTF))
				.addGap(8)
				.addComponent(checkConvertionJB)
				.addGap(5)
				.addComponent(convertTempoAttrJSP));
	}

	private void initComponents() {
		//Filter list
		searchTempoAttrJTF = new JTextField("Filter");
		// The gray hint is the field's real text, so getText returns "Filter" until the user
		// replaces it.
		searchTempoAttrJTF.setForeground(Color.gray);
		searchTempoAttrJTF.setPreferredSize(new Dimension(175, 27));
		searchTempoAttrJTF.setMinimumSize(new Dimension(70, 27));
		searchTempoAttrJTF.setMaximumSize(new Dimension(175, 27));

		availableTempoAttrList = new JList<String>();
		// Plain JList() has a read-only empty model. Installing a DefaultListModel lets items be
		// added, removed and moved through the model.
		availableTempoAttrList.setModel(new DefaultListModel<String>());
		// Lets several non-adjacent attributes be selected at once in either list.
		availableTempoAttrList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableTempoAttrList.setVisibleRowCount(8);

		selectedTempoAttrList = new JList<String>();
		selectedTempoAttrList.setModel(new DefaultListModel<String>());
		selectedTempoAttrList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectedTempoAttrList.setVisibleRowCount(8);

		// Both scroll panes are fixed at 200 pixels high and can stretch from 70 to 800 pixels
		// wide.
		availableTempoAttrJSP = new JScrollPane(availableTempoAttrList);
		availableTempoAttrJSP.setPreferredSize(new Dimension(135, 200));
		availableTempoAttrJSP.setMinimumSize(new Dimension(70, 200));
		availableTempoAttrJSP.setMaximumSize(new Dimension(800, 200));
		selectedTempoAttrJSP = new JScrollPane(selectedTempoAttrList);
		selectedTempoAttrJSP.setPreferredSize(new Dimension(135, 200));
		selectedTempoAttrJSP.setMinimumSize(new Dimension(70, 200));
		selectedTempoAttrJSP.setMaximumSize(new Dimension(800, 200));

		addTempoAttrJB = new JButton(">");
		removeTempoAttrJB = new JButton("<");

		tempoAttrCountJL = new JLabel("Selected: 0");
		// Taken from the label's default font and reused one point smaller for both the count
		// label and the sort label.
		Font font = tempoAttrCountJL.getFont();
		tempoAttrCountJL.setFont(new Font(font.getName(), font.getStyle(), font.getSize() - 1));
		tempoAttrCountJL.setPreferredSize(new Dimension(130, 20));
		tempoAttrCountJL.setMinimumSize(new Dimension(70, 20));
		tempoAttrCountJL.setMaximumSize(new Dimension(130, 20));

		// HTML lets the label break onto two lines inside its fixed 70-pixel width.
		sortTempoAttrJL = new JLabel("<html>Reorder<br>time points:</html>");
		sortTempoAttrJL.setFont(new Font(font.getName(), font.getStyle(), font.getSize() - 1));
		sortTempoAttrJL.setPreferredSize(new Dimension(70, 25));
		sortTempoAttrJL.setMinimumSize(new Dimension(70, 25));
		sortTempoAttrJL.setMaximumSize(new Dimension(70, 25));

		sortTempoAttrUpJB = new JButton("UP");
		// Without the look-and-feel border, the button text has the whole fixed 55 by 25 pixel
		// box.
		sortTempoAttrUpJB.setBorder(null);
		sortTempoAttrUpJB.setPreferredSize(new Dimension(55, 25));
		sortTempoAttrUpJB.setMinimumSize(new Dimension(55, 25));
		sortTempoAttrUpJB.setMaximumSize(new Dimension(55, 25));
		sortTempoAttrDownJB = new JButton("Down");
		sortTempoAttrDownJB.setBorder(null);
		sortTempoAttrDownJB.setPreferredSize(new Dimension(55, 25));
		sortTempoAttrDownJB.setMinimumSize(new Dimension(55, 25));
		sortTempoAttrDownJB.setMaximumSize(new Dimension(55, 25));

		//Separator
		separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setPreferredSize(new Dimension(300, 5));
		separator.setMinimumSize(new Dimension(70, 5));
		separator.setMaximumSize(new Dimension(800, 5));

		tempoAttrConvertJL = new JLabel("Discretization: ");

		// The HTML entities show the comparison signs literally, since a bare "<" would be read as
		// markup.
		tempoAttrConvertUpJL = new JLabel("<html>Up-regulated range: &gt;</html>");
		tempoAttrConvertUpJL.setPreferredSize(new Dimension(180, 25));
		tempoAttrConvertUpJL.setMinimumSize(new Dimension(180, 25));
		tempoAttrConvertUpJL.setMaximumSize(new Dimension(180, 25));

		// Same formatter as the correlation thresholds: committed values are Float objects.
		AbstractFormatterFactory floatFormatterFactory = new AbstractFormatterFactory() {
			// Called for each field, so each field gets its own formatter. The format follows the
			// default locale's separators and keeps up to 5 decimals, rounding half up: 1.234567
			// shows as "1.23457" and 1 shows as "1".
			public AbstractFormatter getFormatter(JFormattedTextField tf) {
				NumberFormat format = NumberFormat.getInstance();
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(5);
				format.setRoundingMode(RoundingMode.HALF_UP);
				InternationalFormatter formatter = new InternationalFormatter(format);
				// Committed values must lie within the float range; text that does not parse or
				// falls outside it is not committed.
				formatter.setMinimum(-Float.MAX_VALUE);
				formatter.setMaximum(Float.MAX_VALUE);
				return formatter;
			}
		};
		// The initial Float also sets the value class the formatter converts parsed numbers to,
		// since no explicit value class is set.
		tempoAttrConvertUpJFTF = new JFormattedTextField(Float.valueOf(1));
		tempoAttrConvertUpJFTF.setFormatterFactory(floatFormatterFactory);
		tempoAttrConvertUpJFTF.setPreferredSize(new Dimension(80, 25));
		tempoAttrConvertUpJFTF.setMinimumSize(new Dimension(80, 25));
		tempoAttrConvertUpJFTF.setMaximumSize(new Dimension(80, 25));

		tempoAttrConvertDownJL = new JLabel("<html>Down-regulated range: &lt;</html>");
		tempoAttrConvertDownJL.setPreferredSize(new Dimension(180, 25));
		tempoAttrConvertDownJL.setMinimumSize(new Dimension(180, 25));
		tempoAttrConvertDownJL.setMaximumSize(new Dimension(180, 25));

		// Starts at -1, mirroring the up field's 1. As the labels state, values above the up
		// threshold count as up-regulated and values below this one as down-regulated.
		tempoAttrConvertDownJFTF = new JFormattedTextField(Float.valueOf(-1));
		tempoAttrConvertDownJFTF.setFormatterFactory(floatFormatterFactory);
		tempoAttrConvertDownJFTF.setPreferredSize(new Dimension(80, 25));
		tempoAttrConvertDownJFTF.setMinimumSize(new Dimension(80, 25));
		tempoAttrConvertDownJFTF.setMaximumSize(new Dimension(80, 25));

		checkConvertionJB = new JButton("View discretization table");
		checkConvertionJB.setPreferredSize(new Dimension(185, 25));
		checkConvertionJB.setMinimumSize(new Dimension(185, 25));
		checkConvertionJB.setMaximumSize(new Dimension(185, 25));

		//Table for convertion
		String[] headerArray = {"Attribute", "Up-regulated", "Non-responsive", "Down-regulated", "No Data"};
		// The five headers double as the tooltip texts, indexed by model column.
		convertTempoAttrModel = new DefaultTableModel(headerArray, 0);
		convertTempoAttrJT = new JTable(convertTempoAttrModel) {
			private static final long serialVersionUID = 1L;

			//Implement header tooltip
			protected JTableHeader createDefaultTableHeader() {
				// Replaces the default header so it can supply its own tooltip.
				return new JTableHeader(columnModel) {
					private static final long serialVersionUID = 1L;

					public String getToolTipText(MouseEvent e) {
						Point p = e.getPoint();
						// Converts the pointer's x position to a view column and then to its model
						// index. If "No Data" is dragged to the first position, view column 0 maps
						// to model index 4 and the tooltip still reads "No Data".
						int index = columnModel.getColumnIndexAtX(p.x);
						int realIndex = columnModel.getColumn(index).getModelIndex();
						return headerArray[realIndex];
					}
				};
			}
		};
		//Implement column tooltip.
		class AttrCellRenderer extends DefaultTableCellRenderer {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// The tooltip repeats the cell's text, so an attribute name cut off by a narrow
				// column can still be read on hover.
				c.setToolTipText(c.getText());
				return c;
			}
		}
		// Right after creation, view column 0 is model column 0, so the renderer goes on the
		// Attribute column only.
		convertTempoAttrJT.getColumnModel().getColumn(0).setCellRenderer(new AttrCellRenderer());
		// Placing the table in a scroll pane also shows its header, which carries the tooltips.
		convertTempoAttrJSP = new JScrollPane(convertTempoAttrJT);
		// Hidden until "View discretization table" is pressed.
		convertTempoAttrJSP.setVisible(false);
	}

	private void initListeners() {
		SettingTemporalAttributPanelListener settingTemporalAttributPanelListener = new SettingTemporalAttributPanelListener();
		// A text field fires its action on Enter, so the listener hears the filter text when Enter
		// is pressed, not on each keystroke.
		searchTempoAttrJTF.addActionListener(settingTemporalAttributPanelListener);
		// The lists report mouse events to the listener, not list selection events.
		availableTempoAttrList.addMouseListener(settingTemporalAttributPanelListener);
		selectedTempoAttrList.addMouseListener(settingTemporalAttributPanelListener);
		addTempoAttrJB.addActionListener(settingTemporalAttributPanelListener);
		removeTempoAttrJB.addActionListener(settingTemporalAttributPanelListener);
		sortTempoAttrUpJB.addActionListener(settingTemporalAttributPanelListener);
		sortTempoAttrDownJB.addActionListener(settingTemporalAttributPanelListener);
		// "value" changes only when edited text is committed, for example on Enter or focus loss.
		tempoAttrConvertUpJFTF.addPropertyChangeListener("value", settingTemporalAttributPanelListener);
		// Both threshold fields report to the same listener, registered for the "value" property
		// only.
		tempoAttrConvertDownJFTF.addPropertyChangeListener("value", settingTemporalAttributPanelListener);
		checkConvertionJB.addActionListener(settingTemporalAttributPanelListener);
	}

	/**
	 * The getters return the instances built in initComponents; none of them creates or copies a
	 * component.
	 */
	public JTextField getSearchTempoAttrJTF() {
		return searchTempoAttrJTF;
	}

	public JList<String> getAvailableTempoAttrList() {
		return availableTempoAttrList;
	}

	public JList<String> getSelectedTempoAttrList() {
		return selectedTempoAttrList;
	}

	public JButton getAddTempoAttrJB() {
		return addTempoAttrJB;
	}

	public JButton getRemoveTempoAttrJB() {
		return removeTempoAttrJB;
	}

	public JButton getSortTempoAttrUpJB() {
		return sortTempoAttrUpJB;
	}

	public JButton getSortTempoAttrDownJB() {
		return sortTempoAttrDownJB;
	}

	public JLabel getTempoAttrCountJL() {
		return tempoAttrCountJL;
	}

	public JFormattedTextField getTempoAttrConvertUpJFTF() {
		return tempoAttrConvertUpJFTF;
	}

	public JFormattedTextField getTempoAttrConvertDownJFTF() {
		return tempoAttrConvertDownJFTF;
	}

	public JButton getCheckConvertionJB() {
		return checkConvertionJB;
	}

	public DefaultTableModel getConvertTempoAttrModel() {
		return convertTempoAttrModel;
	}

	/**
	 * Exposed together with the model, since the table's scroll pane starts hidden.
	 */
	public JScrollPane getConvertTempoAttrJSP() {
		return convertTempoAttrJSP;
	}
}
