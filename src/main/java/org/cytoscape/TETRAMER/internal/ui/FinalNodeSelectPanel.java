/*
 * Builds a panel of checkboxes that lets the user pick which of the final nodes' first DF time
 * points to use, and whether to include final nodes that are not differentially expressed. The
 * count array holds one entry per time point followed by a last entry for not-DE nodes. Callers
 * read the choice back through getUserTpSelectedIndexArray and includeNoDEFinalNode.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.FinalNodeSelectPanelListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class initialize and handle all the ui involving the user choice on which starting point it wanted to perform the DF
 * 
 */
public class FinalNodeSelectPanel extends JPanel{

	private final static Logger LOGGER = LoggerFactory.getLogger(FinalNodeSelectPanel.class);
	private static final long serialVersionUID = -5422151818479063760L;

	JLabel titleJL;
	JLabel diffExpJL;
	JLabel noDiffExpExpJL;
	JCheckBox checkboxArr[];
	JCheckBox noDiffExpJCB;
	
	int TPcount;
	int finalNodeTPPosCountList[];
	ArrayList<String> timePointList;
	
	ArrayList<Integer> indexTPSelected;

	public FinalNodeSelectPanel(int finalNodeTPPosCountList[], ArrayList<String> timePointList){
		
		GroupLayout gl = new GroupLayout(this);
		setLayout(gl);
		setBorder(BorderFactory.createTitledBorder(""));


		// The last array entry is the not-DE count, so the array must be non-empty and
		// timePointList must hold at least TPcount names. For example, {3,0,5,2} gives TPcount 3
		// and 2 not-DE nodes.
		this.TPcount = finalNodeTPPosCountList.length-1;
		this.finalNodeTPPosCountList = finalNodeTPPosCountList;
		this.timePointList = timePointList;

		this.initComponents();
		this.addComponents(gl);
		this.setVisible(true);
		
		ResourceAcces.finalNodeSelectPanel = this;
	}
	

	private void addComponents(GroupLayout gl){

		GroupLayout.ParallelGroup pg = gl.createParallelGroup();

		pg.addComponent(titleJL);
		
		pg.addComponent(diffExpJL);
		// All components share one left-aligned column, and each time-point checkbox gets its own
		// row.
		for(int i=0 ; i<this.TPcount ; i++){
			pg.addComponent(checkboxArr[i]);
		}
		
		
		pg.addComponent(this.noDiffExpExpJL);
		pg.addComponent(this.noDiffExpJCB);

		gl.setHorizontalGroup(
				gl.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pg)
				);

		GroupLayout.SequentialGroup sg = gl.createSequentialGroup();

		sg.addComponent(titleJL);

		sg.addGap(10);

		sg.addComponent(diffExpJL);
		for(int i=0 ; i<this.TPcount ; i++){
			sg.addGap(5);
			sg.addComponent(checkboxArr[i]);
		}

		// Two 8 px gaps, 16 px in total, set the not-DE section apart from the time-point
		// checkboxes.
		sg.addGap(8);
		
		sg.addGap(8);
		
		sg.addComponent(this.noDiffExpExpJL);
		
		sg.addGap(5);
		sg.addComponent(this.noDiffExpJCB);
		
		gl.setVerticalGroup(
				gl.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(sg)
				);
	}

	
	/**
	 * init the attribut related to the differentially expressed node selection menu
	 *  
	 */
	private void initComponents(){
		
		LOGGER.info("init compo ");
	
		titleJL = new JLabel("The final nodes first DF time points:");		
		
		diffExpJL = new JLabel("Differentially Expressed Node(s)");
		checkboxArr = new JCheckBox[this.TPcount];
		
		// One listener, counting the checked boxes as they are checked, is shared by all time-point
		// checkboxes. The no-DE checkbox does not get it.
		FinalNodeSelectPanelListener fnspl = new FinalNodeSelectPanelListener(0);
		
		for(int i=0 ; i<this.TPcount ; i++){
			
			checkboxArr[i] = new JCheckBox(this.timePointList.get(i)+" ("+Integer.toString(this.finalNodeTPPosCountList[i])+")");
			// The listener is attached before setSelected, so preselecting a box fires an item
			// event to it; setSelected(false) on an unchecked box fires none.
			checkboxArr[i].addItemListener(fnspl);
			// Boxes start checked only when their count is non-zero. With {3,0,5,2}, boxes 0 and 2
			// start checked and box 1 does not.
			if(this.finalNodeTPPosCountList[i] != 0){
				checkboxArr[i].setSelected(true);
			}else{
				checkboxArr[i].setSelected(false);
			}
		}
		
		noDiffExpExpJL = new JLabel("<html>Not Differentially Expressed Node(s)<br>Check to include these nodes in the computation of Yields<html>");		
		// The checkbox label is the bare not-DE count, which includeNoDEFinalNode parses back into
		// a number.
		noDiffExpJCB = new JCheckBox(Integer.toString(this.finalNodeTPPosCountList[this.TPcount]));
		
		// With no not-DE nodes the box is disabled and stays unchecked, so includeNoDEFinalNode
		// returns 0.
		if(this.finalNodeTPPosCountList[this.TPcount] == 0){
			noDiffExpJCB.setEnabled(false);
		}
		
	}
	

	/**
	 * Returns the indexes of the checked time-point boxes in ascending order; with the default
	 * selection for {3,0,5,2}, this gives [0,2].
	 */
	public int[] getUserTpSelectedIndexArray(){
		
		ArrayList<Integer> selected = new ArrayList<Integer>();
		
		for(int i=0 ; i<this.TPcount ; i++){
			
			if(checkboxArr[i].isSelected()){
				selected.add(i);
			}
		}
		
		int indexArr[] = new int [selected.size()];
		
		int i=0;
		for(int idx : selected){
			indexArr[i++] = idx;
		}
		
		return indexArr;
		
	}
	
	/**
	 * Returns the not-DE count when the box is checked and 0 otherwise. The value comes from
	 * Integer.parseInt on the label, so the label text must stay a plain integer.
	 */
	public int includeNoDEFinalNode(){
		if(this.noDiffExpJCB.isSelected()){
			return Integer.parseInt(noDiffExpJCB.getText());
		}else{
			return 0;
		}
	}
	
	public JCheckBox getNoDiffExpJCB(){
		return this.noDiffExpJCB;
	}
	
	public JCheckBox[] getCheckboxArr(){
		return this.checkboxArr;
	}
}
