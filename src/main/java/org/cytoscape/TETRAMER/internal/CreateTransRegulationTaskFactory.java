/*
 * Prepares the shared trans-regulation task before each run: the engine read from ResourceAcces
 * sets up data and asks the user for final nodes, and the task is then returned either reset or
 * cancelled.
 */
package org.cytoscape.TETRAMER.internal;

import org.cytoscape.TETRAMER.internal.task.TransRegulationTask;
import org.cytoscape.TETRAMER.internal.task.TransRegulationTaskEngine;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

public class CreateTransRegulationTaskFactory extends AbstractTaskFactory
{
	Task task;

	public CreateTransRegulationTaskFactory(Task task)
	{
		this.task = task;
	}

	/**
	 * task builder
	 */
	@Override
	public TaskIterator createTaskIterator()
	{
		TransRegulationTaskEngine taskEngine = ResourceAcces.transRegulationTaskEngine;
		taskEngine.setTask((TransRegulationTask) task);

		// The || chain short-circuits, so the steps run in order and the first one returning false
		// skips the rest; for example, a failed convertExpressionLevel means no panel is ever
		// shown.
		boolean endThread = !taskEngine.initialisation() || !taskEngine.convertExpressionLevel() || !taskEngine.removeDownRegulatedStartNode() || !this.displaySelectFinalNodePanels(taskEngine);

		if (endThread)
		{
			// A cancelled task is still wrapped and returned, so the caller always receives an
			// iterator.
			task.cancel();
			return new TaskIterator(task);
		}
		else
		{
			((TransRegulationTask) task).reset();
			return new TaskIterator(task);
		}
	}

	// Shows the first panel, then the second; refusing the second goes back to the first
	private boolean displaySelectFinalNodePanels(TransRegulationTaskEngine taskEngine)
	{
		do
		{
			if (!taskEngine.displaySelectFinalNodePanel(taskEngine.getFinalNodeTPpos()))
			{
				return false;
			}
		}
		while (!taskEngine.displaySelectFinalNodePanel2(taskEngine.computeDiffExpressionCombi()));

		return true;
	}
}
