/*
 * Checks what starting the app puts into the host desktop: the "Build a Gene Regulatory Network"
 * item under the Apps menu, the setting panel docked in the west panel with its six tabs in order,
 * the TETRAMER node context menu items, and the NetworkAddedListener service. Swing state is read
 * on the event thread through AppFixture.edt; the OSGi service lookup runs outside it.
 */
package org.cytoscape.TETRAMER.internal;

import static org.cytoscape.TETRAMER.internal.AppFixture.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.events.NetworkAddedListener;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import standin.Host;

public class CyActivatorTest {

	@Test
	public void startRegistersMenuPanelAndContextMenu() throws Exception {
		// Host and app start once per JVM, so this sees the same app instance as other tests in
		// that JVM.
		Host host = AppFixture.start();
		edt(() -> {
			JMenu apps = null;
			// Keeps the last menu titled "Apps" if more than one exists.
			for (int i = 0; i < host.getDesktop().getJFrame().getJMenuBar().getMenuCount(); i++)
				if (host.getDesktop().getJFrame().getJMenuBar().getMenu(i).getText().equals("Apps"))
					apps = host.getDesktop().getJFrame().getJMenuBar().getMenu(i);
			assertNotNull("Apps menu", apps);
			assertTrue(labels(apps).contains("Build a Gene Regulatory Network"));

			CytoPanel west = host.getDesktop().getCytoPanel(CytoPanelName.WEST);
			assertEquals(CytoPanelState.DOCK, west.getState());
			JTabbedPane westTabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, ResourceAcces.settingPanel);
			// The setting panel's own tab must be the selected one in the west panel's tab pane.
			assertEquals(westTabs.getSelectedIndex(), west.indexOfComponent(ResourceAcces.settingPanel));
			JTabbedPane settingTabs = null;
			for (Component c : ResourceAcces.settingPanel.getComponents())
				if (c instanceof JTabbedPane t)
					settingTabs = t;
			List<String> titles = new ArrayList<>();
			for (int i = 0; i < settingTabs.getTabCount(); i++)
				titles.add(settingTabs.getTitleAt(i).replaceAll("<[^>]*>", ""));
			assertEquals(List.of("Nodes Selection", "Time Points", "KnockOut", "Edge Correlation", "Advanced Options", "Run"), titles);

			JPopupMenu popup = host.getDesktop().createNodeContextMenu();
			// containsAll ignores order and extra items, and labels() also searches submenus.
			assertTrue(labels(popup).containsAll(List.of("TETRAMER", "Add selected nodes to start node list",
					"Add selected nodes to final node list", "Add selected nodes to knockout node list")));
		});

		BundleContext bc = host.getBundleContext();
		boolean networkListener = false;
		for (ServiceReference<NetworkAddedListener> ref : bc.getServiceReferences(NetworkAddedListener.class, null))
			networkListener |= bc.getService(ref) == ResourceAcces.settingPanelListener;
		assertTrue(networkListener);
	}

	/**
	 * Collects item texts depth-first. A JMenu's sub-element is its popup menu, which is not a
	 * JMenuItem, so the recursion passes through it to reach the items inside.
	 */
	private static List<String> labels(MenuElement menu) {
		List<String> labels = new ArrayList<>();
		for (MenuElement e : menu.getSubElements()) {
			if (e.getComponent() instanceof JMenuItem item)
				labels.add(item.getText());
			labels.addAll(labels(e));
		}
		return labels;
	}
}
