/*
 * A modal Swing dialog that collects the settings for building a gene regulatory network: a
 * network source, a gene expression file, a discretization range and a network name. The outer
 * dialog wraps one inner panel, which builds its widgets, lays them out with GroupLayout and then
 * registers listeners, in that order. Both objects publish themselves in static fields of
 * ResourceAcces, and nearly every user action goes to the single shared listener held there. That
 * listener reads the user's choices back through the panel's getters, such as the selected source
 * text, the selected local file name, the thresholds and the network name.
 */
package org.cytoscape.TETRAMER.internal.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.InternationalFormatter;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.task.HTTPResourceLoaderTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Being modal (second super argument true), showing this dialog blocks its caller until the dialog
 * is closed or hidden.
 */
public class NetworkDialogPanel  extends JDialog{
	
	private static final long serialVersionUID = 6114337784549292878L;
	private static final Logger LOGGER = LoggerFactory.getLogger(NetworkDialogPanel.class);
	/**
	 * Set only when the inner panel is built and added without error; otherwise it stays null, and
	 * so does the getter below.
	 */
	private NetworkDialogJPanel networkDialogJPanel;
	
	public NetworkDialogPanel(JFrame parent){
		// Modal dialog
		super(parent, true);
		// The dialog is stored in ResourceAcces before its content is built, so code reached
		// during construction can already find it there.
		ResourceAcces.networkDialogPanel = this;
			
		// Any exception while building or adding the panel is caught, and its full stack trace is
		// logged at info level. The dialog then exists with no content and no title rather than
		// failing its caller.
		try{
			final NetworkDialogJPanel cndp = new NetworkDialogJPanel(this);
			
			this.getContentPane().add(cndp);
			this.setTitle("Build a Gene Regulatory Network..");
			networkDialogJPanel = cndp;
		}
		catch(Exception ex){
			// The stack trace is printed into a StringWriter so that it can be logged as a single
			// string instead of going to standard error.
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception " + ex);
			LOGGER.info("Exception " + ex.getMessage());
			LOGGER.info("Exception " + sw.toString());
		}
	}

	/**
	 * Returns null if construction failed before the field was assigned.
	 */
	public NetworkDialogJPanel getNetworkDialogJPanel(){
		return this.networkDialogJPanel;
	}
	
	/**
	 * An inner, non-static class, so each instance is tied to an enclosing NetworkDialogPanel. The
	 * constructor's parent argument is a separate reference, used only to close the window.
	 */
	public class NetworkDialogJPanel extends JPanel{

		private static final long serialVersionUID = -5290359444670981985L;
		
		JLabel networkSourceJL;
		JRadioButton cellNetChoiceJRB;
		JRadioButton qcGenomicChoiceJRB;
		JRadioButton regulatoryCircuitsChoiceJRB;
		JRadioButton customChoiceJRB;
		
		JLabel availableFileJL;
		/**
		 * Backed by a DefaultListModel, so code that gets this list can cast its model and add or
		 * remove file names; the list and its label start hidden.
		 */
		JList<String> availableLocalFileJL;
		JScrollPane availableLocalFileJSP;
		
		JLabel geneExpressionFileJL;
		JButton geneExpressionFileJB;
		JLabel geneExpressionFileSelectedJL;
		
		JLabel geneExpressionExampleJL;
		JTable geneExpressionExampleJT;
		JScrollPane geneExpressionExampleJSP;
		
		JLabel geneExpressionFileInvalidJL;
		
		JLabel regulationJL;
		JLabel downRegulatedJL;
		/**
		 * Holds the lower threshold, starting at -1, and upRegulatedJFTF holds the upper
		 * threshold, starting at 1. The labels around the two fields read "down < low ≤
		 * non-responsive ≤ up < high".
		 */
		JFormattedTextField downRegulatedJFTF;
		JLabel nonResponsiveJL;
		JLabel upRegulatedJL;
		JFormattedTextField upRegulatedJFTF;
		
		JLabel networkNameJL;
		JTextField networkNameJTF;
		
		JButton cancelJB;
		JButton createNetworkJB;
		
		/**
		 * Target of the WINDOW_CLOSING event sent by the Cancel button.
		 */
		JDialog parent;
		
		ArrayList<File> customFiles;
		
		/**
		 * The order matters: initComponents creates every field, addComponents puts those fields
		 * into the layout, and initListeners attaches handlers to them, so reordering these calls
		 * would hand null components to the later steps. Failures are logged in the same way as in
		 * the outer constructor and leave a partly built panel.
		 */
		public NetworkDialogJPanel(JDialog parent){
			
			this.parent = parent;
			try{
				// Set the main panel layout and border
				GroupLayout gl = new GroupLayout(this);
				this.setLayout(gl);
				this.setBorder(BorderFactory.createTitledBorder(""));
				// The panel is published before its children exist, so anything that reads it from
				// ResourceAcces during construction would see null components.
				ResourceAcces.networkDialogJPanel = this;

				initComponents();
				addComponents(gl);
				initListeners();
			}
			catch(Exception ex){
				final StringWriter sw = new StringWriter();
				final PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				LOGGER.info("Exception " + ex);
				LOGGER.info("Exception " + ex.getMessage());
				LOGGER.info("Exception " + sw.toString());
			}
		}
		
		/**
		 * GroupLayout needs every component to be placed in both the horizontal and the vertical
		 * group; a component added to only one of them makes the layout fail at display time. The
		 * fixed 15-pixel gaps indent each section's controls under its bold heading.
		 */
		private void addComponents(GroupLayout gl) {

			// Horizontally, the four source buttons sit beside the available-file list, and each
			// later section is stacked in one shared parallel column. The flexible gaps (0
			// minimum, 150 preferred, 300 maximum) on both sides of Cancel and Create Network keep
			// the buttons centred as the width changes.
			gl.setHorizontalGroup( gl.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl.createParallelGroup()
							.addGroup(gl.createSequentialGroup()
									.addGroup(gl.createParallelGroup()
											.addComponent(this.networkSourceJL)
											.addGroup(gl.createSequentialGroup()
													.addGap(15)
													.addGroup(gl.createParallelGroup()
															.addComponent(this.cellNetChoiceJRB)
															.addComponent(this.qcGenomicChoiceJRB)
															.addComponent(this.regulatoryCircuitsChoiceJRB)
															.addComponent(this.customChoiceJRB)
													)
											)
									)
									.addGap(15)
									.addGroup(gl.createParallelGroup()
											.addComponent(this.availableFileJL)
											.addComponent(this.availableLocalFileJSP)
									)
							)
							.addComponent(this.geneExpressionFileJL)
							.addGroup(gl.createSequentialGroup()
									.addGap(15)
									.addGroup(gl.createParallelGroup()
											.addGroup(gl.createSequentialGroup()
													.addComponent(this.geneExpressionFileJB)
													.addGap(15)
													.addComponent(this.geneExpressionFileSelectedJL)
											)
											.addComponent(this.geneExpressionExampleJL)
											.addComponent(this.geneExpressionExampleJSP)
											.addComponent(this.geneExpressionFileInvalidJL)
									)
							)
							.addComponent(this.regulationJL)
							.addGroup(gl.createSequentialGroup()
									.addGap(15)
									.addComponent(this.downRegulatedJL)
									.addGap(10)
									.addComponent(this.downRegulatedJFTF)
									.addGap(10)
									.addComponent(this.nonResponsiveJL)
									.addGap(10)
									.addComponent(this.upRegulatedJFTF)
									.addGap(10)
									.addComponent(this.upRegulatedJL)
							)
							.addComponent(this.networkNameJL)
							.addGroup(gl.createSequentialGroup()
									.addGap(15)
									.addComponent(this.networkNameJTF)
							)
							.addGroup(gl.createSequentialGroup()
									.addGap(0, 150, 300)
									.addComponent(this.cancelJB)
									.addGap(20)
									.addComponent(this.createNetworkJB)
									.addGap(0, 150, 300)
							)
					)
			);

			// Vertically, the source buttons and the file list share one parallel band whose
			// height is set by the taller side. The five threshold widgets share a single row, and
			// so do the two action buttons.
			gl.setVerticalGroup( gl.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl.createSequentialGroup()
							.addGroup(gl.createParallelGroup()
									.addGroup(gl.createSequentialGroup()
											.addComponent(this.networkSourceJL)
											.addGap(10)
											.addComponent(this.cellNetChoiceJRB)
											.addGap(10)
											.addComponent(this.qcGenomicChoiceJRB)
											.addGap(10)
											.addComponent(this.regulatoryCircuitsChoiceJRB)
											.addGap(10)
											.addComponent(this.customChoiceJRB)
											.addGap(15)
									)
									.addGroup(gl.createSequentialGroup()
											.addComponent(this.availableFileJL)
											.addGap(5)
											.addComponent(this.availableLocalFileJSP)
									)
							)
							.addComponent(this.geneExpressionFileJL)
							.addGap(5)
							.addGroup(gl.createParallelGroup()
									.addComponent(this.geneExpressionFileJB)
									.addComponent(this.geneExpressionFileSelectedJL)
							)
							.addGap(5)
							.addComponent(this.geneExpressionExampleJL)
							.addGap(5)
							.addComponent(this.geneExpressionExampleJSP)
							.addGap(5)
							.addComponent(this.geneExpressionFileInvalidJL)
							.addGap(15)
							.addComponent(this.regulationJL)
							.addGap(5)
							.addGroup(gl.createParallelGroup()
									.addComponent(this.downRegulatedJL)
									.addComponent(this.downRegulatedJFTF)
									.addComponent(this.nonResponsiveJL)
									.addComponent(this.upRegulatedJFTF)
									.addComponent(this.upRegulatedJL)
							)
							.addGap(15)
							.addComponent(this.networkNameJL)
							.addGap(5)
							.addComponent(this.networkNameJTF)
							.addGap(15)
							.addGroup(gl.createParallelGroup()
									.addComponent(this.cancelJB)
									.addComponent(this.createNetworkJB)
							)
							.addGap(15)
				)
			);
		}
		
		/**
		 * Creates and sizes every widget without showing the dialog. Fixed preferred, minimum and
		 * maximum sizes keep GroupLayout from stretching the labels and fields; for example, each
		 * threshold field stays 60x25 at any dialog width.
		 */
		private void initComponents() {
			
			LOGGER.info("create dialog");
			
			/* Network source */
			this.networkSourceJL = new JLabel("<html><b>1 – Select a network source:</b></html>");
			String sourceCellNetString = "<html>CellNet – <span style=\"color: darkgray\">"
					+ "Gene regulatory networks reconstructed from more than 3000 gene expression profiles "
					+ "of diverse cell types and tissues. "
					+ "20 mouse cell and tissue types represented by at least 100 expression profiles. "
					+ "16 human cell and tissue types represented by at least 60 profiles.</span>"
					+ "<a href=\"http://cellnet.hms.harvard.edu\">http://cellnet.hms.harvard.edu</a></html>";
			// The button is created selected and then cleared on the next lines, so the group
			// starts with no source selected at all.
			this.cellNetChoiceJRB = new JRadioButton(sourceCellNetString, true);
			// Every source button uses its full HTML label as its action command, so a listener
			// can tell the buttons apart by comparing the command with the same text that
			// getSelectedNetworkSource returns.
			this.cellNetChoiceJRB.setActionCommand(sourceCellNetString);
			this.cellNetChoiceJRB.setSelected(false);
			this.cellNetChoiceJRB.setPreferredSize(new Dimension(600, 70));
			this.cellNetChoiceJRB.setMinimumSize(new Dimension(300, 70));
			this.cellNetChoiceJRB.setMaximumSize(new Dimension(600, 150));
			String sourceQcGenomicString = "<html>qGenomics – <span style=\"color: darkgray\">"
					+ "Gene regulatory networks reconstructed from more than 3900 human or more than 2300 mouse "
					+ "publicly available transcription factor ChIPsequencing data. "
					+ "In both cases, ChIP-seq profiles were previously qualified ("
					+ "</span><a href=\"http://ngs-qc.org\">http://ngs-qc.org</a>"
					+ "<span style=\"color: darkgray\">), "
					+ "then TF binding sites were identified by MACS peak calling and associated to their "
					+ "proximal gene (2.5, 10 or 20kb distance from TSS).</span>";
			this.qcGenomicChoiceJRB = new JRadioButton(sourceQcGenomicString);
			this.qcGenomicChoiceJRB.setActionCommand(sourceQcGenomicString);
			this.qcGenomicChoiceJRB.setPreferredSize(new Dimension(600, 105));
			this.qcGenomicChoiceJRB.setMinimumSize(new Dimension(300, 105));
			this.qcGenomicChoiceJRB.setMaximumSize(new Dimension(600, 150));
			String sourceRegulatoryCircuitsString = "<html>regulatoryCircuits – <span style=\"color: darkgray\">"
					+ "A comprehensive resource of 394 cell type/tissue-specific gene regulatory networks "
					+ "reconstructed from CAGE readouts assessed by the FANTOM consortium.</span> "
					+ "<a href=\"http://regulatorycircuits.org/\">http://regulatorycircuits.org/</a> – "
					+ "<a href=\"http://fantom.gsc.riken.jp/5/\">http://fantom.gsc.riken.jp/5/</a> "
					+ "(<span style=\"color: darkred\">Human Only!</span>)</html>";
			this.regulatoryCircuitsChoiceJRB = new JRadioButton(sourceRegulatoryCircuitsString);
			this.regulatoryCircuitsChoiceJRB.setActionCommand(sourceRegulatoryCircuitsString);
			this.regulatoryCircuitsChoiceJRB.setPreferredSize(new Dimension(600, 55));
			this.regulatoryCircuitsChoiceJRB.setMinimumSize(new Dimension(300, 55));
			this.regulatoryCircuitsChoiceJRB.setMaximumSize(new Dimension(600, 150));
			// The hint shows the directory path that HTTPResourceLoaderTask exposes for custom
			// network output.
			String sourceCustomString = "<html>Custom network source – provide you own network file, see the file types.cfg located in " +HTTPResourceLoaderTask.CUSTOM_OUTPUT_PATH+" for more information</html>";
			this.customChoiceJRB = new JRadioButton(sourceCustomString);
			this.customChoiceJRB.setActionCommand(sourceCustomString);
			this.customChoiceJRB.setPreferredSize(new Dimension(600, 55));
			this.customChoiceJRB.setMinimumSize(new Dimension(300, 55));
			this.customChoiceJRB.setMaximumSize(new Dimension(600, 150));

			// Group the radio buttons.
			ButtonGroup JRBgroupNetSource = new ButtonGroup();
			// Adding the buttons to one ButtonGroup makes them mutually exclusive, so selecting
			// one clears the others.
			JRBgroupNetSource.add(this.cellNetChoiceJRB);
			JRBgroupNetSource.add(this.qcGenomicChoiceJRB);
			JRBgroupNetSource.add(this.regulatoryCircuitsChoiceJRB);
			JRBgroupNetSource.add(this.customChoiceJRB);
			
			this.availableFileJL = new JLabel("Available local files:");
			// Hidden until other code reveals it; the layout still reserves the label's place,
			// because GroupLayout by default keeps room for invisible components.
			this.availableFileJL.setVisible(false);
			
			// Starts empty; file names are put in only through the model by other code.
			this.availableLocalFileJL = new JList<String>(new DefaultListModel<String>());
			
			this.availableLocalFileJSP = new JScrollPane(this.availableLocalFileJL);
			this.availableLocalFileJSP.setVisible(false);
			this.availableLocalFileJSP.setPreferredSize(new Dimension(240, 150));
			this.availableLocalFileJSP.setToolTipText("");
			
			/* Network specification */
			this.geneExpressionFileJL = new JLabel("<html><b>2 – Provide differential gene expression levels file (HGNC/MGI name accession):</b></html>");
			this.geneExpressionFileJB = new JButton("Load the file");
			this.geneExpressionFileSelectedJL = new JLabel("");
			this.geneExpressionFileSelectedJL.setPreferredSize(new Dimension(400, 25));
			this.geneExpressionFileSelectedJL.setMinimumSize(new Dimension(400, 25));
			this.geneExpressionFileSelectedJL.setMaximumSize(new Dimension(400, 25));
			
			this.geneExpressionExampleJL = new JLabel("Expected format:");
			String[] columnNames = {"Gene Symbol","time1 (log2)","time2 (log2)","time3 (log2)","..."};
			Object[][] data = {
					{"Acox3", 1.10248, 0.768725, 0.331060, "..."},
					{"Adrbk2", 1.746021, 1.401919, 0.746100, "..."}
				  };
			
			// Read-only model for the format example, because isCellEditable returns false for
			// every cell.
			TableModel model = new DefaultTableModel(data, columnNames){
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
					}
				};
			// The header override returns the column name at the mouse position as a tooltip. The
			// view index is mapped to the model index so that the lookup in columnNames stays
			// correct, and reordering is turned off on the next line as well.
			this.geneExpressionExampleJT = new JTable(data, columnNames) {
				@Override
				protected JTableHeader createDefaultTableHeader() {
				    return new JTableHeader(columnModel) {
				        @Override
				        public String getToolTipText(MouseEvent e) {
				            String tip = null;
				            Point p = e.getPoint();
				            int index = columnModel.getColumnIndexAtX(p.x);
				            int realIndex = columnModel.getColumn(index).getModelIndex();
				            return columnNames[realIndex];
				        }
				    };
				}
			};
			this.geneExpressionExampleJT.getTableHeader().setReorderingAllowed(false);
			// Replacing the model built from the raw arrays with the read-only one keeps the same
			// two example rows and five columns while blocking edits.
			this.geneExpressionExampleJT.setModel(model);
			this.geneExpressionExampleJT.setVisible(true);
			this.geneExpressionExampleJSP = new JScrollPane(this.geneExpressionExampleJT);
			this.geneExpressionExampleJSP.setPreferredSize(new Dimension(600, 60));
			this.geneExpressionExampleJSP.setMinimumSize(new Dimension(600, 60));
			this.geneExpressionExampleJSP.setMaximumSize(new Dimension(600, 60));
			
			this.geneExpressionFileInvalidJL = new JLabel("");
			
			this.regulationJL = new JLabel("<html><b>3 – Set discretization range:</b></html>");
			this.downRegulatedJL = new JLabel("<html>Down-regulated lvl &lt;</html>");
			this.downRegulatedJL.setPreferredSize(new Dimension(130, 25));
			this.downRegulatedJL.setMinimumSize(new Dimension(130, 25));
			this.downRegulatedJL.setMaximumSize(new Dimension(130, 25));
			// The initial Float(-1) sets the field's starting value. The factory below supplies
			// the formatter that parses and displays whatever the user types.
			this.downRegulatedJFTF = new JFormattedTextField(new Float(-1));
			this.downRegulatedJFTF.setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
			    @Override
			    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
			        // The number format follows the default locale, so the decimal separator can
			        // differ between machines. It shows up to 3 fraction digits rounded half up,
			        // so an entry of -1.23456 is shown as -1.235.
			        final NumberFormat format = 
			            NumberFormat.getInstance();
			        format.setMinimumFractionDigits(0);
			        format.setMaximumFractionDigits(3);
			        format.setRoundingMode(RoundingMode.HALF_UP);
			        final InternationalFormatter formatter = 
			            new InternationalFormatter(format);
			        // The bounds span the whole Float range, so the formatter rejects only values
			        // beyond ±Float.MAX_VALUE. Nothing here requires the lower threshold to stay
			        // below the upper one.
			        formatter.setMinimum(-Float.MAX_VALUE);
			        formatter.setMaximum(Float.MAX_VALUE);
			        return formatter;
			    }
			});
			this.downRegulatedJFTF.setPreferredSize(new Dimension(60, 25));
			this.downRegulatedJFTF.setMinimumSize(new Dimension(60, 25));
			this.downRegulatedJFTF.setMaximumSize(new Dimension(60, 25));
			// The ≤ signs on both sides mean values equal to either threshold count as
			// non-responsive.
			this.nonResponsiveJL = new JLabel("<html>&le; "+"Non-responsive"+" &le;</html>");
			this.nonResponsiveJL.setPreferredSize(new Dimension(130, 25));
			this.nonResponsiveJL.setMinimumSize(new Dimension(130, 25));
			this.nonResponsiveJL.setMaximumSize(new Dimension(130, 25));
			this.upRegulatedJL = new JLabel("<html>&lt; Up-regulated lvl</html>");
			this.upRegulatedJL.setPreferredSize(new Dimension(130, 25));
			this.upRegulatedJL.setMinimumSize(new Dimension(130, 25));
			this.upRegulatedJL.setMaximumSize(new Dimension(130, 25));
			// Same formatter setup as the lower threshold, starting at 1.
			this.upRegulatedJFTF = new JFormattedTextField(new Float(1));
			this.upRegulatedJFTF .setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
			    @Override
			    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
			        final NumberFormat format = 
			            NumberFormat.getInstance();
			        format.setMinimumFractionDigits(0);
			        format.setMaximumFractionDigits(3);
			        format.setRoundingMode(RoundingMode.HALF_UP);
			        final InternationalFormatter formatter = 
			            new InternationalFormatter(format);
			        formatter.setMinimum(-Float.MAX_VALUE);
			        formatter.setMaximum(Float.MAX_VALUE);
			        return formatter;
			    }
			});
			this.upRegulatedJFTF.setPreferredSize(new Dimension(60, 25));
			this.upRegulatedJFTF.setMinimumSize(new Dimension(60, 25));
			this.upRegulatedJFTF.setMaximumSize(new Dimension(60, 25));
			
			this.networkNameJL = new JLabel("<html><b>4 – Set a name for the new network:</b></html>");
			this.networkNameJTF = new JTextField();
			this.networkNameJTF.setPreferredSize(new Dimension(300, 28));
			this.networkNameJTF.setMinimumSize(new Dimension(300, 28));
			this.networkNameJTF.setMaximumSize(new Dimension(300, 28));
			
			this.cancelJB = new JButton("Cancel");
			this.createNetworkJB = new JButton("Create Network");
			
			LOGGER.info("end create dialog");
		}
		
		/**
		 * Only Cancel is handled locally. Every other control reports to
		 * ResourceAcces.networkDialogPanelListener, which must already be set when the panel is
		 * built, because its value is read only once, here.
		 */
		private void initListeners() {
			
			// When user click on the cancel button, just fire a close event to the dialog to close the window 
		    this.cancelJB.addActionListener(new ActionListener() {

				// Sending WINDOW_CLOSING goes through the dialog's usual close handling, its
				// default close operation and any window listeners, just as closing from the title
				// bar does, instead of calling dispose directly.
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Fire a close window event on the dialog
					NetworkDialogJPanel.this.parent.dispatchEvent(new WindowEvent(NetworkDialogJPanel.this.parent, WindowEvent.WINDOW_CLOSING));
				}
			});
		    
			/***** Listened by ResourceAcces.networkDialogPanelListener ******/
			// Network source
			this.cellNetChoiceJRB.addActionListener(ResourceAcces.networkDialogPanelListener);
			this.qcGenomicChoiceJRB.addActionListener(ResourceAcces.networkDialogPanelListener);
			this.regulatoryCircuitsChoiceJRB.addActionListener(ResourceAcces.networkDialogPanelListener);
			this.customChoiceJRB.addActionListener(ResourceAcces.networkDialogPanelListener);
			
			// Gene expression file selector, discretization range, network name and creation
			this.geneExpressionFileJB.addActionListener(ResourceAcces.networkDialogPanelListener);
			// The text fields report property changes rather than actions, so the listener hears
			// of committed value changes and not of individual keystrokes.
			this.upRegulatedJFTF.addPropertyChangeListener(ResourceAcces.networkDialogPanelListener);
			this.downRegulatedJFTF.addPropertyChangeListener(ResourceAcces.networkDialogPanelListener);
			// The name field reports key events, letting the listener react while the user types.
			this.networkNameJTF.addKeyListener(ResourceAcces.networkDialogPanelListener);
			this.createNetworkJB.addActionListener(ResourceAcces.networkDialogPanelListener);
		}

		public JRadioButton getCellNetChoiceJRB() {
			return cellNetChoiceJRB;
		}

		public JRadioButton getQcGenomicChoiceJRB() {
			return qcGenomicChoiceJRB;
		}

		public JRadioButton getRegulatoryCircuitsChoiceJRB() {
			return regulatoryCircuitsChoiceJRB;
		}

		public JRadioButton getCustomChoiceJRB() {
			return customChoiceJRB;
		}

		public JButton getCreateNetworkJB() {
			return createNetworkJB;
		}

		public JLabel getAvailableFileJL() {
			return availableFileJL;
		}

		public JList<String> getAvailableLocalFileJL() {
			return availableLocalFileJL;
		}

		public JScrollPane getAvailableLocalFileJSP() {
			return availableLocalFileJSP;
		}

		/**
		 * Checks CellNet first, then qGenomics; in every other state, including the custom source
		 * or no selection, it returns the regulatoryCircuits label. The value is the full HTML
		 * label, the same string as that button's action command.
		 */
		public String getSelectedNetworkSource(){
			if(this.cellNetChoiceJRB.isSelected())
				return this.cellNetChoiceJRB.getText();
			else if(this.qcGenomicChoiceJRB.isSelected())
				return this.qcGenomicChoiceJRB.getText();
			else
				return this.regulatoryCircuitsChoiceJRB.getText();
		}
		
		/**
		 * Returns null when no row is selected, which JList reports as index -1, and otherwise the
		 * name at that index in the list's model.
		 */
		public String getSelectedNetworkFileName() {
			int idx = this.availableLocalFileJL.getSelectedIndex();
			if(idx==-1){
				return null;
			}
			return this.availableLocalFileJL.getModel().getElementAt(idx);
		}

		public JLabel getGeneExpressionFileSelectedJL() {
			return geneExpressionFileSelectedJL;
		}

		public JButton getGeneExpressionFileJB() {
			return geneExpressionFileJB;
		}

		public JLabel getGeneExpressionFileInvalidJL() {
			return geneExpressionFileInvalidJL;
		}

		public JFormattedTextField getDownRegulatedJFTF() {
			return downRegulatedJFTF;
		}

		public JFormattedTextField getUpRegulatedJFTF() {
			return upRegulatedJFTF;
		}

		public JTextField getNetworkNameJTF() {
			return networkNameJTF;
		}
		
	}
}
