package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// Selects the first table row whose second column starts with the typed text
class SearchingKeyAdapter extends KeyAdapter
{
	private final JTable table;

	private int selectedRow = 0;
	private String searchString = "";
	private long searchStartTime = 0;

	public SearchingKeyAdapter(final JTable table)
	{
		this.table = table;
	}

	@Override
	public void keyReleased(final KeyEvent key)
	{
		// Keys with no character (Shift, arrows) leave the search as it is
		if (key.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
			return;
		final long currentTime = System.currentTimeMillis();
		final String keyChar = String.valueOf(key.getKeyChar());

		// Only a restart sets the timestamp, so the one-second window counts from the first key,
		// not the last.
		if (searchStartTime != 0
				&& (currentTime - searchStartTime) <= 1000)
		{
			// Keys typed within a second of the search start extend the search
			searchString = searchString + keyChar;
		}
		else
		{
			searchString = keyChar;
			searchStartTime = currentTime;
			selectedRow = 0;
		}

		final TableModel model = table.getModel();

		// Resumes at the last match so a longer prefix keeps it if it still fits, and wraps to 0
		// after a last-row match. Without a match the selection stays unchanged.
		int startRow = (selectedRow == model.getRowCount() - 1 ? 0 : selectedRow);
		for (int row = startRow; row < model.getRowCount(); ++row)
		{
			// Column 1 must hold Strings or the cast throws.
			final String value = (String) model.getValueAt(row, 1);
			if (value != null && value.toLowerCase().startsWith(searchString.toLowerCase()))
			{
				table.getSelectionModel().clearSelection();
				table.getColumnModel().getSelectionModel().clearSelection();
				table.setRowSelectionInterval(row, row);
				table.scrollRectToVisible(new Rectangle(table.getCellRect(row,
						0, true)));
				selectedRow = row;
				break;
			}
		}
	}
}
