/*
 * A Swing table model for result rows, whose column classes depend on how the results were
 * produced, with every cell read-only. The full constructor builds the class list from the number
 * of added time points, or from the knock-out and combined flags, and replaces the default array.
 * getColumnClass then reads from whichever array is in place.
 */
package org.cytoscape.TETRAMER.internal.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1799606689347205509L;
    private static final Logger LOGGER = LoggerFactory.getLogger(ResultTableModel.class);

    @SuppressWarnings("rawtypes")
	Class[] types = new Class[]{Integer.class, String.class, Double.class, Double.class, Integer.class, Double.class, Integer.class, Double.class};

    public ResultTableModel(String[] title, int rowCount) {
        super(title, rowCount);
    }

    public ResultTableModel(String[] title, int rowCount, int TPAdded) {
    	this(title, rowCount, TPAdded, false, false);
    }
    public ResultTableModel(String[] title, int rowCount, int TPAdded, Boolean isKO, boolean isCombi) {
    	this(title, rowCount);

    	try {
			ArrayList<Class> newTypes = new ArrayList<Class>();
			newTypes.add(Integer.class);//1st, node index
			newTypes.add(String.class); //2nd, node name
	
			// For example, TPAdded of 3 gives 2 + 3 × 2 = 8 classes, and the flags below are
			// ignored in that case.
			if (TPAdded != 0){//multiple time points selected
				for (int i = 0; i < TPAdded; i++){//two tstat columns per added time point
					newTypes.add(Double.class);
					newTypes.add(Double.class);
				}
			} else {
				// Without time points, the count is 8 for plain results, 10 with knock-out, 8 for
				// combined and 10 for combined with knock-out.
				if (isCombi){
					newTypes.add(Integer.class); //combined results only, species count
				}
				newTypes.add(Double.class); //orthologous tstat/ML/AIC
				newTypes.add(Double.class); //yorange tstat/ML/AIC
				if (isKO){
					newTypes.add(Double.class);//knock-out pattern match
					newTypes.add(Double.class);//knock-out pattern p-value
				}
				if (!isCombi){
					newTypes.add(Integer.class);//yorange degree
					newTypes.add(Double.class); //yorange edge counts
					newTypes.add(Integer.class);//temporal degree
					newTypes.add(Double.class); //temporal edge counts
				} else {
					newTypes.add(Double.class); //orange sum(z+)^2
					newTypes.add(Double.class); //orange sum(z-)^2
				}
			}
	
	
			Class[] newTypeArray = new Class[newTypes.size()];
			int i = 0;
			for (Class c : newTypes){
				newTypeArray[i++] = c;
			}
			// Runs only if the list was built without an exception, so a failure leaves the
			// earlier array in place.
			types = newTypeArray;
			LOGGER.info("class: " + Arrays.toString(newTypeArray));
    	} catch (Exception ex){
    		StringWriter errors = new StringWriter();
    		ex.printStackTrace(new PrintWriter(errors));
    		LOGGER.info("Exception " + ex);
    		LOGGER.info("Exception " + ex.getMessage());
    		LOGGER.info("Exception " + errors.toString());
    	}
    }


    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Class getColumnClass(int columnIndex) {
    	// columnIndex must be below the length of the array in use, so the titles should match the
    	// class count built above.
    	return types[columnIndex];
    }

	@Override
    public boolean isCellEditable(int row, int col) {
        return false; // Disallow the editing of any cell
    }
}
