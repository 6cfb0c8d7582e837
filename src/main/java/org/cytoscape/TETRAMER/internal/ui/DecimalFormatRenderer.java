/*
 * Turns numeric table cells into right-aligned text using a DecimalFormat chosen once per
 * renderer. With pValue set, 0.000123 shows as "1.23E-4"; otherwise 3.14159 shows as "3.14".
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligns numbers with two decimals, or in scientific notation for p-values.
 */
public class DecimalFormatRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 3418521862474571839L;

	private final DecimalFormat format;

	public DecimalFormatRenderer(boolean pValue)
	{
		format = new DecimalFormat(pValue ? "0.00E0" : "0.00");
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Only Number values are formatted. Null and any other object reach the default renderer
		// unchanged, which shows toString() or an empty cell for null.
		if (value instanceof Number)
			value = format.format(value);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
