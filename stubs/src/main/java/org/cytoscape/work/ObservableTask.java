// Stand-in for the Cytoscape API: org.cytoscape.work.ObservableTask.
package org.cytoscape.work;

public interface ObservableTask extends Task {
}
