package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.FinalNodeSelectPanel2Listener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinalNodeSelectPanel2 extends JPanel {
	private static final Logger LOGGER = LoggerFactory.getLogger(FinalNodeSelectPanel2.class);
	private static final long serialVersionUID = -5422151818479063760L;
	//The labels
	JLabel titleJL;
	JLabel diffExpJL;
	
	//The table
	JScrollPane scrollpane;
	JTable table;
	
	//Buttons
	JButton selectAllJB; 
	JButton selectNoneJB;
	
	//The number of timepoints
	int TPcount;
	
	//The expression value list
	ArrayList<Object[]> expLvlArrayList;
	ArrayList<String> timePointListSelected;
	
	public FinalNodeSelectPanel2(ArrayList<Object[]> expLvlArrayList, ArrayList<String> timePointListSelected) {
		//Define layout manager
		GroupLayout gl = new GroupLayout(this);
		this.setLayout(gl);
		this.setBorder(BorderFactory.createTitledBorder(""));
		
		this.expLvlArrayList=expLvlArrayList;
		this.timePointListSelected=timePointListSelected;
		
		// initComponents must run before initListeners, which uses the table and buttons it
		// creates. If it fails, the exception is logged and thrown on, so no half-built panel is
		// used.
		initComponents();
		initListeners();
		addComponents(gl);
		this.setVisible(true);
		// Each new panel replaces the shared reference, so the last one constructed wins.
		ResourceAcces.finalNodeSelectPanel2=this;
	}
	
	private void addComponents(GroupLayout gl) {
		gl.setHorizontalGroup(gl.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(
											gl.createParallelGroup()
												.addComponent(titleJL)
												.addComponent(diffExpJL)
												.addComponent(scrollpane)
												.addGroup(
														gl.createSequentialGroup()
															.addComponent(selectAllJB)
															.addGap(5)
															.addComponent(selectNoneJB)
												)
												
									)
		);
		
		gl.setVerticalGroup(gl.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(
										gl.createSequentialGroup()
												.addComponent(titleJL)
												.addGap(10)
												.addComponent(diffExpJL)
												.addGap(8)
												.addComponent(scrollpane)
												.addGap(3)
												.addGroup(
													gl.createParallelGroup()
														.addComponent(selectAllJB)
														.addComponent(selectNoneJB)
												)
								)
		);
	}
	
	private void initComponents() {
		LOGGER.info("init compo ");
		try {
			//creating label
			titleJL= new JLabel("The final nodes expression per time points:");
			diffExpJL= new JLabel("Differentially Expressed Node(s)");

			//creating table header array and model
			ArrayList<String> tableHeader= new ArrayList<String>();
			// Headers are the selected time points, then "Count", then an empty checkbox column.
			// Every data row must follow this order and end with a Boolean.
			tableHeader.addAll(timePointListSelected);
			tableHeader.add("Count");
			tableHeader.add("");
			final String[] tableHeaderArray = tableHeader.toArray(new String[0]);
			
			LOGGER.info("test1");

			//creating the table
			table= new JTable(new myTableModel(tableHeaderArray,0)) {
				@Override
				protected JTableHeader createDefaultTableHeader() {
			        return new JTableHeader(columnModel) {
			            @Override
			            public String getToolTipText(MouseEvent e) {
			                String tip = null;
			                Point p = e.getPoint();
			                int index = columnModel.getColumnIndexAtX(p.x);
			                int realIndex = columnModel.getColumn(index).getModelIndex();
			                // The last header is the empty checkbox column, so it gets no tooltip.
			                // Using the model index keeps the lookup into tableHeaderArray
			                // aligned.
			                if (realIndex == tableHeaderArray.length-1) {
			                	return null;
			                }
			                return tableHeaderArray[realIndex];
			            }
			        };
			    }
			};
			// Column reordering stays off so view column indexes equal model indexes, which the
			// renderer and getUserFinalNodeTypeSelectedArray rely on.
			table.getTableHeader().setReorderingAllowed(false);
			table.setAutoCreateRowSorter(true);
	
			LOGGER.info("test2");

			
			//Adding row to the model (from data)
			for (Object[] array : expLvlArrayList) {
				((DefaultTableModel) table.getModel()).addRow(array);
			}

			LOGGER.info("test3");

			
			//Setting cell renderer
			for (int i=0;i<table.getColumnModel().getColumnCount()-1;i++) {
				// The loop stops before the checkbox column so it keeps JTable's Boolean renderer.
				// The renderer receives columnCount-1, so it bolds column columnCount-2, the
				// "Count" column. For example, 3 time points give 5 columns and the renderer bolds
				// column 3.
				table.getColumnModel().getColumn(i).setCellRenderer(new RowColorRenderer(table.getColumnModel().getColumnCount()-1));
			}

			LOGGER.info("test4");

			
			TableRowSorter sorter = (TableRowSorter)table.getRowSorter();
			List <RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			// Rows open sorted by "Count", highest first.
			sortKeys.add(new RowSorter.SortKey(table.getColumnCount()-2, SortOrder.DESCENDING));
			
			sorter.setSortKeys(sortKeys);
			table.setRowSorter(sorter);
			
			//creating table scroll pane
			scrollpane = new JScrollPane(table);
			scrollpane.setMaximumSize(new Dimension(800,600));
			
			//creating button
			selectAllJB= new JButton("Select All");
			selectNoneJB= new JButton("select None");
			
		} catch(Exception ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception "+ex);
			LOGGER.info("Exception "+ex.getMessage());
			LOGGER.info("Exception "+sw.toString());
			throw new IllegalStateException("Cannot build the final node table", ex);
		}
	}
	
	/**
	 * The last column holds an editable Boolean checkbox; every other cell is read-only.
	 */
	private class myTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 7642279006884712217L;
		int colCount;
		myTableModel(Object[] columnNames, int rowCount) {
			super(columnNames,rowCount);
			colCount=columnNames.length;
		}
		@Override
		public Class getColumnClass(int column) {
			if (column==colCount-1) return Boolean.class;
			// Each column's class is taken from row 0, so sorting and rendering follow that row's
			// types. Row 0 must have no null values; an empty list gives Object.
			if (getRowCount()==0) return Object.class;
			return getValueAt(0,column).getClass();
		}
		@Override
		public boolean isCellEditable(int row, int column) {
			if (column==colCount-1) return true;
			return false;
		}
	}
	
	/**
	 * Renders cells, showing the cells of the column before colCount in bold when not selected.
	 */
	private class RowColorRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		/** The number of columns handled by this renderer. */
		private int colCount = 0;
	  
	    /**
    	 * Instantiates a new row color renderer.
    	 *
    	 * @param colCount the number of columns handled by this renderer
    	 */
    	RowColorRenderer(int colCount){
	        this.colCount=colCount;
	    }
	 
    	/* (non-Javadoc)
	    	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	    	 */
	    	public Component getTableCellRendererComponent(
		                        JTable table, Object value, boolean isSelected, boolean hasFocus,
		                        int row, int column)
	        {
	           Component comp = super.getTableCellRendererComponent(table, value, isSelected,
			            hasFocus, row, column);
	          if ((!isSelected) && 
	        		  column==colCount-1){
	        	// The bold font does not leak to other cells, because the super call resets the
	        	// font to the table's font on every call.
	        	comp.setFont(new Font(comp.getFont().getFamily(), Font.BOLD, comp.getFont().getSize()));
	           }
	    	return this;
	   	}
	}

	//getter method
	/**
	 * Gets the user final node type selected array.
	 *
	 * @return the user final node type selected array
	 */
	public int[] getUserFinalNodeTypeSelectedArray() {
		ArrayList<Integer> al= new ArrayList<Integer>();
		int lastCol=table.getColumnCount()-1;
		
		for (int i=0;i<table.getRowCount();i++) {
			// The indexes returned are model rows, so sorting the view does not change them.
			// lastCol is a view index and only matches the model because column reordering is off.
			if (table.getModel().getValueAt(i, lastCol).equals(true)) al.add(i);
		}
		
		int[] indexArr= new int[al.size()];
		int i=0;
		for (int idx: al) {
			indexArr[i++]=idx;
		}
		
		return indexArr;
	}

	/**
	 * Gets the table.
	 *
	 * @return the table
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * Gets the select all JB.
	 *
	 * @return the select all JB
	 */
	public JButton getSelectAllJB() {
		return selectAllJB;
	}

	/**
	 * Gets the select none JB.
	 *
	 * @return the select none JB
	 */
	public JButton getSelectNoneJB() {
		return selectNoneJB;
	}
	
	private void initListeners() {
		LOGGER.info("init listener start");
		// The listener is given the row count once, after all rows were added.
		FinalNodeSelectPanel2Listener fnsp2l=new FinalNodeSelectPanel2Listener(table.getRowCount());
		selectAllJB.addActionListener(fnsp2l);
		selectNoneJB.addActionListener(fnsp2l);
		table.getModel().addTableModelListener(fnsp2l);
		LOGGER.info("init listener end");
	}
}
