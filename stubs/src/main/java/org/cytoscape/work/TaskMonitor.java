// Stand-in for the Cytoscape API: org.cytoscape.work.TaskMonitor.
package org.cytoscape.work;

public interface TaskMonitor {
	void setTitle(String title);

	void setStatusMessage(String message);

	void setProgress(double progress);
}
