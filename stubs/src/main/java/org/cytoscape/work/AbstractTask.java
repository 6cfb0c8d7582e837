// Stand-in for the Cytoscape API: org.cytoscape.work.AbstractTask.
package org.cytoscape.work;

public abstract class AbstractTask implements Task {
}
