/*
 * Wires the app into Cytoscape when its OSGi bundle starts. start fetches platform services,
 * copies them into the static fields of ResourceAcces, builds the task factories with their shared
 * task objects, and registers factories, panels, listeners, a context menu factory and a menu
 * action with the bundle context. Other classes read those static fields later, so each field they
 * need must be assigned here before the matching feature can be used. The order of steps inside
 * start matters, because later steps read fields that earlier ones set.
 */
package org.cytoscape.TETRAMER.internal;

import java.util.ArrayList;
import java.util.Properties;

import org.cytoscape.TETRAMER.internal.listener.ContextMenuItemListener;
import org.cytoscape.TETRAMER.internal.task.GRNetworkTask;
import org.cytoscape.TETRAMER.internal.task.HTTPResourceLoaderTask;
import org.cytoscape.TETRAMER.internal.task.PropagationNetworkTask;
import org.cytoscape.TETRAMER.internal.task.TransRegulationTask;
import org.cytoscape.TETRAMER.internal.task.TransRegulationTaskEngine;
import org.cytoscape.TETRAMER.internal.ui.SettingPanel;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CyNetworkViewContextMenuFactory;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.ColumnCreatedListener;
import org.cytoscape.model.events.ColumnDeletedListener;
import org.cytoscape.model.events.ColumnNameChangedListener;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.events.NetworkAddedListener;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CyActivator extends AbstractCyActivator
{
	private static final Logger LOGGER = LoggerFactory.getLogger(CyActivator.class);

	/**
	 * Runs once at bundle activation; AbstractCyActivator.getService throws when a service is
	 * missing, so a missing platform service stops start and nothing after that call gets
	 * registered.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void start(BundleContext bc)
	{
		ResourceAcces.bundleContext = bc;

		// Service
		ResourceAcces.CyServiceRegistrar = getService(bc, CyServiceRegistrar.class);
		ResourceAcces.dialogTaskManager = getService(bc, DialogTaskManager.class);
		CySwingAppAdapter adapter = getService(bc, CySwingAppAdapter.class);
		// The Cytoscape configuration directory, stored so other classes can build file paths
		// under it.
		ResourceAcces.appConfigFile = adapter.getCyApplicationConfiguration().getConfigurationDirectoryLocation();

		// Engine, task and factory are created together; the factory keeps this exact task
		// instance for every run, and registerAllServices publishes each object under every
		// interface it implements.
		TransRegulationTaskEngine taskEngine;
		{
			// Simulation des signaux de transcription
			taskEngine = new TransRegulationTaskEngine();
			TransRegulationTask transRegulationTask = new TransRegulationTask();

			CreateTransRegulationTaskFactory transRegulationTaskFactory = new CreateTransRegulationTaskFactory(transRegulationTask);
			// Kept in a static field so other classes can reach this factory directly, without a
			// service lookup.
			ResourceAcces.simSigTransTaskFactory = transRegulationTaskFactory;
			registerAllServices(bc, transRegulationTaskFactory, new Properties());
			registerAllServices(bc, transRegulationTask, new Properties());
			registerAllServices(bc, taskEngine, new Properties());
		}

		// Each remaining factory also holds one reused task; only the propagation factory and its
		// task are registered below, while the HTTP loader and gene regulatory network factories
		// are not registered here and are kept only in static fields.
		PropagationNetworkTask propagationNetworkTask = new PropagationNetworkTask();
		CreatePropagationNetworkTaskFactory propagationNetworkTaskFactory = new CreatePropagationNetworkTaskFactory(propagationNetworkTask);
		ResourceAcces.propagationNetworkTaskFactory = propagationNetworkTaskFactory;

		HTTPResourceLoaderTask httpResourceLoaderTask = new HTTPResourceLoaderTask();
		CreateHTTPResourceLoaderTaskFactory httpResourceLoaderTaskFactory = new CreateHTTPResourceLoaderTaskFactory(httpResourceLoaderTask);
		ResourceAcces.httpResourceLoaderTaskFactory = httpResourceLoaderTaskFactory;

		GRNetworkTask grNetworkTask = new GRNetworkTask();
		CreateGRNetworkTaskFactory grNetworkTaskFactory = new CreateGRNetworkTaskFactory(grNetworkTask);
		ResourceAcces.GRNetworkTaskFactory = grNetworkTaskFactory;

		registerAllServices(bc, propagationNetworkTaskFactory, new Properties());
		registerAllServices(bc, propagationNetworkTask, new Properties());

		// Init OSGI pojo
		ResourceAcces.cyNetworkManagerService = getService(bc, CyNetworkManager.class);
		ResourceAcces.cyNetworkViewManagerService = getService(bc, CyNetworkViewManager.class);
		ResourceAcces.cyNetworkViewFactory = getService(bc, CyNetworkViewFactory.class);
		ResourceAcces.cyApplicationManagerService = getService(bc, CyApplicationManager.class);
		ResourceAcces.cySwingApplicationService = getService(bc, CySwingApplication.class);
		ResourceAcces.cyNetworkFactory = getService(bc, CyNetworkFactory.class);
		ResourceAcces.cyRootNetworkManager = getService(bc, CyRootNetworkManager.class);
		ResourceAcces.cyNetworkNaming = getService(bc, CyNetworkNaming.class);
		ResourceAcces.visualStyleFactory = getService(bc, VisualStyleFactory.class);
		// The filter picks one VisualMappingFunctionFactory by its mapping.type property, so one
		// factory each is obtained for passthrough, discrete and continuous mappings.
		ResourceAcces.visualMappingFunctionPassthoughFactory = getService(bc, VisualMappingFunctionFactory.class, "(mapping.type=passthrough)");
		ResourceAcces.visualMappingFunctionDiscreteFactory = getService(bc, VisualMappingFunctionFactory.class, "(mapping.type=discrete)");
		ResourceAcces.visualMappingFunctionContinuousFactory = getService(bc, VisualMappingFunctionFactory.class, "(mapping.type=continuous)");

		// Add setting panel
		SettingPanel sp = new SettingPanel(ResourceAcces.cyApplicationManagerService.getCurrentNetwork());
		registerService(bc, sp, CytoPanelComponent.class, new Properties());

		// register io network parameter panels (data panel)
		registerService(bc, ResourceAcces.settingTemporalAttributPanelListener, ColumnCreatedListener.class, new Properties());
		registerService(bc, ResourceAcces.settingTemporalAttributPanelListener, ColumnDeletedListener.class, new Properties());
		registerService(bc, ResourceAcces.settingTemporalAttributPanelListener, ColumnNameChangedListener.class, new Properties());

		// register io correlation parameter panels
		registerService(bc, ResourceAcces.settingCorrelationPanelListener, ColumnCreatedListener.class, new Properties());
		registerService(bc, ResourceAcces.settingCorrelationPanelListener, ColumnDeletedListener.class, new Properties());
		registerService(bc, ResourceAcces.settingCorrelationPanelListener, ColumnNameChangedListener.class, new Properties());

		CytoPanel cytoPanelWest = ResourceAcces.cySwingApplicationService.getCytoPanel(CytoPanelName.WEST);
		// A hidden west panel is docked so the settings panel can be seen; a panel in any other
		// state is left as it is.
		if (cytoPanelWest.getState() == CytoPanelState.HIDE)
		{
			cytoPanelWest.setState(CytoPanelState.DOCK);
		}

		// Brings the settings panel's tab to the front after start.
		int indexOfComponent = cytoPanelWest.indexOfComponent(sp);
		cytoPanelWest.setSelectedIndex(indexOfComponent);
		// The settings listener is a CyAction added to the application, and further down it is
		// also registered for network added and about-to-be-destroyed events.
		adapter.getCySwingApplication().addAction(ResourceAcces.settingPanelListener);
		// Must be assigned before the menu action is registered, since
		// CreateNetworkMenuAction.actionPerformed gets its parent frame through this field.
		ResourceAcces.swingAppAdapter = adapter;

		ResourceAcces.taskManager = adapter.getTaskManager();
		ResourceAcces.cyLayoutAlgorithmManager = adapter.getCyLayoutAlgorithmManager();
		ResourceAcces.visualMappingManager = adapter.getVisualMappingManager();

		registerService(bc, ResourceAcces.settingPanelListener, NetworkAddedListener.class, new Properties());
		registerService(bc, ResourceAcces.settingPanelListener, NetworkAboutToBeDestroyedListener.class, new Properties());

		// Called directly once, because the listeners registered above only fire on later network
		// events.
		ResourceAcces.settingPanelListener.updateNetworkComboList();

		ContextMenuItemListener menuListener = new ContextMenuItemListener();

		// These three labels go to the context menu factory, which is registered so Cytoscape
		// consults it when a network view's context menu opens.
		ArrayList<String> networkViewContextMenuNames = new ArrayList<String>();
		networkViewContextMenuNames.add("Add selected nodes to start node list");
		networkViewContextMenuNames.add("Add selected nodes to final node list");
		networkViewContextMenuNames.add("Add selected nodes to knockout node list");
		TETRAMERNetworkViewContextMenuFactory nodeNetworkViewContextMenuFactory = new TETRAMERNetworkViewContextMenuFactory(networkViewContextMenuNames);
		registerService(bc, nodeNetworkViewContextMenuFactory, CyNetworkViewContextMenuFactory.class, new Properties());

		// Registered as a CyAction so its "Build a Gene Regulatory Network" entry appears under
		// the Apps.TETRAMER menu.
		CreateNetworkMenuAction action = new CreateNetworkMenuAction(adapter.getCySwingApplication());
		registerService(bc, action, CyAction.class, new Properties());

		LOGGER.info("Log message INIT");
	}
}
