/*
 * Task factory that wraps the one HTTPResourceLoaderTask given at construction in a new
 * TaskIterator per call; nothing is reset here, so any state the task keeps carries over between
 * runs.
 */
package org.cytoscape.TETRAMER.internal;

import org.cytoscape.TETRAMER.internal.task.HTTPResourceLoaderTask;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

public class CreateHTTPResourceLoaderTaskFactory extends AbstractTaskFactory
{
	Task task;

	public CreateHTTPResourceLoaderTaskFactory(HTTPResourceLoaderTask task)
	{
		this.task = task;
	}

	/**
	 * task builder
	 */
	@Override
	public TaskIterator createTaskIterator()
	{
		return new TaskIterator(task);
	}
}
