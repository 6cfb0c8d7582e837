// Stand-in for the Cytoscape event helper: delivers an event to the listener services of the OSGi registry on the Swing event thread.
package standin;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Events {
	private static final Logger LOGGER = LoggerFactory.getLogger(Events.class);
	static volatile BundleContext bc;

	private Events() {
	}

	static <L> void fire(Class<L> listenerType, Consumer<L> call) {
		BundleContext context = bc;
		onEdt(() -> {
			try {
				for (ServiceReference<L> ref : context.getServiceReferences(listenerType, null)) {
					L listener = context.getService(ref);
					try {
						if (listener != null)
							call.accept(listener);
					} catch (RuntimeException e) {
						LOGGER.error("Listener " + listener + " failed", e);
					} finally {
						context.ungetService(ref);
					}
				}
			} catch (InvalidSyntaxException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Runs r on the Swing event thread and waits for it. */
	static void onEdt(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException re ? re : new IllegalStateException(e.getCause());
		}
	}
}
