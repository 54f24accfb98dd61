package welbevex.bpm.elm.santeramo.model;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventLogManagerModel {
	
	private int internalFrameNumber = 0;									// Keep track of the number of internal frames that belong to this desktop
	/**
	 * Built with maxSize 0, so this list never drops entries; the number shown is capped only when
	 * read, in getRecentLogs.
	 */
	private MostRecentElementList<String> recentLogList = new MostRecentElementList<String>(0);		// List of paths of the most recently opened log files
	
	/**
	 * This method increases the number of the internal frames associated to this desktop.
	 */
	public void addNewInternalFrame() { this.internalFrameNumber++; }
	
	/**
	 * This method returns the number of the internal frames associated to this desktop.
	 * @return The number of the internal frames associated to this desktop.
	 */
	public int getInternalFrameNumber() { return this.internalFrameNumber; }
	
	/**
	 * When an event log is opened, the path of such log is added to the list of most recently opened logs using this method.
	 * @param logPath The path of the log to add to the list of most recently opened logs.
	 */
	public void addRecentLog(String logPath) { this.recentLogList.addNewElement(logPath); }
	
	/**
	 * This method returns a list containing the paths of the most recently opened logs.
	 * @return A list containing the paths of the most recently opened logs.
	 */
	public List<String> getRecentLogs() {
		// The limit is read again from elm.txt on every call and is always at least 1. With a
		// limit of 5, three entries give endPoint 3 and twelve entries give 5.
		int endPoint = this.getRecentListNumber();
		if(this.recentLogList.size() < this.getRecentListNumber()) endPoint = this.recentLogList.size();
		// subList returns a view backed by recentLogList, not a copy.
		return this.recentLogList.subList(0, endPoint);
	}
	
	/**
	 * This method checks whether there are recently opened logs, or not.
	 * @return TRUE in case there are recently opened logs.<br />
	 * FALSE otherwise.
	 */
	public boolean hasRecentLogs() {
		return this.recentLogList.size() != 0;
	}
	
	/**
	 * This inner class is just a normal LinkedList with an additional method to limit the maximum allowed number of stored elements.<br />
	 * Refer to the Java documentation about "LinkedList" class for all the associated methods.
	 * @param <E> The type of the elements stored in this class.
	 */
	class MostRecentElementList<E> extends LinkedList<E> {
		
		private static final long serialVersionUID = 8668152711058622566L;
		
		int maxSize;
		
		/**
		 * Constructs an empty list, with a defined maximum number of allowed stored elements. (0 will be interpreted as infinite numbers for the maximum elements).
		 * @param maxSize Maximum number of elements stored in this list.
		 */
        public MostRecentElementList(int maxSize) {
            super();
            this.maxSize = maxSize;
        }
        
        /**
         * Return the maximum number of elements that can be stored in this list.
         * @return The maximum number of elements that can be stored in this list.
         */
        public int getMaxSize() { return this.maxSize; }
        
        /**
         * Adds a new element on the first position of this list. Cut the end of the list if maximum limit is exceeded. In any case, reposition the element in the start of the list if already present.
         * @param newElement new element to add on the first position of this list.
         */
        public void addNewElement(E newElement) {
        	// remove(Object) drops the first equal element, so a path opened again moves to the
        	// front and the list never holds duplicates.
        	this.remove(newElement);		// If already present, just reposition this element in first place
        	this.addFirst(newElement);		// Add the new element in first position
        	// Each call adds at most one element, so one removeLast is enough to get back within a
        	// positive maxSize.
        	if((this.maxSize > 0) && (this.size() > this.maxSize)) this.removeLast();
        }
    }
	
    /**
     * This methods get elm config value related to "configID" and "parameters" requested.<br />
     * It will only search general information inside config folder.
     * @param configID the internal ID of the configuration ("elm" for elm config, "xes" for xes config).
     * @param parameters the string identifying the config value to find.
     * @return the requested configuration value. Null if it could not be found.
     */
    private String getConfigValue(String configID, String parameters) {
    	// An unknown configID leaves the path empty, and the method then returns null.
    	String finalPath = "";
    	switch (configID) {
			case "elm":
				finalPath = "./config/elm.txt";
				break;
			case "xes":
				finalPath = "./config/xes.txt";
				break;
		}
    	// Try to find the file on the desktop first
    	if (!finalPath.isEmpty()) {
    		Path targetConfig = Paths.get(finalPath);
    		if (Files.exists(targetConfig)) {
    			try (InputStream fileStream = new FileInputStream(finalPath); BufferedReader fileReader = new BufferedReader(new InputStreamReader(fileStream))) {
    				String line = null;
    				String outputConfig = null;
    				while ((line = fileReader.readLine()) != null) {
    					line = line.trim();
    					// Keys match by prefix, and the first line that starts with the key wins.
    					if(line.startsWith(parameters)) {
    						// Found config value, split to obtain it
    						String[] split = line.split("=", 2);
    						// A key line with no '=' returns null, just as a missing key does.
    						if (split.length > 1)
    							outputConfig = split[1];
    						return outputConfig;
    					}
    				}
    			} catch (IOException e) {
    			}
    			// When the file exists on disk, a missing key returns null and the bundled copy is
    			// never read.
    			return null;
    		}
    		// Last chance: try to read from the JAR file
    		finalPath = finalPath.substring(1);
    		try (InputStream fileStream = this.getClass().getResourceAsStream(finalPath); BufferedReader fileReader = new BufferedReader(new InputStreamReader(fileStream))) {
				String line = null;
				String outputConfig = null;
				while ((line = fileReader.readLine()) != null) {
					line = line.trim();
					if(line.startsWith(parameters)) {
						// Found config value, split to obtain it
						String[] split = line.split("=", 2);
						if (split.length > 1)
							outputConfig = split[1];
						return outputConfig;
					}
				}
			} catch (IOException e) {
				return null;
			}
    	}
    	return null;
    }
    
    /**
     * Set elm config value related to "configID" and "parameters" requested.<br />
     * It will only search general information inside config folder.
     * @param configID the internal ID of the configuration ("elm" for elm config, "xes" for xes config).
     * @param parameters the string identifying the config value to set.
     * @param updatedValue the new value of the parameter.
     * @return true in case of success. false otherwise.
     */
    private boolean setConfigValue(String configID, String parameters, String updatedValue) {
    	// An unknown configID, or a config file absent from disk, returns false, and no file is
    	// created.
    	String finalPath = "";
    	switch (configID) {
			case "elm":
				finalPath = "./config/elm.txt";
				break;
			case "xes":
				finalPath = "./config/xes.txt";
				break;
		}
    	if (!finalPath.isEmpty()) {
    		Path targetConfig = Paths.get(finalPath);
    		if (Files.exists(targetConfig)) {
    			try (InputStream inputStream = new FileInputStream(finalPath); BufferedReader fileReader = new BufferedReader(new InputStreamReader(inputStream))) {
    				String newline = System.getProperty("line.separator");
    				StringBuffer fileContent = new StringBuffer();
					String line = null;
					while ((line = fileReader.readLine()) != null) {
						String updatedLine = line.trim();
						// Every line that starts with the key is replaced. If the key is absent,
						// the file is rewritten unchanged and true is still returned.
						if(updatedLine.startsWith(parameters))
							updatedLine = parameters + "=" + updatedValue.trim();
						// All lines are written back trimmed and joined with the platform line
						// separator.
						fileContent.append(updatedLine);
						fileContent.append(newline);
					}
					String updatedContent = fileContent.toString();
					
					// The whole file is buffered before this write, which replaces its content
					// using the platform default charset.
					Files.write(targetConfig, updatedContent.getBytes());
					return true;
					
    			} catch (IOException e) {
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Reset the config file related to "configID" to its default state (original state).<br />
     * It will only modify elm general config files inside the config folder in the desktop.<br />
     * It WON'T create elm config files if they didn't exist before.
     * @param configID the internal ID of the configuration ("elm" for elm config, "xes" for xes config).
     * @return true in case of success. false otherwise.
     */
    private boolean resetConfigFile(String configID) {
    	String finalPath = "";
    	switch (configID) {
			case "elm":
				finalPath = "./config/elm.txt";
				break;
			case "xes":
				finalPath = "./config/xes.txt";
				break;
		}
    	if (!finalPath.isEmpty()) {
    		Path targetConfig = Paths.get(finalPath);
    		// The classpath path of the bundled default, for example "/config/xes.txt".
    		String originalPath = finalPath.substring(1);
    		// The file is overwritten only if it already exists. A missing file falls through to
    		// true without being created.
    		if (Files.exists(targetConfig)) {
    			try (InputStream inputStream = this.getClass().getResourceAsStream(originalPath); BufferedReader fileReader = new BufferedReader(new InputStreamReader(inputStream))) {
    				String newline = System.getProperty("line.separator");
    				StringBuffer fileContent = new StringBuffer();
					String line = null;
					while ((line = fileReader.readLine()) != null) {
						fileContent.append(line);
						fileContent.append(newline);
					}
					String updatedContent = fileContent.toString();
					
					Files.write(targetConfig, updatedContent.getBytes());
					return true;
					
    			} catch (IOException e) {
    				return false;
    			}
    		}
    	} else return false;
    	return true;
    }
    
    /* Getter and Setter methods for the XES parameters contained inside xes.txt config file */
    	
    public String getXesSchemaUrl() {
    	String result = this.getConfigValue("xes", "xes-url");
    	if (result == null) result = "";
    	return result;
    }
    
    /**
     * A null value is stored as an empty one, leaving "xes-url=" in the file.
     */
    public boolean setXesSchemaUrl(String newValue) {
    	String value = "";
    	if (newValue == null) value = "";
    	else value = newValue;
    	return this.setConfigValue("xes", "xes-url", value);
    }
    
    
    public String getXesSchemaLocal() {
    	String result = this.getConfigValue("xes", "xes-local");
    	if (result == null) result = "";
    	return result;
    }
    
    public boolean setXesSchemaLocal(String newValue) {
    	String value = "";
    	if (newValue == null) value = "";
    	else value = newValue;
    	return this.setConfigValue("xes", "xes-local", value);
    }
    
    
    public String getXesExtSchemaUrl() {
    	String result = this.getConfigValue("xes", "xesext-url");
    	if (result == null) result = "";
    	return result;
    }
    
    public boolean setXesExtSchemaUrl(String newValue) {
    	String value = "";
    	if (newValue == null) value = "";
    	else value = newValue;
    	return this.setConfigValue("xes", "xesext-url", value);
    }
    
    
    public String getXesExtSchemaLocal() {
    	String result = this.getConfigValue("xes", "xesext-local");
    	if (result == null) result = "";
    	return result;
    }
    
    public boolean setXesExtSchemaLocal(String newValue) {
    	String value = "";
    	if (newValue == null) value = "";
    	else value = newValue;
    	return this.setConfigValue("xes", "xesext-local", value);
    }
    
    public boolean resetXesConfig() {
    	return resetConfigFile("xes");
    }
    
    
    /* Getter and Setter methods for the ELM parameters contained inside elm.txt config file */
    
    public int getRecentListNumber() {
    	// A missing, empty, non-numeric or non-positive value gives the default 10.
    	String result = this.getConfigValue("elm", "recent-list");
    	int resultInt = 10;
    	if (result == null || result.isEmpty()) resultInt = 10;
    	else {
    		try {
    			resultInt = Integer.parseInt(result);
    			if(resultInt <= 0) resultInt = 10;
    		} catch (NumberFormatException e) {
    			resultInt = 10;
    		}
    	}
    	return resultInt;
    }
    
    public boolean setRecentListNumber(String newValue) {
    	// The input is stored as given when it parses to a positive int, so "+5" is written as
    	// "+5". Any other input writes "10".
    	String value = "10";
    	if (newValue == null || newValue.isEmpty()) value = "10";
    	else {
    		try {
    			int tempNewVal = Integer.parseInt(newValue);
    			if(tempNewVal > 0) value = newValue;
    			else value = "10";
    		} catch (NumberFormatException e) {
    			value = "10";
    		}
    	}
    	// setConfigValue trims the value it writes, while the check above does not, so " 5" fails
    	// to parse and writes "10".
    	return this.setConfigValue("elm", "recent-list", value);
    }
    
    
    public int getEventTimestampDistance() {
    	// A missing, empty, non-numeric or non-positive value gives the default 1.
    	String result = this.getConfigValue("elm", "event-timestamp");
    	int resultInt = 1;
    	if (result == null || result.isEmpty()) resultInt = 1;
    	else {
    		try {
    			resultInt = Integer.parseInt(result);
    			if(resultInt <= 0) resultInt = 1;
    		} catch (NumberFormatException e) {
    			resultInt = 1;
    		}
    	}
    	return resultInt;
    }
    
    public boolean setEventTimestampDistance(String newValue) {
    	// Invalid or non-positive input writes "1" instead of being rejected.
    	String value = "1";
    	if (newValue == null || newValue.isEmpty()) value = "1";
    	else {
    		try {
    			int tempNewVal = Integer.parseInt(newValue);
    			if(tempNewVal > 0) value = newValue;
    			else value = "1";
    		} catch (NumberFormatException e) {
    			value = "1";
    		}
    	}
    	return this.setConfigValue("elm", "event-timestamp", value);
    }
    
    public boolean resetElmConfig() {
    	return resetConfigFile("elm");
    }
    
    /**
     * This method read the internal configuration file for the event log editor pop up menu templates.<br />
     * Those templates will be used by the pop up menu to add elements to the log.
     * @return A list containing the templates for the pop up menu of the event log editor. Null in case of error.
     */
    public List<List<String>> getEditorTemplates() {
    	// The three lists are positional, so the i-th id pairs with the i-th begin and end.
    	ArrayList<String> id = new ArrayList<String>();
    	ArrayList<String> begin = new ArrayList<String>();
    	ArrayList<String> end = new ArrayList<String>();
    	String filePath = "/config/editor_templates.txt";
		try (InputStream fileStream = this.getClass().getResourceAsStream(filePath); BufferedReader fileReader = new BufferedReader(new InputStreamReader(fileStream))) {
			String newLine = System.getProperty("line.separator");
			String line = null;
			while ((line = fileReader.readLine()) != null) {
				// Only leading whitespace is stripped, so trailing spaces stay part of the
				// template text.
				String cleanLine = line.replaceAll("^\\s+", "");
				if(cleanLine.startsWith("#") || cleanLine.isEmpty()) continue;		// Skip comment lines or empty lines
				// Prefix checks run in this order, so any line starting with "id" counts as an id.
				if(cleanLine.startsWith("id")) {
					String[] split = cleanLine.split("=", 2);
					if (split.length > 1) {
						// A literal backslash-n becomes the platform line separator, and a literal
						// backslash-t becomes a tab.
						String internalLine = split[1].replace("\\n", newLine);
						internalLine = internalLine.replace("\\t", "\t");
						// An id line without '=' makes the whole result null, whereas begin or end
						// lines without '=' become empty strings.
						id.add(internalLine);
					} else return null;
				} else if (cleanLine.startsWith("begin")) {
					String[] split = cleanLine.split("=", 2);
					if (split.length > 1) {
						String internalLine = split[1].replace("\\n", newLine);
						internalLine = internalLine.replace("\\t", "\t");
						begin.add(internalLine);
					} else begin.add("");		// This sequence is empty (single line element in the log)
				} else if (cleanLine.startsWith("end")) {
					String[] split = cleanLine.split("=", 2);
					if (split.length > 1) {
						String internalLine = split[1].replace("\\n", newLine);
						internalLine = internalLine.replace("\\t", "\t");
						end.add(internalLine);
					} else end.add("");			// This sequence is empty (single line element in the log)
				} else return null;
			}
			// Every id needs a matching begin and end sequence
			if ((id.size() != begin.size()) || (id.size() != end.size())) return null;
			// All the values have been initialized, pack them up and return
			ArrayList<List<String>> returnList = new ArrayList<List<String>>(3);			// The list is going to have 3 positions. One for each type of element to add.
			// Index 0 holds the ids, 1 the begin sequences and 2 the end sequences.
			returnList.add(id);
			returnList.add(begin);
			returnList.add(end);
			return returnList;
		} catch (IOException e) {
			return null;
		}
    }
    
    /**
     * This method reads the internal configuration file for the event log editor completions list to use for the code completion (Ctrl + Space)
     * @return A string array that will be used for the auto-completions of the event log editor.
     */
    public String[] getEditorCompletions() {
    	ArrayList<String> completions = new ArrayList<String>();
    	String filePath = "/config/editor_completions.txt";
		try (InputStream fileStream = this.getClass().getResourceAsStream(filePath); BufferedReader fileReader = new BufferedReader(new InputStreamReader(fileStream))) {
			String line = null;
			while ((line = fileReader.readLine()) != null) {
				// Lines are trimmed and kept in file order, with no removal of duplicates.
				String cleanLine = line.trim();
				if(cleanLine.startsWith("#") || cleanLine.isEmpty()) continue;		// Skip comment lines or empty lines
				completions.add(cleanLine);
			}
			String[] completionArray = new String[completions.size()];
			// The array is pre-sized to the list length, so toArray fills it instead of allocating
			// a new one.
			completionArray = completions.toArray(completionArray);
			return completionArray;
		} catch (IOException e) {
			// Callers receive null on a read error, not an empty array.
			return null;
		}
    }
    
}
