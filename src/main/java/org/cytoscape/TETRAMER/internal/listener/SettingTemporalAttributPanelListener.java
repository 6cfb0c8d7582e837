package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.ui.SettingTemporalAttributPanel;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.events.ColumnCreatedEvent;
import org.cytoscape.model.events.ColumnCreatedListener;
import org.cytoscape.model.events.ColumnDeletedEvent;
import org.cytoscape.model.events.ColumnDeletedListener;
import org.cytoscape.model.events.ColumnNameChangedEvent;
import org.cytoscape.model.events.ColumnNameChangedListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Backs the time point picker: availableTempoAttrSet holds every node table column name, and
 * selectedTempoAttrSet holds the chosen ones in display order. Both stay null until
 * fillAvailableTempoAttrNetwork runs.
 */
public class SettingTemporalAttributPanelListener implements ActionListener, MouseListener, PropertyChangeListener, ColumnCreatedListener, ColumnDeletedListener, ColumnNameChangedListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(SettingTemporalAttributPanelListener.class);

	private CyNetwork currentNetwork;

	private String tempoAttrFilterString = "";

	private LinkedHashSet<String> availableTempoAttrSet;
	private LinkedHashSet<String> selectedTempoAttrSet;

	public SettingTemporalAttributPanelListener() {
		ResourceAcces.settingTemporalAttributPanelListener = this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
		Object src = e.getSource();
		if (src == stap.getAddTempoAttrJB()) {
			JList<String> alt = stap.getAvailableTempoAttrList();
			if (alt.getSelectedIndices().length == 0)
				return;
			// Appended in list order, so attributes added together keep their column order.
			selectedTempoAttrSet.addAll(alt.getSelectedValuesList());
			updateTempoAttrList();
		} else if (src == stap.getRemoveTempoAttrJB()) {
			JList<String> slt = stap.getSelectedTempoAttrList();
			if (slt.getSelectedIndices().length == 0)
				return;
			selectedTempoAttrSet.removeAll(slt.getSelectedValuesList());
			updateTempoAttrList();
		} else if (src == stap.getSearchTempoAttrJTF()) {
			String filterString = stap.getSearchTempoAttrJTF().getText().trim();
			if (tempoAttrFilterString.equals(filterString))
				return;
			tempoAttrFilterString = filterString;
			updateTempoAttrList();
		} else if (src == stap.getSortTempoAttrUpJB()) {
			moveSelected(-1);
		} else if (src == stap.getSortTempoAttrDownJB()) {
			moveSelected(1);
		} else if (src == stap.getCheckConvertionJB()) {
			checkDiscretizationTempoAttr();
		}
	}

	/**
	 * Moves each selected time point one row up (-1) or down (+1), as the correlation panel does: a
	 * row blocked by the list's end or by a row already moved stays in place. The set is rebuilt in
	 * the new order.
	 */
	private void moveSelected(int step) {
		JList<String> slt = ResourceAcces.settingTemporalAttributPanel.getSelectedTempoAttrList();
		DefaultListModel<String> sltm = (DefaultListModel<String>) slt.getModel();
		int[] selected = slt.getSelectedIndices();
		if (selected.length == 0)
			return;
		HashSet<Integer> newSelIndex = new HashSet<>();
		for (int k = 0; k < selected.length; k++) {
			// Moving down walks from the bottom so the lowest row moves first.
			int i = step < 0 ? selected[k] : selected[selected.length - 1 - k];
			int newIndex = i + step;
			if (newIndex >= 0 && newIndex < sltm.size() && !newSelIndex.contains(newIndex)) {
				String tmp = sltm.getElementAt(i);
				sltm.set(i, sltm.getElementAt(newIndex));
				sltm.set(newIndex, tmp);
				newSelIndex.add(newIndex);
			} else {
				newSelIndex.add(i);
			}
		}
		int[] idx = new int[newSelIndex.size()];
		int i = 0;
		for (int index : newSelIndex)
			idx[i++] = index;
		slt.setSelectedIndices(idx);
		selectedTempoAttrSet = new LinkedHashSet<>(Collections.list(sltm.elements()));
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A double-click reuses the Add or Remove button handler.
		if (e.getClickCount() > 1) {
			SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
			Object src = e.getSource();
			if (src == stap.getAvailableTempoAttrList())
				stap.getAddTempoAttrJB().doClick();
			else if (src == stap.getSelectedTempoAttrList())
				stap.getRemoveTempoAttrJB().doClick();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
		// Keeps up >= down by snapping the edited field to the other one.
		if (e.getSource() == stap.getTempoAttrConvertUpJFTF()) {
			if ((float) stap.getTempoAttrConvertUpJFTF().getValue() < (float) stap.getTempoAttrConvertDownJFTF().getValue())
				stap.getTempoAttrConvertUpJFTF().setValue(stap.getTempoAttrConvertDownJFTF().getValue());
		} else if (e.getSource() == stap.getTempoAttrConvertDownJFTF()) {
			if ((float) stap.getTempoAttrConvertDownJFTF().getValue() > (float) stap.getTempoAttrConvertUpJFTF().getValue())
				stap.getTempoAttrConvertDownJFTF().setValue(stap.getTempoAttrConvertUpJFTF().getValue());
		}
	}

	@Override
	public void handleEvent(ColumnNameChangedEvent e) {
		// Only events from the node table of the filled network count.
		if (currentNetwork == null || !currentNetwork.getDefaultNodeTable().equals(e.getSource()))
			return;
		ArrayList<String> available = new ArrayList<>(availableTempoAttrSet);
		available.set(available.indexOf(e.getOldColumnName()), e.getNewColumnName());
		availableTempoAttrSet = new LinkedHashSet<>(available);
		if (selectedTempoAttrSet.contains(e.getOldColumnName())) {
			ArrayList<String> selected = new ArrayList<>(selectedTempoAttrSet);
			selected.set(selected.indexOf(e.getOldColumnName()), e.getNewColumnName());
			selectedTempoAttrSet = new LinkedHashSet<>(selected);
		}
		updateTempoAttrList();
	}

	@Override
	public void handleEvent(ColumnDeletedEvent e) {
		if (currentNetwork == null || !currentNetwork.getDefaultNodeTable().equals(e.getSource()))
			return;
		availableTempoAttrSet.remove(e.getColumnName());
		selectedTempoAttrSet.remove(e.getColumnName());
		updateTempoAttrList();
	}

	@Override
	public void handleEvent(ColumnCreatedEvent e) {
		if (currentNetwork == null || !currentNetwork.getDefaultNodeTable().equals(e.getSource()))
			return;
		availableTempoAttrSet.add(e.getColumnName());
		updateTempoAttrList();
	}

	/**
	 * Lists the node table columns of the network; a null network falls back to the network chosen
	 * in the settings panel, and nothing changes if none is chosen. The selection starts empty.
	 */
	public void fillAvailableTempoAttrNetwork(CyNetwork network) {
		if (network == null) {
			network = ResourceAcces.settingPanelListener.getSelectedNetwork();
			if (network == null)
				return;
		}
		CyTable nodesTable = network.getDefaultNodeTable();
		availableTempoAttrSet = new LinkedHashSet<String>();
		for (CyColumn col : nodesTable.getColumns())
			availableTempoAttrSet.add(col.getName());
		selectedTempoAttrSet = new LinkedHashSet<String>();
		currentNetwork = network;
		ResourceAcces.settingTemporalAttributPanel.getSearchTempoAttrJTF().setText("");
		tempoAttrFilterString = "";
		updateTempoAttrList();
	}

	/**
	 * Rebuilds both lists from the sets. The available list shows only unselected names containing
	 * the filter, ignoring case, and the selected list follows the set order.
	 */
	private void updateTempoAttrList() {
		SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
		DefaultListModel<String> alm = new DefaultListModel<>();
		DefaultListModel<String> slm = new DefaultListModel<>();
		for (String attr : availableTempoAttrSet)
			if (!selectedTempoAttrSet.contains(attr) && attr.toLowerCase().contains(tempoAttrFilterString.toLowerCase()))
				alm.addElement(attr);
		for (String attr : selectedTempoAttrSet)
			slm.addElement(attr);
		stap.getAvailableTempoAttrList().setModel(alm);
		stap.getSelectedTempoAttrList().setModel(slm);
		stap.getTempoAttrCountJL().setText("Selected: " + selectedTempoAttrSet.size());
		// The discretization table described the previous selection.
		stap.getConvertTempoAttrJSP().setVisible(false);
	}

	/**
	 * Replaces the whole selection, in the given order, and clears the filter (the caller empties
	 * the filter field). The names are not checked against the available columns.
	 */
	public void selectTimePointList(ArrayList<String> list) {
		selectedTempoAttrSet = new LinkedHashSet<>();
		for (String timePoint : list)
			if (!timePoint.isEmpty())
				selectedTempoAttrSet.add(timePoint);
		tempoAttrFilterString = "";
		updateTempoAttrList();
	}

	/**
	 * Order follows the visible selected list, and each call returns a new list.
	 */
	public ArrayList<String> getTimePointListName() {
		DefaultListModel<String> dlm = (DefaultListModel<String>) ResourceAcces.settingTemporalAttributPanel.getSelectedTempoAttrList().getModel();
		return new ArrayList<>(Collections.list(dlm.elements()));
	}

	/**
	 * Counts, for every selected time point, how many nodes are up-regulated, non-responsive,
	 * down-regulated or without value, and shows the counts in the discretization table. Returns
	 * false on a type error, on any other failure or when the user cancels the warning about
	 * missing values.
	 */
	private boolean checkDiscretizationTempoAttr() {
		try {
			SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
			DefaultTableModel dtm = stap.getConvertTempoAttrModel();
			dtm.setRowCount(0);

			ArrayList<String> attrName = getTimePointListName();
			if (attrName.size() == 0)
				return true;

			CyTable nodeTable = ResourceAcces.settingPanelListener.getSelectedNetwork().getDefaultNodeTable();

			// All selected columns must share one numeric type, Double, Float or Integer.
			Class<?> colType = null;
			for (String col : attrName) {
				Class<?> type = nodeTable.getColumn(col).getType();
				if (type != Double.class && type != Float.class && type != Integer.class) {
					JOptionPane.showMessageDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
							"Column '" + col + "' do not contain a numeric type", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (colType != null && colType != type) {
					JOptionPane.showMessageDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
							"Time point columns contain different types of data", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				colType = type;
			}

			float convertUpValue = (float) stap.getTempoAttrConvertUpJFTF().getValue();
			float convertDownValue = (float) stap.getTempoAttrConvertDownJFTF().getValue();

			//up, non-responsive, down, missing
			int[][] counts = new int[4][attrName.size()];
			int invalidNodeCount = 0;
			for (CyRow row : nodeTable.getAllRows()) {
				boolean invalid = false;
				for (int i = 0; i < attrName.size(); i++) {
					Object value = row.get(attrName.get(i), colType);
					if (value == null) {
						counts[3][i]++;
						invalid = true;
					} else if (((Number) value).doubleValue() > convertUpValue) {
						counts[0][i]++;
					} else if (((Number) value).doubleValue() < convertDownValue) {
						counts[2][i]++;
					} else {
						counts[1][i]++;
					}
				}
				if (invalid)
					invalidNodeCount++;
			}

			if (invalidNodeCount != 0) {
				int n = JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
						invalidNodeCount + " node(s) have an missing/invalid expression value",
						"Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (n == JOptionPane.CANCEL_OPTION)
					return false;
			}

			for (int j = 0; j < attrName.size(); j++)
				dtm.addRow(new Object[] {attrName.get(j), counts[0][j], counts[1][j], counts[2][j], counts[3][j]});

			stap.getConvertTempoAttrJSP().setVisible(true);
			stap.getCheckConvertionJB().transferFocus();
			stap.updateUI();
		} catch (Exception ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			LOGGER.error(sw.toString());
			return false;
		}
		return true;
	}

	/**
	 * Returns the live set, which is null before the first fill.
	 */
	public LinkedHashSet<String> getAvailableTempoAttrSet() {
		return availableTempoAttrSet;
	}
}
