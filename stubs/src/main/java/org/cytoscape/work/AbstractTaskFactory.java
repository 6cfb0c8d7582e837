// Stand-in for the Cytoscape API: org.cytoscape.work.AbstractTaskFactory.
package org.cytoscape.work;

public abstract class AbstractTaskFactory {
	public abstract TaskIterator createTaskIterator();
}
