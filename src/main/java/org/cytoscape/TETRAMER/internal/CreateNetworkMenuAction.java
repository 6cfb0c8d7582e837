/*
 * Menu action that opens the dialog for building a gene regulatory network. It calls
 * createCustomNetworkConfigFile on a fresh NetworkDialogPanelListener, builds a fixed 900 by 730
 * dialog centred over the Cytoscape window, and fills in the network name from
 * ResourceAcces.buildNetworkProperty when one is stored there.
 */
package org.cytoscape.TETRAMER.internal;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JFrame;

import org.cytoscape.TETRAMER.internal.listener.NetworkDialogPanelListener;
import org.cytoscape.TETRAMER.internal.ui.NetworkDialogPanel;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateNetworkMenuAction extends AbstractCyAction
{
	private static final long serialVersionUID = 8232349798789972275L;
	private static final Logger LOGGER = LoggerFactory.getLogger(CreateNetworkMenuAction.class);

	public CreateNetworkMenuAction(CySwingApplication cySwingApplication)
	{
		super("Build a Gene Regulatory Network");
		setPreferredMenu("Apps.TETRAMER");
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		try
		{

			// Relies on ResourceAcces.swingAppAdapter being set during activation; if it were
			// null, the exception is caught below and only logged.
			final JFrame parent = ResourceAcces.swingAppAdapter.getCySwingApplication().getJFrame();
			NetworkDialogPanelListener cndl = new NetworkDialogPanelListener();
			cndl.createCustomNetworkConfigFile();

			NetworkDialogPanel dialog = new NetworkDialogPanel(parent);
			dialog.setPreferredSize(new Dimension(900, 730));
			dialog.setMinimumSize(new Dimension(900, 730));
			dialog.setLocationRelativeTo(parent);
			NetworkDialogPanel.NetworkDialogJPanel ndp = dialog.getNetworkDialogJPanel();

			// The map may be null or lack the key; in that case the name field keeps whatever the
			// dialog set itself.
			if ((ResourceAcces.buildNetworkProperty != null) && ResourceAcces.buildNetworkProperty.containsKey("networkName"))
			{
				LOGGER.info("Load param 4");
				LOGGER.info("load 'networkName':" + ResourceAcces.buildNetworkProperty.get("networkName"));
				ndp.getNetworkNameJTF().setText(ResourceAcces.buildNetworkProperty.get("networkName"));
				LOGGER.info("network name text : " + ndp.getNetworkNameJTF().getText());
			}
			dialog.setVisible(true);
		}
		catch (Exception ex)
		{
			// The stack trace is written into a string so it can go through the logger; the error
			// is swallowed and the dialog simply does not open.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
		}
	}
}
