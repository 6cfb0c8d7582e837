/*
 * Hands Cytoscape the one shared PropagationNetworkTask for each run, calling reset on it first
 * because the same object is wrapped again by every new TaskIterator.
 */
package org.cytoscape.TETRAMER.internal;

import org.cytoscape.TETRAMER.internal.task.PropagationNetworkTask;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

public class CreatePropagationNetworkTaskFactory extends AbstractTaskFactory
{
	Task task;

	public CreatePropagationNetworkTaskFactory(PropagationNetworkTask task)
	{
		this.task = task;
	}

	/**
	 * task builder
	 */
	@Override
	public TaskIterator createTaskIterator()
	{
		((PropagationNetworkTask) task).reset();
		return new TaskIterator(task);
	}
}
