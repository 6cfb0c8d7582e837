/*
 * Handles the events of the dialog that builds a gene regulatory network, and prepares the inputs
 * of the network-building task. The dialog panel, tasks, task manager and shared settings are all
 * reached through static fields of ResourceAcces, and the constructor also registers this listener
 * there. Clicking a source radio button lists the .zip network files in that source's directory,
 * and offers a download when a downloadable source has none. The gene expression button validates
 * a chosen file and keeps its separator and column names, and the create button copies these into
 * the network task and runs it. Static helpers split delimited lines, and two methods write and
 * read the column-type file for custom networks.
 */
package org.cytoscape.TETRAMER.internal.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.task.GRNetworkTask;
import org.cytoscape.TETRAMER.internal.task.HTTPResourceLoaderTask;
import org.cytoscape.TETRAMER.internal.ui.NetworkDialogPanel;
import org.cytoscape.TETRAMER.internal.ui.NetworkDialogPanel.NetworkDialogJPanel;
import org.cytoscape.work.FinishStatus;
import org.cytoscape.work.ObservableTask;
import org.cytoscape.work.TaskObserver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkDialogPanelListener implements ActionListener,PropertyChangeListener,KeyListener{
	
	/**
	 * Parent directory of the last file approved in the chooser, so the next chooser opens there.
	 * It is updated even when that file then fails validation.
	 */
	private File currentDirectory;
	/**
	 * Set only after checkGeneExpressionFile accepts the chosen file, so a later rejected file
	 * leaves the previously accepted one in place.
	 */
	private File geneExpressionFile;
	/**
	 * Written together with the column name list only when a whole file passes validation. It is
	 * always one of ',', ';' or tab.
	 */
	private char geneELFseparator;
	/**
	 * Header tokens after the first one, in file order.
	 */
	private List<String> geneELFColumnNameList;
	/**
	 * Directory of the network source last clicked. The download observer reads it for the list
	 * tooltip.
	 */
	private Path networkPathFileDL;
	/**
	 * Radio button last clicked, which the download observer clicks again to rescan its directory.
	 * It must be set before runDownloadTask runs.
	 */
	private JRadioButton srcClicked;
	/**
	 * The .zip files found in networkPathFileDL at the last source click.
	 */
	ArrayList<File> currentNetworkListFile=new ArrayList<File>();
	private static final Logger LOGGER = LoggerFactory.getLogger(NetworkDialogPanelListener.class);
	
	/**
	 * Publishes this instance in ResourceAcces.networkDialogPanelListener, where other code
	 * reaches it.
	 */
	public NetworkDialogPanelListener() {
		ResourceAcces.networkDialogPanelListener=this;
	}
	
	public File getGeneExpressionFile() {
		return geneExpressionFile;
	}
	public char getGeneELFseparator() {
		return geneELFseparator;
	}
	public List<String> getGeneELFColumnNameList() {
		return geneELFColumnNameList;
	}
	/**
	 * Dispatches on the identity of the event source, compared against the panel's components. Any
	 * Exception is caught and logged with its stack trace, so none propagates back to Swing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			NetworkDialogJPanel ndp=ResourceAcces.networkDialogJPanel;
			Object src=e.getSource();
			LOGGER.info("src "+src);
			if(src==ndp.getCreateNetworkJB()){
				GRNetworkTask GRNTask=ResourceAcces.geneRegulatoryNetworkTask;
				
				// The checks run in order: name, expression file, then list selection. The first
				// one that fails shows an error and returns without running the task.
				if(ndp.getNetworkNameJTF().getText().isEmpty()){
					JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "You must provide a network name", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return;
				}
				else if(geneExpressionFile==null){
					JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "You must provide a gene expression level file", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return;
				}
				else{
					// The task is reset and given the validated expression file, its column names
					// and its separator before the selection check, so a missing selection leaves
					// it configured but not run.
					GRNTask.reset();
					GRNTask.setGeneExpressionFile(geneExpressionFile);
					GRNTask.setGeneELFColumnNameList(geneELFColumnNameList);
					GRNTask.setGeneELFseparator(geneELFseparator);
					
					if(ndp.getAvailableLocalFileJL().isSelectionEmpty()){
						JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "You must must select a network file", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
						return;
					}
					else{
						// The selected file name is resolved against the output directory of the
						// selected source. With no source selected, neither the type nor the file
						// is set after the reset.
						if(ndp.getCellNetChoiceJRB().isSelected()){
							GRNTask.setProcessNetworkType(GRNetworkTask.CELLNET_NETWORK_TYPE);
							GRNTask.setNetworkFileToProcess(new File(HTTPResourceLoaderTask.CELLNET_OUTPUT_PATH.toFile(), ResourceAcces.networkDialogJPanel.getSelectedNetworkFileName()));
						}
						else if(ndp.getQcGenomicChoiceJRB().isSelected()){
							GRNTask.setProcessNetworkType(GRNetworkTask.QCGENOMIC_NETWORK_TYPE);
							GRNTask.setNetworkFileToProcess(new File(HTTPResourceLoaderTask.QCGENOMIC_OUTPUT_PATH.toFile(), ResourceAcces.networkDialogJPanel.getSelectedNetworkFileName()));
						}
						else if(ndp.getRegulatoryCircuitsChoiceJRB().isSelected()){
							GRNTask.setProcessNetworkType(GRNetworkTask.REGULATORYCIRCUITS_NETWORK_TYPE);
							GRNTask.setNetworkFileToProcess(new File(HTTPResourceLoaderTask.REGULATORYCIRCUITS_OUTPUT_PATH.toFile(), ResourceAcces.networkDialogJPanel.getSelectedNetworkFileName()));
						}
						else if(ndp.getCustomChoiceJRB().isSelected()){
							GRNTask.setProcessNetworkType(GRNetworkTask.CUSTOM_NETWORK_TYPE);
							GRNTask.setNetworkFileToProcess(new File(HTTPResourceLoaderTask.CUSTOM_OUTPUT_PATH.toFile(), ResourceAcces.networkDialogJPanel.getSelectedNetworkFileName()));
						}
						
						// Called once all tasks of the iterator have finished. On success it shows
						// a summary and closes the dialog; otherwise it shows the task's error and
						// leaves the dialog open for another try.
						TaskObserver to=new TaskObserver() {
							public void taskFinished(ObservableTask t) {}
							public void allFinished(FinishStatus finishStatus) {
								GRNetworkTask GRNTask=ResourceAcces.geneRegulatoryNetworkTask;
								NetworkDialogPanel ndp=ResourceAcces.networkDialogPanel;
								NetworkDialogJPanel ndjp=ResourceAcces.networkDialogJPanel;
								if(GRNTask.isComplete()){
									DecimalFormat df = new DecimalFormat("#.##"); 
									// Percentages are computed in double, so zero loaded genes
									// raise no exception. Example: 7 genes loaded and 3
									// differentially expressed give 3/7*100 = 42.857..., shown by
									// the "#.##" pattern as 42.86.
									String s="Summary:\n\n"
											+"Gene expression levels loaded: "+GRNTask.getGeneExpressionLvlCount()+"\n"
											+"Differentially expressed genes: "+GRNTask.getDiffExpressedGeneCount()+" ("+df.format((double)GRNTask.getDiffExpressedGeneCount()/(double)GRNTask.getGeneExpressionLvlCount()*100)+"%)\n"
											+"Gene not found in Database: "+GRNTask.getGeneNotFoundInDB()+" ("+df.format((double)GRNTask.getGeneNotFoundInDB()/(double)GRNTask.getGeneExpressionLvlCount()*100)+"%)";
									JOptionPane.showConfirmDialog(ndp, s, "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
									// The map is created on first use, and each key is written
									// only when absent. The source and name of the first
									// successful build are therefore kept, and later builds do not
									// replace them.
									if(ResourceAcces.buildNetworkProperty==null){
										ResourceAcces.buildNetworkProperty=new HashMap<>();
									}
									if(!ResourceAcces.buildNetworkProperty.containsKey("selSourceNetwork")){
										ResourceAcces.buildNetworkProperty.put("selSourceNetwork", ndjp.getSelectedNetworkSource());
									}
									if(!ResourceAcces.buildNetworkProperty.containsKey("networkName")){
										LOGGER.info("Save 'networkName':"+ndjp.getNetworkNameJTF().getText());
										ResourceAcces.buildNetworkProperty.put("networkName", ndjp.getNetworkNameJTF().getText());
									}
									ndp.dispose();
								}
								else{
									JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), GRNTask.getErrorMsg(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
								}
							}
						};
						LOGGER.info("geneELFColumnNameList "+geneELFColumnNameList);
						// The observer is passed along with the task iterator, so the result is
						// handled in allFinished rather than here.
						ResourceAcces.dialogTaskManager.execute(ResourceAcces.GRNetworkTaskFactory.createTaskIterator(),to);
					}	
				}
			}
			else if(src==ndp.getCellNetChoiceJRB() || src==ndp.getQcGenomicChoiceJRB() || src==ndp.getRegulatoryCircuitsChoiceJRB() || src==ndp.getCustomChoiceJRB()){
				// Only the custom source has no download, so it never prompts and always shows its
				// list, even when that list is empty.
				boolean dlFile=true;
				// The download task is reset on every source click, the custom one included. It is
				// given a network type only for the three downloadable sources.
				ResourceAcces.httpResourceLoaderTask.reset();
				if(src==ndp.getCellNetChoiceJRB()){
					networkPathFileDL=HTTPResourceLoaderTask.CELLNET_OUTPUT_PATH;
					ResourceAcces.httpResourceLoaderTask.setNetworkType(HTTPResourceLoaderTask.NETWORK_TYPE_CELLNET);
				}
				else if(src==ndp.getQcGenomicChoiceJRB()){
					networkPathFileDL=HTTPResourceLoaderTask.QCGENOMIC_OUTPUT_PATH;
					ResourceAcces.httpResourceLoaderTask.setNetworkType(HTTPResourceLoaderTask.NETWORK_TYPE_QCGENOMIC);
				}
				else if(src==ndp.getRegulatoryCircuitsChoiceJRB()){
					networkPathFileDL=HTTPResourceLoaderTask.REGULATORYCIRCUITS_OUTPUT_PATH;
					ResourceAcces.httpResourceLoaderTask.setNetworkType(HTTPResourceLoaderTask.NETWORK_TYPE_REGULATORYCIRCUITS);
				}
				else if(src==ndp.getCustomChoiceJRB()){
					networkPathFileDL=HTTPResourceLoaderTask.CUSTOM_OUTPUT_PATH;
					dlFile=false;
				}
				
				// Kept so that the download observer can click the same button again.
				srcClicked=(JRadioButton) src;
				currentNetworkListFile=getNetworkLocalFile(networkPathFileDL);
				if(dlFile && currentNetworkListFile.isEmpty()){//Ask to download file if network directory is empty
					// With OK_CANCEL_OPTION the OK button returns OK_OPTION, which has the same
					// value as YES_OPTION. Declining leaves the file list as it was before the
					// click.
					int n=JOptionPane.showConfirmDialog(ndp,"It seems you don't have network files yet, start to fetch files from our website?","Information",JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE);
					if(n==JOptionPane.YES_OPTION){
						runDownloadTask();
					}
				}
				else{//Else update list of file source
					updateSourceNetworkLocalFile(currentNetworkListFile);
					ndp.getAvailableLocalFileJSP().setVisible(true);
					ndp.getAvailableFileJL().setVisible(true);
					ndp.getAvailableLocalFileJL().setToolTipText(networkPathFileDL.toString());
				}
				
			}
			else if(src==ndp.getGeneExpressionFileJB()){
				JFileChooser fileChooser = new JFileChooser();
				if(currentDirectory!=null) fileChooser.setCurrentDirectory(currentDirectory);
				fileChooser.setDialogTitle("Load gene expression file");
				int returnVal = fileChooser.showOpenDialog(null);
				// Cancelling the chooser leaves the current file and directory unchanged.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					currentDirectory=fileChooser.getSelectedFile().getParentFile();
					// The file replaces geneExpressionFile only after validation succeeds. When it
					// fails, checkGeneExpressionFile has already shown the reason.
					if(checkGeneExpressionFile(fileChooser.getSelectedFile())){
						ndp.getGeneExpressionFileSelectedJL().setText("File: "+fileChooser.getSelectedFile());
						ndp.getGeneExpressionFileSelectedJL().setToolTipText(fileChooser.getSelectedFile().getAbsolutePath());
						ndp.getGeneExpressionFileSelectedJL().setVisible(true);
						geneExpressionFile=fileChooser.getSelectedFile();
					}
				}
				LOGGER.info("geneExpressionFile1 "+geneExpressionFile);
			}
		} catch (Exception ex) {
			// The stack trace is captured as text so that it can go to the log.
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception "+ex);
			LOGGER.info("Exception "+ex.getMessage());
			LOGGER.info("Exception "+sw.toString());
		}
	}
	
	/**
	 * Runs the download task for the network type set by the last source click, and reports the
	 * result when it finishes.
	 */
	public void runDownloadTask(){
		ResourceAcces.httpResourceLoaderTask.setTaskID(HTTPResourceLoaderTask.TASK_DOWNLOAD_FILE);
		TaskObserver to=new TaskObserver() {
			public void taskFinished(ObservableTask t) {}
			public void allFinished(FinishStatus finishStatus) {
				HTTPResourceLoaderTask HTTPTask=ResourceAcces.httpResourceLoaderTask;
				NetworkDialogJPanel ndjp=ResourceAcces.networkDialogJPanel;
				// A cancelled download ends silently, and any other failure shows the task's
				// error. In both cases the file list is hidden.
				if(!HTTPTask.isComplete()){
					if(!HTTPTask.isCancel()){
						JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), HTTPTask.getErrorMsg()+".", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					}
					ndjp.getAvailableFileJL().setVisible(false);
					ndjp.getAvailableLocalFileJSP().setVisible(false);
				}
				else{
					// currentNetworkListFile still holds the scan made before the download. The
					// click below runs actionPerformed again, which rescans the directory and, if
					// it still holds no .zip file, asks again to download.
					updateSourceNetworkLocalFile(currentNetworkListFile);
					ndjp.getAvailableFileJL().setVisible(true);
					ndjp.getAvailableLocalFileJSP().setVisible(true);
					ndjp.getAvailableLocalFileJL().setToolTipText(networkPathFileDL.toString());
					srcClicked.doClick();//force re-listing of files
				}
			}
		};
		ResourceAcces.dialogTaskManager.execute(ResourceAcces.httpResourceLoaderTaskFactory.createTaskIterator(),to);
	}
	
	/**
	 * Filters characters typed into a text field. A typed character that is not a letter, a digit
	 * or one of - _ % # @ is consumed, so the field does not insert it; Character.isLetter also
	 * admits non-ASCII letters.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (!(Character.isLetter(c) ||
		   (Character.isDigit(c)) ||
		   (Character.toString(c).matches("[-_%#@]")))) {
				e.consume();
		}
	}
	@Override
	public void keyPressed(KeyEvent e) {}
	@Override
	public void keyReleased(KeyEvent e) {}
	/**
	 * Keeps the up-regulated threshold at or above the down-regulated one by pulling the edited
	 * field back to the other field's value. Example: with down at 1.5, typing 1.0 into up sets up
	 * to 1.5. The source is cast to JFormattedTextField and both values to Float.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		NetworkDialogJPanel ndp=ResourceAcces.networkDialogJPanel;
		JFormattedTextField src=(JFormattedTextField) e.getSource();
		if(src==ndp.getUpRegulatedJFTF()){
			if((Float)ndp.getUpRegulatedJFTF().getValue()<(Float)ndp.getDownRegulatedJFTF().getValue()){
				// If setting the value notifies this listener again, the two values now compare
				// equal and nothing more changes.
				ndp.getUpRegulatedJFTF().setValue(ndp.getDownRegulatedJFTF().getValue());
			}
		}
		else if(src==ndp.getDownRegulatedJFTF()){
			if((Float)ndp.getDownRegulatedJFTF().getValue()>(Float)ndp.getUpRegulatedJFTF().getValue()){
				ndp.getDownRegulatedJFTF().setValue(ndp.getUpRegulatedJFTF().getValue());
			}
		}
	}
	
	/**
	 * Installs a new empty model, which also drops the previous selection, then adds the file
	 * names in the given order. For getNetworkLocalFile results, that is the order the directory
	 * listing returns.
	 */
	private void updateSourceNetworkLocalFile(ArrayList<File> files) {
		NetworkDialogJPanel ndp=ResourceAcces.networkDialogJPanel;
		ndp.getAvailableLocalFileJL().setModel(new DefaultListModel<String>());
		for(File f:files){
			((DefaultListModel<String>)ndp.getAvailableLocalFileJL().getModel()).addElement(f.getName());
		}
	}

	/**
	 * Validates a delimited gene expression file. The header line picks the separator and column
	 * names, and each later line needs an unseen gene name and numeric values. Each failure shows
	 * an error dialog and returns false; a read error prints a stack trace and returns false
	 * without a dialog.
	 */
	private boolean checkGeneExpressionFile(File geneExpressionFile){
		
		try(BufferedReader br=new BufferedReader(new FileReader(geneExpressionFile))){
			String line="";
			line=br.readLine();
			if(line==null){
				JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "Invalid expression level file, the file is empty", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Zero marks "no separator found yet" for the check in the loop below. The separator and
			// the column names are kept only when the whole file passes.
			char separator=0;
			List<String> columnNameList=null;
			// A candidate separator counts when it splits the header into two or more tokens.
			// Example: the header gene;a,b splits into two tokens by both ',' and ';', and is
			// rejected as having more than one separator.
			for(char sep:new char[]{',',';','\t'}){
				String[] tokens=parseLine(line, sep, '"', true);
				LOGGER.info("tokens check "+Arrays.toString(tokens));
				if(tokens.length>=2){
					if(separator==0){
						separator=sep;
						columnNameList=new ArrayList<String>();
						int numericColumnCount=0;
						// The pattern accepts only unsigned decimals such as 12 or 1.5, so values
						// such as -1 or 1e3 are not treated as numbers.
						if(tokens[0].matches("\\d+(\\.\\d+)?")){//check if header line is not missing
							JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "Invalid expression level file, the header line seems invalid", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
							return false;
						}
						for(int i=1;i<tokens.length;i++){
							if(tokens[i].matches("\\d+(\\.\\d+)?")){
								numericColumnCount++;//increment numericColumnCount for each numeric-like column name
							}
							columnNameList.add(tokens[i]);
						}
						// Prompts only when every column name after the first looks numeric.
						// Example: the header g,1,2.5 has 3 tokens and numericColumnCount = 2.
						if(numericColumnCount>=(tokens.length-1)){//if all column name are numeric-like, then header line is missing
							int n=JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "A header line seems to be missing, consider the first line as header line anyway?","Warning",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
							// Only OK accepts the first line as header; closing the dialog refuses it.
							if(n!=JOptionPane.OK_OPTION){
								return false;//return false if user refuse to take first line as header line
							}
						}
					}
					else{//return false, more than one line separator was found while searching in header line
						JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "Invalid expression level file, multiple line separator found in the header line", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			if(separator==0){
				JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "Invalid expression level file, no line separator found in the header line", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			HashSet<String> geneNameHs=new HashSet<String>();
			String[] tokens;
			while((line=br.readLine())!=null){
				// Blank lines, such as empty lines at the end of the file, hold no gene.
				if(line.trim().isEmpty()){
					continue;
				}
				// Each data line is split with the separator found in the header.
				tokens=parseLine(line, separator, '"', true);
				// Gene names are compared exactly, so GeneA and genea count as different genes.
				if(geneNameHs.contains(tokens[0])){
					JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "Gene name '"+tokens[0]+"' is duplicate", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else{
					geneNameHs.add(tokens[0]);
				}
				for(int i=1;i<tokens.length;i++){
					try{
						// Double.valueOf rejects an empty token, so a line such as g1,,2 fails
						// here, while NaN and Infinity are accepted.
						Double.valueOf(tokens[i]);
					}
					catch(NumberFormatException nfe){
						JOptionPane.showConfirmDialog(ResourceAcces.cySwingApplicationService.getJFrame(), "Expression level '"+tokens[i]+"', cannot be parsed", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			// Stored only after every line has passed, so a rejected file leaves the previous
			// separator and column names in place.
			geneELFseparator=separator;
			geneELFColumnNameList=columnNameList;
			return true;
		}
		catch(IOException ioe){
			ioe.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Same as the five-argument form with logging turned off.
	 */
	public static String[] parseLine(String str, char separator, char customQuote,boolean trimQuote){
		return parseLine(str, separator, customQuote, trimQuote,false);
	}
	/**
	 * Parse a line into tokens.
	 * @param trimQuote set to true to trim quote of string that are quoted
	 * @param logging set to true to log each parsing step
	 */
	public static String[] parseLine(String str, char separator, char customQuote,boolean trimQuote, boolean logging){
		// Delegates to customSplitSpecific and copies the result into an array.
		return customSplitSpecific(str, separator, customQuote, trimQuote, logging).toArray(new String[0]);
	}
	
	/**
	 * Splits s on the separator wherever it falls outside a quoted section. With trimQuote, the
	 * opening quote is skipped by moving start and the closing quote is cut by trimQuoteS.
	 * Example: a,"x,y",c gives a, x,y and c. An empty string gives one empty token.
	 */
	public static ArrayList<String> customSplitSpecific(String s, char separator, char customQuote, boolean trimQuote, boolean logging){
		ArrayList<String> words = new ArrayList<String>();
		boolean notInsideQuote = true;
		int start = 0, trimQuoteS=0;
		// Every character is examined, so a separator that ends the line ends the last token.
		// Example: a,"b", yields a and b.
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == separator && notInsideQuote) {
				words.add(s.substring(start,i-trimQuoteS));
				if(logging){
					LOGGER.info("add word 1 "+s.substring(start,i-trimQuoteS));
				}
				trimQuoteS=0;
				start = i + 1;
			} else if (s.charAt(i) == customQuote) {
				// Each quote character toggles the state, so separators between a pair of quotes
				// stay inside the token.
				notInsideQuote = !notInsideQuote;
				if(trimQuote){//Remove printed quotes of quoted strings
					if(!notInsideQuote){//Inside quote
						start++;
						trimQuoteS=0;
					}
					else{//Outside quote
						trimQuoteS=1;
					}
				}
			}
			if(logging){
				LOGGER.info("s.charAt(i): "+s.charAt(i)+" | notInsideQuote: "+notInsideQuote+" | trimQuoteS: "+trimQuoteS);
			}
		}
		// Reached with an open quote only when its closing quote is missing; the last character is
		// dropped.
		if(trimQuote && !notInsideQuote){
			words.add(s.substring(start,s.length()-1));
		}
		// The closing quote of a quoted last token is cut by trimQuoteS. Nothing follows a
		// separator that ends the line.
		else if(start<s.length() || start==0){
			words.add(s.substring(start,s.length()-trimQuoteS));
		}
		if(logging){
			LOGGER.info("add word 2 "+words.get(words.size()-1));
		}
		return words;
	}
	
	/**
	 * Works separately from customSplitSpecific. Null or empty input gives an empty array; outside
	 * quotes, CR is skipped and LF ends the line. The last token is always added, so a, gives a
	 * and an empty token. Example: "a""b" with quote " gives a"b, because a quote that reopens a
	 * section after collected characters adds one ".
	 */
	public static String[] parseLine2(String cvsLine, char separator, char customQuote) {
		List<String> tokens = new ArrayList<>();
		if(cvsLine==null || cvsLine.isEmpty()){
			return new String[0];
		}
	    StringBuffer curToken = new StringBuffer();
	    boolean inQuotes = false;
	    boolean startCollectChar = false;
	    boolean doubleQuotesInColumn = false;
	    for(char c : cvsLine.toCharArray()) {
	        if(inQuotes){
	            startCollectChar = true;
	            if(c == customQuote){
	                inQuotes = false;
	                doubleQuotesInColumn = false;
	            }else{
	                // Inside a section opened by a different quote character, only the first " is
	                // kept until that section closes.
	                if(c == '\"'){
	                    if(!doubleQuotesInColumn){
	                        curToken.append(c);
	                        doubleQuotesInColumn = true;
	                    }
	                }else{
	                    curToken.append(c);
	                }
	            }

	        }else{
	            if(c == customQuote){
	                inQuotes = true;

	                //allow "" in empty quote enclosed
	                if(cvsLine.toCharArray()[0] != '"' && customQuote == '\"'){
	                    curToken.append('"');
	                }

	                //double quotes in column will hit this!
	                if(startCollectChar){
	                    curToken.append('"');
	                }

	            }else if(c == separator){
	                tokens.add(curToken.toString());
	                curToken = new StringBuffer();
	                startCollectChar = false;
	            }else if(c == '\r'){
	                //ignore CR characters
	                continue;
	            }
	            else if(c == '\n'){
	                //the end, break!
	                break;
	            }else{
	                curToken.append(c);
	            }
	        }
	    }
	    tokens.add(curToken.toString());
	    return tokens.toArray(new String[0]);

	}
	
	/**
	 * Returns the regular files directly inside the directory whose names end with .zip, matched
	 * case-sensitively. A missing directory, a path that is not a directory, or a failed listing
	 * gives an empty list.
	 */
	public ArrayList<File> getNetworkLocalFile(Path networkDirectory){
		File networkDirectoryFile=networkDirectory.toFile();

		LOGGER.info("getlocalFile ");
		ArrayList<File> listFile=new ArrayList<File>();
		if(networkDirectoryFile.exists() && networkDirectoryFile.isDirectory()){
			File[] listOfFiles = networkDirectoryFile.listFiles();
			if(listOfFiles!=null){
				for (int i = 0; i < listOfFiles.length; i++) {
					if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".zip")) {
						listFile.add(listOfFiles[i]);
					}
				}
			}
		}
		return listFile;
	}
	
	/**
	 * Makes sure the custom directory exists and holds a types.cfg template; an existing types.cfg
	 * is never overwritten. Returns false when the directory cannot be created, or the template
	 * cannot be written or closed.
	 */
	public boolean createCustomNetworkConfigFile(){
		LOGGER.info("create/check custom dir");
		boolean foundCreateCustomDirectory=true;
			
		File customPath=HTTPResourceLoaderTask.CUSTOM_OUTPUT_PATH.toFile();
		if(!customPath.exists()){
			foundCreateCustomDirectory=customPath.mkdirs();
		}
		if(foundCreateCustomDirectory){
			File customConfigFile=new File(customPath,"types.cfg");
			// The template describes the format that readCustomNetworkFileConfiguration reads:
			// tab-separated type names on the first non-comment line.
			if(!customConfigFile.exists()){
				String s="# Specify in this file the columns type of your custom network file\n"+
						"# The custom network file must:\n"+
						"# - be in Zip archive\n"+
						"# - contains a header with at least 2 columns, \"TF\" and \"TG\"\n"+
						"# - must be a tab-separated values file\n\n"+
						"# Only the first non-empty and non-commented line is interpreted\n"+
						"# This configuration is apply to all network files in the 'custom' directory.\n\n"+
						"# Specify the column type for each column\n"+
						"# - possible types are:\n"+
						"#    \"integer\" e.g. for the column that contains only integers\n"+
						"#    \"double\"  e.g. for the column that contains only real numbers\n"+
						"#    \"string\"  e.g. for the column that contains only non-numeric text\n"+
						"# - use TAB as separator\n"+
						"# - the number of column type must match the number of column in the custom network file\n"+
						"# - column types of \"TF\" and \"TG\" columns must be \"string\"\n\n"+
						"# Example of configuration:\n"+
						"# With a network file header as:\n"+
						"# TF\tTG\tscore\tindex\tcomment\n"+
						"# A possible configuration is:\n"+
						"# string\tstring\tdouble\tinteger\tstring\n";

				BufferedWriter bw=null;
				try{
					bw=new BufferedWriter(new FileWriter(customConfigFile));
					bw.write(s);
				}
				catch(Exception e){
					return false;
				}
				finally{
					// The writer is flushed and closed in finally, and a failure while closing
					// also reports false.
					if(bw!=null) try{bw.flush();bw.close();}catch(IOException ioe){ return false; };
				}
			}
		}
		return foundCreateCustomDirectory;
	}
	
	/**
	 * Reads the column types for custom network files and hands them to the network task. Returns
	 * false, leaving the task untouched, when types.cfg is missing or cannot be read.
	 */
	public boolean readCustomNetworkFileConfiguration() {
		File customPath=HTTPResourceLoaderTask.CUSTOM_OUTPUT_PATH.toFile();
		File customConfigFile=new File(customPath,"types.cfg");
		
		if(!customConfigFile.exists()){
			return false;
		}
		else{
			ArrayList<Class<?>> customNetworkColumnClassList=new ArrayList<Class<?>>();
			try(BufferedReader br=new BufferedReader(new FileReader(customConfigFile))){
				String line=null;
				while((line=br.readLine())!=null){
					// Only lines starting with # in the first column count as comments. The first
					// other non-blank line is used, and the loop stops after it.
					if(!line.startsWith("#") && line.trim().length()!=0){
						String[] types=parseLine(line,'\t','"',true);
						for(String colClass:types){
							// Type names match case-insensitively. An unknown name adds null, so
							// the following types keep their column positions; example: String,
							// double, foo gives String, Double, null.
							if(colClass.toLowerCase().equals("integer")){
								customNetworkColumnClassList.add(Integer.class);
							}
							else if(colClass.toLowerCase().equals("double")){
								customNetworkColumnClassList.add(Double.class);
							}
							else if(colClass.toLowerCase().equals("string")){
								customNetworkColumnClassList.add(String.class);
							}
							else{
								customNetworkColumnClassList.add(null);
							}
						}
						break;
					}
				}
			}
			catch(IOException ex){
				final StringWriter sw = new StringWriter();
				final PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				LOGGER.info("Exception "+ex);
				LOGGER.info("Exception "+ex.getMessage());
				LOGGER.info("Exception "+sw.toString());
				return false;
			}
			// A file with no type line gives an empty array here, and the method still returns
			// true.
			ResourceAcces.geneRegulatoryNetworkTask.setCustomNetworkColumnClassList(customNetworkColumnClassList.toArray(new Class<?>[0]));
		}
		return true;
	}

}
