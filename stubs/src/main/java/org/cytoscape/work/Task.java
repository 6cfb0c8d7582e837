// Stand-in for the Cytoscape API: org.cytoscape.work.Task.
package org.cytoscape.work;

public interface Task {
	void run(TaskMonitor taskMonitor) throws Exception;

	void cancel();
}
