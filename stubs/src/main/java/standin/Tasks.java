// Stand-in for the Cytoscape task managers: a dialog task manager running tasks in the background, a synchronous one running them at once.
package standin;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.cytoscape.work.FinishStatus;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.TaskObserver;
import org.cytoscape.work.swing.DialogTaskManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imitates Cytoscape's task managers, and both run a TaskIterator's tasks in order through runAll.
 * The synchronous one runs them on the caller's thread, while the dialog one starts a new thread
 * per call and counts it in running, which awaitAll waits on.
 */
final class Tasks {
	private static final Logger LOGGER = LoggerFactory.getLogger(Tasks.class);

	private Tasks() {
	}

	/** Runs the tasks in order and returns how they ended; the monitor sees each one. */
	static FinishStatus runAll(TaskIterator iterator, Monitor monitor) {
		try {
			while (iterator.hasNext()) {
				Task task = iterator.next();
				monitor.task = task;
				task.run(monitor);
			}
			return new FinishStatus(null);
		} catch (Exception e) {
			LOGGER.error("Task failed", e);
			return new FinishStatus(e);
		}
	}

	static class Monitor implements TaskMonitor {
		volatile Task task;

		@Override
		public void setTitle(String title) {
			LOGGER.info("Task: " + title);
		}

		@Override
		public void setStatusMessage(String message) {
			LOGGER.info(message);
		}

		/**
		 * Progress is dropped here, unlike Cytoscape's task monitors, which show it; DialogMonitor
		 * overrides this to show it.
		 */
		@Override
		public void setProgress(double progress) {
		}
	}

	static class Sync implements SynchronousTaskManager<Object> {
		@Override
		public void execute(TaskIterator iterator) {
			execute(iterator, null);
		}

		@Override
		public void execute(TaskIterator iterator, TaskObserver observer) {
			FinishStatus status = runAll(iterator, new Monitor());
			if (observer != null)
				observer.allFinished(status);
			if (status.getException() != null)
				throw new IllegalStateException(status.getException());
		}
	}

	private static final Object LOCK = new Object();
	private static int running;

	/** Waits until no dialog task runs and the Swing event thread has called their observers (call it off that thread). */
	static void awaitAll() throws InterruptedException, InvocationTargetException {
		while (true) {
			synchronized (LOCK) {
				while (running > 0)
					LOCK.wait();
			}
			EventQueue.invokeAndWait(() -> {
			});
			synchronized (LOCK) {
				if (running == 0)
					return;
			}
		}
	}

	static class Dialog implements DialogTaskManager {
		private final Frame owner;

		Dialog(Frame owner) {
			this.owner = owner;
		}

		@Override
		public void execute(TaskIterator iterator) {
			execute(iterator, null);
		}

		@Override
		public void execute(TaskIterator iterator, TaskObserver observer) {
			DialogMonitor monitor = new DialogMonitor(owner);
			synchronized (LOCK) {
				running++;
			}
			new Thread(() -> {
				FinishStatus status = runAll(iterator, monitor);
				EventQueue.invokeLater(() -> {
					monitor.finish(status.getException());
					if (observer != null)
						observer.allFinished(status);
				});
				synchronized (LOCK) {
					running--;
					LOCK.notifyAll();
				}
			}, "standin-task").start();
		}
	}

	/** Shows the status and progress of the running task, a cancel button, and the failure if any. */
	static class DialogMonitor extends Monitor {
		private JDialog dialog;
		private final JLabel status = new JLabel(" ");
		private final JProgressBar progress = new JProgressBar(0, 100);
		private final JButton button = new JButton("Cancel");

		DialogMonitor(Frame owner) {
			Events.onEdt(() -> {
				dialog = new JDialog(owner, "Task", false);
				JPanel p = new JPanel(new BorderLayout(8, 8));
				p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				p.add(status, BorderLayout.NORTH);
				p.add(progress, BorderLayout.CENTER);
				p.add(button, BorderLayout.SOUTH);
				button.addActionListener(e -> {
					if (task != null && button.getText().equals("Cancel"))
						task.cancel();
					else
						dialog.dispose();
				});
				dialog.add(p);
				dialog.setSize(420, 140);
				dialog.setLocationRelativeTo(owner);
				dialog.setVisible(true);
			});
		}

		@Override
		public void setTitle(String title) {
			super.setTitle(title);
			EventQueue.invokeLater(() -> dialog.setTitle(title));
		}

		@Override
		public void setStatusMessage(String message) {
			super.setStatusMessage(message);
			EventQueue.invokeLater(() -> status.setText("<html>" + String.valueOf(message).replace("\n", "<br>") + "</html>"));
		}

		@Override
		public void setProgress(double value) {
			EventQueue.invokeLater(() -> progress.setValue((int) Math.round(value * 100)));
		}

		void finish(Exception failure) {
			if (failure == null) {
				dialog.dispose();
				return;
			}
			dialog.setTitle("Task failed");
			status.setText("<html>Error: " + failure + "</html>");
			button.setText("Close");
		}
	}
}
