// Stand-in for the Cytoscape API: org.cytoscape.work.swing.DialogTaskManager (runs tasks in the background with a status dialog).
package org.cytoscape.work.swing;

import java.awt.Window;

import javax.swing.JDialog;

import org.cytoscape.work.TaskManager;

public interface DialogTaskManager extends TaskManager<JDialog, Window> {
}
