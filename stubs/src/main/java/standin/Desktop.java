// Stand-in for the Cytoscape desktop: menus from CyActions, west and south CytoPanels, the network and node lists, the node context menu.
package standin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CyNetworkViewContextMenuFactory;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.events.NetworkAddedEvent;
import org.cytoscape.model.events.NetworkAddedListener;
import org.cytoscape.view.model.CyNetworkView;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;

public class Desktop implements CySwingApplication, NetworkAddedListener, NetworkAboutToBeDestroyedListener {
	private final BundleContext bc;
	private final Services.AppManager appManager;
	private final Services.NetworkManager networkManager;
	private final Views.ViewManager viewManager;
	private final JFrame frame = new JFrame("Desktop (stand-in)");
	private final Map<CytoPanelName, Panel> panels = new HashMap<>();
	private final Map<ServiceReference<?>, Runnable> removers = new HashMap<>();
	private final DefaultListModel<CyNetwork> networks = new DefaultListModel<>();
	private final JList<CyNetwork> networkList = new JList<>(networks);
	private final DefaultListModel<CyNode> nodes = new DefaultListModel<>();
	private final JList<CyNode> nodeList = new JList<>(nodes);
	private boolean updating;

	Desktop(BundleContext bc, Services.AppManager appManager, Services.NetworkManager networkManager, Views.ViewManager viewManager) {
		this.bc = bc;
		this.appManager = appManager;
		this.networkManager = networkManager;
		this.viewManager = viewManager;
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setJMenuBar(new JMenuBar());
		JMenu networkMenu = new JMenu("Network");
		JMenuItem destroy = new JMenuItem("Destroy current network");
		destroy.addActionListener(e -> {
			if (appManager.getCurrentNetwork() != null)
				networkManager.destroyNetwork(appManager.getCurrentNetwork());
		});
		networkMenu.add(destroy);
		frame.getJMenuBar().add(networkMenu);

		panels.put(CytoPanelName.WEST, new Panel(new Dimension(420, 600)));
		panels.put(CytoPanelName.SOUTH, new Panel(new Dimension(900, 330)));
		JPanel center = new JPanel(new GridLayout(1, 2, 4, 4));
		center.add(titled(networkList, "Networks"));
		center.add(titled(nodeList, "Nodes of the current network (right click for the app menus)"));
		frame.add(center, BorderLayout.CENTER);
		frame.add(panels.get(CytoPanelName.WEST).tabs, BorderLayout.WEST);
		frame.add(panels.get(CytoPanelName.SOUTH).tabs, BorderLayout.SOUTH);

		@SuppressWarnings("unchecked")
		ListCellRenderer<Object> base = (ListCellRenderer<Object>) new JList<Object>().getCellRenderer();
		ListCellRenderer<Object> renderer = (list, value, index, selected, focus) -> {
			CyNetwork net = value instanceof CyNetwork n ? n : appManager.getCurrentNetwork();
			String name = net == null ? null : net.getRow((CyIdentifiable) value).get(CyNetwork.NAME, String.class);
			return base.getListCellRendererComponent(list, name, index, selected, focus);
		};
		networkList.setCellRenderer(renderer);
		nodeList.setCellRenderer(renderer);
		networkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		networkList.addListSelectionListener(e -> {
			if (!updating && !e.getValueIsAdjusting())
				appManager.setCurrentNetwork(networkList.getSelectedValue());
		});
		nodeList.addListSelectionListener(e -> {
			CyNetwork net = appManager.getCurrentNetwork();
			if (updating || e.getValueIsAdjusting() || net == null)
				return;
			for (int i = 0; i < nodes.size(); i++)
				net.getRow(nodes.get(i)).set(CyNetwork.SELECTED, nodeList.isSelectedIndex(i));
		});
		nodeList.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				popup(e);
			}

			private void popup(MouseEvent e) {
				if (e.isPopupTrigger())
					createNodeContextMenu().show(nodeList, e.getX(), e.getY());
			}
		});
		appManager.onChange = this::showCurrentNetwork;
		networkManager.getNetworkSet().forEach(networks::addElement);
		showCurrentNetwork();

		try {
			bc.addServiceListener(e -> Events.onEdt(() -> {
				if (e.getType() == ServiceEvent.REGISTERED)
					added(e.getServiceReference());
				else if (e.getType() == ServiceEvent.UNREGISTERING)
					removed(e.getServiceReference());
			}), "(|(objectClass=" + CyAction.class.getName() + ")(objectClass=" + CytoPanelComponent.class.getName() + "))");
			for (Class<?> type : new Class<?>[] { CyAction.class, CytoPanelComponent.class })
				for (ServiceReference<?> ref : bc.getServiceReferences(type, null))
					added(ref);
		} catch (InvalidSyntaxException e) {
			throw new IllegalStateException(e);
		}
		frame.setSize(1500, 960);
	}

	private static JComponent titled(JComponent c, String title) {
		JScrollPane sp = new JScrollPane(c);
		sp.setBorder(BorderFactory.createTitledBorder(title));
		return sp;
	}

	private void added(ServiceReference<?> ref) {
		Object service = bc.getService(ref);
		if (service instanceof CyAction a)
			removers.put(ref, addMenuItem(a));
		if (service instanceof CytoPanelComponent c) {
			JTabbedPane tabs = panels.get(c.getCytoPanelName()).tabs;
			tabs.addTab(c.getTitle(), c.getIcon(), c.getComponent());
			removers.put(ref, () -> tabs.remove(c.getComponent()));
			frame.revalidate();
		}
	}

	private void removed(ServiceReference<?> ref) {
		Runnable r = removers.remove(ref);
		if (r != null)
			r.run();
		frame.revalidate();
		frame.repaint();
	}

	/** The popup of the node list: one item from each registered CyNetworkViewContextMenuFactory. */
	public JPopupMenu createNodeContextMenu() {
		JPopupMenu menu = new JPopupMenu();
		CyNetwork net = appManager.getCurrentNetwork();
		CyNetworkView view = null;
		if (net != null) {
			List<CyNetworkView> views = List.copyOf(viewManager.getNetworkViews(net));
			view = views.isEmpty() ? viewManager.createNetworkView(net) : views.get(0);
		}
		try {
			for (ServiceReference<CyNetworkViewContextMenuFactory> ref : bc.getServiceReferences(CyNetworkViewContextMenuFactory.class, null))
				menu.add(bc.getService(ref).createMenuItem(view).getMenuItem());
		} catch (InvalidSyntaxException e) {
			throw new IllegalStateException(e);
		}
		return menu;
	}

	private void showCurrentNetwork() {
		updating = true;
		try {
			CyNetwork net = appManager.getCurrentNetwork();
			networkList.setSelectedValue(net, true);
			if (net == null)
				networkList.clearSelection();
			nodes.clear();
			nodeList.clearSelection();
			if (net != null)
				for (CyNode n : net.getNodeList()) {
					nodes.addElement(n);
					if (Boolean.TRUE.equals(net.getRow(n).get(CyNetwork.SELECTED, Boolean.class)))
						nodeList.addSelectionInterval(nodes.size() - 1, nodes.size() - 1);
				}
		} finally {
			updating = false;
		}
	}

	@Override
	public void handleEvent(NetworkAddedEvent e) {
		networks.addElement(e.getNetwork());
	}

	@Override
	public void handleEvent(NetworkAboutToBeDestroyedEvent e) {
		networks.removeElement(e.getNetwork());
	}

	@Override
	public JFrame getJFrame() {
		return frame;
	}

	@Override
	public CytoPanel getCytoPanel(CytoPanelName name) {
		// Only the WEST and SOUTH panels exist, so any other name, such as EAST, gives null here,
		// unlike Cytoscape, which has a panel for each name.
		return panels.get(name);
	}

	@Override
	public void addAction(CyAction action) {
		// Only a menu item is made, unlike Cytoscape, which also puts the action on the toolbar
		// when the action asks for that.
		addMenuItem(action);
	}

	/** Adds the action's item under its preferred menu ("Apps.X": menu Apps > X); returns what removes it. */
	private Runnable addMenuItem(CyAction action) {
		if (action.getPreferredMenu() == null)
			return () -> {
			};
		JMenuBar bar = frame.getJMenuBar();
		JMenu menu = null;
		for (String name : action.getPreferredMenu().split("\\.")) {
			JMenu found = null;
			int count = menu == null ? bar.getMenuCount() : menu.getItemCount();
			for (int i = 0; i < count && found == null; i++) {
				Object item = menu == null ? bar.getMenu(i) : menu.getItem(i);
				if (item instanceof JMenu m && m.getText().equals(name))
					found = m;
			}
			if (found == null) {
				found = new JMenu(name);
				if (menu == null)
					bar.add(found);
				else
					menu.add(found);
			}
			menu = found;
		}
		JMenu parent = menu;
		// The item goes at the end of its menu, unlike Cytoscape, which orders items by the
		// action's menu gravity.
		JMenuItem item = parent.add(action);
		bar.revalidate();
		return () -> parent.remove(item);
	}

	/** A docked tab area; hidden while its state is HIDE. */
	private final class Panel implements CytoPanel {
		final JTabbedPane tabs = new JTabbedPane();
		private CytoPanelState state = CytoPanelState.HIDE;

		Panel(Dimension size) {
			tabs.setPreferredSize(size);
			tabs.setVisible(false);
		}

		@Override
		public CytoPanelState getState() {
			return state;
		}

		@Override
		public void setState(CytoPanelState state) {
			this.state = state;
			// FLOAT shows the tabs docked, just like DOCK, unlike Cytoscape, which moves a
			// floating panel into its own window.
			tabs.setVisible(state != CytoPanelState.HIDE);
			frame.revalidate();
		}

		@Override
		public int indexOfComponent(Component component) {
			return tabs.indexOfComponent(component);
		}

		@Override
		public void setSelectedIndex(int index) {
			tabs.setSelectedIndex(index);
		}
	}
}
