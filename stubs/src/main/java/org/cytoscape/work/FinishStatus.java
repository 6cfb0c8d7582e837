// Stand-in for the Cytoscape API: org.cytoscape.work.FinishStatus (how a task iterator ended).
package org.cytoscape.work;

public final class FinishStatus {
	public enum Type { SUCCEEDED, FAILED }

	private final Type type;
	private final Exception exception;

	public FinishStatus(Type type, Exception exception) {
		this.type = type;
		this.exception = exception;
	}

	public Type getType() {
		return type;
	}

	public Exception getException() {
		return exception;
	}
}
