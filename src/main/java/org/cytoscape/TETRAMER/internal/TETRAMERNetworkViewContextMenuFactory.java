/*
 * Builds the right-click menu for a network view: a "TETRAMER" submenu with one item per stored
 * name. Every item shares the listener held in ResourceAcces, which tells the items apart by their
 * text.
 */
package org.cytoscape.TETRAMER.internal;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNetworkViewContextMenuFactory;
import org.cytoscape.view.model.CyNetworkView;

public class TETRAMERNetworkViewContextMenuFactory implements CyNetworkViewContextMenuFactory {
	private ArrayList<String> names;
	
	/**
	 * Keeps the caller's list itself, so names added to that list later appear in menus built
	 * afterwards.
	 */
	TETRAMERNetworkViewContextMenuFactory(ArrayList<String> names) {
		this.names = names;
	}

	TETRAMERNetworkViewContextMenuFactory(String name) {
		ArrayList<String> names = new ArrayList<String>();
		names.add(name);
		this.names = names;
	}
	@Override
	public CyMenuItem createMenuItem(CyNetworkView networkView) {
		JMenu menu = new JMenu("TETRAMER");
		for(String name: this.names){
			JMenuItem menuItem = new JMenuItem(name);
			menuItem.addActionListener(ResourceAcces.contextMenuItemListener);
			menu.add(menuItem);
		}
		return new CyMenuItem(menu, 0.0f);
	}
}
