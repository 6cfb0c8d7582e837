/*
 * Tracks how many rows in the final node selection table are checked, and enables the dialog's OK
 * button while that count is above zero. The button is found by going four parents up from the
 * panel and taking component 0 of component 3, so the dialog must keep that layout. Select all and
 * select none set the checkbox column for every row and set the count directly. Single cell edits
 * arrive through tableChanged, which moves the count by one.
 */
package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.ui.FinalNodeSelectPanel2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinalNodeSelectPanel2Listener implements ActionListener,
		ItemListener , TableModelListener{
	private final static Logger LOGGER = LoggerFactory
			.getLogger(FinalNodeSelectPanel2Listener.class);
	int checkboxCount ;
	int checkboxCountbk;
	
	/**
	 * The count starts at the number of rows checked initially. "Select all" sets it to the row
	 * count.
	 */
	public FinalNodeSelectPanel2Listener(int checkboxCount) {
		super();
		this.checkboxCount = checkboxCount;
		checkboxCountbk = checkboxCount;
		ResourceAcces.finalNodeSelectPanel2Listener = this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FinalNodeSelectPanel2 fnsp2 = ResourceAcces.finalNodeSelectPanel2;
		JPanel p = (JPanel) fnsp2.getParent().getParent().getParent().getParent().getComponent(3);
		JButton OKButton = (JButton) p.getComponent(0);
		
		JTable table = fnsp2.getTable();
		// The model listener is detached during the bulk update, so the per-cell events do not
		// shift the count row by row; the count is assigned afterwards instead.
		table.getModel().removeTableModelListener(this);
		// The checkbox is the last column.
		int colCount = table.getColumnModel().getColumnCount();
		int rowCount = table.getRowCount();
		if (e.getSource() == fnsp2.getSelectAllJB()) {
			for(int i=0; i<rowCount;++i){
				table.getModel().setValueAt(true, i, colCount-1);
			}
			OKButton.setEnabled(true);
			checkboxCount = rowCount;
		}
		else if(e.getSource() == fnsp2.getSelectNoneJB()){
			for(int i=0; i<rowCount;++i){
				table.getModel().setValueAt(false, i, colCount-1);
			}
			OKButton.setEnabled(false);
			checkboxCount = 0;
		}
		table.getModel().addTableModelListener(this);		
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		LOGGER.info("item listener active");
		FinalNodeSelectPanel2 fnsp2 = ResourceAcces.finalNodeSelectPanel2;
		JPanel p = (JPanel) fnsp2.getParent().getParent().getParent().getParent().getComponent(3);
		JButton OKButton = (JButton) p.getComponent(0);

		if (e.getStateChange() == ItemEvent.SELECTED)
			++checkboxCount;
		else {
			--checkboxCount;
			// A deselect that brings the count to zero disables OK; a select here only raises the
			// count and does not enable OK.
			if (checkboxCount == 0)
				OKButton.setEnabled(false);
		}
	 
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		try {
			FinalNodeSelectPanel2 fnsp2 = ResourceAcces.finalNodeSelectPanel2;
			JPanel p = (JPanel) fnsp2.getParent().getParent().getParent().getParent().getComponent(3);
			JButton OKButton = (JButton) p.getComponent(0);

			int firstRow = e.getFirstRow();
			int column = e.getColumn();
			TableModel model = (TableModel) e.getSource();
			// Only the first changed row and column are read. A false value counts as an uncheck;
			// anything else counts as a check and enables OK. For example, a count of 1 followed
			// by an uncheck gives 0 and disables OK.
			if (model.getValueAt(firstRow, column).equals(false)) {
				--checkboxCount;
				if (checkboxCount == 0)
					OKButton.setEnabled(false);
			} else {
				++checkboxCount;
				OKButton.setEnabled(true);
			}
			LOGGER.info("checkboxCount: "+checkboxCount);		
		} catch (Exception ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
		}
	}
}
