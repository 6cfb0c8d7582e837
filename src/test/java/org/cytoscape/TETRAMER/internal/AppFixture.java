package org.cytoscape.TETRAMER.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

import standin.Host;

/**
 * Starts the host and the app once per JVM, the way the desktop starts it: CyActivator.start on the Swing event thread.
 * Also holds the Swing helpers the tests share.
 */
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

	// ---- the Swing event thread ----

	public interface Action {
		void run() throws Exception;
	}

	/** Runs a on the Swing event thread and waits for it; rethrows what it threw. */
	public static void edt(Action a) throws Exception {
		onEdt(() -> {
			a.run();
			return null;
		});
	}

	/** Runs c on the Swing event thread and gives its result; rethrows what it threw. */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	// ---- components ----

	/** The first component of this type in c or below it, c included. */
	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first button below c with this text. */
	public static JButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton b && text.equals(b.getText()))
				return b;
			if (child instanceof Container cc && button(cc, text) != null)
				return button(cc, text);
		}
		return null;
	}

	public static <T> List<T> items(ListModel<T> model) {
		List<T> items = new ArrayList<>();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i));
		return items;
	}

	public static CyNode node(CyNetwork net, String name) {
		return net.getNodeList().stream().filter(n -> name.equals(net.getRow(n).get(CyNetwork.NAME, String.class))).findFirst().get();
	}

	// ---- dialogs ----

	public interface Answer {
		void on(JOptionPane op) throws Exception;
	}

	public static void ok(JOptionPane op) {
		press(op, "OK");
	}

	public static void cancel(JOptionPane op) {
		press(op, "Cancel");
	}

	public static void press(JOptionPane op, String text) {
		JButton b = button(op, text);
		assertTrue(text + " enabled", b.isEnabled());
		b.doClick();
	}

	/**
	 * Clicks the button on the Swing thread, answers the option panes it shows in order (then with
	 * OK) and file choosers with the file, and waits for the tasks started; gives the option panes'
	 * messages (the class name of a panel).
	 */
	public static List<String> click(AbstractButton button, File file, Answer... answers) throws Exception {
		List<String> messages = Collections.synchronizedList(new ArrayList<>());
		Deque<Answer> queue = new ArrayDeque<>(Arrays.asList(answers));
		AtomicBoolean stop = new AtomicBoolean();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread answerer = new Thread(() -> {
			try {
				while (!stop.get()) {
					Thread.sleep(30);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (!(w instanceof JDialog) || !w.isShowing())
								continue;
							JFileChooser fc = find(w, JFileChooser.class);
							JOptionPane op = find(w, JOptionPane.class);
							if (fc != null) {
								fc.setSelectedFile(file);
								fc.approveSelection();
							} else if (op != null) {
								Object m = op.getMessage();
								messages.add(m instanceof String ? (String) m : m.getClass().getSimpleName());
								try {
									(queue.isEmpty() ? (Answer) AppFixture::ok : queue.poll()).on(op);
								} catch (Throwable t) {
									failure.compareAndSet(null, t);
									op.setValue(JOptionPane.CANCEL_OPTION);
								}
							}
						}
					});
				}
			} catch (Exception e) {
				failure.compareAndSet(null, e);
			}
		});
		answerer.start();
		try {
			edt(() -> button.doClick());
		} finally {
			stop.set(true);
			answerer.join();
		}
		start().awaitTasks();
		if (failure.get() instanceof Error)
			throw (Error) failure.get();
		if (failure.get() != null)
			throw new AssertionError(failure.get());
		assertEquals("answers left", 0, queue.size());
		return new ArrayList<>(messages);
	}
}
