// Stand-in for the Cytoscape API: org.cytoscape.work.SynchronousTaskManager (runs the tasks at once).
package org.cytoscape.work;

import java.util.Map;

public interface SynchronousTaskManager<T> extends TaskManager<T, Map<String, Object>> {
}
