/*
 * Handles the three buttons of the run panel: saving the setting form to a tab-separated text
 * file, loading such a file back into the form, and starting the simulation task. Every panel,
 * listener and engine is reached through static fields of ResourceAcces, so this listener
 * registers itself there and depends on the other components being registered before a button is
 * pressed. A config file is a series of "key\tvalue" lines, with lists joined by ", ".
 * readConfigFile parses these lines into a map, checks that every required key exists, checks each
 * value against the nodes, attributes and field formatters available now, and only then writes the
 * values into the form. For results, chooseSaveDirectory must set the output directory before
 * saveResults writes the config, the extra run parameters and one table file per result tab.
 */
package org.cytoscape.TETRAMER.internal.listener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.task.TransRegulationTaskEngine;
import org.cytoscape.TETRAMER.internal.ui.SettingAdvancedPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingCorrelationPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingKnockoutPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingNodePanel;
import org.cytoscape.TETRAMER.internal.ui.SettingPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingRunPanel;
import org.cytoscape.TETRAMER.internal.ui.SettingTemporalAttributPanel;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.FinishStatus;
import org.cytoscape.work.ObservableTask;
import org.cytoscape.work.TaskObserver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @file SettingRunPanelListener.java
 * @brief Listener for RunPanel UI elements
 * @details Listener for setting menu. listener responsible for managing UI elements from Run panel
*/
public class SettingRunPanelListener implements ActionListener {
    /** Logger for this class*/
    private static final Logger LOGGER = LoggerFactory.getLogger(SettingRunPanelListener.class);
    /** Directory to save results*/
    private File saveDirectory;
    /** Current directory for "Save configuration" button*/
    private File saveConfigCurDir = null;
    /** Current directory for "Load configuration" button*/
    private File loadConfigCurDir = null;

    /**
     * Constructor
    */
    public SettingRunPanelListener() {
        // Publishes this instance so other components can reach it through ResourceAcces; a later
        // construction replaces the earlier reference.
        ResourceAcces.settingRunPanelListener = this;
    }

    /**
     * Respond depending on Component that triggered the event
    */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch compares the event source by identity with the run panel's buttons, so the
        // getters must return the same button instances this listener was added to.
        SettingRunPanel srp = ResourceAcces.settingRunPanel;
        Object src = e.getSource();
        if (src == srp.getSaveConfigJB()) { // save configuration
            // Saving is skipped without a selected network; saveConfigFile would also return false
            // before creating any file.
            if (ResourceAcces.settingPanelListener.getSelectedNetwork() == null)
                return;
            JFileChooser fileChooser = new JFileChooser();
            // Reopens the dialog in the folder used by the last save; on first use the field is
            // null and the chooser keeps its default folder.
            if (this.saveConfigCurDir != null)
                fileChooser.setCurrentDirectory(this.saveConfigCurDir);
            fileChooser.setDialogTitle("Save configuration");
            int returnVal = fileChooser.showSaveDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // saveResult is false here, so only form values are written, without the count
                // lines and filtered final nodes that belong to a result export.
                if (saveConfigFile(fileChooser.getSelectedFile(), false)) {
                    // The label shows the path only after a successful write; on failure the label
                    // keeps its previous text and visibility.
                    srp.getConfigFilePathJL().setText("File saved: " + fileChooser.getSelectedFile());
                    srp.getConfigFilePathJL().setToolTipText(fileChooser.getSelectedFile().getAbsolutePath());
                    srp.getConfigFilePathJL().setVisible(true);
                }
                // The folder is remembered even when writing failed, so the next save dialog opens
                // there.
                this.saveConfigCurDir = fileChooser.getSelectedFile().getParentFile();
            }
        } else if (src == srp.getLoadConfigJB()) { // load configuration
            // Loading needs a selected network, like saving; without one the click does nothing.
            if (ResourceAcces.settingPanelListener.getSelectedNetwork() == null)
                return;
            JFileChooser fileChooser = new JFileChooser();
            // Remembered separately from the save folder, so loading and saving can each return to
            // their own last location.
            if (loadConfigCurDir != null)
                fileChooser.setCurrentDirectory(loadConfigCurDir);
            fileChooser.setDialogTitle("Load configuration");
            int returnVal = fileChooser.showOpenDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // readConfigFile shows its own error dialog when validation fails, so only the
                // success path updates the label here.
                if (readConfigFile(fileChooser.getSelectedFile())) {
                    srp.getConfigFilePathJL().setText("File loaded: " + fileChooser.getSelectedFile());
                    srp.getConfigFilePathJL().setToolTipText(fileChooser.getSelectedFile().getAbsolutePath());
                    srp.getConfigFilePathJL().setVisible(true);
                }
                // As with saving, the folder is kept whether or not the file was accepted.
                loadConfigCurDir = fileChooser.getSelectedFile().getParentFile();
            }
        } else if (src == srp.getStartSimulationJB()) { // run simulation
            // Results are handled in this observer, not after execute, because the observer is
            // called once the task iterator has finished; the per-task callback is left empty.
            TaskObserver observer = new TaskObserver() {
                @Override
                public void taskFinished(ObservableTask arg0) {}

                @Override
                public void allFinished(FinishStatus arg0) {
                    // Accessing edge stats after task is complete
                    TransRegulationTaskEngine sigTaskEngine = ResourceAcces.transRegulationTaskEngine;
                    // Statistics are shown only when the task reports completion; reset afterwards
                    // clears that state so the next run's check starts fresh.
                    if (ResourceAcces.transRegulationTask.isComplete()) {
                        sigTaskEngine.showEdgeStatistique();
                        CytoPanel cytoPanelSouth = ResourceAcces.cySwingApplicationService.getCytoPanel(CytoPanelName.SOUTH);
                        // A hidden south panel is docked so the result tab can be seen; a panel
                        // that is already docked or floating keeps its state.
                        if (cytoPanelSouth.getState() == CytoPanelState.HIDE)
                            cytoPanelSouth.setState(CytoPanelState.DOCK);
                        // Selects the tab of the engine's result panel by looking up its index in
                        // the south panel.
                        cytoPanelSouth.setSelectedIndex(cytoPanelSouth.indexOfComponent(ResourceAcces.transRegulationTaskEngine.getDataResultPanel()));
                        ResourceAcces.transRegulationTask.reset();
                    }
                }
                
            };
            // A new task iterator is built by the factory for every click, and the observer above
            // receives the finish notification.
            ResourceAcces.dialogTaskManager.execute(ResourceAcces.simSigTransTaskFactory.createTaskIterator(), observer);
        }
    }

    /**
     * Set saveDirectory to user selection.
     * @return True if saveDirectory is not null, false otherwise
    */
    public boolean chooseSaveDirectory() {
        // Only directories can be picked; the chooser starts in the last chosen output directory
        // if there is one.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (this.saveDirectory != null)
            fileChooser.setCurrentDirectory(this.saveDirectory);
        int returnVal = fileChooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // A typed name that does not exist yet is created with mkdirs, including any missing
            // parent folders.
            if (!fileChooser.getSelectedFile().exists())
                if (fileChooser.getSelectedFile().mkdirs())
                    this.saveDirectory = fileChooser.getSelectedFile();
                else {
                    // When creation fails the user sees an error and saveDirectory is cleared, so
                    // saveResults refuses to write until a directory is chosen again.
                    JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
                                                  "Couldn't create directory '" + fileChooser.getSelectedFile() + "'",
                                                  "Error",
                                                  JOptionPane.DEFAULT_OPTION,
                                                  JOptionPane.ERROR_MESSAGE);
                    // Clearing here also drops any directory chosen on an earlier call.
                    saveDirectory = null;
                    return false;
                }
            else
                saveDirectory = fileChooser.getSelectedFile();
            // Reached for an existing selection or one that was just created; either becomes the
            // output directory.
            return true;
        } else
            return false;
    }

    /**
     * Write simulation result into saveDirectory.
     * @return False if saveDirectory is null or a table couldn't be written, true otherwise
    */
    public boolean saveResults() {
        // Precondition: chooseSaveDirectory must have succeeded first; otherwise nothing is
        // written and false is returned.
        if (this.saveDirectory == null)
            return false;
        // config.txt is written in two passes: saveConfigFile truncates and writes the form values
        // with counts, then saveConfigAddParams appends the run parameters. Swapping the two calls
        // would make the truncating write erase the appended part.
        File configFile = new File(this.saveDirectory, "config.txt");
        saveConfigFile(configFile, true);
        saveConfigAddParams(configFile);

        // Each tab of the result panel becomes its own file, named from the tab title with spaces
        // turned into underscores; a tab titled "Start nodes" is written to
        // "Start_nodes_table.txt".
        JTabbedPane jtp = ResourceAcces.dataResultPanel.getTabPaneJTP();
        try {
            for (int i = 0; i < jtp.getTabCount(); i++) {
                String title = jtp.getTitleAt(i);
                // Each tab is expected to be a JScrollPane whose view is a JTable; any other
                // component raises ClassCastException, which the outer catch turns into false.
                JScrollPane jsp = (JScrollPane) jtp.getComponentAt(i);
                JTable table = (JTable) jsp.getViewport().getView();
                BufferedWriter writer = null;
                try {
                    // An existing file with the same name is overwritten.
                    writer = new BufferedWriter(new FileWriter(new File(this.saveDirectory, title.replaceAll(" ", "_") + "_table.txt")));
                    // The header line starts with "#" and holds the tab-separated column names;
                    // columns A and B give "#A\tB".
                    writer.write("#");
                    for (int j = 0; j < table.getColumnCount(); j++) {
                        if (j != 0)
                            writer.write("\t");
                        writer.write(table.getColumnName(j));
                    }
                    writer.write("\n");
                    // Rows are written in the table's view order, one line per row, with cells
                    // separated by tabs.
                    for (int row = 0; row < table.getRowCount(); row++) {
                        for (int col = 0; col < table.getColumnCount(); col++) {
                            if (col != 0)
                                writer.write("\t");
                            // Each cell is written through toString, so a null cell value throws
                            // and ends the export through the outer catch.
                            writer.write(table.getValueAt(row, col).toString());
                        }
                        writer.write("\n");
                    }
                } catch (IOException ex) {
                    final StringWriter sw = new StringWriter();
                    final PrintWriter pw = new PrintWriter(sw);
                    ex.printStackTrace(pw);
                    LOGGER.info("Exception " + ex);
                    LOGGER.info("Exception " + ex.getMessage());
                    LOGGER.info("Exception " + sw.toString());
                    // The first failed table stops the export; tables written before it stay on
                    // disk.
                    return false;
                } finally {
                    // Each writer is flushed and closed before the next tab is handled; errors
                    // while closing are ignored.
                    try {
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {}
                }
            }
            // True only after every tab has been written.
            return true;
        } catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            LOGGER.info("Exception " + ex);
            LOGGER.info("Exception " + ex.getMessage());
            LOGGER.info("Exception " + sw.toString());
        }
        return false;

    }

    /**
     * Write user configuration into a file.
     * @param f File to write to
     * @param saveResult True if the result of the simulation should be written, false otherwise
     * @return True if file has writen, false otherwise (I/O error)
    */
    private static boolean saveConfigFile(File f, boolean saveResult) {
        // Only reads from the panels and listeners; no form state is changed while saving.
        SettingPanel sp = ResourceAcces.settingPanel;
        SettingPanelListener spl = ResourceAcces.settingPanelListener;
        SettingNodePanelListener snpl = ResourceAcces.settingNodePanelListener;
        SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
        SettingTemporalAttributPanelListener stapl = ResourceAcces.settingTemporalAttributPanelListener;
        SettingKnockoutPanelListener skpl = ResourceAcces.settingKnockoutPanelListener;
        SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
        SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
        SettingCorrelationPanelListener scpl = ResourceAcces.settingCorrelationPanelListener;
        SettingRunPanel srp = ResourceAcces.settingRunPanel;
        TransRegulationTaskEngine sigEngine = ResourceAcces.transRegulationTaskEngine;
        CyNetwork net = spl.getSelectedNetwork();
        // Without a selected network the method returns before opening the file, so no empty file
        // is created.
        if (net == null)
            return false;
        BufferedWriter writer = null;
        try {
            // FileWriter without the append flag truncates an existing file.
            writer = new BufferedWriter(new FileWriter(f));
            // The timestamp goes on a "#" line, which readConfigFile skips.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Calendar.getInstance().getTime());
            writer.write("#Generated " + time + "\n");
        
            // The network is stored as the combo box's display text, which readConfigFile later
            // compares with the combo box entries.
            String selectedNetwork = (String) sp.getNetworkChooserJCB().getSelectedItem();
            writer.write("network\t" + selectedNetwork + "\n");

            // Count lines are written only for result exports; readConfigFile does not require
            // them, and it ignores keys it does not know.
            if (saveResult)
                writer.write("start nodes count\t" + snpl.getStartNodeListName().size() + "\n");
            // Lists are joined with ", " and split on ", " when read back, so a name that contains
            // ", " would be read as two names. An empty list gives the line "start nodes\t", which
            // reads back as an empty value.
            String startNodes = "";
            int i = 0;
            for (String s : snpl.getStartNodeListName()) {
                if (i != 0)
                    startNodes += ", ";
                startNodes += s;
                i++;
            }
            writer.write("start nodes\t" + startNodes + "\n");

            if (saveResult)
                writer.write("final nodes count\t" + snpl.getFinalNodeListName().size() + "\n");
            String finalNodes = "";
            i = 0;
            for (String s : snpl.getFinalNodeListName()) {
                if (i != 0)
                    finalNodes += ", ";
                finalNodes += s;
                i++;
            }
            writer.write("final nodes\t" + finalNodes + "\n");

            if (saveResult) {
                // The filtered final nodes come from the task engine's state, so they are written
                // only for result exports.
                writer.write("final nodes filter count\t" + sigEngine.getFinalNodeList().size() + "\n");
                String finalNodesFiltered = "";
                i = 0;
                for (String s : sigEngine.getFinalNodeList()) { // get filtered final node name
                    if (i != 0)
                        finalNodesFiltered += ", ";
                    finalNodesFiltered += s;
                    i++;
                }
                writer.write("final nodes filtered\t" + finalNodesFiltered + "\n");
            }

            // Count line for the selected time points, written only for result exports like the
            // other counts.
            if (saveResult)
                writer.write("time point count\t" + stapl.getTimePointListName().size() + "\n");
            String timePoints = "";
            i = 0;
            // Time point names come from the temporal attribute listener, in its own order.
            for (String s : stapl.getTimePointListName()) {
                if (i != 0)
                    timePoints += ", ";
                timePoints += s;
                i++;
            }
            writer.write("time point\t" + timePoints + "\n");

            // The fields' current text is written, which may differ from their last committed
            // value.
            writer.write("upregulated range\t" + stap.getTempoAttrConvertUpJFTF().getText() + "\n");
            writer.write("downregulated range\t" + stap.getTempoAttrConvertDownJFTF().getText() + "\n");

            // KO node count, written only for result exports.
            if (saveResult)
                writer.write("ko nodes count\t" + skpl.getKONodeListName().size() + "\n");
            String KOnodes = "";
            i = 0;
            for (String s : skpl.getKONodeListName()) {
                if (i != 0)
                    KOnodes += ", ";
                KOnodes += s;
                i++;
            }
            writer.write("ko nodes\t" + KOnodes + "\n");

            if (saveResult)
                writer.write("correlation count\t" + scpl.getCorrelationAttributListName().size() + "\n");
            String correlationAttr = "";
            i = 0;
            for (String s : scpl.getCorrelationAttributListName()) {
                if (i != 0)
                    correlationAttr += ", ";
                correlationAttr += s;
                i++;
            }
            writer.write("correlations\t" + correlationAttr + "\n");

            writer.write("correlation range\t" + scp.getCorrConvertUpJFTF().getText() + "\n");
            writer.write("anti-correlation range\t" + scp.getCorrConvertDownJFTF().getText() + "\n");
            // Checkbox states are written as "true" or "false", the only two values readConfigFile
            // accepts.
            writer.write("ignore correlation sign\t" + scp.getIgnoreCorrSignJCB().isSelected() + "\n");
            writer.write("inverse correlation range\t" + scp.getInverseRangeJCB().isSelected() + "\n");

            // Stored as "one" when the one-by-one radio button is selected, otherwise as "group".
            String SNIM = sap.getIterOneStartNodeJRB().isSelected() ? "one" : "group";
            writer.write("start nodes iter method\t" + SNIM + "\n");
            String groupNameSN = sap.getStartNodeGroupNameJTF().getText().trim();
            // The field's placeholder text is saved as an empty name, so loading clears the field
            // instead of taking "Group name" as a real name.
            if (groupNameSN.equals("Group name")) // place holder
                groupNameSN = "";
            writer.write("start nodes group name\t" + groupNameSN + "\n");
            String KONIM = sap.getIterOneKONodeJRB().isSelected() ? "one" : "group";
            writer.write("ko nodes iter method\t" + KONIM + "\n");
            String groupNameKO = sap.getKONodeGroupNameJTF().getText().trim();
            if (groupNameKO.equals("Group name")) // place holder
                groupNameKO = "";
            writer.write("ko nodes group name\t" + groupNameKO + "\n");
            // The advanced thresholds and the maximum group size are written as the text shown in
            // their formatted fields.
            writer.write("compute combinations\t" + sap.getComputeCombiJCB().isSelected() + "\n");
            writer.write("min yield combine\t" + sap.getThresYieldStartNodeJFTF().getText() + "\n");
            writer.write("min specificity combine\t" + sap.getThresSpeStartNodeJFTF().getText() + "\n");
            writer.write("min delta yield combine\t" + sap.getDeltaYieldJFTF().getText() + "\n");
            writer.write("min delta specificity combine\t" + sap.getDeltaSpeJFTF().getText() + "\n");
            writer.write("max group size\t" + sap.getCombiMaxJFTF().getText() + "\n");
            writer.write("include horizontal edges\t" + sap.getIncludeHoriEdgeJCB().isSelected() + "\n");

            // The count line is always written, with 10 when randomization is off, because
            // readConfigFile requires this key. The line has no trailing newline.
            writer.write("randomize network\t" + srp.getRandomizeNetJB().isSelected() + "\n");
            if (srp.getRandomizeNetJB().isSelected())
                writer.write("randomize network count\t" + srp.getRandomNetGenerateJFTF().getText());
            else
                writer.write("randomize network count\t" + 10);
            // The finally block still runs after this return; if flush or close throws there, its
            // return false replaces this true.
            return true;
        } catch (IOException ex) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            LOGGER.info("Exception " + ex);
            LOGGER.info("Exception " + ex.getMessage());
            LOGGER.info("Exception " + sw.toString());
            // I/O errors are only logged, and the caller gets false.
            return false;
        } finally {
            try {
                writer.flush();
                writer.close();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Write additional results of the user's configuration into a file.
     * @param f File to write to
     * @return True if file has writen, false otherwise (I/O error)
    */
    private static boolean saveConfigAddParams(File f) {
        // Appends to the file just written by saveConfigFile; the values come from the task
        // engine's last run and the final node selection panel.
        TransRegulationTaskEngine sigEngine = ResourceAcces.transRegulationTaskEngine;
        BufferedWriter writer = null;
        try {
            // The append flag keeps the form values already in the file.
            writer = new BufferedWriter(new FileWriter(f, true));

            // The leading "\n" ends the previous last line, which saveConfigFile leaves without a
            // newline.
            writer.write("\ninactive start node count\t" + sigEngine.getInactiveStartNode().size() + "\n");
            String startNodeInactive = "";
            int i = 0;
            // Inactive start node names from the engine, joined with ", " like the other lists.
            for (String s : sigEngine.getInactiveStartNode()) { // get inactive start nodes name
                if (i != 0)
                    startNodeInactive += ", ";
                startNodeInactive += s;
                i++;
            }
            writer.write("inactive start node\t" + startNodeInactive + "\n");

            // Time points selected for the final nodes are written as a count line followed by a
            // list line.
            writer.write("final node time point selected count\t" + sigEngine.getTimePointListSelected().size() + "\n");
            String timePointsSel = "";
            i = 0;
            for (String s : sigEngine.getTimePointListSelected()) {
                if (i != 0)
                    timePointsSel += ", ";
                timePointsSel += s;
                i++;
            }
            writer.write("final node time point selected\t" + timePointsSel + "\n");
            // Checkbox state of the final node selection panel, written as "true" or "false".
            writer.write("include no differentilaly expressed final node\t" +
                            ResourceAcces.finalNodeSelectPanel.getNoDiffExpJCB().isSelected() + "\n");
        } catch (IOException ex) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            LOGGER.info("Exception " + ex);
            LOGGER.info("Exception " + ex.getMessage());
            LOGGER.info("Exception " + sw.toString());
            return false;
        } finally {
            try {
                writer.flush();
                writer.close();
            } catch (Exception e) {}
        }
        // Returned after the finally block; errors while flushing or closing are ignored here.
        return true;
    }

    /**
     * Import user configuration from file.
     * @param f File to read from
     * @return True if file has red, false otherwise (I/O error)
    */
    private static boolean readConfigFile(File f) {
        // Works in two phases: every value is validated first, and the form is filled only when no
        // check failed, so an invalid file leaves the form fields as they were.
        try {
            boolean error = false;
            // Default message, shown when reading fails or when a check fails without setting its
            // own message.
            String errorMsg = "Invalid config file";
            BufferedReader reader = null;
            // Keys are unique, so when a key appears twice the later line wins.
            HashMap<String, String> configParam = new HashMap<String, String>();
            try {
                reader = new BufferedReader(new FileReader(f));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // "#" lines are skipped, which covers the timestamp line written by
                    // saveConfigFile.
                    if (line.startsWith("#"))
                        continue;
                    // Only the first two tab-separated tokens are used. A line without a tab, or
                    // with an empty value such as "ko nodes\t", has one token after split and is
                    // stored with an empty value. A blank line gives an empty key, which the
                    // checks below ignore.
                    String[] token = line.split("\t");
                    if (token.length == 1)
                        configParam.put(token[0], "");
                    else
                        configParam.put(token[0], token[1]);
                }
                // The reader is closed here and again in finally; closing an already closed reader
                // has no effect.
                reader.close();
            } catch (Exception ex) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                LOGGER.info("Exception " + ex);
                LOGGER.info("Exception " + ex.getMessage());
                LOGGER.info("Exception " + sw.toString());
                // A read failure skips all further checks, and the default "Invalid config file"
                // message is shown.
                error = true;
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {}
            }

            // Check imported config is valid
            String[] keys = {"network",
                            "start nodes", "final nodes",
                            "time point", "upregulated range", "downregulated range",
                            "correlations", "correlation range", "anti-correlation range", "ignore correlation sign", "inverse correlation range",
                            "ko nodes",
                            "start nodes iter method", "start nodes group name", "ko nodes iter method", "ko nodes group name",
                            "compute combinations",
                            "min yield combine", "min specificity combine", "min delta yield combine", "min delta specificity combine",
                            "max group size", "include horizontal edges", "randomize network", "randomize network count"};
            // Every key in the list must be present. Count lines and appended run parameters are
            // optional, so both plain saves and result config.txt files are accepted. A file
            // without a "ko nodes" line reports "Invalid config file, key 'ko nodes' is missing".
            ArrayList<String> arrKeysSet = new ArrayList<String>(configParam.keySet());
            if (!error)
                for (String key : keys) // verify all key are present
                    if (!arrKeysSet.contains(key)) {
                        errorMsg = "Invalid config file, key '" + key + "' is missing";
                        error = true;
                        break;
                    }
            
            SettingPanel sp = ResourceAcces.settingPanel;
            // The network name must match a combo box entry exactly after trimming. A match is
            // selected at once, before the other values are checked, so the network choice stays
            // changed even if a later check fails.
            if (!error) { // verify network is opened
                String loadedNetwork = configParam.get("network").trim();
                DefaultComboBoxModel<String> m = (DefaultComboBoxModel<String>) sp.getNetworkChooserJCB().getModel();
                boolean found = false;
                for (int i = 0; i < m.getSize(); i++) {
                    String curNet = m.getElementAt(i);
                    if (curNet.equals(loadedNetwork)) {
                        sp.getNetworkChooserJCB().setSelectedItem(loadedNetwork); // if network is opened, set it as default
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    errorMsg = "Couldn't loaded network \"" + loadedNetwork + "\"";
                    error = true;
                }
            }
            // These available-name sets are fetched once and used only for membership checks
            // during validation.
            LinkedHashSet<String> ans = ResourceAcces.settingNodePanelListener.getAvailableNodeSet();
            LinkedHashSet<String> akns = ResourceAcces.settingKnockoutPanelListener.getAvailableNodeSet();
            SettingTemporalAttributPanel stap = ResourceAcces.settingTemporalAttributPanel;
            SettingTemporalAttributPanelListener stapl = ResourceAcces.settingTemporalAttributPanelListener;
            SettingCorrelationPanel scp = ResourceAcces.settingCorrelationPanel;
            SettingCorrelationPanelListener scpl = ResourceAcces.settingCorrelationPanelListener;
            LinkedHashSet<String> atas = stapl.getAvailableTempoAttrSet();
            LinkedHashSet<String> acs = scpl.getAvailableCorrSet();
            SettingAdvancedPanel sap = ResourceAcces.settingAdvancedPanel;
            SettingRunPanel srp = ResourceAcces.settingRunPanel;
            // Verify values
            for (Iterator it = configParam.entrySet().iterator(); it.hasNext() && !error;) {
                Map.Entry<String, String> pair = (Map.Entry<String, String>) it.next();
                String key = pair.getKey(), value = pair.getValue().trim();
                switch(key) {
                    case "network":
                        break;
                    case "start nodes":
                        // The value is split on ", "; empty pieces are skipped, so an empty list
                        // is valid. Each name must belong to the available node set; the break
                        // leaves only the inner loop.
                        for (String startNode : value.split(", ")) // verify start node validity
                            if (!startNode.isEmpty() && !ans.contains(startNode)) {
                                errorMsg = "Couldn't load start node '" + startNode + "'";
                                error = true;
                                break;
                            }
                        break;
                    case "final nodes":
                        for (String finalNode : value.split(", ")) // verify final node validity
                            if (!finalNode.isEmpty() && !ans.contains(finalNode)) {
                                errorMsg = "Couldn't load final node '" + finalNode + "'";
                                error = true;
                                break;
                            }
                        break;
                    case "time point":
                        for (String timePoint : value.split(", ")) // verify time point validity
                            if (!timePoint.isEmpty() && !atas.contains(timePoint)) {
                                errorMsg = "Couldn't load time point '" + timePoint + "'";
                                error = true;
                                break;
                            }
                        break;
                    // Formatted fields are checked by placing the imported text in the real field,
                    // asking isEditValid, and restoring the previous text, so validation leaves
                    // the form unchanged.
                    case "upregulated range":
                        // Check if upregulated range is correct
                        String currentValue = stap.getTempoAttrConvertUpJFTF().getText();
                        stap.getTempoAttrConvertUpJFTF().setText(value); // set imported value and check validity
                        if (!stap.getTempoAttrConvertUpJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'upregulated range'";
                        }
                        stap.getTempoAttrConvertUpJFTF().setText(currentValue); // write back old value
                        break;
                    case "downregulated range":
                        // Check if downregulated range is correct
                        currentValue = stap.getTempoAttrConvertDownJFTF().getText();
                        stap.getTempoAttrConvertDownJFTF().setText(value); // set imported value and check validity
                        if (!stap.getTempoAttrConvertDownJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'downregulated range'";
                        }
                        stap.getTempoAttrConvertDownJFTF().setText(currentValue); // write back old value
                        break;
                    case "correlations":
                        // Correlation names must belong to the available correlation set; empty
                        // pieces are allowed.
                        for (String correlation : value.split(", ")) // verify correlation validity
                            if (!correlation.isEmpty() && !acs.contains(correlation)) {
                                errorMsg = "Couldn't load correlation attribut '" + correlation + "'";
                                error = true;
                                errorMsg = "Invalid field 'correlation'";
                                break;
                            }
                        break;
                    case "correlation range":
                        // Check if correlation range is correct
                        currentValue = scp.getCorrConvertUpJFTF().getText();
                        scp.getCorrConvertUpJFTF().setText(value); // set imported value and check validity
                        if (!scp.getCorrConvertUpJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'correlation range'";
                        }
                        scp.getCorrConvertUpJFTF().setText(currentValue); // write back old value
                        break;
                    case "anti-correlation range":
                        // Check if anti-correlation range is correct
                        currentValue = scp.getCorrConvertDownJFTF().getText();
                        scp.getCorrConvertDownJFTF().setText(value); // set imported value and check validity
                        if (!scp.getCorrConvertDownJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'anti-correlation range'";
                        }
                        scp.getCorrConvertDownJFTF().setText(currentValue); // write back old value
                        break;
                    // Booleans must be exactly the lowercase strings "true" or "false"; "True" or
                    // "1" is rejected.
                    case "ignore correlation sign":
                        if (!value.equals("false") && !value.equals("true")) {
                            error = true;
                            errorMsg = "Invalid field 'ignore correlation sign'";
                        }
                        break;
                    case "inverse correlation range":
                        if (!value.equals("false") && !value.equals("true")) {
                            error = true;
                            errorMsg = "Invalid field 'inverse correlation range'";
                        }
                        break;
                    case "ko nodes":
                        for (String koNode : value.split(", ")) { // verify ko node validity
                            if (!koNode.isEmpty() && !akns.contains(koNode)) {
                                errorMsg = "Couldn't load KO node '" + koNode + "'";
                                error = true;
                                break;
                            }
                        }
                        break;
                    case "start nodes iter method":
                        // Only "one" and "group" are valid iteration methods.
                        if (!value.equals("one") && !value.equals("group")) {
                            error = true;
                            errorMsg = "Invalid field 'start nodes iter method'";
                        }
                        // The get calls cannot return null because the required-key check passed.
                        // Start and KO methods cannot both be "one"; both "group" is rejected only
                        // when compute combinations is "true". The same pair rules are repeated
                        // under the other two keys, so whichever key the loop reaches first
                        // reports the conflict.
                        if (value.equals("one") && configParam.get("ko nodes iter method").trim().equals("one")) {
                            error = true;
                            errorMsg = "Invalid field 'start nodes iter method'";
                        }
                        if (value.equals("group") && configParam.get("ko nodes iter method").trim().equals("group") && configParam.get("compute combinations").trim().equals("true")) {
                            error = true;
                            errorMsg = "Invalid field 'start nodes iter method'";
                        }
                        break;
                    case "start nodes group name":
                        // Group names may hold only letters, digits and the characters - _ % # @,
                        // and may be empty; "my group" fails because of its space.
                        if (!value.matches("[-_%#@0-9a-zA-Z]*")) {
                            error = true;
                            errorMsg = "Invalid field 'start nodes group name'";
                        }
                        break;
                    case "ko nodes iter method":
                        if (!value.equals("one") && !value.equals("group")) {
                            error = true;
                            errorMsg = "Invalid field 'ko nodes iter method'";
                        }
                        // Mirror of the start-method rule: start=one with ko=one is rejected here
                        // too.
                        if (value.equals("one") && configParam.get("start nodes iter method").trim().equals("one")) {
                            error = true;
                            errorMsg = "Invalid field 'ko nodes iter method'";
                        }
                        if (value.equals("group") && configParam.get("start nodes iter method").trim().equals("group") && configParam.get("compute combinations").trim().equals("true")) {
                            error = true;
                            errorMsg = "Invalid field 'ko nodes iter method'";
                        }
                        break;
                    case "ko nodes group name":
                        if (!value.matches("[-_%#@0-9a-zA-Z]*")) {
                            error = true;
                            errorMsg = "Invalid field 'ko nodes group name'";
                        }
                        break;
                    case "compute combinations":
                        if (!value.equals("false") && !value.equals("true")) {
                            error = true;
                            errorMsg = "Invalid field 'compute combinations'";
                        }
                        // Same rule as the iteration-method cases: "true" is invalid when both
                        // methods are "group".
                        if (value.equals("true") && configParam.get("ko nodes iter method").trim().equals("group") && configParam.get("start nodes iter method").trim().equals("group")) {
                            error = true;
                            errorMsg = "Invalid field 'compute combinations'";
                        }
                        break;
                    // Thresholds and the maximum group size use the same set, check and restore
                    // steps as the range fields, using each field's formatter.
                    case "min yield combine":
                        currentValue = sap.getThresYieldStartNodeJFTF().getText();
                        sap.getThresYieldStartNodeJFTF().setText(value);
                        if (!sap.getThresYieldStartNodeJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'min yield combine'";
                        }
                        sap.getThresYieldStartNodeJFTF().setText(currentValue);
                        break;
                    case "min specificity combine":
                        currentValue = sap.getThresSpeStartNodeJFTF().getText();
                        sap.getThresSpeStartNodeJFTF().setText(value);
                        if (!sap.getThresSpeStartNodeJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'min specificity combine'";
                        }
                        sap.getThresSpeStartNodeJFTF().setText(currentValue);
                        break;
                    case "min delta yield combine":
                        currentValue = sap.getDeltaYieldJFTF().getText();
                        sap.getDeltaYieldJFTF().setText(value);
                        if (!sap.getDeltaYieldJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'min delta yield combine'";
                        }
                        sap.getDeltaYieldJFTF().setText(currentValue);
                        break;
                    case "min delta specificity combine":
                        currentValue = sap.getDeltaSpeJFTF().getText();
                        sap.getDeltaSpeJFTF().setText(value);
                        if (!sap.getDeltaSpeJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'min delta specificity combine'";
                        }
                        sap.getDeltaSpeJFTF().setText(currentValue);
                        break;
                    case "max group size":
                        currentValue = sap.getCombiMaxJFTF().getText();
                        sap.getCombiMaxJFTF().setText(value);
                        if (!sap.getCombiMaxJFTF().isEditValid()) {
                            error = true;
                            errorMsg = "Invalid field 'max group size'";
                        }
                        sap.getCombiMaxJFTF().setText(currentValue);
                        break;
                    case "include horizontal edges":
                        if (!value.equals("false") && !value.equals("true")) {
                            error = true;
                            errorMsg = "Invalid field 'include horizontal edges'";
                        }
                        break;
                    case "randomize network":
                        // No specific message is set, so this failure shows the default "Invalid
                        // config file" text.
                        if (!value.equals("false") && !value.equals("true"))
                            error = true;
                        break;
                    case "randomize network count":
                        currentValue = srp.getRandomNetGenerateJFTF().getText();
                        srp.getRandomNetGenerateJFTF().setText(value);
                        // Checked with the run panel's formatter even when randomization is off;
                        // saveConfigFile writes 10 in that case so that this check passes.
                        if (!srp.getRandomNetGenerateJFTF().isEditValid())
                            error = true;
                        srp.getRandomNetGenerateJFTF().setText(currentValue);
                        break;
                }
            }
            // Fill phase: reached only after every check passed.
            if (!error) {
                SettingNodePanel snp = ResourceAcces.settingNodePanel;
                SettingNodePanelListener snpl = ResourceAcces.settingNodePanelListener;
                SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
                SettingKnockoutPanelListener skpl = ResourceAcces.settingKnockoutPanelListener;
                // Fill config form
                for (Iterator it = configParam.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> pair = (Map.Entry<String, String>) it.next();
                    String key = pair.getKey(), value = pair.getValue().trim();
                    switch(key) {
                        case "network":
                            // already selected while verifying the network
                            break;
                        case "start nodes": // start nodes
                            // Node lists are replaced: the selection is cleared, the names go into
                            // the user text area, the add button is clicked so the panel's own add
                            // logic parses them, and the area is emptied again.
                            snpl.clearStartNodeListSelected();
                            snp.getUserStartNodeListJTA().setText(value);
                            snp.getAddUserStartNodeListButton().doClick(); // click add button
                            snp.getUserStartNodeListJTA().setText("");
                            break;
                        case "final nodes": // final nodes
                            snpl.clearFinalNodeListSelected();
                            snp.getUserFinalNodeListJTA().setText(value);
                            snp.getAddUserFinalNodeListButton().doClick(); // click add button
                            snp.getUserFinalNodeListJTA().setText("");
                            break;
                        case "time point": // temporal attributes
                            // The search field is cleared before the time point list is passed to
                            // the listener's selection method.
                            stap.getSearchTempoAttrJTF().setText("");
                            ArrayList<String> al = new ArrayList<String>();
                            // Unlike the correlation case below, empty pieces are not filtered
                            // here, so an empty value passes a list with one empty string.
                            for (String timePoint : value.split(", ")) // get corresponding time points
                                al.add(timePoint);
                            stapl.selectTimePointList(al);
                            break;
                        case "upregulated range":
                            // Range texts are only set here; they are committed together after the
                            // loop.
                            stap.getTempoAttrConvertUpJFTF().setText(value);
                            break;
                        case "downregulated range":
                            stap.getTempoAttrConvertDownJFTF().setText(value);
                            break;
                        case "correlations": // correlation attributes
                            scp.getSearchCorrJTF().setText("");
                            // Empty pieces are dropped, so an empty value selects no correlation
                            // attributes.
                            al = new ArrayList<String>();
                            for (String correlation : value.split(", ")) // get corresponding correlation
                                if (!correlation.isEmpty())
                                    al.add(correlation);
                            scpl.selectCorrelationAttributList(al);
                            break;
                        case "correlation range": // correlation range
                            scp.getCorrConvertUpJFTF().setText(value);
                            break;
                        case "anti-correlation range": // anti-correlation range
                            scp.getCorrConvertDownJFTF().setText(value);
                            break;
                        case "ignore correlation sign": // correlation sign
                            // The raw, untrimmed map value is used. The checkbox is set through
                            // doClick so its action listeners run: first unchecked if checked,
                            // then clicked once when the file says "true". Inverse range is
                            // applied only in that case, so it is never turned on while ignore
                            // sign is off.
                            String valueICS = configParam.get("ignore correlation sign");
                            if (scp.getIgnoreCorrSignJCB().isSelected())
                                scp.getIgnoreCorrSignJCB().doClick(); // disable check box
                            if (valueICS.equals("true")) {
                                scp.getIgnoreCorrSignJCB().doClick(); // enable check box
                                String valueICR = configParam.get("inverse correlation range");
                                if (valueICR.equals("true"))
                                    scp.getInverseRangeJCB().doClick(); // inverse correlation
                            }
                            break;
                        case "inverse correlation range": // inverse correlation
                            // already done by "ignore correlation sign"
                            break;
                        case "ko nodes": // ko nodes
                            // KO nodes go through the same clear, fill, click and empty steps as
                            // start and final nodes.
                            skpl.clearKONodeListSelected();
                            skp.getUserKONodeListJTA().setText(value);
                            skp.getAddUserKONodeListButton().doClick(); // click add button
                            skp.getUserKONodeListJTA().setText("");
                            break;
                        case "start nodes iter method": // start nodes iter meth
                            // Both group buttons are clicked first to give a known starting state;
                            // then the wanted buttons for both methods, both group names and
                            // compute combinations are all set here, whatever the map's iteration
                            // order.
                            sap.getIterGroupStartNodeJRB().doClick();
                            sap.getIterGroupKONodeJRB().doClick();
                            if (value.equals("one"))
                                sap.getIterOneStartNodeJRB().doClick();
                            else {
                                sap.getIterGroupStartNodeJRB().doClick();
                                // A non-empty name is set with a black foreground; an empty name
                                // clears the field.
                                if (!configParam.get("start nodes group name").trim().isEmpty()) {
                                    sap.getStartNodeGroupNameJTF().setText(configParam.get("start nodes group name"));
                                    sap.getStartNodeGroupNameJTF().setForeground(Color.black);
                                } else
                                    sap.getStartNodeGroupNameJTF().setText("");
                            }
                            String valuekoItr = configParam.get("ko nodes iter method");
                            // The KO method uses the raw map value, so it must equal "one" exactly
                            // for the one-by-one button to be chosen.
                            if (valuekoItr.equals("one"))
                                sap.getIterOneKONodeJRB().doClick();
                            else {
                                sap.getIterGroupKONodeJRB().doClick();
                                if (!configParam.get("ko nodes group name").trim().isEmpty()) {
                                    sap.getKONodeGroupNameJTF().setText(configParam.get("ko nodes group name"));
                                    sap.getKONodeGroupNameJTF().setForeground(Color.black);
                                } else
                                    sap.getKONodeGroupNameJTF().setText("");
                            }
                            // compute combinations depends on the iteration methods set above
                            String valueCC = configParam.get("compute combinations");
                            if (valueCC.equals("true")) {
                                // Setting the opposite state and then calling doClick moves the
                                // checkbox to the wanted state and fires its action listeners. For
                                // "false" this is done only when the checkbox is enabled; a
                                // disabled checkbox is left as it is.
                                sap.getComputeCombiJCB().setSelected(false);
                                sap.getComputeCombiJCB().doClick();
                            } else {
                                if (sap.getComputeCombiJCB().isEnabled()) {
                                    sap.getComputeCombiJCB().setSelected(true);
                                    sap.getComputeCombiJCB().doClick();
                                }
                            }
                            break;
                        case "start nodes group name":
                            // already done by "start nodes iteration method"
                            break;
                        case "ko nodes iter method":
                            // already done by "start nodes iteration method"
                            break;
                        case "ko nodes group name":
                            // already done by "start nodes iteration method"
                            break;
                        case "compute combinations":
                            // already done by "start nodes iteration method"
                            break;
                        case "min yield combine":
                            sap.getThresYieldStartNodeJFTF().setText(value);
                            break;
                        case "min specificity combine":
                            sap.getThresSpeStartNodeJFTF().setText(value);
                            break;
                        case "min delta yield combine":
                            sap.getDeltaYieldJFTF().setText(value);
                            break;
                        case "min delta specificity combine":
                            sap.getDeltaSpeJFTF().setText(value);
                            break;
                        case "max group size":
                            sap.getCombiMaxJFTF().setText(value);
                            break;
                        case "include horizontal edges":
                            // setSelected changes the state without firing action listeners.
                            if (value.equals("true"))
                                sap.getIncludeHoriEdgeJCB().setSelected(true);
                            else
                                sap.getIncludeHoriEdgeJCB().setSelected(false);
                            break;
                        case "randomize network":
                            // The count field is enabled and filled only when randomization is on;
                            // otherwise it is disabled and keeps its text. The count uses the raw
                            // map value.
                            if (value.equals("true")) {
                                String valueRNC = configParam.get("randomize network count");
                                srp.getRandomizeNetJB().setSelected(true);
                                srp.getRandomNetGenerateJFTF().setEnabled(true);
                                srp.getRandomNetGenerateJFTF().setText(valueRNC);
                            } else {
                                srp.getRandomizeNetJB().setSelected(false);
                                srp.getRandomNetGenerateJFTF().setEnabled(false);
                            }
                            break;
                        case "randomize network count":
                            // Already done by "randomize network"
                            break;
                    }
                }
                // The temporal attribute conversion pane is hidden once loading is done.
                stap.getConvertTempoAttrJSP().setVisible(false); // hide temporal attribute conversion
                // The four range values were checked above, so commitEdit should parse them; if it
                // throws ParseException anyway, the outer catch returns false.
                for (JFormattedTextField ftf : new JFormattedTextField[] {stap.getTempoAttrConvertUpJFTF(), stap.getTempoAttrConvertDownJFTF(), scp.getCorrConvertUpJFTF(), scp.getCorrConvertDownJFTF()})
                    ftf.commitEdit(); // setText alone keeps the old values, which the discretization tables use
            } else {
                // A failed check shows its message and returns false; apart from a network
                // selected during validation, the form is untouched.
                JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(),
                                              errorMsg,
                                              "Error",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch(Exception e) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            LOGGER.info("Exception " + e);
            LOGGER.info("Exception " + e.getMessage());
            LOGGER.info("Exception " + sw.toString());
            // Any other exception while loading or filling is logged and reported as false, with
            // no dialog.
            return false;
        }
        // Reached only after the form has been filled and the range fields committed.
        return true;
    }
}
