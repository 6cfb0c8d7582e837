// Stand-in for the Cytoscape API: org.cytoscape.work.TaskIterator.
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike Cytoscape's, tasks cannot be appended later.
 */
public final class TaskIterator {
	private final List<Task> tasks;
	private int next;

	public TaskIterator(Task... tasks) {
		this.tasks = new ArrayList<>(Arrays.asList(tasks));
	}

	public boolean hasNext() {
		return next < tasks.size();
	}

	public Task next() {
		return tasks.get(next++);
	}
}
