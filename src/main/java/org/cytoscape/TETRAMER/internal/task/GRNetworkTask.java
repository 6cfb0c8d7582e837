/*
 * Builds a Cytoscape gene regulatory network from a gene expression table and a zip archive of
 * edge lists, as a task that can be cancelled. run checks that the network type and both files
 * were set through the setters, then copies that type's parser settings into static fields.
 * createNetwork then reads the expression file into a map of lowercase symbols and a set of
 * differentially expressed genes, and readNetworkZipFile turns each archive entry into a network
 * of TF-to-TG edges, keeping only rows whose TG is in that set. Counts and failure reasons stay in
 * fields read through getters, and differentially expressed genes left without a node are written
 * to a log file.
 */
package org.cytoscape.TETRAMER.internal.task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.TETRAMER.internal.listener.NetworkDialogPanelListener;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GRNetworkTask extends AbstractTask {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(GRNetworkTask.class);
	
	/**
	 * Edge columns created in every network; TF and TG hold the regulator and target names exactly
	 * as written in the network file.
	 */
	public static String NETWORK_EDGE_TF_COLUMN_NAME = "TF";
	public static Class NETWORK_EDGE_TF_COLUMN_CLASS = String.class;
	public static String NETWORK_EDGE_TG_COLUMN_NAME = "TG";
	public static Class NETWORK_EDGE_TG_COLUMN_CLASS = String.class;
	public static String NETWORK_EDGE_SOURCE_COLUMN_NAME = "source";
	public static Class NETWORK_EDGE_SOURCE_COLUMN_CLASS = String.class;
	public static Class NETWORK_EXP_LVL_COLUMN_TYPE = Double.class;
	
	public static Class NETWORK_REMAINING_COLUMN_TYPE = Double.class;
	
	// Parser variables
	private static char FILE_SEPARATOR;
	/**
	 * Positions of the TF and TG columns, looked up in the header of each archive entry rather
	 * than fixed per network type.
	 */
	private static int EDGE_TF_COLUMN_INDEX;
	private static int EDGE_TG_COLUMN_INDEX;
	/**
	 * Extra edge columns: name, type and row position line up by array index, so all three arrays
	 * must have the same length; they point at a preset's arrays or are rebuilt for the custom
	 * type.
	 */
	private static String[] EDGE_ADD_COLUMN_NAME;
	private static Class[] EDGE_ADD_COLUMN_CLASS;
	private static int[] EDGE_ADD_COLUMN_INDEX;
	/**
	 * Value written to the source column of every edge to record which network type produced it.
	 */
	private static String EDGE_COLUMN_SOURCE_NAME;

	
	
	// Type of network to process
	public static int CELLNET_NETWORK_TYPE = 1;
	public static char CELLNET_FILE_SEPARATOR = ',';
	public static String[] CELLNET_EDGE_ADD_COLUMN_NAME = {"corr", "type"};
	public static Class[] CELLNET_EDGE_ADD_COLUMN_CLASS = {Double.class, String.class};
	/**
	 * Zero-based positions in a parsed row, so for cellNet the fourth and fifth fields fill corr
	 * and type.
	 */
	public static int[] CELLNET_EDGE_ADD_COLUMN_INDEX = {3, 4};
	public static int QCGENOMIC_NETWORK_TYPE = 2;
	public static char QCGENOMIC_FILE_SEPARATOR = '\t';
	public static String[] QCGENOMIC_EDGE_ADD_COLUMN_NAME = {"intensity", "-log10(pValue)"};
	public static Class[] QCGENOMIC_EDGE_ADD_COLUMN_CLASS = {Integer.class, Double.class};
	public static int[] QCGENOMIC_EDGE_ADD_COLUMN_INDEX = {2, 3};
	public static int REGULATORYCIRCUITS_NETWORK_TYPE = 3;
	public static char REGULATORYCIRCUITS_FILE_SEPARATOR = '\t';
	public static String[] REGULATORYCIRCUITS_EDGE_ADD_COLUMN_NAME = {"score", "cell_type"};
	public static Class[] REGULATORYCIRCUITS_EDGE_ADD_COLUMN_CLASS = {Double.class, String.class};
	public static int[] REGULATORYCIRCUITS_EDGE_ADD_COLUMN_INDEX = {2, 3};
	/**
	 * The custom type has no preset columns; its names come from the file header and its types
	 * from types.cfg at parse time.
	 */
	public static int CUSTOM_NETWORK_TYPE = 4;
	public static char CUSTOM_FILE_SEAPARATOR = '\t';
	private File geneExpressionFile;
	/**
	 * Separator used to split each line of the gene expression file.
	 */
	private char geneELFseparator;
	/**
	 * Node column names for expression values; the i-th name receives the i-th value after the
	 * symbol in each expression row.
	 */
	private List<String> geneELFColumnNameList;
	/**
	 * Lowercase symbols with at least one value beyond either threshold; each one is also a key of
	 * geneExpressionLevelHm.
	 */
	private HashSet<String> diffExpressedGeneHs;
	/**
	 * Lowercase gene symbol mapped to its expression values, in file column order after the symbol
	 * column.
	 */
	private HashMap<String, float[]> geneExpressionLevelHm;
	private HashSet<String> geneNotFoundHs;
	/**
	 * 0 means unset, and run refuses to start until one of the four type constants is set.
	 */
	private int processNetworkType = 0;
	private String taskMonitorTitle;
	private File networkFileToProcess;
	private Class[] customNetworkColumnClassArray;
	private CyNetwork network;
	
	private int geneExpressionLvlCount = 0;
	private int diffExpressedGeneCount = 0;
	/**
	 * Differentially expressed genes that ended up without a node; it keeps growing across archive
	 * entries and runs and is cleared only by reset.
	 */
	private int geneNotFoundInDB = 0;
	
	private TaskMonitor taskMonitor;
	
	private Boolean cancel = false;
	/**
	 * True after a successful run or after a run stopped by cancel; false when the run failed, in
	 * which case errorMsg may give the reason.
	 */
	boolean complete = false;
	
	private String errorMsg = "";
	
	/**
	 * Registers the newest instance in ResourceAcces so the dialog and listener code can configure
	 * it and read its results.
	 */
	public GRNetworkTask(){
		ResourceAcces.geneRegulatoryNetworkTask = this;
	}
	
	/**
	 * Throws IllegalArgumentException when the type, the network file or the expression file has
	 * not been set, since every later step depends on all three.
	 */
	@Override
	public void run(TaskMonitor taskMonitor){
		this.taskMonitor = taskMonitor;
		
		if(processNetworkType == 0){
			throw new IllegalArgumentException("processNetworkType has not been set");
		}
		
		if(networkFileToProcess == null){
			throw new IllegalArgumentException("networkFileToProcess has not been set");
		}
		
		if(geneExpressionFile == null){
			throw new IllegalArgumentException("geneExpressionFile has not been set");
		}
		
		// Must run before createNetwork, because the parser reads the separator, extra columns and
		// source label that this sets.
		getNetworkParameters(processNetworkType);
		
		if(!createNetwork()){
			// A stop caused by cancel still counts as complete, which lets callers tell it apart
			// from a parse failure.
			complete = cancel;
			return;
		}
		
		// A la fin de l'execution de la tache.
		complete = true;
	}
	
	/**
	 * This picks the separator, extra edge columns and source label for the given network type.
	 * The custom type sets only the separator and label here; its columns come from types.cfg
	 * later.
	 */
	private void getNetworkParameters(int processNetworkType){
		if(processNetworkType == CELLNET_NETWORK_TYPE){
			FILE_SEPARATOR = CELLNET_FILE_SEPARATOR;
			EDGE_ADD_COLUMN_NAME = CELLNET_EDGE_ADD_COLUMN_NAME;
			EDGE_ADD_COLUMN_CLASS = CELLNET_EDGE_ADD_COLUMN_CLASS;
			EDGE_ADD_COLUMN_INDEX = CELLNET_EDGE_ADD_COLUMN_INDEX;
			EDGE_COLUMN_SOURCE_NAME = "cellNet";
		}
		else if(processNetworkType == QCGENOMIC_NETWORK_TYPE){
			FILE_SEPARATOR = QCGENOMIC_FILE_SEPARATOR;
			EDGE_ADD_COLUMN_NAME = QCGENOMIC_EDGE_ADD_COLUMN_NAME;
			EDGE_ADD_COLUMN_CLASS = QCGENOMIC_EDGE_ADD_COLUMN_CLASS;
			EDGE_ADD_COLUMN_INDEX = QCGENOMIC_EDGE_ADD_COLUMN_INDEX;
			EDGE_COLUMN_SOURCE_NAME = "qcGenomic";
		}
		else if(processNetworkType == REGULATORYCIRCUITS_NETWORK_TYPE){
			FILE_SEPARATOR = REGULATORYCIRCUITS_FILE_SEPARATOR;
			EDGE_ADD_COLUMN_NAME = REGULATORYCIRCUITS_EDGE_ADD_COLUMN_NAME;
			EDGE_ADD_COLUMN_CLASS = REGULATORYCIRCUITS_EDGE_ADD_COLUMN_CLASS;
			EDGE_ADD_COLUMN_INDEX = REGULATORYCIRCUITS_EDGE_ADD_COLUMN_INDEX;
			EDGE_COLUMN_SOURCE_NAME = "regulatoryCircuits";
		}
		else if(processNetworkType == CUSTOM_NETWORK_TYPE){
			FILE_SEPARATOR = CUSTOM_FILE_SEAPARATOR;
			EDGE_COLUMN_SOURCE_NAME = "custom";
		}
		else{
			// Any other value, such as 0 or 5, is rejected here.
			throw new IllegalArgumentException("Invalid network type");
		}
	}
	
	@Override
	public void cancel() {		
		// Only raises the flag; the reading loops check it between lines and return false.
		cancel = true;
	}
	
	/**
	 * Clears run state so the same instance can be reused; the expression file, separator, column
	 * lists and custom types are kept.
	 */
	public void reset(){
		cancel = false;
		complete = false;
		networkFileToProcess = null;
		processNetworkType = 0;
		errorMsg = "";
		geneNotFoundInDB = 0;
	}
	
	public int getProcessNetworkType() {
		return processNetworkType;
	}

	public void setProcessNetworkType(int processNetworkType) {
		this.processNetworkType = processNetworkType;
	}

	public void setNetworkFileToProcess(File networkFileToProcess) {
		this.networkFileToProcess = networkFileToProcess;
	}

	public void setGeneExpressionFile(File geneExpressionFile) {
		this.geneExpressionFile = geneExpressionFile;
	}
	
	public void setGeneELFseparator(char geneELFseparator){
		this.geneELFseparator = geneELFseparator;
	}
		
	public void setGeneELFColumnNameList(List<String> geneELFColumnNameList) {
		this.geneELFColumnNameList = geneELFColumnNameList;
	}	
	
	/**
	 * Should hold one type per column of the custom network file header; readNetworkZipFile checks
	 * that count and that TF and TG are String.
	 */
	public void setCustomNetworkColumnClassList(Class[] customNetworkColumnClassArray) {
		this.customNetworkColumnClassArray = customNetworkColumnClassArray;
	}	
	
	/**
	 * The network built from the last archive entry processed; null before a run or after a
	 * failure that came before any network was created.
	 */
	public CyNetwork getNetwork() {
		return network;
	}
	
	public int getGeneExpressionLvlCount() {
		return geneExpressionLvlCount;
	}

	public int getDiffExpressedGeneCount() {
		return diffExpressedGeneCount;
	}

	public int getGeneNotFoundInDB() {
		return geneNotFoundInDB;
	}

	public boolean isComplete() {
		return complete;
	}

	public Boolean getCancel() {
		return cancel;
	}
	
	public void setTaskMonitor(TaskMonitor taskMonitor){
		this.taskMonitor = taskMonitor;
	}
	
	public String getErrorMsg() {
		return errorMsg;
	}	
	
	/**
	 * Runs the two reads in this order because the network step filters rows by the differentially
	 * expressed set that the expression step fills; cancel is checked between the steps.
	 */
	private boolean createNetwork(){
		if(cancel){
			return false;
		}
		
		// Into the result panel
		taskMonitor.setStatusMessage("Reading gene expression file..");

		if(!readGeneExpressionFile(geneExpressionFile)){
			return false;
		}
		
		if(cancel){
			return false;
		}

		// Into the result panel
		taskMonitor.setStatusMessage("Constructing network..");
		
		if(!readNetworkZipFile(networkFileToProcess)){
			return false;
		}
		
		if(cancel){
			return false;
		}

		return true;
	}


	
	private boolean readGeneExpressionFile(File geneExpressionFile){
		LOGGER.info("readGeneExpressionFile ");
		
		// The thresholds are taken from the dialog's up and down regulated fields at the moment
		// the file is read.
		float upRegulatedThreshold = (float) ResourceAcces.networkDialogJPanel.getUpRegulatedJFTF().getValue();
		float downRegulatedThreshold = (float) ResourceAcces.networkDialogJPanel.getDownRegulatedJFTF().getValue();
		
		try{
			
			LOGGER.info("geneExpressionFile "+geneExpressionFile);
			
			try(BufferedReader br = new BufferedReader(new FileReader(geneExpressionFile))){
				// New collections on each read, so a rerun does not mix in genes from an earlier
				// expression file.
				diffExpressedGeneHs = 	new HashSet<String>();
				geneExpressionLevelHm = new HashMap<String, float[]>();
	
	            // The first line is the header and is skipped; a file with only a header, or an
	            // empty one, leaves both collections empty.
	            String line = br.readLine();
	            		
				while ((line = br.readLine()) != null) {
					if(cancel){
						return false;
					}
					// Blank lines, such as empty lines at the end of the file, hold no gene.
					if(line.trim().isEmpty()){
						continue;
					}
					
					String[] tokens = NetworkDialogPanelListener.parseLine(line, geneELFseparator, '"', true);
			        
					// One row may list several symbols separated by " /// "; each gets the same
					// values, and a symbol already seen in an earlier row keeps its first values.
					for(String geneSymb : tokens[0].split(" /// ")){
						geneSymb = geneSymb.trim().toLowerCase();
						
						if(!geneExpressionLevelHm.containsKey(geneSymb)){
							// Holds every value after the symbol, so the row "abc,1.5,-0.2" gives
							// {1.5, -0.2}.
							float[] gel = new float[tokens.length - 1];
							float v;
							
							for(int i = 1;i < tokens.length;i++){
								// A non-numeric value throws NumberFormatException, which the
								// outer catch turns into a failed read.
								gel[i - 1] = v = Float.parseFloat(tokens[i]);
								
								// The comparisons are strict: with thresholds 1.0 and -1.0, a
								// value of -1.2 marks the gene but exactly 1.0 does not, and one
								// marking value is enough.
								if((v > upRegulatedThreshold) || (v < downRegulatedThreshold)){
									diffExpressedGeneHs.add(geneSymb);
								}
							}
							
							geneExpressionLevelHm.put(geneSymb, gel);
						}
						
					}
				}
				
				geneExpressionLvlCount = geneExpressionLevelHm.size();
				diffExpressedGeneCount = diffExpressedGeneHs.size();
			}
			catch (IOException ex) {
				// I/O failures log the stack trace and set errorMsg; the outer catch does the same
				// for parse and other runtime errors.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				LOGGER.info("Exception "+ex);
				LOGGER.info("Exception "+ex.getMessage());
				LOGGER.info("Exception "+sw.toString());
				
				errorMsg = "Cannot parse the gene expresssion file";
					
				return false;
			}

		}
		catch(Exception ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception "+ex);
			LOGGER.info("Exception "+ex.getMessage());
			LOGGER.info("Exception "+sw.toString());
			
			errorMsg = "Cannot parse the gene expresssion file";
			
			return false;
		}
		
		LOGGER.info("geneExpressionLevelHm size: "+geneExpressionLevelHm.size());

		return true;
	}

	
	/**
	 * Treats every archive entry as one network file: it counts the entry's lines for progress,
	 * creates and names a network, adds its columns, reads the header, then adds one edge per kept
	 * row. It returns false with errorMsg set for a missing TF or TG column or a bad types.cfg,
	 * and false for I/O, parse or close failures.
	 */
	private boolean readNetworkZipFile(File zipfile){
		LOGGER.info("read ZipFile ");
		
		InputStream is = null;
		ZipFile zipFile = null;
		String name;

		network = null;
		BufferedReader br = null;
		
		CyTable nodeTable;
		CyTable edgeTable;
		
		BufferedWriter bw = null;
		
		try{
			try{
				zipFile = new ZipFile(zipfile);
				Enumeration<?> enu = zipFile.entries();
				
			while (enu.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) enu.nextElement();
	
				name = zipEntry.getName();
				
				// do we have a directory
				File file = new File(name);
				
				// Creates the entry's parent directories relative to the working directory; the
				// entry itself is still read from the archive, not from that path.
				File parent = file.getParentFile();
	
				if (parent != null) {
					parent.mkdirs();
				}

				is = zipFile.getInputStream(zipEntry);
				br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

				// The first pass only counts lines, header included, to size the progress steps;
				// the stream is then reopened for parsing.
				int totalLine = 0;


				String sCurrentLine = null;
				
				// Total line counter
				while ((sCurrentLine = br.readLine()) != null) {
					totalLine++;
				}
				
				is.close();
				
				// Each entry gets its own network named from the dialog's name field, so an
				// archive with several entries gives several networks with the same name.
				network = ResourceAcces.cyNetworkFactory.createNetwork();
				network.getDefaultNetworkTable().getRow(network.getSUID()).set(CyNetwork.NAME, ResourceAcces.networkDialogJPanel.getNetworkNameJTF().getText());
				
				/**
				 * Networks nodes information
				 */
				
				// Nodes
				nodeTable = network.getDefaultNodeTable();
				
				// Edges
				edgeTable = network.getDefaultEdgeTable();

				
				// On va rajouter les niveaux d'expression de chaque gene...
				for(String colName : geneELFColumnNameList){
					// One Double column per expression column name; a column that already exists
					// is reused rather than created again.
					if(nodeTable.getColumn(colName) == null){
						nodeTable.createColumn(colName, NETWORK_EXP_LVL_COLUMN_TYPE, false);
					}
				}
				
				// TF TG column for edges
				if(edgeTable.getColumn(NETWORK_EDGE_TF_COLUMN_NAME) == null){
					edgeTable.createColumn(NETWORK_EDGE_TF_COLUMN_NAME, NETWORK_EDGE_TF_COLUMN_CLASS, false);
				}
				if(edgeTable.getColumn(NETWORK_EDGE_TG_COLUMN_NAME) == null){
					edgeTable.createColumn(NETWORK_EDGE_TG_COLUMN_NAME, NETWORK_EDGE_TG_COLUMN_CLASS, false);
				}
				
				// Preset types know their extra columns up front. Custom columns are only known
				// after types.cfg has been read, so they are created in the custom branch below.
				if(processNetworkType != CUSTOM_NETWORK_TYPE){
					int c = 0;

					for(String colName : EDGE_ADD_COLUMN_NAME){
						if(edgeTable.getColumn(colName) == null){
							edgeTable.createColumn(colName, EDGE_ADD_COLUMN_CLASS[c], false);
						}
						c++;
					}

					// Source
					if(edgeTable.getColumn(NETWORK_EDGE_SOURCE_COLUMN_NAME) == null){
						edgeTable.createColumn(NETWORK_EDGE_SOURCE_COLUMN_NAME, NETWORK_EDGE_SOURCE_COLUMN_CLASS, false);
					}
				}
				
				// On reouvre l'input stream
				is = zipFile.getInputStream(zipEntry);
				br = new BufferedReader(new InputStreamReader(is));
				
				/****************** Network columns ***********************/
				
				String[] tokens;
				String header;
				
				// On regarde le type de colonne a utiliser.
				header = br.readLine();
				
				// Cas special pour le header
				if(header.startsWith("#")){
					// Removing the leading '#' lets a header such as "#TF" still match the TF
					// column name.
					header = header.substring(1); // On supprime le '#'
				}
				
				tokens = NetworkDialogPanelListener.parseLine(header, FILE_SEPARATOR, '"', true, true);
				
				// Get columns name
				ArrayList<String> tokensList = new ArrayList<String>(Arrays.asList(tokens));
				
				// Look for the column index for transcriptional factor
				EDGE_TF_COLUMN_INDEX = tokensList.indexOf("TF"); // Case sensitive
				
				// Names must match exactly, so a header with "tf" fails here before any row is
				// read, and the network created above is never registered.
				if(EDGE_TF_COLUMN_INDEX == -1){
					errorMsg = "Cannot find column \"TF\"";
					
					return false;
				}
				
				// Look for the column index for transcriptional gene
				EDGE_TG_COLUMN_INDEX = tokensList.indexOf("TG");
				
				if(EDGE_TG_COLUMN_INDEX == -1){
					errorMsg = "Cannot find column \"TG\"";
					
					return false;
				}
				
				if(processNetworkType == CUSTOM_NETWORK_TYPE){
					// On va lire le fichier de configuration
					if(!ResourceAcces.networkDialogPanelListener.readCustomNetworkFileConfiguration()){

						errorMsg = "Cannot parse the file \"types.cfg\"";

						return false;
					}
					
					// This is the array given to setCustomNetworkColumnClassList; an empty one is
					// rejected here.
					if(customNetworkColumnClassArray.length == 0){
						errorMsg = "No column type found in the file \"types.cfg\"";

						return false;
					}
					
					LOGGER.info("Class array "+Arrays.toString(customNetworkColumnClassArray));
					
					// Verification du nombre de colonnes
					if(customNetworkColumnClassArray.length != tokens.length){
						// One type is required per header column, TF and TG included.
						errorMsg = "The number of column type defined in the file \"types.cfg\", do not match the number of column in the network file";

						return false;
					}
					
					ArrayList<String> edgeAddColNameList = new ArrayList<String>();
					ArrayList<Class> edgeAddColClassList = new ArrayList<Class>();
					ArrayList<Integer> edgeAddColIndexList = new ArrayList<Integer>();
					
					// These three are the only types the row loop knows how to parse and store.
					List validClassList = Arrays.asList(new Class[]{Integer.class, String.class, Double.class});
					int c;
					Class cls;
					
					for(int i = 0;i < customNetworkColumnClassArray.length;i++){
						cls = customNetworkColumnClassArray[i];
						
						if(!validClassList.contains(cls)){
							errorMsg = "Invalid file \"types.cfg\", contains invalid column type";
							
							return false;
						}
						
						// Pour les autres colonnes
						if(i != EDGE_TF_COLUMN_INDEX && i != EDGE_TG_COLUMN_INDEX){
							// Every column other than TF and TG becomes an extra edge column: with
							// header TF, TG, weight and types String, String, Double this gives
							// name weight, type Double and index 2.
							edgeAddColNameList.add(tokens[i]);
							edgeAddColClassList.add(cls); // Normalement ne peut etre que de ce type: String, Double, Integer
							edgeAddColIndexList.add(i);
						}
						else{
							if(!cls.equals(String.class)){ // TF et TG doit obligatoirement etre de type String.
								LOGGER.info("TF/TG class detected "+cls);
								
								errorMsg = "Invalid file \"types.cfg\", column \"TF\" and \"TG\" must be of type string";
								
								return false;
							}
						}
					}
					
					/**** Define the parser information ****/
					
					// Transform ArrayList to array of String
					EDGE_ADD_COLUMN_NAME = edgeAddColNameList.toArray(new String[]{});
					// Transform ArrayList to array of Class
					EDGE_ADD_COLUMN_CLASS = edgeAddColClassList.toArray(new Class[]{});
					
					// Edge extra columns
					c = 0;
	
					// These replace the static arrays that getNetworkParameters leaves unset for
					// the custom type, keeping names, classes and indices aligned by position.
					for(String colName : EDGE_ADD_COLUMN_NAME){
						if(edgeTable.getColumn(colName) == null){
							edgeTable.createColumn(colName, EDGE_ADD_COLUMN_CLASS[c], false);
						}
						c++;
					}
	
					// Source
					if(edgeTable.getColumn(NETWORK_EDGE_SOURCE_COLUMN_NAME) == null){
						edgeTable.createColumn(NETWORK_EDGE_SOURCE_COLUMN_NAME, NETWORK_EDGE_SOURCE_COLUMN_CLASS, false);
					}

					/**** End - Define the parser information ****/
					
					// Setting up de EDGE_ADD_COLUMN_INDEX variable
					Integer[] indexArray = edgeAddColIndexList.toArray(new Integer[]{});
					
					// Unboxes the collected positions into the int array the row loop indexes
					// with.
					EDGE_ADD_COLUMN_INDEX = new int[indexArray.length];
					
					c = 0;
					
					for(Integer index : indexArray){
						EDGE_ADD_COLUMN_INDEX[c++] = index.intValue();
					}
				}
				
				/************* End - Network columns ******************/
				
				// Gene name (lower case) -> node
				HashMap<String, CyNode> nodeAddedSet = new HashMap<String, CyNode>();
				
				LOGGER.info("nodeAddedSet size"+nodeAddedSet.size());
				
				CyNode targetCyNode;
				CyNode sourceCyNode;
				CyEdge edge;
				// Creation du Network
				
				int uniqueGeneFoundAndDF = 0;
				int uniqueTFadded = 0;

				// Progress bar variable
				int incr1p = (int)Math.floor((double)totalLine / 100);
				// One step per hundredth of the line count: with 2500 lines incr1p is 25, so every
				// 25th row adds 0.01; under 100 lines incr1p is 0 and no progress is reported,
				// which also avoids a modulo by zero.
				double progress = 0;
				int count = 0;

				while ((sCurrentLine = br.readLine()) != null) {
					if(cancel){
						return false;
					}
					
					// Progress bar
					if(incr1p > 0){
						// count starts at 0, so the first data row already reports 0.01.
						if(count++ % incr1p == 0){
							taskMonitor.setProgress(progress += 0.01);
						}
					}
					
					tokens = NetworkDialogPanelListener.parseLine(sCurrentLine, FILE_SEPARATOR, '"', true);
					
					// Names keep their original case for display; only the lookups in the gene
					// collections use lowercase.
					String sourceNode = tokens[EDGE_TF_COLUMN_INDEX];
					String targetNode = tokens[EDGE_TG_COLUMN_INDEX];
										
					// On verifie que le gene est exprime differentiellement
					if(!diffExpressedGeneHs.contains(targetNode.toLowerCase())){
						// Rows whose target is not differentially expressed are dropped, so every
						// edge points at such a target.
						continue;
					}
					
					// Permet de lier les noeuds aux expressions geniques
					if(!nodeAddedSet.containsKey(targetNode.toLowerCase())){
						targetCyNode = network.addNode(); // On ajoute le noeud uniquement les genes dans gene expression
						network.getRow(targetCyNode).set(CyNetwork.NAME, targetNode);

						// The target is in the differentially expressed set, whose symbols always
						// have stored levels, so this lookup does not return null.
						for(int i = 0;i < geneELFColumnNameList.size();i++){
							// Le niveau d'expression
							network.getRow(targetCyNode).set(geneELFColumnNameList.get(i), (double)geneExpressionLevelHm.get(targetNode.toLowerCase())[i]);
						}
						
						// Keyed in lowercase, so "ABC" and "abc" share one node named after
						// whichever spelling came first, and a gene that is both a TF and a TG
						// also shares one node.
						nodeAddedSet.put(targetNode.toLowerCase(), targetCyNode);
						
						uniqueGeneFoundAndDF++;
					}
					else{						
						targetCyNode = nodeAddedSet.get(targetNode.toLowerCase());
					}

					// Check of source node
					if(!nodeAddedSet.containsKey(sourceNode.toLowerCase())){
						// Regulators are added whether or not they are differentially expressed;
						// their expression columns stay empty when they are missing from the
						// expression file.
						sourceCyNode = network.addNode();
						network.getRow(sourceCyNode).set(CyNetwork.NAME, sourceNode);

						if(geneExpressionLevelHm.containsKey(sourceNode.toLowerCase())){
							for(int i = 0;i < geneELFColumnNameList.size();i++){
								// Le niveau d'expression
								network.getRow(sourceCyNode).set(geneELFColumnNameList.get(i), (double)geneExpressionLevelHm.get(sourceNode.toLowerCase())[i]);
							}
						}
						
						// On ajoute le gene dans l'ensemble des noeuds ajoutes
						nodeAddedSet.put(sourceNode.toLowerCase(), sourceCyNode);
						
						uniqueTFadded++;
					}
					else{
						sourceCyNode = nodeAddedSet.get(sourceNode.toLowerCase());
					}
					
					// On va ajouter l'arc
					edge = network.addEdge(sourceCyNode, targetCyNode, true);

					// On le nomme
					edgeTable.getRow(edge.getSUID()).set(CyNetwork.NAME, sourceNode + " (TR) " + targetNode);
					// Each edge runs from TF to TG and is named like "A (TR) B"; a repeated row
					// adds another parallel edge instead of reusing the existing one.
					edgeTable.getRow(edge.getSUID()).set(CyEdge.INTERACTION, "transcription regulation");

					// Supplementary edge's column
					// TF
					edgeTable.getRow(edge.getSUID()).set(NETWORK_EDGE_TF_COLUMN_NAME, sourceNode);
					
					// TG
					edgeTable.getRow(edge.getSUID()).set(NETWORK_EDGE_TG_COLUMN_NAME, targetNode);

					// Walks the extra columns by position; a value that does not parse as the
					// column's Integer or Double throws and fails the whole archive.
					int c = 0;
				
					for(String colName : EDGE_ADD_COLUMN_NAME){
						// Attribut des arcs
						if(EDGE_ADD_COLUMN_CLASS[c] == Double.class){
							edgeTable.getRow(edge.getSUID()).set(colName, Double.parseDouble(tokens[EDGE_ADD_COLUMN_INDEX[c]]));
						}
						else if(EDGE_ADD_COLUMN_CLASS[c] == Integer.class){
							edgeTable.getRow(edge.getSUID()).set(colName, Integer.parseInt(tokens[EDGE_ADD_COLUMN_INDEX[c]]));
						}
						else if(EDGE_ADD_COLUMN_CLASS[c] == String.class){
							edgeTable.getRow(edge.getSUID()).set(colName, tokens[EDGE_ADD_COLUMN_INDEX[c]]);
						}
						
						c++;
					}

					// Identifier
					edgeTable.getRow(edge.getSUID()).set(NETWORK_EDGE_SOURCE_COLUMN_NAME, EDGE_COLUMN_SOURCE_NAME);
				}

				// Registers the network only after all of its rows succeeded; the earlier returns
				// leave it out of the manager.
				ResourceAcces.cyNetworkManagerService.addNetwork(network);
				
				LOGGER.info("uniqueGeneFoundAndDF: "+uniqueGeneFoundAndDF);
				LOGGER.info("uniqueTFadded: "+uniqueTFadded);

				is.close();

				
				// Into the result panel
				taskMonitor.setStatusMessage("Finalizing");
				
				// Create logs directory
				if(!NetworkTask.LOG_DIR.exists() && !NetworkTask.LOG_DIR.mkdirs()){
					errorMsg = "Cannot create the logs directory";
					
					return false;
				}
				
				// The log is overwritten on every construction; the entries of one archive are appended.
				if(bw != null){
					bw.close();
				}
				// The append flag is evaluated before bw is reassigned, so it is false only for
				// the first entry.
				bw = new BufferedWriter(new FileWriter(new File(NetworkTask.LOG_DIR, "gene_not_found.log"), bw != null));
				
				String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Calendar.getInstance().getTime());
				
				// Write the header
				bw.write("#Generated on "+time+"\n");
				bw.write("#This file is overwritten after each network construction\n");
				bw.write("#List genes differientially expressed but not found in the source network file (e.g cellNet)\n");

				for(String geneName : diffExpressedGeneHs){
					// A gene counts as not found only if it has no node at all, so a gene that
					// appears only as a TF is treated as found.
					if(!nodeAddedSet.containsKey(geneName.toLowerCase())){
						geneNotFoundInDB++;
						
						bw.write(geneName+"\n");
					}
				}
			}
			
			LOGGER.info("network complete ");
			}
			catch (IOException e) {
	            // Removes only the network of the entry that failed; networks from earlier entries
	            // stay registered.
	            if(network != null){
	                ResourceAcces.cyNetworkManagerService.destroyNetwork(network);
	            }
				
				errorMsg = "Cannot parse the gene expresssion file";
				
				// Important to print the stack trace
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				
				LOGGER.info("Exception "+e);
				LOGGER.info("Exception "+e.getMessage());
				LOGGER.info("Exception "+sw.toString());
				
				return false;
			}
			finally {
				// A failure while closing also makes the method return false, even when parsing
				// succeeded.
				try {
					if (is != null)
						is.close();
					if (zipFile != null)
						zipFile.close();
					
					if(br != null){
						br.close();
					}
					
					if(bw != null){
						bw.flush();
						bw.close();
					}
				} 
				catch (Exception e) {
					LOGGER.info("Excep "+e);
					
					return false;
				}
			}
		}
		catch(Exception ex){
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			LOGGER.info("Exception "+ex);
			LOGGER.info("Exception "+ex.getMessage());
			LOGGER.info("Exception "+sw.toString());
			
			return false;
		}

		return true;
	}
}
