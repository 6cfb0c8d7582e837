package org.cytoscape.TETRAMER.internal.task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.cytoscape.TETRAMER.internal.ResourceAcces;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches the source network archives from the network server into the local source folders.
 */
public class HTTPResourceLoaderTask extends AbstractTask {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(HTTPResourceLoaderTask.class);
	
	// System property holding the base address of the network server
	private static final String SERVER_URL_PROPERTY = "network.server.url";
	
	// Task identifiers
	public static final int TASK_DOWNLOAD_FILE = 1;
	
	// Network types, named as their folders on the server and on disk
	public static final String NETWORK_TYPE_CELLNET = "cellNet";
	public static final String NETWORK_TYPE_QCGENOMIC = "qcGenomic";
	public static final String NETWORK_TYPE_REGULATORYCIRCUITS = "regulatoryCircuits";
	
	// App folder under the configuration directory, taken when this class is first used
	static final Path APP_PATH = ResourceAcces.appConfigFile.toPath().resolve("signal-propagation-app");
	
	// Source folders
	public static final Path CELLNET_OUTPUT_PATH = APP_PATH.resolve(NETWORK_TYPE_CELLNET);
	public static final Path QCGENOMIC_OUTPUT_PATH = APP_PATH.resolve(NETWORK_TYPE_QCGENOMIC);
	public static final Path REGULATORYCIRCUITS_OUTPUT_PATH = APP_PATH.resolve(NETWORK_TYPE_REGULATORYCIRCUITS);
	public static final Path CUSTOM_OUTPUT_PATH = APP_PATH.resolve("custom");
	
	private int taskID = 0;
	private String networkType;
	
	private Boolean cancel = false;
	private boolean complete = false;
	
	private String errorMsg = "";
	
	public HTTPResourceLoaderTask(){
		ResourceAcces.httpResourceLoaderTask = this;
	}
	
	@Override
	public void run(TaskMonitor taskMonitor){
		if(taskID == TASK_DOWNLOAD_FILE){
			complete = downloadFiles(taskMonitor);
		}
	}
	
	@Override
	public void cancel() {
		cancel = true;
	}
	
	public void reset(){
		cancel = false;
		complete = false;
		errorMsg = "";
		taskID = 0;
		networkType = null;
	}
	
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	
	public boolean isComplete() {
		return complete;
	}
	
	public boolean isCancel() {
		return cancel;
	}
	
	public String getErrorMsg() {
		return errorMsg;
	}
	
	/**
	 * Downloads every archive that the server lists for the network type into its source folder.
	 * The server answers GET base/type/ with the archive names, one a line, and GET base/type/name
	 * with the archive.
	 */
	private boolean downloadFiles(TaskMonitor taskMonitor){
		String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
		
		if(serverUrl == null || serverUrl.isEmpty()){
			errorMsg = "No network server is set (system property \"" + SERVER_URL_PROPERTY + "\")";
			
			return false;
		}
		
		String folderUrl = serverUrl + "/" + networkType + "/";
		Path outputPath = APP_PATH.resolve(networkType);
		
		try{
			taskMonitor.setStatusMessage("Fetching the list of network files..");
			
			ArrayList<String> names = new ArrayList<String>();
			
			try(BufferedReader br = new BufferedReader(new InputStreamReader(URI.create(folderUrl).toURL().openStream(), StandardCharsets.UTF_8))){
				String line;
				
				while((line = br.readLine()) != null){
					if(!line.trim().isEmpty()){
						names.add(line.trim());
					}
				}
			}
			
			Files.createDirectories(outputPath);
			
			for(int i = 0;i < names.size();i++){
				if(cancel){
					return false;
				}
				
				taskMonitor.setStatusMessage("Downloading " + names.get(i) + "..");
				
				try(InputStream is = URI.create(folderUrl + names.get(i)).toURL().openStream()){
					Files.copy(is, outputPath.resolve(names.get(i)), StandardCopyOption.REPLACE_EXISTING);
				}
				
				taskMonitor.setProgress((double)(i + 1) / names.size());
			}
		}
		catch(IOException ex){
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			LOGGER.error(sw.toString());
			
			errorMsg = "Cannot fetch the network files from " + folderUrl;
			
			return false;
		}
		
		return true;
	}
}
