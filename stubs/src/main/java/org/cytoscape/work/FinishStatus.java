// Stand-in for the Cytoscape API: org.cytoscape.work.FinishStatus (how a task iterator ended).
package org.cytoscape.work;

public final class FinishStatus {
	private final Exception exception;

	public FinishStatus(Exception exception) {
		this.exception = exception;
	}

	/** The failure, or null when every task succeeded. */
	public Exception getException() {
		return exception;
	}
}
