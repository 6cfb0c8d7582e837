/*
 * Builds the results panel shown in the south CytoPanel: a tabbed set of sortable result tables
 * beside an OptionDataResultPanel. The constructor flags decide which tables and tabs exist.
 * Tables for disabled options are never created, so their getters return null. Each table gets a
 * header that shows column titles as tooltips, decimal renderers on Double columns and a
 * SearchingKeyAdapter. The row sorters of the tables collected in tablesTosortList, and the tab
 * pane, report to the shared ResourceAcces.dataResultPanelListener. The panel registers itself in
 * ResourceAcces.dataResultPanel before any table is built.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.util.ResultTableModel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class initialize and handle all the ui involving the DR table
 * 
 */
public class DataResultPanel extends JPanel implements CytoPanelComponent{

	private static final long serialVersionUID = 6773373112294871981L;
	private final static Logger LOGGER = LoggerFactory.getLogger(DataResultPanel.class);

	JTabbedPane tabPaneJTP;

	/**
	 * Only singleNodeJT and singleNodeYSJT are always built; the random, KO and combination tables
	 * exist only when their option flag is set.
	 */
	JTable singleNodeJT;				
	JTable singleNodeRandJT;			

	JTable singleNodeYSJT;				
	JTable singleNodeKOJT;				

	JTable combiJT;						
	JTable combiInterTPJT;
	JTable combiIntraKOTPJT;
	JTable combiInterKOTPJT;			

	JScrollPane singleNodeJSP;
	JScrollPane singleNodeRandJSP;
	JScrollPane singleNodeYSJSP;
	JScrollPane singleNodeKOJSP;
	JScrollPane combiJSP;


	/**
	 * Tables whose row sorter notifies the shared listener: always the Node and TP-selected
	 * tables, the random table when processRandom is set, and the KO table only when
	 * processKONodeByGroup is set; combiJT is never added.
	 */
	ArrayList<JTable> tablesTosortList;

	OptionDataResultPanel optionPanelJP;

	/**
	 * The static registration happens before initComponents, so ResourceAcces already points at
	 * this panel while its tables are still being built.
	 */
	public DataResultPanel(ArrayList<String> timePointListSeleted, boolean processStartNodeByGroup, boolean processKO, boolean processKONodeByGroup, boolean computeCombi, boolean processRandom){
		GroupLayout gl = new GroupLayout(this);
		setLayout(gl);
		ResourceAcces.dataResultPanel = this;
		this.initComponents(timePointListSeleted, processStartNodeByGroup, processKO, processKONodeByGroup, computeCombi, processRandom);
		this.addComponents(gl);
		this.setVisible(true);
	}

	/**
	 * Horizontally the tab pane and the options panel sit side by side with a 5 px gap; vertically
	 * the tab pane fills the height while the options panel starts 25 px lower.
	 */
	private void addComponents(GroupLayout gl){

		gl.setHorizontalGroup(
				gl.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						gl.createSequentialGroup()
						.addComponent(tabPaneJTP)
						.addGap(5)
						.addComponent(optionPanelJP)
						)
				);

		gl.setVerticalGroup(
				gl.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(tabPaneJTP)
				.addGroup(
						gl.createSequentialGroup()
						.addGap(25)
						.addComponent(optionPanelJP)
						)
				);

	}

	/**init the interface
	 * 
	 * Init the interface and add listener when needed
	 * 		-> listener to each tab 
	 * 
	 * @param timePointListSeleted list of user selected time point
	 * @param processStartNodeByGroup if the node in the sdt are group by name
	 * @param processKO if the KO node are specified
	 * @param processKONodeByGroup if the KO node are group by name
	 * @param computeCombi if the combinations of result DR table are computed
	 * @param processRandom if the results with random are computed
	 * 
	 */
	private void initComponents(ArrayList<String> timePointListSeleted, boolean processStartNodeByGroup, boolean processKO, boolean processKONodeByGroup, boolean computeCombi, boolean processRandom){

		// Any exception thrown while building is caught here and logged at info level with its
		// stack trace, and construction then continues into addComponents.
		try{


			tablesTosortList = new ArrayList<JTable>();


			// For example, processStartNodeByGroup true titles the name column "Group Name" in the
			// Node, Random and TP-selected tables.
			String nameCol = "Start Node";

			if(processStartNodeByGroup){
				nameCol = "Group Name";
			}


			String tabSingleTitleArr[] = 
				{	"Rank", 
						nameCol, 
						"Yield", 
						"Specificity", 
						"+Direct Regulation", "+Direct Regulation (%)", 
						"-Direct Regulation", "-Direct Regulation (%)" 
				};


			// The header's tooltip is the title of the column under the mouse, looked up through
			// getModelIndex in the same array that named the columns, so a narrow column whose
			// title is cut off still shows its full title.
			singleNodeJT = new JTable(new ResultTableModel(tabSingleTitleArr,0)){
				protected JTableHeader createDefaultTableHeader() {
					return new JTableHeader(columnModel) {
						public String getToolTipText(MouseEvent e) {
							String tip = null;
							java.awt.Point p = e.getPoint();
							int index = columnModel.getColumnIndexAtX(p.x);
							int realIndex = 
									columnModel.getColumn(index).getModelIndex();
							return tabSingleTitleArr[realIndex];
						}
					};
				}
			};
			singleNodeJT.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
			// setAutoCreateRowSorter(true) gives each table the non-null row sorter that the
			// listener loop near the end relies on. Column reordering is disabled, so view and
			// model column indexes stay equal.
			singleNodeJT.setAutoCreateRowSorter(true);
			singleNodeJT.getTableHeader().setReorderingAllowed(false);
			singleNodeJT.addKeyListener(new SearchingKeyAdapter(singleNodeJT));
			tablesTosortList.add(singleNodeJT);


			// Only columns that the model reports as Double get the decimal renderer; all other
			// columns keep JTable's default renderer.
			for( int col=0 ; col<singleNodeJT.getColumnCount() ; col++){
				if( singleNodeJT.getModel().getColumnClass(col) == Double.class){
					singleNodeJT.getColumnModel().getColumn(col).setCellRenderer(new DecimalFormatRenderer(false));
				}else{
					continue;
				}
			}

			if(processRandom){

				String tabSingleRandTitleArr[] = 
					{	"Rank (w/o Random)", 
							nameCol,
							"Mean Yield", 
							"Mean Specificity", 
							"SD Yield",
							"SD Specificity",
							"p-value Yield", 
							"p-value Specificity",
					};

				singleNodeRandJT = new JTable(new ResultTableModel(tabSingleRandTitleArr,0, 3, false, false)){
					protected JTableHeader createDefaultTableHeader() {
						return new JTableHeader(columnModel) {
							public String getToolTipText(MouseEvent e) {
								String tip = null;
								java.awt.Point p = e.getPoint();
								int index = columnModel.getColumnIndexAtX(p.x);
								int realIndex = 
										columnModel.getColumn(index).getModelIndex();
								return tabSingleRandTitleArr[realIndex];
							}
						};
					}
				};
				singleNodeRandJT.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
				singleNodeRandJT.setAutoCreateRowSorter(true);
				singleNodeRandJT.getTableHeader().setReorderingAllowed(false);
				singleNodeRandJT.addKeyListener(new SearchingKeyAdapter(singleNodeRandJT));
				tablesTosortList.add(singleNodeRandJT);

				for( int col=0 ; col<singleNodeRandJT.getColumnCount() ; col++){
					if( singleNodeRandJT.getModel().getColumnClass(col) == Double.class){
						singleNodeRandJT.getColumnModel().getColumn(col).setCellRenderer(new DecimalFormatRenderer(false));
					}


					// Columns 6 and 7 are the two p-value columns. They get the renderer built
					// with true, which replaces the one set just above if those columns are
					// Double.
					if(col == 6 || col == 7){
						singleNodeRandJT.getColumnModel().getColumn(col).setCellRenderer(new DecimalFormatRenderer(true));
					}
				}
			}

			ArrayList<String> tabSingleYSTitle = new ArrayList<String>(Arrays.asList(
					"Rank", 
					nameCol));


			// Each selected time point adds two columns, in list order. For example, T1 and T2
			// give Rank, the name column, Yield (T1), Specificity (T1), Yield (T2) and Specificity
			// (T2).
			for(String TPname : timePointListSeleted){
				tabSingleYSTitle.add("Yield ("+TPname+")");
				tabSingleYSTitle.add("Specificity ("+TPname+")");
			}


			String[] tabSingleYSTitleArr = tabSingleYSTitle.toArray(new String[0]);

			singleNodeYSJT = new JTable(new ResultTableModel(tabSingleYSTitleArr,0, timePointListSeleted.size())){
				protected JTableHeader createDefaultTableHeader() {
					return new JTableHeader(columnModel) {
						public String getToolTipText(MouseEvent e) {
							String tip = null;
							java.awt.Point p = e.getPoint();
							int index = columnModel.getColumnIndexAtX(p.x);
							int realIndex = 
									columnModel.getColumn(index).getModelIndex();
							return tabSingleYSTitleArr[realIndex];
						}
					};
				}
			};
			singleNodeYSJT.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
			singleNodeYSJT.setAutoCreateRowSorter(true);
			singleNodeYSJT.getTableHeader().setReorderingAllowed(false);
			singleNodeYSJT.addKeyListener(new SearchingKeyAdapter(singleNodeYSJT));
			tablesTosortList.add(singleNodeYSJT);

			for( int col=0 ; col<singleNodeYSJT.getColumnCount() ; col++){
				if( singleNodeYSJT.getModel().getColumnClass(col) == Double.class){
					singleNodeYSJT.getColumnModel().getColumn(col).setCellRenderer(new DecimalFormatRenderer(false));
				}else{
					continue;
				}
			}

			if(computeCombi){

				// The combination name column is derived from the current nameCol: "Start Node"
				// becomes "Start Nodes", and "Group Name" becomes "KO Nodes" when processKO is
				// set, otherwise it stays "Group Name". Reassigning nameCol here leaves the titles
				// of tables already built unchanged.
				if(nameCol.equals("Start Node")){
					nameCol = "Start Nodes";
				}else{
					if(processKO){
						nameCol =  "KO Nodes";
					}
				}
				
				ArrayList<String> tabCombiTitle = new ArrayList<String>(Arrays.asList("Rank",
																							nameCol,
																							"Node Count", 
																							"Yield",
																							"Specificity", 
																							"Delta Yield",
																							"Delta Specificity"));

				String[] tabCombiTitleArr = tabCombiTitle.toArray(new String[0]);

				combiJT = new JTable(new ResultTableModel(tabCombiTitleArr,0,0, false, true)){
					protected JTableHeader createDefaultTableHeader() {
						return new JTableHeader(columnModel) {
							public String getToolTipText(MouseEvent e) {
								String tip = null;
								java.awt.Point p = e.getPoint();
								int index = columnModel.getColumnIndexAtX(p.x);
								int realIndex = 
										columnModel.getColumn(index).getModelIndex();
								return tabCombiTitleArr[realIndex];
							}
						};
					}
				};
				// Unlike the other tables, only one combination row can be selected at a time.
				combiJT.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				combiJT.setAutoCreateRowSorter(true);
				combiJT.getTableHeader().setReorderingAllowed(false);
				combiJT.addKeyListener(new SearchingKeyAdapter(combiJT));

				for( int col=0 ; col<combiJT.getColumnCount() ; col++){
					if( combiJT.getModel().getColumnClass(col) == Double.class){
						combiJT.getColumnModel().getColumn(col).setCellRenderer(new DecimalFormatRenderer(false));
					}else{
						continue;
					}
				}
			}

			if(processKO){

				String nameColKO = "";

				// Grouped KO nodes reuse the start-node naming: "Group Name" when start nodes are
				// grouped, "Start Node" otherwise. Ungrouped KO nodes use "KO Node".
				if(processKONodeByGroup){
					nameColKO = "Start Node";
					if(processStartNodeByGroup){
						nameColKO = "Group Name";
					}
				}else{
					nameColKO = "KO Node";
				}

				String tabSingleTitleKOArr[] = 
					{	"Rank", 
							nameColKO, 
							"Yield", 
							"Specificity", 
							"Delta Y", "Delta S",
							"+Direct Regulation", "+Direct Regulation (%)", 
							"-Direct Regulation", "-Direct Regulation (%)" 
					};


				singleNodeKOJT = new JTable(new ResultTableModel(tabSingleTitleKOArr,0,0, processKO, false)){
					protected JTableHeader createDefaultTableHeader() {
						return new JTableHeader(columnModel) {
							public String getToolTipText(MouseEvent e) {
								String tip = null;
								java.awt.Point p = e.getPoint();
								int index = columnModel.getColumnIndexAtX(p.x);
								int realIndex = 
										columnModel.getColumn(index).getModelIndex();
								return tabSingleTitleKOArr[realIndex];
							}
						};
					}
				};

				singleNodeKOJT.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				singleNodeKOJT.setAutoCreateRowSorter(true);
				singleNodeKOJT.getTableHeader().setReorderingAllowed(false);
				singleNodeKOJT.addKeyListener(new SearchingKeyAdapter(singleNodeKOJT));

				// The KO table's sorter reports to the shared listener only when KO nodes are
				// grouped.
				if(processKONodeByGroup){
					tablesTosortList.add(singleNodeKOJT);
				}

				for(int col=0 ; col<singleNodeKOJT.getColumnCount() ; col++){
					if( singleNodeKOJT.getModel().getColumnClass(col) == Double.class){
						singleNodeKOJT.getColumnModel().getColumn(col).setCellRenderer(new DecimalFormatRenderer(false));
					}else{
						continue;
					}
				}
			}


			// Scroll panes are created only for tables that exist, mirroring the flags used above.
			singleNodeJSP = new JScrollPane(singleNodeJT);

			if(processRandom){
				singleNodeRandJSP = new JScrollPane(singleNodeRandJT);
			}			


			singleNodeYSJSP = new JScrollPane(singleNodeYSJT);
			if(processKO){
				singleNodeKOJSP = new JScrollPane(singleNodeKOJT);
			}


			if(computeCombi){
				combiJSP = new JScrollPane(combiJT);
			}

			// Tabs are added in a fixed order: Node, Node (Random), Node (TP selected), Node (KO),
			// then combinations. Because the optional tabs are skipped, indexes shift: with
			// processRandom off and processKO on, the KO tab is at index 2.
			tabPaneJTP = new JTabbedPane();

			tabPaneJTP.addTab("Node", singleNodeJSP);

			if(processRandom){
				tabPaneJTP.addTab("Node (Random)", singleNodeRandJSP);
			}

			tabPaneJTP.addTab("Node (TP selected)", singleNodeYSJSP);

			if(processKO){
				tabPaneJTP.addTab("Node (KO)", singleNodeKOJSP);	
			}

			if(computeCombi){
				// The combination tab is titled "Node Combinations (KO)" when KO nodes are not
				// grouped, and "Node Combinations" otherwise.
				if(!processKONodeByGroup){
					tabPaneJTP.addTab("Node Combinations (KO)", combiJSP);	
				}else{
					tabPaneJTP.addTab("Node Combinations", combiJSP);	
				}
			}

			tabPaneJTP.setPreferredSize(new Dimension(800,200));
			tabPaneJTP.setMinimumSize(new Dimension(600,10));
			tabPaneJTP.setMaximumSize(new Dimension(1600,2000));

			// Minimum, preferred and maximum widths are all 200, so the options panel keeps a
			// fixed width while the tab pane absorbs resizing.
			optionPanelJP = new OptionDataResultPanel();
			optionPanelJP.setPreferredSize(new Dimension(200,235));
			optionPanelJP.setMinimumSize(new Dimension(200, 235));
			optionPanelJP.setMaximumSize(new Dimension(200, 1600));

			// This must run after every table has been built, because each sorter only exists once
			// setAutoCreateRowSorter(true) has been applied.
			for(JTable t : tablesTosortList){
				t.getRowSorter().addRowSorterListener(ResourceAcces.dataResultPanelListener);
			}

			tabPaneJTP.addChangeListener(ResourceAcces.dataResultPanelListener);

		}catch(Exception ex){

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);

			LOGGER.info("Exception "+ex);
			LOGGER.info("Exception "+ex.getMessage());
			LOGGER.info("Exception "+sw.toString());
		}

	}

	public JTable getSingleNodeJT(){
		return singleNodeJT;
	}

	/**
	 * Returns null when the panel was built with processRandom false; the KO and combination
	 * getters below behave the same way for their flags.
	 */
	public JTable getSingleNodeRandJT(){
		return singleNodeRandJT;
	}

	public JTable getSingleNodeYSJT(){
		return singleNodeYSJT;
	}

	public JTable getSingleNodeKOJT(){
		return singleNodeKOJT;
	}

	/**
	 * Returns combiJT, the single combination table built when computeCombi is set.
	 */
	public JTable getCombiIntraTPJT(){
		return combiJT;
	}

	public JTable getCombiInterTPJT(){
		return combiInterTPJT;
	}

	public JTabbedPane getTabPaneJTP(){
		return tabPaneJTP;
	}

	public ArrayList<JTable> getTablesTosortList(){
		return tablesTosortList;
	}

	@Override
	public Component getComponent() {
		return this;
	}


	@Override
	public CytoPanelName getCytoPanelName() {
		// Docks the panel in the south CytoPanel.
		return CytoPanelName.SOUTH;
	}


	@Override
	public Icon getIcon() {
		return null;
	}


	@Override
	public String getTitle() {
		return "TETRAMER Results";
	}

}
