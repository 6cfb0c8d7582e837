package org.cytoscape.TETRAMER.internal;

import java.io.File;
import java.util.HashMap;

import org.cytoscape.TETRAMER.internal.listener.ContextMenuItemListener;
import org.cytoscape.TETRAMER.internal.listener.DataResultPanelListener;
import org.cytoscape.TETRAMER.internal.listener.FinalNodeSelectPanel2Listener;
import org.cytoscape.TETRAMER.internal.listener.FinalNodeSelectPanelListener;
import org.cytoscape.TETRAMER.internal.listener.NetworkDialogPanelListener;
import org.cytoscape.TETRAMER.internal.listener.SettingAdvancedPanelListener;
import org.cytoscape.TETRAMER.internal.listener.SettingCorrelationPanelListener;
import org.cytoscape.TETRAMER.internal.listener.SettingKnockoutPanelListener;
import org.cytoscape.TETRAMER.internal.listener.SettingNodePanelListener;
import org.cytoscape.TETRAMER.internal.listener.SettingPanelListener;
import org.cytoscape.TETRAMER.internal.listener.SettingRunPanelListener;
import org.cytoscape.TETRAMER.internal.listener.SettingTemporalAttributPanelListener;
import org.cytoscape.TETRAMER.internal.task.GRNetworkTask;
import org.cytoscape.TETRAMER.internal.task.HTTPResourceLoaderTask;
import org.cytoscape.TETRAMER.internal.task.NetworkTask;
import org.cytoscape.TETRAMER.internal.task.PropagationNetworkTask;
import org.cytoscape.TETRAMER.internal.task.TransRegulationTask;
import org.cytoscape.TETRAMER.internal.task.TransRegulationTaskEngine;
import org.cytoscape.TETRAMER.internal.ui.DataResultPanel;
import org.cytoscape.TETRAMER.internal.ui.FinalNodeSelectPanel;
import org.cytoscape.TETRAMER.internal.ui.FinalNodeSelectPanel2;
import org.cytoscape.TETRAMER.internal.ui.NetworkDialogPanel;
import org.cytoscape.TETRAMER.internal.ui.OptionDataResultPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingAdvancedPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingCorrelationPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingKnockoutPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingNodePanel;
import org.cytoscape.TETRAMER.internal.ui.SettingPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingRunPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingTemporalAttributPanel;
import org.cytoscape.TETRAMER.internal.util.NetworkUtils;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

/**
 * Class wich contain static objects which can be used everywhere in the plug-in
 */
public class ResourceAcces
{
	/* Java Service System */
	public static BundleContext bundleContext;                                       // osgi service entry point
	/**
	 * A field named like its type; in this class an ambiguous simple name CyServiceRegistrar
	 * resolves to the field, not the type.
	 */
	public static CyServiceRegistrar CyServiceRegistrar;                             // osgi registrar

	/* Other path */
	public static File appConfigFile;                                                // cytoscape settings path

	/* Application service */
	public static CySwingApplication cySwingApplicationService;                      // base osgi gui element
	/**
	 * These service fields stay null until CyActivator.start assigns them; reading them earlier
	 * gives null.
	 */
	public static CyApplicationManager cyApplicationManagerService;                  // base osgi gui element
	public static CyNetworkManager cyNetworkManagerService;                          // base osgi gui element
	public static CyNetworkViewManager cyNetworkViewManagerService;                  // base osgi gui element
	public static CyNetworkViewFactory cyNetworkViewFactory;                         // base osgi gui element
	/**
	 * Filled from the app adapter, while dialogTaskManager below comes straight from the OSGi
	 * registry.
	 */
	public static TaskManager taskManager;                                           // base osgi gui element
	public static DialogTaskManager dialogTaskManager;                               // osgi
	public static CyNetworkFactory cyNetworkFactory;                                 // osgi cyNetwork creator
	public static CyRootNetworkManager cyRootNetworkManager;                         // osgi cyRootNetwork creator
	public static CyNetworkNaming cyNetworkNaming;                                   // osgi cyNetwork name
	public static CyLayoutAlgorithmManager cyLayoutAlgorithmManager;                 // osgi
	public static VisualMappingManager visualMappingManager;                         // osgi cy visual manager
	public static VisualStyleFactory visualStyleFactory;                             // osgi vm style factory
	/**
	 * Each of these three holds the factory whose mapping.type is passthrough, discrete or
	 * continuous.
	 */
	public static VisualMappingFunctionFactory visualMappingFunctionPassthoughFactory;
	public static VisualMappingFunctionFactory visualMappingFunctionDiscreteFactory;
	public static VisualMappingFunctionFactory visualMappingFunctionContinuousFactory;
	/**
	 * Assigned late in CyActivator.start, after the setting panel and listeners are registered.
	 */
	public static CySwingAppAdapter swingAppAdapter;
	public static NetworkUtils networkUtils;                                         // Util static function store here

	/* TETRAMER task service */
	public static CreateTransRegulationTaskFactory simSigTransTaskFactory;           // Signal Simulator Task factory
	public static TransRegulationTask transRegulationTask;                           // Signal Simulator Task
	public static TransRegulationTaskEngine transRegulationTaskEngine;               // Signal Simulator Task engine

	public static CreatePropagationNetworkTaskFactory propagationNetworkTaskFactory; // Propagation Task factory
	public static PropagationNetworkTask propagationNetworkTask;                     // Propagation Task

	public static CreateHTTPResourceLoaderTaskFactory httpResourceLoaderTaskFactory; // http loader Task factory
	public static HTTPResourceLoaderTask httpResourceLoaderTask;                     // http loader Task

	public static CreateGRNetworkTaskFactory GRNetworkTaskFactory;                   // Gene Regulatory Network Task Factory
	public static GRNetworkTask geneRegulatoryNetworkTask;                           // Gene Regulatory Network Task

	public static CreateNetworkTaskFactory NetworkTaskFactory;                       // Network Task Factory
	public static NetworkTask networkTask;                                           // simple Task to build a simple network

	/* context menu item listener */
	public static ContextMenuItemListener contextMenuItemListener;                   // Context menu listener

	/* manager panel instance */
	public static SettingPanel settingPanel;                                         // UI setting main panel
	/**
	 * Registered in start as an app action and as a network added and about-to-be-destroyed
	 * listener, so it must be set first.
	 */
	public static SettingPanelListener settingPanelListener;                         // UI setting main panel listener

	public static SettingNodePanel settingNodePanel;                                 // Support panel
	public static SettingNodePanelListener settingNodePanelListener;                 // Support panel

	public static SettingKnockoutPanel settingKnockoutPanel;                         // Support panel
	public static SettingKnockoutPanelListener settingKnockoutPanelListener;         // Support panel

	public static SettingAdvancedPanel settingAdvancedPanel;                         // Support panel
	public static SettingAdvancedPanelListener settingAdvancedPanelListener;         // Support panel

	public static SettingTemporalAttributPanel settingTemporalAttributPanel;         // Support panel
	/**
	 * Registered in start for column created, deleted and renamed events.
	 */
	public static SettingTemporalAttributPanelListener settingTemporalAttributPanelListener; // Support panel

	public static SettingCorrelationPanel settingCorrelationPanel;                   // Support panel
	/**
	 * Registered in start for column created, deleted and renamed events.
	 */
	public static SettingCorrelationPanelListener settingCorrelationPanelListener;   // Support panel

	public static SettingRunPanel settingRunPanel;                                   // Support panel
	public static SettingRunPanelListener settingRunPanelListener;                   // Support panel

	public static FinalNodeSelectPanel finalNodeSelectPanel;                         // Support panel
	public static FinalNodeSelectPanelListener finalNodeSelectPanelListener;         // Support panel

	public static FinalNodeSelectPanel2 finalNodeSelectPanel2;                       // Support panel
	public static FinalNodeSelectPanel2Listener finalNodeSelectPanel2Listener;       // Support panel

	public static DataResultPanel dataResultPanel;                                   // Support panel
	public static DataResultPanelListener dataResultPanelListener;                   // Support panel

	public static OptionDataResultPanel optionDataResultPanel;                       // Support panel

	public static NetworkDialogPanel.NetworkDialogJPanel networkDialogJPanel;        // UI build network main panel
	public static NetworkDialogPanelListener networkDialogPanelListener;             // UI build network main panel listener
	public static NetworkDialogPanel networkDialogPanel;                             // UI build network main panel

	/**
	 * May be null; the build-network action reads "networkName" from it only when the map exists
	 * and holds that key.
	 */
	public static HashMap<String, String> buildNetworkProperty;                      // used to keep some property about network to build
}
