package org.cytoscape.TETRAMER.internal;

import java.awt.EventQueue;

import standin.Host;

/** Starts the host and the app once per JVM, the way the desktop starts it: CyActivator.start on the Swing event thread. */
public final class AppFixture {
	private static Host host;

	private AppFixture() {
	}

	public static synchronized Host start() {
		if (host == null) {
			Host started = Host.start();
			try {
				EventQueue.invokeAndWait(() -> new CyActivator().start(started.getBundleContext()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			host = started;
		}
		return host;
	}
}
