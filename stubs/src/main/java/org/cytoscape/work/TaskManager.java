// Stand-in for the Cytoscape API: org.cytoscape.work.TaskManager.
package org.cytoscape.work;

public interface TaskManager<T, C> {
	void execute(TaskIterator iterator);

	void execute(TaskIterator iterator, TaskObserver observer);
}
