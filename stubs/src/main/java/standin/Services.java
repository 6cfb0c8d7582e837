// Stand-in for the Cytoscape core services: network factory and manager, root networks, naming, current network, registrar, app adapter.
package standin;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationConfiguration;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.events.NetworkAddedEvent;
import org.cytoscape.model.events.NetworkAddedListener;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.TaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Imitates the Cytoscape core services with in-memory sets and maps. A network added to the
 * manager becomes the current one, and destroying it drops its views and clears the current
 * network if it was that one.
 */
final class Services {
	private Services() {
	}

	static class NetworkFactory implements CyNetworkFactory, CyRootNetworkManager {
		@Override
		public CyNetwork createNetwork() {
			return new Model.Root().addSubNetwork();
		}

		/**
		 * Cytoscape finds the root of any network it created, but this cast throws
		 * ClassCastException for any network that is not a Model.Net.
		 */
		@Override
		public CyRootNetwork getRootNetwork(CyNetwork network) {
			return ((Model.Net) network).root;
		}
	}

	static class AppManager implements CyApplicationManager {
		private volatile CyNetwork current;
		volatile Runnable onChange = () -> {
		};

		@Override
		public CyNetwork getCurrentNetwork() {
			return current;
		}

		/**
		 * Cytoscape fires a SetCurrentNetworkEvent to its listeners here; this stub only hands the
		 * single onChange hook to Events.onEdt.
		 */
		void setCurrentNetwork(CyNetwork network) {
			current = network;
			Events.onEdt(onChange);
		}
	}

	static class NetworkManager implements CyNetworkManager, CyNetworkNaming {
		private final Set<CyNetwork> networks = new LinkedHashSet<>();
		private final AppManager appManager;
		private final Views.ViewManager viewManager;

		NetworkManager(AppManager appManager, Views.ViewManager viewManager) {
			this.appManager = appManager;
			this.viewManager = viewManager;
		}

		@Override
		public void addNetwork(CyNetwork network) {
			synchronized (this) {
				if (!networks.add(network))
					return;
			}
			Events.fire(NetworkAddedListener.class, l -> l.handleEvent(new NetworkAddedEvent(network)));
			appManager.setCurrentNetwork(network);
		}

		@Override
		public void destroyNetwork(CyNetwork network) {
			synchronized (this) {
				if (!networks.contains(network))
					return;
			}
			// Cytoscape also fires a NetworkDestroyedEvent once the network is removed, but this
			// stub fires only the about-to-be-destroyed event.
			Events.fire(NetworkAboutToBeDestroyedListener.class, l -> l.handleEvent(new NetworkAboutToBeDestroyedEvent(network)));
			synchronized (this) {
				networks.remove(network);
			}
			viewManager.views.remove(network);
			if (network.equals(appManager.getCurrentNetwork()))
				appManager.setCurrentNetwork(null);
		}

		@Override
		public synchronized Set<CyNetwork> getNetworkSet() {
			return new LinkedHashSet<>(networks);
		}

		@Override
		public synchronized String getSuggestedNetworkTitle(String desiredTitle) {
			Set<String> taken = new LinkedHashSet<>();
			for (CyNetwork n : networks)
				taken.add(n.getRow(n).get(CyNetwork.NAME, String.class));
			String title = desiredTitle;
			for (int i = 1; taken.contains(title); i++)
				title = desiredTitle + "_" + i;
			return title;
		}
	}

	static class Registrar implements CyServiceRegistrar {
		private final BundleContext bc;
		private final Map<List<Object>, ServiceRegistration<?>> registrations = new ConcurrentHashMap<>();

		Registrar(BundleContext bc) {
			this.bc = bc;
		}

		@Override
		public <S> S getService(Class<S> serviceClass) {
			ServiceReference<S> ref = bc.getServiceReference(serviceClass);
			return ref == null ? null : bc.getService(ref);
		}

		@Override
		public void registerService(Object service, Class<?> serviceClass, Properties props) {
			Hashtable<String, Object> d = new Hashtable<>();
			props.forEach((k, v) -> d.put(k.toString(), v));
			registrations.put(List.of(service, serviceClass), bc.registerService(serviceClass.getName(), service, d));
		}

		@Override
		public void unregisterService(Object service, Class<?> serviceClass) {
			ServiceRegistration<?> r = registrations.remove(List.of(service, serviceClass));
			if (r != null)
				r.unregister();
		}
	}

	static class Adapter implements CySwingAppAdapter, CyApplicationConfiguration {
		File configDir;
		CySwingApplication desktop;
		TaskManager<?, ?> taskManager;
		CyLayoutAlgorithmManager layouts;
		VisualMappingManager visualMappingManager;

		@Override
		public CyApplicationConfiguration getCyApplicationConfiguration() {
			return this;
		}

		@Override
		public File getConfigurationDirectoryLocation() {
			return configDir;
		}

		@Override
		public CySwingApplication getCySwingApplication() {
			return desktop;
		}

		@Override
		public TaskManager<?, ?> getTaskManager() {
			return taskManager;
		}

		@Override
		public CyLayoutAlgorithmManager getCyLayoutAlgorithmManager() {
			return layouts;
		}

		@Override
		public VisualMappingManager getVisualMappingManager() {
			return visualMappingManager;
		}
	}
}
