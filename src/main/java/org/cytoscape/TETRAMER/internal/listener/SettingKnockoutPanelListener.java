/*
 * Keeps a Swing knockout-node picker in step with the node names of a Cytoscape network. One list
 * shows names still available and the other shows names chosen for knockout, and both are rebuilt
 * from two insertion-ordered sets. fillAvailableNodeNetwork creates those sets, so it has to run
 * before the button, search and list handlers, which all dereference them. The handlers only
 * change the sets or the filter string, then call updateKONodeList, which regenerates both list
 * models, recounts the selection and switches the advanced panel's combination check box. Panels
 * and other listeners are reached through static fields of ResourceAcces.
 */
package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.ui.SettingKnockoutPanel;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

public class SettingKnockoutPanelListener implements ActionListener, MouseListener {

    /**
     * Recomputed by updateKONodeList as the number of available names that are selected; the paste
     * handler also bumps it, only to tell whether anything was added.
     */
    private int koNodeSelectedCount = 0;
    /**
     * Every "name" value from the node table in row order; equal names collapse into one entry.
     */
    private LinkedHashSet<String> availableNodeSet;
    /**
     * Names chosen for knockout; the right-hand list shows them in availableNodeSet order, not
     * insertion order.
     */
    private LinkedHashSet<String> selectedKONodeSet;
    /**
     * Last trimmed search text, where empty means no filtering; the search handler compares
     * against it to skip needless rebuilds.
     */
    String koNodeFilterString = "";

    public SettingKnockoutPanelListener() {
        // Registers this instance so other classes reach it through ResourceAcces; a later
        // construction replaces it.
        ResourceAcces.settingKnockoutPanelListener = this;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
        Object src = e.getSource();

        // Selected indices refer to the filtered model on screen, so names are read from that
        // model rather than from the set.
        if (src == skp.getAddKONodeButton()) {
            final JList<String> alsn = skp.getAvailableKONodeList();
            final DefaultListModel<String> alsnm = (DefaultListModel<String>) alsn.getModel();
            final int[] selectedIndices = alsn.getSelectedIndices();
            if (selectedIndices.length == 0) {
                return;
            } else {
                for (int i = 0; i < selectedIndices.length; i++) {
                    selectedKONodeSet.add(alsnm.getElementAt(selectedIndices[i]));
                }
                // The rebuild moves the added names from the left list to the right and recounts
                // them.
                updateKONodeList();
                return;
            }
        } else if (src == skp.getRemoveKONodeButton()) {
            final JList<String> slsn = skp.getSelectedKONodeList();
            final DefaultListModel<String> slsnm = (DefaultListModel<String>) slsn.getModel();
            final int[] selectedIndices = slsn.getSelectedIndices();
            if (selectedIndices.length == 0) {
                return;
            } else {
                for (int i = 0; i < selectedIndices.length; i++) {
                    selectedKONodeSet.remove(slsnm.getElementAt(selectedIndices[i]));
                }
                updateKONodeList();
                return;
            }
        } else if (src == skp.getSearchKONodeJT()) {
            final String filterString = skp.getSearchKONodeJT().getText().trim();
            // An unchanged filter leaves the list as it is.
            if (koNodeFilterString.equals(filterString)) {
                return;
            }
            koNodeFilterString = filterString;
            final DefaultListModel<String> anlm = new DefaultListModel<String>();
            final Iterator<String> anIt;
            String nodeName;
            // Only the available list is rebuilt here: selected names stay excluded, and the
            // selected list and count are untouched. The match is a case-insensitive substring
            // test, so "ab" matches "xABy".
            if (koNodeFilterString.isEmpty()) {
                anIt = availableNodeSet.iterator();
                while (anIt.hasNext()) {
                    nodeName = anIt.next();
                    if (!selectedKONodeSet.contains(nodeName)) {
                        anlm.addElement(nodeName);
                    }
                }
            } else {
                anIt = availableNodeSet.iterator();
                while (anIt.hasNext()) {
                    nodeName = anIt.next();
                    if (!selectedKONodeSet.contains(nodeName) && nodeName.toLowerCase().contains(koNodeFilterString.toLowerCase())) {
                        anlm.addElement(nodeName);
                    }
                }
            }
            skp.getAvailableKONodeList().setModel(anlm);
            return;
        } else if (src == skp.getAddUserKONodeListButton()) {
            String text = skp.getUserKONodeListJTA().getText().trim();
            if (text.isEmpty()) {
                return;
            }
            // Splits on comma, semicolon or newline; for example "Abc; def," yields "Abc" and "
            // def", which become "abc" and "def" after trimming and lower-casing.
            final String[] tokens = text.split(",|;|\\n");
            final HashSet<String> userNodeNames = new HashSet<String>(availableNodeSet.size());
            for (String token : tokens) {
                String nodeName = token.trim();
                if (nodeName.length() != 0) {
                    userNodeNames.add(nodeName.toLowerCase());
                }
            }
            String nodeName;
            final int prevKONodeSelectedCount = koNodeSelectedCount;
            final Iterator<String> anIt = availableNodeSet.iterator();
            while (anIt.hasNext()) {
                nodeName = anIt.next();
                // Tokens match network names case-insensitively, but the network's own spelling is
                // stored; tokens naming no node are ignored, and one token can select several
                // names that differ only by case.
                if (userNodeNames.contains(nodeName.toLowerCase()) && !selectedKONodeSet.contains(nodeName)) {
                    selectedKONodeSet.add(nodeName);
                    koNodeSelectedCount++;
                }
            }
            // The counter change only decides whether to rebuild; updateKONodeList recomputes the
            // real count.
            if (prevKONodeSelectedCount != koNodeSelectedCount) {
                updateKONodeList();
            }
            return;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A double click reuses the add or remove path, because doClick fires an action event
        // whose source is that button.
        if (e.getClickCount() > 1) {
            final SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
            Object src = e.getSource();
            if (src == skp.getAvailableKONodeList()) {
                skp.getAddKONodeButton().doClick();
                return;
            } else if (src == skp.getSelectedKONodeList()) {
                skp.getRemoveKONodeButton().doClick();
                return;
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    public void fillAvailableNodeNetwork(CyNetwork network) {
        // With no argument it falls back to the network chosen in the settings panel, and it does
        // nothing if there is none.
        if (network == null) {
            network = ResourceAcces.settingPanelListener.getSelectedNetwork();
            if (network == null) {
                return;
            }
        }
        // Empties the old sets before new ones replace them, so any set reference obtained earlier
        // from the getters ends up empty.
        clearNodeList();

        final SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
        final DefaultListModel<String> alsnm = new DefaultListModel<String>();

        final CyTable nodesTable = network.getDefaultNodeTable();
        Iterator<CyRow> nodesIt;
        availableNodeSet = new LinkedHashSet<String>(nodesTable.getRowCount());
        nodesIt = nodesTable.getAllRows().iterator();

        while (nodesIt.hasNext()) {
            final CyRow node = nodesIt.next();
            alsnm.addElement(node.get("name", String.class));
            availableNodeSet.add(node.get("name", String.class));

        }

        skp.getAvailableKONodeList().setModel(alsnm);

        // A fresh, empty selection; the filter was already cleared, so the left list shows every
        // name.
        selectedKONodeSet = new LinkedHashSet<String>(nodesTable.getRowCount());

    } // fillAvailableNodeNetwork(CyNetwork)

    private void clearNodeList() {
        final SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
        skp.getAvailableKONodeList().setModel(new DefaultListModel<String>());
        skp.getSelectedKONodeList().setModel(new DefaultListModel<String>());

        koNodeSelectedCount = 0;
        updateSelectedNodeCountLabel();

        skp.getSearchKONodeJT().setText("");
        koNodeFilterString = new String();

        // Both sets are created together in fillAvailableNodeNetwork, so testing one covers both.
        if (availableNodeSet != null) {
            availableNodeSet.clear();
            selectedKONodeSet.clear();
        }
    } // clearNodeList()

    /**
     * Empties the selection and the filter; once sets exist it rebuilds both lists, which also
     * updates the combination check box.
     */
    public void clearKONodeListSelected() {
        final SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
        skp.getSelectedKONodeList().setModel(new DefaultListModel<String>());

        koNodeSelectedCount = 0;
        updateSelectedNodeCountLabel();

        skp.getSearchKONodeJT().setText("");
        koNodeFilterString = new String();

        if (selectedKONodeSet != null) {
            selectedKONodeSet.clear();
            updateKONodeList();
        }
    } // clearKONodeListSelected()

    /**
     * One pass over availableNodeSet: selected names go right whatever the filter, and the others
     * go left only if they match it. With available A, B, Cb, selected {B} and filter "b", the
     * right list is [B], the left is [Cb], and the count is 1.
     */
    public void updateKONodeList() {
        final SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
        final DefaultListModel<String> anlm = new DefaultListModel<String>();
        final DefaultListModel<String> snlm = new DefaultListModel<String>();

        Iterator<String> anIt;

        String nodeName;
        koNodeSelectedCount = 0;
        anIt = availableNodeSet.iterator();
        while (anIt.hasNext()) {
            nodeName = anIt.next();
            if (selectedKONodeSet.contains(nodeName)) {
                snlm.addElement(nodeName);
                koNodeSelectedCount++;
            } else if (koNodeFilterString.isEmpty() || nodeName.toLowerCase().contains(koNodeFilterString.toLowerCase())) {
                anlm.addElement(nodeName);
            }
        }

        skp.getAvailableKONodeList().setModel(anlm);
        skp.getSelectedKONodeList().setModel(snlm);

        updateSelectedNodeCountLabel();

        // Only applies while the one-knockout-node iteration option is chosen. A positive count
        // enables the combination check box; a zero count unticks it through doClick, so its own
        // listeners run, and then disables it.
        if (koNodeSelectedCount > 0
                && ResourceAcces.settingAdvancedPanel.getIterOneKONodeJRB().isSelected()
                && !ResourceAcces.settingAdvancedPanel.getComputeCombiJCB().isEnabled()) {
            ResourceAcces.settingAdvancedPanel.getComputeCombiJCB().setEnabled(true);
        } else if (koNodeSelectedCount == 0
                && ResourceAcces.settingAdvancedPanel.getIterOneKONodeJRB().isSelected()
                && ResourceAcces.settingAdvancedPanel.getComputeCombiJCB().isEnabled()) {
            if (ResourceAcces.settingAdvancedPanel.getComputeCombiJCB().isSelected()) {
                ResourceAcces.settingAdvancedPanel.getComputeCombiJCB().doClick();
            }
            ResourceAcces.settingAdvancedPanel.getComputeCombiJCB().setEnabled(false);
        }


    } // updateKONodeList()

    public void updateSelectedNodeCountLabel() {
        // Clamps a negative value that setKONodeSelectedCount may have stored.
        if (koNodeSelectedCount < 0) {
            koNodeSelectedCount = 0;
        }
        ResourceAcces.settingKnockoutPanel.getKONodeCountJL().setText("Selected: " + koNodeSelectedCount);
    } // updateSelectedNodeCountLabel()

    public int getKONodeSelectedCount() {
        return koNodeSelectedCount;
    }

    public void setKONodeSelectedCount(int KONodeSelectedCount) {
        this.koNodeSelectedCount = KONodeSelectedCount;
    }

    /**
     * Reads the displayed right-hand model, so the names come in availableNodeSet order.
     */
    public ArrayList<String> getKONodeListName() {
        final SettingKnockoutPanel skp = ResourceAcces.settingKnockoutPanel;
        DefaultListModel<String> dlm = (DefaultListModel<String>) skp.getSelectedKONodeList().getModel();
        return new ArrayList<String>(Collections.list(dlm.elements()));
    }

    /**
     * Returns the live set, so callers see later changes and clearing.
     */
    public LinkedHashSet<String> getAvailableNodeSet() {
        return availableNodeSet;
    }

    public LinkedHashSet<String> getSelectedKONodeSet() {
        return selectedKONodeSet;
    }


}
