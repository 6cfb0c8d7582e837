// Stand-in for the Cytoscape API: org.cytoscape.view.layout.CyLayoutAlgorithm.
package org.cytoscape.view.layout;

import java.util.Collections;
import java.util.Set;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.TaskIterator;

public interface CyLayoutAlgorithm {
	Set<?> ALL_NODE_VIEWS = Collections.emptySet();

	Object getDefaultLayoutContext();

	TaskIterator createTaskIterator(CyNetworkView view, Object layoutContext, Set<?> nodesToLayOut, String layoutAttribute);
}
