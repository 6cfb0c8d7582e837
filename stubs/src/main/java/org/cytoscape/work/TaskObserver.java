// Stand-in for the Cytoscape API: org.cytoscape.work.TaskObserver.
package org.cytoscape.work;

public interface TaskObserver {
	void taskFinished(ObservableTask task);

	void allFinished(FinishStatus finishStatus);
}
