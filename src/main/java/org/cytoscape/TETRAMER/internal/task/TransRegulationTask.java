package org.cytoscape.TETRAMER.internal.task;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the simulation prepared by the engine (inputs, discretization and final node choice are
 * done before the task starts); the results are shown by the engine once the task is complete.
 */
public class TransRegulationTask extends AbstractTask
{
	private static final Logger LOGGER = LoggerFactory.getLogger(TransRegulationTask.class);

	volatile boolean cancel = false;
	volatile boolean complete = false;

	public TransRegulationTask()
	{
		ResourceAcces.transRegulationTask = this;
	}

	@Override
	public void run(TaskMonitor taskMonitor) throws Exception
	{
		if (cancel)
			return;
		taskMonitor.setTitle("Signal propagation");
		long startTime = System.currentTimeMillis();
		ResourceAcces.transRegulationTaskEngine.computeResults(taskMonitor);
		complete = !cancel;
		LOGGER.info("Simulation time: " + (System.currentTimeMillis() - startTime) + " ms.");
	}

	@Override
	public void cancel()
	{
		cancel = true;
	}

	/**
	 * Clears the cancel and complete flags, so that the same task can run again.
	 */
	public void reset()
	{
		cancel = false;
		complete = false;
	}

	public boolean isComplete()
	{
		return complete;
	}
}
