// Stand-in for the Cytoscape host: boots an embedded Felix framework, registers every stand-in service in it and builds the desktop.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.apache.felix.framework.FrameworkFactory;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.events.NetworkAddedListener;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public final class Host {
	private final BundleContext bc;
	private Desktop desktop;

	private Host(BundleContext bc) {
		this.bc = bc;
	}

	/** Starts Felix with a fresh storage folder, registers the stand-in services and builds (without showing) the desktop. */
	public static Host start() {
		try {
			UIManager.setLookAndFeel(new NimbusLookAndFeel());
			Framework felix = new FrameworkFactory().newFramework(new java.util.HashMap<>(Map.of(
					Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("standin-felix").toString(),
					Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT)));
			felix.start();
			Host host = new Host(felix.getBundleContext());
			host.registerServices();
			return host;
		} catch (IOException | BundleException | javax.swing.UnsupportedLookAndFeelException e) {
			throw new IllegalStateException(e);
		}
	}

	private void registerServices() throws IOException {
		Events.bc = bc;
		Services.AppManager appManager = new Services.AppManager();
		Views.ViewManager viewManager = new Views.ViewManager();
		Services.NetworkManager networkManager = new Services.NetworkManager(appManager, viewManager);
		Services.NetworkFactory networkFactory = new Services.NetworkFactory();
		Views.StyleManager styles = new Views.StyleManager();
		Views.Layouts layouts = new Views.Layouts();
		Events.onEdt(() -> desktop = new Desktop(bc, appManager, networkManager, viewManager));
		Tasks.Dialog dialogTasks = new Tasks.Dialog(desktop.getJFrame());

		Services.Adapter adapter = new Services.Adapter();
		String configDir = System.getProperty("standin.config.dir");
		// Unless the standin.config.dir property names a folder, each start gets a new empty
		// temporary configuration folder rather than the user's CytoscapeConfiguration folder that
		// Cytoscape uses, so saved settings do not carry over from one run to the next.
		adapter.configDir = configDir != null ? new File(configDir) : Files.createTempDirectory("standin-config").toFile();
		adapter.desktop = desktop;
		adapter.taskManager = dialogTasks;
		adapter.layouts = layouts;
		adapter.visualMappingManager = styles;

		register(CyServiceRegistrar.class, new Services.Registrar(bc));
		register(CyApplicationManager.class, appManager);
		register(CyNetworkManager.class, networkManager);
		register(CyNetworkNaming.class, networkManager);
		register(CyNetworkFactory.class, networkFactory);
		register(CyRootNetworkManager.class, networkFactory);
		register(CyNetworkViewFactory.class, viewManager);
		register(CyNetworkViewManager.class, viewManager);
		register(VisualStyleFactory.class, styles);
		for (String type : new String[] { "passthrough", "discrete", "continuous" }) {
			Hashtable<String, Object> props = new Hashtable<>();
			props.put("mapping.type", type);
			bc.registerService(VisualMappingFunctionFactory.class, new Views.MappingFactory(type), props);
		}
		register(DialogTaskManager.class, dialogTasks);
		register(SynchronousTaskManager.class, new Tasks.Sync());
		register(CySwingApplication.class, desktop);
		register(CySwingAppAdapter.class, adapter);
		register(NetworkAddedListener.class, desktop);
		register(NetworkAboutToBeDestroyedListener.class, desktop);
	}

	private <S> void register(Class<S> type, S service) {
		bc.registerService(type, service, null);
	}

	public BundleContext getBundleContext() {
		return bc;
	}

	public Desktop getDesktop() {
		return desktop;
	}

	/** For tests: waits (off the Swing event thread) until the dialog task manager's tasks and their observers are done. */
	public void awaitTasks() throws Exception {
		Tasks.awaitAll();
	}
}
