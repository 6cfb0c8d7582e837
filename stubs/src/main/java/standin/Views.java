// Stand-in for the Cytoscape renderer side: network views, visual styles and mappings, layouts (nothing is drawn; a view keeps its network and its style).
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualPropertyDependency;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;
import org.cytoscape.work.TaskIterator;

/**
 * Imitates Cytoscape's view and style services, but nothing is drawn. Views, styles and per-view
 * style choices are kept in maps, while mappings and layouts store or do nothing.
 */
final class Views {
	private Views() {
	}

	record View(CyNetwork getModel) implements CyNetworkView {
		/**
		 * Cytoscape redraws the network view here; this stub does nothing.
		 */
		@Override
		public void updateView() {
		}
	}

	static class ViewManager implements CyNetworkViewFactory, CyNetworkViewManager {
		final Map<CyNetwork, List<CyNetworkView>> views = new ConcurrentHashMap<>();

		@Override
		public CyNetworkView createNetworkView(CyNetwork network) {
			return new View(network);
		}

		@Override
		public Collection<CyNetworkView> getNetworkViews(CyNetwork network) {
			return new ArrayList<>(views.getOrDefault(network, List.of()));
		}

		@Override
		public void addNetworkView(CyNetworkView view) {
			views.computeIfAbsent(view.getModel(), n -> new ArrayList<>()).add(view);
		}
	}

	static class Style implements VisualStyle {
		private final String title;
		private final Set<VisualPropertyDependency<?>> dependencies = new LinkedHashSet<>();

		Style(String title) {
			this.title = title;
			dependencies.add(new VisualPropertyDependency<Object>("arrowColorMatchesEdge"));
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public Set<VisualPropertyDependency<?>> getAllVisualPropertyDependencies() {
			return dependencies;
		}

		/**
		 * Cytoscape's styles keep the mapping and apply it to views; this stub ignores it.
		 */
		@Override
		public void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
		}

		/**
		 * The default value is ignored, unlike in Cytoscape, where the style keeps it for views it
		 * is applied to.
		 */
		@Override
		public <V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value) {
		}
	}

	static class StyleManager implements VisualMappingManager, VisualStyleFactory {
		private final Set<VisualStyle> styles = new LinkedHashSet<>();
		private final Map<CyNetworkView, VisualStyle> applied = new ConcurrentHashMap<>();

		@Override
		public VisualStyle createVisualStyle(String title) {
			return new Style(title);
		}

		@Override
		public synchronized Set<VisualStyle> getAllVisualStyles() {
			return new LinkedHashSet<>(styles);
		}

		@Override
		public synchronized void addVisualStyle(VisualStyle style) {
			styles.add(style);
		}

		@Override
		public void setVisualStyle(VisualStyle style, CyNetworkView view) {
			applied.put(view, style);
		}

		@Override
		public VisualStyle getVisualStyle(CyNetworkView view) {
			return applied.get(view);
		}
	}

	static class Passthrough<K, V> implements PassthroughMapping<K, V> {
	}

	static class Discrete<K, V> implements DiscreteMapping<K, V> {
		/**
		 * The key and value are dropped, unlike in Cytoscape, where the discrete mapping stores
		 * them.
		 */
		@Override
		public <T extends V> void putMapValue(K key, T value) {
		}
	}

	static class Continuous<K, V> implements ContinuousMapping<K, V> {
		/**
		 * The point is dropped, unlike in Cytoscape, where the continuous mapping stores it.
		 */
		@Override
		public void addPoint(K value, BoundaryRangeValues<V> brv) {
		}
	}

	/** Registered three times, with mapping.type passthrough, discrete and continuous. */
	record MappingFactory(String type) implements VisualMappingFunctionFactory {
		@Override
		public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String attributeName, Class<K> attrValueType, VisualProperty<V> vp) {
			switch (type) {
			case "passthrough":
				return new Passthrough<>();
			case "discrete":
				return new Discrete<>();
			default:
				return new Continuous<>();
			}
		}
	}

	/** Lays out nothing: its task iterator is empty. */
	static class Layout implements CyLayoutAlgorithm {
		@Override
		public Object getDefaultLayoutContext() {
			return new Object();
		}

		@Override
		public TaskIterator createTaskIterator(CyNetworkView view, Object layoutContext, Set<?> nodesToLayOut, String layoutAttribute) {
			return new TaskIterator();
		}
	}

	static class Layouts implements CyLayoutAlgorithmManager {
		private final Map<String, CyLayoutAlgorithm> layouts = new LinkedHashMap<>();

		Layouts() {
			for (String name : new String[] { "grid", "force-directed", "hierarchical" })
				layouts.put(name, new Layout());
		}

		@Override
		public CyLayoutAlgorithm getLayout(String name) {
			return layouts.get(name);
		}

		@Override
		public CyLayoutAlgorithm getDefaultLayout() {
			return layouts.get("grid");
		}
	}
}
