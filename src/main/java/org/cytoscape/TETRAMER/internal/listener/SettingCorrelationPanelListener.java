/*
 * Keeps a settings panel's two lists of edge-table column names, available and selected, in step
 * with user actions and with the current network's default edge table. Button presses, double
 * clicks and the search field arrive through actionPerformed and mouseClicked. They change
 * availableCorrSet and selectedCorrSet, and updateCorrList then rebuilds both list models from
 * these sets. Column created, deleted and renamed events patch the sets and models in place.
 * fillAvailableCorrelationAttributNetwork creates both sets and sets currentNetwork, so it must
 * run before the button handlers. checkDiscretizationCorr counts how each selected column's values
 * fall against the panel's thresholds and fills a table with the counts.
 */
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
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.ui.SettingCorrelationPanel;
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
 * One instance handles Swing action, mouse and property events as well as Cytoscape column events.
 * The panel and this listener reach each other through static fields of ResourceAcces.
 */
public class SettingCorrelationPanelListener implements ActionListener, MouseListener, PropertyChangeListener, ColumnCreatedListener, ColumnDeletedListener, ColumnNameChangedListener{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SettingCorrelationPanelListener.class);
	
	/**
	 * Network whose default edge table feeds the lists. It stays null until
	 * fillAvailableCorrelationAttributNetwork succeeds, and while it is null every column event is
	 * ignored.
	 */
	CyNetwork currentNetwork;
	
	/**
	 * Number shown in the "Selected: n" label. Add and remove change it by one per name, and
	 * clearAttributList and selectCorrelationAttributList reset it.
	 */
	private int corrSelectedCount;
	/**
	 * Last trimmed search text. An empty string means no filter; otherwise a name matches when it
	 * contains the text, ignoring case.
	 */
	private String corrFilterString = "";
	
	/**
	 * All column names of the edge table, in table order, including the selected ones. The
	 * available list shows this set minus selectedCorrSet, filtered by corrFilterString.
	 */
	private LinkedHashSet<String> availableCorrSet;
	/**
	 * Its iteration order is the order of the selected list, and the sort buttons rebuild it to
	 * follow the moved items.
	 */
	private LinkedHashSet<String> selectedCorrSet;

	/**
	 * Type shared by all selected columns, set by checkDiscretizationCorr once at least one column
	 * is selected. With an empty selection it keeps its earlier value.
	 */
	Class colType;
	
	
	public SettingCorrelationPanelListener() {
		// The most recently constructed instance is the one other classes find through
		// ResourceAcces.
		ResourceAcces.settingCorrelationPanelListener = this;
	}
	
	public Class getColType() {
		return colType;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The handler is chosen by comparing the event source, by identity, with the panel's
		// components.
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		Object src = e.getSource();
		if (src == scp.getAddCorrJB()) {
			JList<String> alc = scp.getAvailableCorrList();
			DefaultListModel<String> alcm = (DefaultListModel<String>) alc.getModel();
			// Each highlighted name is added to selectedCorrSet. Because the set is ordered, names
			// already selected stay first and new ones follow in list order.
			int[] selectedIndices = alc.getSelectedIndices();
			for (int i = 0; i < selectedIndices.length; i++) {
				int selectIndex = selectedIndices[i];
				String corrName = alcm.getElementAt(selectIndex);
				selectedCorrSet.add(corrName);
				corrSelectedCount++;
			}
			// With nothing highlighted the loop did nothing, so the lists are not rebuilt.
			if (selectedIndices.length == 0)
				return;
			updateCorrList();
		} else if (src == scp.getRemoveCorrJB()) {
			JList<String> slc = scp.getSelectedCorrList();
			DefaultListModel<String> slcm = (DefaultListModel<String>) slc.getModel();
			int[] selectedIndices = slc.getSelectedIndices();
			// Names are read from the current model before updateCorrList replaces it. Removed
			// names reappear in the available list only if they match the search filter.
			for (int i = selectedIndices.length - 1; i >= 0; i--) {
				int selectIndex = selectedIndices[i];
				String corrName = slcm.getElementAt(selectIndex);
				selectedCorrSet.remove(corrName);
				corrSelectedCount--;
			}
			if (selectedIndices.length == 0)
				return;
			updateCorrList();
		} else if (src == scp.getSearchCorrJTF()) {
			// The text is trimmed first, so adding spaces to the previous search does not trigger
			// a rebuild.
			String filterString = scp.getSearchCorrJTF().getText().trim();
			if (corrFilterString.equals(filterString))
				return;
			corrFilterString = filterString;
			DefaultListModel<String> alcm = new DefaultListModel<>();
			// Both branches leave out selected names; the second also keeps only names containing
			// the filter text, ignoring case.
			if (corrFilterString.isEmpty()) {
				Iterator<String> itAvailCorr = availableCorrSet.iterator();
				while (itAvailCorr.hasNext()) {
					String corrName = itAvailCorr.next();
					if (!selectedCorrSet.contains(corrName))
						alcm.addElement(corrName);
				}
			} else {
				Iterator<String> itAvailCorr = availableCorrSet.iterator();
				while (itAvailCorr.hasNext()) {
					String corrName = itAvailCorr.next();
					if(selectedCorrSet.contains(corrName))
						continue;
					if (corrName.toLowerCase().contains(corrFilterString.toLowerCase())) {
						alcm.addElement(corrName);
					}
				}
			}
			// Only the available list is replaced here; the selected list and the count stay as
			// they are.
			scp.getAvailableCorrList().setModel(alcm);
		} else if (src == scp.getSortCorrUpJB()) {
			// Each highlighted item at index i swaps with i-1, unless it is already at the top or
			// i-1 was just filled by a moved item. With {0,1} highlighted, 0 stays and records 0,
			// then 1 finds 0 taken and stays. A block at the top therefore does not move. With
			// {2,4}, the items move to 1 and 3.
			JList<String> slc = scp.getSelectedCorrList();
			DefaultListModel<String> slcm = (DefaultListModel<String>) slc.getModel();
			HashSet<Integer> newSelIndex = new HashSet<>();
			int swapCount = 0;
			for (int i : slc.getSelectedIndices()) {
				int newIndex = i - 1;
				if (newIndex >= 0 && !newSelIndex.contains(newIndex)) {
					String tmp = slcm.getElementAt(i);
					slcm.set(i, slcm.getElementAt(newIndex));
					slcm.set(newIndex, tmp);
					newSelIndex.add(newIndex);
					swapCount++;
				} else if (newIndex < 0) {
					newSelIndex.add(0);
				} else {
					newSelIndex.add(i);
				}
			}
			// The index set is empty only when nothing was highlighted.
			if (newSelIndex.size() == 0)
				return;
			slc.clearSelection();
			int idxp[] = new int[newSelIndex.size()];
			int i = 0;
			for (int idx : newSelIndex) {
				idxp[i++] = idx;
			}
			// The moved items are highlighted again, so repeated clicks keep moving the same
			// block.
			slc.setSelectedIndices(idxp);
			if (swapCount == 0)
				return;
			// Rebuilding the set from the model makes its order match the new display order, which
			// later rebuilds and the add button rely on.
			LinkedHashSet<String> newSelectedCorrSet = new LinkedHashSet<>();
			for (int k = 0; k < slcm.getSize(); k++) {
				newSelectedCorrSet.add(slcm.getElementAt(k));
			}
			selectedCorrSet = newSelectedCorrSet;
		} else if (src == scp.getSortCorrDownJB()) {
			JList<String> slc = scp.getSelectedCorrList();
			DefaultListModel<String> slcm = (DefaultListModel<String>) slc.getModel();
			HashSet<Integer> newSelIndex = new HashSet<>();
			int swapCount = 0;
			// Mirrors the move-up logic, but walks from the last highlighted index so a block at
			// the bottom stays. With size 5 and {3,4} highlighted, 4 cannot move and records 4,
			// then 3 finds 4 taken and stays.
			for (int k = slc.getSelectedIndices().length-1; k >=0  ; k--) {
				int i = slc.getSelectedIndices()[k];
				int newIndex = i + 1;
				if (newIndex != slcm.size() && !newSelIndex.contains(newIndex)) {
					String tmp = slcm.getElementAt(i);
					slcm.set(i, slcm.getElementAt(newIndex));
					slcm.set(newIndex, tmp);
					newSelIndex.add(newIndex);
					swapCount++;
				} else if (newIndex == slcm.size()) {
					newSelIndex.add(slcm.size() - 1);
				} else {
					newSelIndex.add(i);
				}
			}
			if (newSelIndex.size() == 0)
				return;
			slc.clearSelection();
			int idxp[] = new int[newSelIndex.size()];
			int i = 0;
			for (int idx : newSelIndex) {
				idxp[i++] = idx;
			}
			slc.setSelectedIndices(idxp);
			if (swapCount == 0)
				return;
			LinkedHashSet<String> newSelectedCorrSet = new LinkedHashSet<>();
			for (int k = 0; k < slcm.getSize(); k++) {
				newSelectedCorrSet.add(slcm.getElementAt(k));
			}
			selectedCorrSet = newSelectedCorrSet;
		} else if (src == scp.getCheckConvertionJB()) {
			// Fills the conversion table from the current selection.
			checkDiscretizationCorr();
		}
		
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A double click reuses the add or remove button path, so it moves whatever items are
		// highlighted in that list.
		if (e.getClickCount() > 1) {
			SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
			Object src = e.getSource();
			if (src == scp.getAvailableCorrList())
				scp.getAddCorrJB().doClick();
			else if (src == scp.getSelectedCorrList())
				scp.getRemoveCorrJB().doClick();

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
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		// The two threshold fields are kept with up >= down. The casts require both values to be
		// Float. For example, with down at 0.2 and up entered as 0.1, up is reset to 0.2.
		JFormattedTextField src = (JFormattedTextField) e.getSource();
		if (src == scp.getCorrConvertUpJFTF()) {
			if((float)scp.getCorrConvertUpJFTF().getValue()  < (float)scp.getCorrConvertDownJFTF().getValue()) {
				scp.getCorrConvertUpJFTF().setValue(scp.getCorrConvertDownJFTF().getValue());
				}
		} else if (src == scp.getCorrConvertDownJFTF()) {
			if ((float)scp.getCorrConvertDownJFTF().getValue()  > (float)scp.getCorrConvertUpJFTF().getValue()) {
				scp.getCorrConvertDownJFTF().setValue( scp.getCorrConvertUpJFTF().getValue());
			}
		}
		
	}

	@Override
	public void handleEvent(ColumnNameChangedEvent e) {
		// Only events from the current network's default edge table are handled.
		if (currentNetwork == null || !currentNetwork.getDefaultEdgeTable().equals(e.getSource()))
			return;
		// Remove-then-add on an ordered set appends the new name, so it moves to the end of the
		// set's order and of later rebuilt lists.
		availableCorrSet.remove(e.getOldColumnName());
		availableCorrSet.add(e.getNewColumnName());
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		if (selectedCorrSet.contains(e.getOldColumnName())) {
			selectedCorrSet.remove(e.getOldColumnName());
			selectedCorrSet.add(e.getNewColumnName());
			DefaultListModel<String> slcm = (DefaultListModel<String>) scp.getSelectedCorrList().getModel();
			// The selected list model keeps the renamed entry at its on-screen position.
			slcm.setElementAt(e.getNewColumnName(), slcm.indexOf(e.getOldColumnName()));
		} else {
			DefaultListModel<String> alcm = (DefaultListModel<String>) scp.getAvailableCorrList().getModel();
			// the column may be hidden by the current search filter
			int index = alcm.indexOf(e.getOldColumnName());
			if (index >= 0)
				alcm.setElementAt(e.getNewColumnName(), index);
		}
		
	}

	@Override
	public void handleEvent(ColumnDeletedEvent e) {
		if (currentNetwork == null || !currentNetwork.getDefaultEdgeTable().equals(e.getSource()))
			return;
		// The name leaves both sets and whichever list model shows it. The count drops only when
		// the column was selected.
		availableCorrSet.remove(e.getColumnName());
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		if (selectedCorrSet.contains(e.getColumnName())) {
			selectedCorrSet.remove(e.getColumnName());
			DefaultListModel<String> slcm = (DefaultListModel<String>) scp.getSelectedCorrList().getModel();
			slcm.removeElement(e.getColumnName());
			corrSelectedCount--;
			// The label is refreshed here because updateCorrList is not called.
			scp.getCorrCountJL().setText("Selected: " + corrSelectedCount);
		} else {
			DefaultListModel<String> alcm = (DefaultListModel<String>) scp.getAvailableCorrList().getModel();
			alcm.removeElement(e.getColumnName());
		}
		
	}

	@Override
	public void handleEvent(ColumnCreatedEvent e) {
		if (currentNetwork == null || !currentNetwork.getDefaultEdgeTable().equals(e.getSource()))
			return;
		// A new column is appended to the available list even when it does not match the current
		// search filter.
		availableCorrSet.add(e.getColumnName());
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		DefaultListModel<String> alcm = (DefaultListModel<String>) scp.getAvailableCorrList().getModel();
		alcm.addElement(e.getColumnName());
				
	}
	
	/**
	 * A null argument falls back to the network selected in the settings panel listener. If that
	 * is also null, the method returns before clearing anything, so the old lists stay.
	 */
	public void fillAvailableCorrelationAttributNetwork(CyNetwork _network) {
		CyNetwork network = _network;
		if(network == null) {
			network = ResourceAcces.settingPanelListener.getSelectedNetwork();
			if(network == null) {
				return;
			}
		}
		clearAttributList();
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		// Fetched after clearAttributList, so this is the fresh empty model that the loop fills in
		// table column order.
		DefaultListModel<String> alcm = (DefaultListModel<String>) scp.getAvailableCorrList().getModel();

		CyTable edgesTable = network.getDefaultEdgeTable();
		availableCorrSet = new LinkedHashSet<String>(edgesTable.getRowCount());		
		for (CyColumn col : edgesTable.getColumns()) {
			alcm.addElement(col.getName());
			availableCorrSet.add(col.getName());
			
		}
		scp.getAvailableCorrList().setModel(alcm);
		// Set only after the lists are filled; from then on column events for this table are
		// handled.
		currentNetwork = network;
		selectedCorrSet = new LinkedHashSet<String>(edgesTable.getRowCount());
	}
	
	/**
	 * Resets both list models, the count, the label and the search text. selectedCorrSet is null
	 * on the very first call, so it is cleared only when it exists.
	 */
	private void clearAttributList() {
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		scp.getAvailableCorrList().setModel(new DefaultListModel<String>());
		scp.getSelectedCorrList().setModel(new DefaultListModel<String>());
		corrSelectedCount = 0;
		scp.getCorrCountJL().setText("Selected: " + corrSelectedCount);
		scp.getSearchCorrJTF().setText("");
		corrFilterString = new String();
		if (selectedCorrSet != null)
			selectedCorrSet.clear();
	}
	
	/**
	 * Rebuilds both models from the sets rather than editing them. The available list is
	 * availableCorrSet minus the selected names, filtered, and the selected list is
	 * selectedCorrSet in order. It hides the conversion table, which checkDiscretizationCorr shows
	 * again.
	 */
	private void updateCorrList() {
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		DefaultListModel<String> alcm = new DefaultListModel<>();
		DefaultListModel<String> slcm = new DefaultListModel<>();
		Iterator<String> itAvailCorr = availableCorrSet.iterator();
		while (itAvailCorr.hasNext()) {
			String corrName = itAvailCorr.next();
			if (selectedCorrSet.contains(corrName))
				continue;
			// For example, the filter "corr" keeps a column named "Spearman_Corr".
			if (corrFilterString.isEmpty() || corrName.toLowerCase().contains(corrFilterString.toLowerCase())) {

				alcm.addElement(corrName);
			}
		}
		Iterator<String> itSelectCorr = selectedCorrSet.iterator();
		while (itSelectCorr.hasNext()) {
			String corrName = itSelectCorr.next();
			slcm.addElement(corrName);
		}
		scp.getAvailableCorrList().setModel(alcm);
		scp.getSelectedCorrList().setModel(slcm);
		scp.getCorrCountJL().setText("Selected: " + corrSelectedCount);
		scp.getConvertCorrJSP().setVisible(false);
	}
	
	/**
	 * Replaces the selection with the given names in list order. Names absent from
	 * availableCorrSet are still shown in the selected list.
	 */
	public void selectCorrelationAttributList(ArrayList<String> list) {
		selectedCorrSet = new LinkedHashSet<>();
		corrSelectedCount = 0;
		LOGGER.info(list.toString());
		for (String corrName : list) {
			selectedCorrSet.add(corrName);
			corrSelectedCount++;
		}
		updateCorrList();
	}
	
	/**
	 * Reads the on-screen selected list, so the result follows display order, returned as a new
	 * list.
	 */
	public ArrayList<String> getCorrelationAttributListName() {
		SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
		JList<String> slc = scp.getSelectedCorrList();
		DefaultListModel<String> dlm = (DefaultListModel<String>) slc.getModel();
		return new ArrayList<>(Collections.list(dlm.elements()));
	}
	
/**
 * Counts, for every selected column, how many edges fall into the up, middle, down and missing
 * buckets, and shows the counts in the conversion table. Returns false on a type error, on any
 * other failure or when the user cancels the warning.
 */
public boolean checkDiscretizationCorr() {
		
		try {
			SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
			
			DefaultTableModel dtm = scp.getConvertCorrModel();
			// Rows are removed from the end so the remaining indices stay valid.
			for (int i = dtm.getRowCount() - 1; i >= 0; i--) {
				dtm.removeRow(i);
			}
			
			// With no selected columns the table stays empty and true is returned.
			Vector<String> attrName = new Vector<>(getCorrelationAttributListName());
			if (attrName.size() == 0)
				return true;
			
			LOGGER.info("settingPanelListener " + ResourceAcces.settingPanelListener);
			CyTable edgeTable = ResourceAcces.settingPanelListener.getSelectedNetwork().getDefaultEdgeTable();
			
			ArrayList<Class>typeOkayList = new ArrayList<Class>();
			typeOkayList.add(Double.class);
			typeOkayList.add(Float.class);
			typeOkayList.add(Integer.class);
			
			Class prevColType = null;
			colType = null;
			// Every selected column must be Double, Float or Integer, and all must share one type.
			// For example, a Double column followed by an Integer column shows the "different
			// types" message and returns false.
			for (String col : attrName) {
				colType = edgeTable.getColumn(col).getType();
				if (!typeOkayList.contains(colType)) {
					JOptionPane.showMessageDialog(ResourceAcces.cySwingApplicationService.getJFrame(), 
					"Column '" + col + "' do not contain a numeric type", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (prevColType != null && prevColType != colType) {
					JOptionPane.showMessageDialog(ResourceAcces.cySwingApplicationService.getJFrame(), 
					"Correlation columns contain different types of data", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				} 
				prevColType = colType;
			}
		
			long startTime = System.currentTimeMillis();
			//up, middle, down, missing
			int[][] bucketCounts = new int[4][attrName.size()];
			
			// Both casts require the fields to hold Float values.
			float convertUPValue = (float) scp.getCorrConvertUpJFTF().getValue();
			float convertDownValue = (float) scp.getCorrConvertDownJFTF().getValue();
			
			boolean ignoreCorrelationSign = scp.getIgnoreCorrSignJCB().isSelected();
			boolean inverseRange = scp.getInverseRangeJCB().isSelected();
			
			ArrayList<String> invalidEdgeName = new ArrayList<>();
			// For each row, i walks the columns in attrName order, so column j of bucketCounts
			// matches table row j.
			for (CyRow row : edgeTable.getAllRows()) {
				int i = 0;
				boolean invalidCorrValue = false;
				for (String col : attrName) {
					try {
						double corrValue = 0.0;
						// An empty cell yields null, and unboxing it throws the
						// NullPointerException caught below. Integer values widen to double.
						if (colType == Double.class) corrValue = (Double) row.get(col, colType);
						else if (colType == Integer.class) corrValue = (Integer) row.get(col, colType);
						else corrValue = (Float) row.get(col, colType);

						// Ignoring the sign uses only the up threshold, on the absolute value, and
						// two buckets. With up 0.8, values of 0.9 and -0.9 count as up and 0.5 as
						// middle. Inverse range flips this, so 0.5 counts in the first bucket.
						if (ignoreCorrelationSign) {
							corrValue = Math.abs(corrValue);
							if (inverseRange) {
								if (corrValue < convertUPValue) {
									bucketCounts[0][i]++;
								} else {
									bucketCounts[1][i]++;
								}
							} else {
								if (corrValue > convertUPValue) {
									bucketCounts[0][i]++;
								} else {
									bucketCounts[1][i]++;
								}
							}
						} else {
							// Without ignoring the sign, values strictly above up go to bucket 0
							// and values strictly below down go to bucket 2, so both bounds count
							// as middle. With up 0.5 and down -0.5: 0.7 is up, -0.6 is down, 0.5
							// is middle.
							if (corrValue > convertUPValue)
								bucketCounts[0][i]++;
							else if (corrValue < convertDownValue) {
								bucketCounts[2][i]++;
							} else {
								bucketCounts[1][i]++;
							}
						}
					} catch (NullPointerException npe) {
						//this case occurs for entries that are empty
						bucketCounts[3][i]++;
						// A row with several empty selected cells is still listed only once, under
						// its "name" column.
						invalidCorrValue = true;						
					}
					i++;
				}
				if (invalidCorrValue) {
					invalidEdgeName.add(row.get("name", String.class));
				}
			}
			long endTime = System.currentTimeMillis();
			long totalTime = endTime - startTime;
			LOGGER.info("Time check 1 : "+(totalTime)+" ms.");
			
			// Cancel returns false with the table already cleared. OK, or closing the dialog,
			// which does not return CANCEL_OPTION, goes on to fill the table.
			if(invalidEdgeName.size() != 0) {
				int n =	JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
						invalidEdgeName.size() + " node(s) have an missing/invalid correlation value",
						"Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (n == JOptionPane.CANCEL_OPTION) return false;
			}
			
			// The counts are boxed into Integer arrays for the table rows.
			Integer[] UP = new Integer[bucketCounts[0].length];
			int i=0;
			for(int value  : bucketCounts[0]) UP[i++] = value; 
			
			Integer[] NO = new Integer[bucketCounts[1].length];
			i=0;
			for(int value  : bucketCounts[1]) NO[i++] = value; 
			
			Integer[] DW = new Integer[bucketCounts[2].length];
			i=0;
			for(int value  : bucketCounts[2]) DW[i++] = value; 
			
			Integer[] NOD = new Integer[bucketCounts[3].length];
			i=0;
			for(int value  : bucketCounts[3]) NOD[i++] = value; 

			
			endTime = System.currentTimeMillis();
			totalTime = endTime - startTime;
			LOGGER.info("Time check 2 : "+(totalTime)+" ms.");
			
			// One table row per selected column: name, then up, middle, down and missing counts.
			// When the sign is ignored the down count is always 0.
			for (int j = 0; j < attrName.size(); j++) {
				dtm.addRow(new Object[] {attrName.get(j), UP[j], NO[j], DW[j], NOD[j]});
			}
			
			scp.getConvertCorrJSP().setVisible(true);
			scp.getCheckConvertionJB().transferFocus();
			scp.updateUI();
			endTime = System.currentTimeMillis();
			totalTime = endTime - startTime;
			LOGGER.info("Time check 3 : "+(totalTime)+" ms.");
			
		} catch (Exception ex) {
			// Any failure is only logged, and the method returns false.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
			return false;
		}
		return true;
	}

	/**
	 * Returns the live set, not a copy. It is null before the first fill.
	 */
	public LinkedHashSet<String> getAvailableCorrSet() {
		return availableCorrSet;
	}
	
}
