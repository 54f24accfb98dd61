package welbevex.bpm.elm.santeramo.controller;

import com.google.common.collect.AbstractIterator;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.common.xml.XmlEscapers;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.deckfour.xes.classification.XEventClass;
import org.deckfour.xes.classification.XEventClasses;
import org.deckfour.xes.classification.XEventClassifier;
import org.deckfour.xes.extension.std.XConceptExtension;
import org.deckfour.xes.extension.std.XIdentityExtension;
import org.deckfour.xes.extension.std.XTimeExtension;
import org.deckfour.xes.factory.XFactoryBufferedImpl;
import org.deckfour.xes.id.XID;
import org.deckfour.xes.in.XesXmlParser;
import org.deckfour.xes.info.XLogInfo;
import org.deckfour.xes.info.XLogInfoFactory;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XAttributeBoolean;
import org.deckfour.xes.model.XAttributeContinuous;
import org.deckfour.xes.model.XAttributeDiscrete;
import org.deckfour.xes.model.XAttributeID;
import org.deckfour.xes.model.XAttributeLiteral;
import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XAttributeTimestamp;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.out.XesXmlSerializer;
import org.deckfour.xes.util.XsDateTimeConversionJava7;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import welbevex.bpm.elm.santeramo.model.EventLogManagerModel;
import welbevex.bpm.elm.santeramo.view.EventLogEditor;
import welbevex.bpm.elm.santeramo.view.EventLogManagerView;
import welbevex.bpm.elm.santeramo.view.FootprintFilter;

/**
 * Runs validation, footprint analysis, filter setup, CSV-to-XES conversion and trace generation on
 * the editor selected in the view, or for footprints on one passed in, and reports every outcome
 * through the view's dialogs.
 */
public class AnalysisManager {
	private EventLogManagerController elmController;
	private EventLogManagerView elmView;
	private EventLogManagerModel elmModel;

	/**
	 * Yields the aliases a, b, ..., z, aa, ab, ..., zz, aaa, ... in order, like spreadsheet column
	 * names. Each instance starts again at "a", and the sequence never ends.
	 */
	class AlphabetSequenceGenerator extends AbstractIterator<String> {
        private int position = -1;
        private String prefix = "";
        private char[] letters = new char[26];
        
        public AlphabetSequenceGenerator() {
            for (char i = 'a'; i <= 'z'; i++ ) {
                letters[i - 'a'] = i;
            }
        }
        
        /**
         * Increments the prefix as a base-26 number over the letters, carrying to the left. ""
         * becomes "a", "a" becomes "b" and "az" becomes "ba". "z" becomes "aa", because a carry
         * past 'z' recurses on the shorter prefix and appends 'a'.
         */
        private String fixPrefix(String prefix) {
            if (prefix.length() == 0) {
                return Character.toString(letters[0]);
            } else {
                int last = prefix.length() - 1;
                char next = (char)(prefix.charAt(last) + 1);
                String shorterPrefix = prefix.substring(0, last);

                // Relies on letters holding 'a'..'z' contiguously, so one past 'z' gives an offset
                // equal to letters.length.
                return (next - letters[0] == letters.length)
                        ? fixPrefix(shorterPrefix) + letters[0] 
                        : shorterPrefix + next;
            }
        }
        
        @Override
        protected String computeNext() {
        	
        	// position only reaches 26 right after an alias ending in 'z', which is exactly when
        	// the prefix must advance; the modulo then wraps the last letter back to 'a'. Example:
        	// after "az", position 26 turns prefix "a" into "b", and the next value is "ba".
        	if (++position == letters.length) {
        		prefix = fixPrefix(prefix);
        	}

        	position %= letters.length;
        	
            return prefix + letters[position];
        }
    }
	
	/**
	 * This class represents the XML Parser Content Handler. By extending the DefaultHandler, it offers enough 
	 * functionalities to handle common SAX events that may be needed during XML SAX parsing and validation.
	 */
	class ParserContentHandler extends DefaultHandler {
		/**
		 * Holds the last started element only. Errors raised after its end tag still name it, and
		 * it stays empty until the first element starts.
		 */
		private String element;
		private String newline;
		private StringBuffer parserLog;
		private boolean isValid;

		public ParserContentHandler() {
			this.element = "";
			this.newline = System.getProperty("line.separator");
			this.parserLog = new StringBuffer();
			this.isValid = true;
		}

		/**
		 * @return the parserLog
		 */
		public StringBuffer getParserLog() {
			return parserLog;
		}

		public boolean isDocumentValid() {
			return isValid;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
		 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (localName != null && !localName.isEmpty()) {
				element = localName;
			} else {
				element = qName;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
		 */
		@Override
		public void warning(SAXParseException exception) {
			// Warnings are logged but leave isValid untouched, so a document with only warnings
			// still counts as valid.
			parserLog.append(newline);
			if (!element.isEmpty()) {
				parserLog.append("Warning on \"" + element + "\"");
			} else {
				parserLog.append("Warning");
			}
			addInfo(parserLog, exception);
			parserLog.append(newline);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
		 */
		@Override
		public void error(SAXParseException exception) {
			isValid = false;
			parserLog.append(newline);
			if (!element.isEmpty()) {
				parserLog.append("Error on \"" + element + "\"");
			} else {
				parserLog.append("Error");
			}
			addInfo(parserLog, exception);
			parserLog.append(newline);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		@Override
		public void fatalError(SAXParseException exception) throws SAXException {
			// Shows its own dialog and rethrows to stop parsing. The caller's SAXException handler
			// relies on this dialog and shows none of its own.
			isValid = false;
			StringBuffer fatalErrorMessage = new StringBuffer();
			if (!element.isEmpty()) {
				fatalErrorMessage.append("Fatal Error on \"" + element + "\". Unable to validate the document.");
			} else {
				fatalErrorMessage.append("Fatal Error. Unable to validate the document.");
			}
			addInfo(fatalErrorMessage, exception);
			elmView.showErrorMessage(fatalErrorMessage.toString());
			throw exception;
		}

		private void addInfo(StringBuffer message, SAXParseException exception) {
			String newline = System.getProperty("line.separator");
			message.append(newline);
			message.append("  Line number: " + exception.getLineNumber());
			message.append(newline);
			message.append("  Column number: " + exception.getColumnNumber());
			message.append(newline);
			message.append("  Message: " + exception.getMessage());
		}

	}

	/**
	 * This class implements the Schema Factory Error Handler. By implementing the ErrorHandler interface, it offers enough
	 * functionalities to handle possible SAX events that might occur during the retrieval process of the XES Schema.
	 */
	class SchemaFactoryErrorHandler implements ErrorHandler {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
		 */
		@Override
		public void warning(SAXParseException exception) {
			// Schema warnings only inform the user; schema compilation carries on.
			StringBuffer warningMessage = new StringBuffer();
			warningMessage.append("Warning information (the process will normally continue after this message):");
			addInfo(warningMessage, exception);
			elmView.showWarningMessage(warningMessage.toString());
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
		 */
		@Override
		public void error(SAXParseException exception) throws SAXException {
			// Errors and fatal errors both show a dialog and rethrow, so newSchema fails and
			// validateEventLog returns false without a second message.
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append("Error found in the XES Schema content. Please fix the problem and try again.");
			addInfo(errorMessage, exception);
			elmView.showErrorMessage(errorMessage.toString());
			throw exception;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		@Override
		public void fatalError(SAXParseException exception) throws SAXException {
			StringBuffer fatalErrorMessage = new StringBuffer();
			fatalErrorMessage.append("Error found in the XES Schema content. Please fix the problem and try again.");
			addInfo(fatalErrorMessage, exception);
			elmView.showErrorMessage(fatalErrorMessage.toString());
			throw exception;
		}

		private void addInfo(StringBuffer message, SAXParseException exception) {
			String newline = System.getProperty("line.separator");
			message.append(newline);
			message.append("  Line number: " + exception.getLineNumber());
			message.append(newline);
			message.append("  Column number: " + exception.getColumnNumber());
			message.append(newline);
			message.append("  Message: " + exception.getMessage());
		}

	}

	/**
	 * The view and model are read once here, so later replacements in the controller are not seen.
	 */
	public AnalysisManager(EventLogManagerController elmController) {
		this.elmController = elmController;
		this.elmView = this.elmController.getView();
		this.elmModel = this.elmController.getModel(); 
	}
	
	/**
	 * Returns true only when the selected editor's file parses against the XES and XESEXT schemas
	 * with no error or fatal error; only then is the editor marked validated. A refused save, a
	 * missing schema path or a parser failure all end with false.
	 */
	public boolean validateEventLog() {
		boolean docValidated = false;
		
    	/* Read what Editor is currently selected. It can only be a valid EventLogEditor object. */
    	JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
    	
    	if (selectedInternalFrame != null) {
        	if (selectedInternalFrame instanceof EventLogEditor) {
        		boolean docSaved = false;
        		/* Selected Internal Frame is an EventLogEditor. Check if it is saved on local system or not */
        		EventLogEditor eventLogEditor = (EventLogEditor)selectedInternalFrame;

        		/* If there are unsaved data, notify the user and exit out of the function. */
	        	if (eventLogEditor.isContentModified() == true) {
	        		// Validation reads the file on disk, so unsaved edits must be written first.
	        		// Refusing or closing this dialog leaves docSaved false and nothing is
	        		// validated.
	        		String message = "The document needs to be saved before continuing. \n" + 
								"Do you want to save it and proceed with the validation?";
					String title = "Save";
					Object[] options = {"Yes", "   No   "};
					int choice = elmView.showOptionDialog(message, title, JOptionPane.WARNING_MESSAGE, options, options[0]);
					if (choice == JOptionPane.YES_OPTION) {
						// Yes (Save)
						docSaved = elmController.getEditorManager().saveEventLog();
					}
					// No (Cancel)
	        	} else {
	        		/* 
	        		 * Editor is saved on local system. Do not modify its context and read it from the
	        		 * local system. Read the absolute path and check if exists as a file in the local system.
	        		 */
	        		String absolutePath = eventLogEditor.getAbsolutePath();
	        		if (absolutePath != null && !absolutePath.equals("")) {
		        		Path targetFile = Paths.get(absolutePath);
			        	// Files.exists and Files.notExists are both false when the file's status
			        	// cannot be determined, for example without permission; that case takes
			        	// the final branch.
			        	if (Files.exists(targetFile)) {
			        		docSaved = true;
			        	} else {
			        		if (Files.notExists(targetFile)) {
		        				elmView.showWarningMessage("The file associated with this editor does not longer exist on your file system. \n" +
		        						"Please save this editor again before continuing (otherwise the validation will stop).");
				        		docSaved = elmController.getEditorManager().saveAsEventLog(targetFile.getFileName().toString());
			        		} else {
		        				elmView.showErrorMessage("The application cannot access the file associated with this editor on your file system and validate it. \n" +
		        						"We advise to change the file permissions or to save the document in a new file, then try again to validate it.");
		        				
		        				docSaved = false;
			        		}
			        	}
	        		} else {
	        			docSaved = false;
	        			elmView.showWarningMessage("You first need to write some code in this editor before validating it.");
	        		}
	        	}
	        	
	        	/*
	        	 * If document is saved, or it has been successfully stored on local system, DO the required checkings
	        	 * and initial steps to validate EventLogEditor content.
	        	 */
	        	if (docSaved == true) {
	        		
	        		elmView.setBusyState(true);
	        		Source xesSchemaFile = null;
		        	boolean xesLocal = false;
					// Check if the XES Schema URL is valued and the URL is accessible
					String xesUrl = elmModel.getXesSchemaUrl();
					if (!xesUrl.isEmpty()) {
						// Each schema comes from its URL when the address passes the connection
						// check and opens. Every failure falls back to the configured local path,
						// and an empty local path aborts validation.
						if (elmController.checkInternetConnection(xesUrl, 15000)) {
							try {
								URI xesUri = URI.create(xesUrl);
								xesSchemaFile = new StreamSource(new BufferedInputStream(xesUri.toURL().openStream()));
							} catch (IOException e) {
								elmView.showWarningMessage("Unable to read the XES Schema file at \"" + xesUrl + "\". \n" +
										"The local version of this file will be used.");
								xesLocal = true;
							}
						} else {
							elmView.showWarningMessage("Unable to connect the XES Schema file at \"" + xesUrl + "\". \n" +
									"The local version of this file will be used.");
							xesLocal = true;
						}
					} else {
						elmView.showWarningMessage("There is not a value for the XES Schema URL. \n" +
								"The local version of this file will be used.");
						xesLocal = true;
					}
					
					if (xesLocal == true) {
						/* Going to use the local version of XES Schema XSD file, but first it needs to exists. */
						String xesPath = elmModel.getXesSchemaLocal();
						if (!xesPath.isEmpty()) {
							// An existing regular file is used directly; any other path is looked
							// up as a classpath resource.
							xesSchemaFile = Files.isRegularFile(Paths.get(xesPath)) ? new StreamSource(new File(xesPath)) : new StreamSource(getClass().getResourceAsStream(xesPath));
						} else {
							elmView.showErrorMessage("There is not a value for the XES Schema local path. \n" +
									"The system is unable to validate the document due to the absence of a valid XES Schema.");
							elmView.setBusyState(false);
							return docValidated;
						}
					}

	        		Source xesExtSchemaFile = null;
		        	boolean xesExtLocal = false;
					// Check if the XESEXT Schema URL is valued and the URL is accessible
					String xesExtUrl = elmModel.getXesExtSchemaUrl();
					if (!xesExtUrl.isEmpty()) {
						if (elmController.checkInternetConnection(xesExtUrl, 15000)) {
							try {
								URI xesExtUri = URI.create(xesExtUrl);
								xesExtSchemaFile = new StreamSource(new BufferedInputStream(xesExtUri.toURL().openStream()));
							} catch (IOException e) {
								elmView.showWarningMessage("Unable to read the XESEXT Schema file at \"" + xesExtUrl + "\". \n" +
										"The local version of this file will be used.");
								xesExtLocal = true;
							}
						} else {
							elmView.showWarningMessage("Unable to connect the XESEXT Schema file at \"" + xesExtUrl + "\". \n" +
									"The local version of this file will be used.");
							xesExtLocal = true;
						}
					} else {
						elmView.showWarningMessage("There is not a value for the XESEXT Schema URL. \n The local version of this file will be used.");
						xesExtLocal = true;
					}
					
					if (xesExtLocal == true) {
						/* Going to use the local version of XESEXT Schema XSD file, but first it needs to exists. */
						String xesExtPath = elmModel.getXesExtSchemaLocal();
						if (!xesExtPath.isEmpty()) {
							xesExtSchemaFile = Files.isRegularFile(Paths.get(xesExtPath)) ? new StreamSource(new File(xesExtPath)) : new StreamSource(getClass().getResourceAsStream(xesExtPath));
						} else {
							elmView.showErrorMessage("There is not a value for the XESEXT Schema local path. \n" +
									"The system is unable to validate the document due to the absence of a valid XESEXT Schema.");
							elmView.setBusyState(false);
							return docValidated;
						}
					}
					
					// The busy state is cleared on every exit path, including the early returns
					// above.
					elmView.setBusyState(false);

		        	/* Create a XML Schema Factory instance */
		        	SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

					/* Create a schema factory error-handler instance */
		        	SchemaFactoryErrorHandler schemaFactoryErrorHandler = new SchemaFactoryErrorHandler();
					/* Set the error-handler instance to work into the schema factory instance */
		        	schemaFactory.setErrorHandler(schemaFactoryErrorHandler);
					
		        	Schema schema = null;
		        	try {
		        		/* Load the XES Schema (XSD) and the XESEXT Schema (XSDEXT) */
		        		elmView.setBusyState(true);
		        		// Both schemas are compiled into one Schema, XES first. A SAXException
		        		// here has already been reported by SchemaFactoryErrorHandler.
		        		schema = schemaFactory.newSchema(new Source[] {xesSchemaFile, xesExtSchemaFile});
		        		elmView.setBusyState(false);
		        	} catch (SAXException e) {
	        			// Dialog for descriptive errors for the users has been already called into SchemaFactoryErrorHandler. 
	        			elmView.setBusyState(false);
		        		return docValidated; // exit out of the function.
		        	}
	
					/* Create a XML Parser instance */
					SAXParserFactory parserFactory = SAXParserFactory.newInstance();
					parserFactory.setNamespaceAware(true); // Set namespace aware to true to allow the new schema to be
															// set correctly into the XML parser
					parserFactory.setSchema(schema); // Set the new schema in the XML parser to validate it against the XES
														// Schema Document
	
					SAXParser parser;
					try {
						// Do not resolve external entities of the parsed document
						parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						parser = parserFactory.newSAXParser();
					} catch (ParserConfigurationException e) {
						elmView.showErrorMessage("Unable to start the XES Parser. Please try again.");
						return docValidated; // exit out of the function.
					} catch (SAXException e) {
						elmView.showErrorMessage("Unable to start the XES Parser. Please try again. \n" + "Error: "
								+ e.getMessage());
						return docValidated; // exit out of the function.
					}
	
					/* Create a Parser Content-Handler instance */
					ParserContentHandler parserContentHandler = new ParserContentHandler();

					try {
						elmView.setBusyState(true);
						// The path is read from the editor again because a save-as above may have
						// changed it. The file on disk, not the editor buffer, is what gets
						// validated.
						parser.parse(new File(eventLogEditor.getAbsolutePath()), parserContentHandler);
						elmView.setBusyState(false);
					} catch (SAXException e) {
						// Dialog for descriptive errors for the users has been already called into ParserContentHandler. 
						elmView.setBusyState(false);
						return docValidated; // exit out of the function.
					} catch (IOException e) {
						elmView.setBusyState(false);
						elmView.showErrorMessage("Unable to read the XES log. Please try again.");
						return docValidated; // exit out of the function.
					}
					
					// Warnings leave this true, so a valid document can still come with a
					// non-empty log.
					docValidated = parserContentHandler.isDocumentValid();
					
					if (docValidated == true) {
						eventLogEditor.setContentValidated(true);
					}
					
					StringBuffer parserLog = parserContentHandler.getParserLog();
					String parserLogString = parserLog.toString();
					// An empty log means neither warnings nor errors occurred. Otherwise the
					// report opens as a warning if the document is still valid and as an error if
					// not.
					if (parserLogString.equalsIgnoreCase("")) {
						/* If there are no log exceptions then the XES log is valid */
						elmView.showInfoMessage("Validation Successful! \n" +
								"The document is valid against the XSD schema of XES.");
					} else {
						Path targetFile = Paths.get(eventLogEditor.getAbsolutePath());
						String frameTitle = "Validation Result of " + targetFile.getFileName().toString();
						// The extension after the last dot is dropped from the report title; names
						// without a dot are kept whole.
						if (frameTitle.contains(".")) frameTitle = frameTitle.substring(0, frameTitle.lastIndexOf("."));
						// Build the content part (text) for the JOption Pane Dialog
						String frameContent = frameTitle + ": " + "\n" + parserLogString;
						JTextArea dialogTextArea = new JTextArea(frameContent);
						JScrollPane dialogScrollPane = new JScrollPane(dialogTextArea);
						dialogTextArea.setLineWrap(false);
						dialogTextArea.setWrapStyleWord(true);
						dialogTextArea.setEditable(false);		
						dialogTextArea.setMargin(new Insets(2,4,2,4));
						dialogScrollPane.setPreferredSize(new Dimension(500, 300));
						
						/*
						 * Show validation report in a JOptionPane; if the user press on "Show on Editor"
						 * Create a new EventLogEditor and show the content of the report.
						 */
						String dialogTitle = "Event Log Manager XES Validation Process";
						int messageType = JOptionPane.ERROR_MESSAGE;
						if (docValidated) {
							messageType = JOptionPane.WARNING_MESSAGE;
						}
						Object[] options = { "Ok", "Show on Editor" };
						int choice = elmView.showOptionDialog(dialogScrollPane, dialogTitle, messageType, options, options[0]);
						// Option indices map onto JOptionPane constants: index 0 "Ok" is
						// YES_OPTION and index 1 "Show on Editor" is NO_OPTION. Closing the dialog
						// gives CLOSED_OPTION and does nothing.
						if (choice == JOptionPane.NO_OPTION) {
						    // SHOW BUTTON
							try (InputStream stringStream = new ByteArrayInputStream(frameContent.getBytes(StandardCharsets.UTF_8));
			            			BufferedReader stringReader = new BufferedReader(new InputStreamReader(stringStream));) {
		            			elmController.newEventLogEditor(frameTitle, stringReader, null, true);
							} catch (IOException e) {
								elmView.showErrorMessage("Unable to display the Validation Report. Please try again.");
							}
						}
						
					}
	        		
	        	}
        	} else {
        		elmView.showWarningMessage("The selected document is not an Event Log Editor and therefore it cannot be validated.");
        	}
    	} else {
    		elmView.showInfoMessage("No documents to validate. You first need to create a new Event Log or open one.");
    	}
    	
		return docValidated;
	}

	/**
	 * Builds one XHTML footprint matrix per log in the editor's file. With no filter argument, the
	 * editor's own filter is used and, while incomplete, rebuilt from this run. With a filter
	 * argument, the editor's filter and stored matrices are left alone. printMatrix false computes
	 * and stores without opening viewers. Returns true once all logs were scanned, also when some
	 * logs reported a classifier error.
	 */
	public boolean generateEventLogFootprint(
			boolean printMatrix, EventLogEditor editor, FootprintFilter ... filter) {
		
		boolean isGenerated = false;
		JInternalFrame selectedInternalFrame;
		
		if (editor != null) {
			selectedInternalFrame = editor;
		} else {
			/* Read what Editor is currently selected. It can only be a valid EventLogEditor object. */
			selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		}
		
		if (selectedInternalFrame != null) {
        	if (selectedInternalFrame instanceof EventLogEditor) {

        		/* Selected Internal Frame is an EventLogEditor. Read Editor content. */
        		EventLogEditor eventLogEditor = (EventLogEditor)selectedInternalFrame;
        		
        		/*
        		 * Check if the Footprint Matrix has been already generated for this Editor, 
        		 * the printMatrix is true and the filter array has a length of 0 (meaning that a matrix
        		 * has been already generated without filters).
        		 * If it is true then show the list of Footprint Matrices previously generated for this editor.
        		 */
    			if (eventLogEditor.isFootprintMatrixGenerated() && printMatrix && filter.length == 0) {
    				
    				// Matrices stored by an earlier unfiltered run are shown again, numbered from
    				// 1, without reparsing the file.
    				Iterator<String> footprintMatricesIterator = eventLogEditor.getFootprintMatrices();
    				String frameTitle = "Footprint Matrix of " + eventLogEditor.getTitle();
    				frameTitle = frameTitle.substring(0, frameTitle.lastIndexOf(".")) + " - Log ";
    				int index = 0;
    				while (footprintMatricesIterator.hasNext()) {
    					index++;
    					String footprintMatrix = footprintMatricesIterator.next();
    					elmController.newFootprintMatrixInfo(frameTitle + index, footprintMatrix, null, false);
    				}
    				
    	    		isGenerated = true;
    				return isGenerated;
    			}
    			
    			// An incomplete editor filter is replaced at the end of this run, so an open
    			// filter dialog built from it is closed first.
    			if (filter.length == 0 && !eventLogEditor.getFootprintFilter().isComplete()
    					&& eventLogEditor.hasFilterDialog()) {
    				eventLogEditor.getFilterDialog().dispose();
    				eventLogEditor.setFilterDialog(null);
    			}
    			
    			/*
        		 * Check if the related Event Log Editor is associated and valid with a XES Schema,
        		 * or maybe if it is valid but has been modified in the mean time, after
        		 * a previous validation session.
        		 */
        		if (eventLogEditor.isContentValidated() == false) {
		        	String message = "The document needs to be validated before continuing. \n" + 
								"Do you want to validate it and proceed with the analysis?";
					String title = "Validate";
					Object[] options = {"Yes", "   No   "};
					int choice = elmView.showOptionDialog(message, title, JOptionPane.WARNING_MESSAGE, options, options[0]);
					if (choice == JOptionPane.YES_OPTION) {
						// Yes (Validate)
						this.validateEventLog();
						// validateEventLog acts on the selected frame and its result is not used;
						// only this editor's validated flag decides whether the analysis goes on.
						if (eventLogEditor.isContentValidated() == false) {
			        		elmView.showErrorMessage("Unable to analyse the document due to validation errors. \n" +
			        				"Please first fix these errors and then try again.");
							return isGenerated;
						}
					} else {
						// No (Cancel)
						return isGenerated;
					}
        		}
        		
        		/*
        		 * Document has been validated against the XES Schema.
        		 * Read the absolute path and check if it exists as a file in the local system.
        		 */
        		Path targetFile;
        		boolean fileExists = false;
    			targetFile = Paths.get(eventLogEditor.getAbsolutePath());
        		// As in validation, an undeterminable file status takes the final branch and stops
        		// the analysis.
        		if (Files.exists(targetFile)) {
        			fileExists = true;
	        	} else {
	        		if (Files.notExists(targetFile)) {
        				elmView.showWarningMessage("The file associated with this editor does not longer exist on your file system. \n" +
        						"Please save this editor again before continuing (otherwise the analysis will stop).");
        				fileExists = elmController.getEditorManager().saveAsEventLog(targetFile.getFileName().toString());
	        		} else {
        				elmView.showErrorMessage("The application cannot access the file associated with this editor on your file system to analyse it. \n" +
        						"We advise to change the file permissions or to save the document in a new file, then try again to analyse it.");
        				fileExists = false;
	        		}
	        	}
        		
        		if (fileExists) {
        			
        			elmView.setBusyState(true);
	        		
        			/* 
        			 * Read the Collection<XLog> values from the Editor.
        			 * The Event Log Editor cannot be modified since it has been validated previously.
        			 */
					targetFile = Paths.get(eventLogEditor.getAbsolutePath());
					File editorFile = new File(eventLogEditor.getAbsolutePath());
					XesXmlParser parser = new XesXmlParser(new XFactoryBufferedImpl());
				
					Collection<XLog> logs = null;
					if (parser.canParse(editorFile)) {
				        // first apply parser without validation:
						try {
							logs = parser.parse(editorFile);
						} catch (Exception e) {
							elmView.setBusyState(false);
							elmView.showErrorMessage("Unable to analyse the document due to XES parsing errors. Please try again.");
							return isGenerated;
						}
					    // The parsed logs are kept on the editor before any filtering, so they
					    // stay there even if a later step stops the analysis.
					    eventLogEditor.setXesLogs(logs);
					    
					    String frameTitle = "Footprint Matrix of " + targetFile.getFileName().toString();
						frameTitle = frameTitle.substring(0, frameTitle.lastIndexOf("."));
						// The " - Log " suffix, with the log index added per matrix, is used only
						// when the file holds more than one log.
						if (logs.size() > 1) {
							frameTitle = frameTitle + " - Log ";
						}
					    
					    /* Choose the filter to apply and scan each log */
						int logIndex = 0;
						FootprintFilter footprintFilter;
						boolean editorFilter;
						// Only the first filter argument is used; any further ones are ignored.
						if (filter.length > 0) {
							footprintFilter = filter[0];
							editorFilter = false;
						} else {
							footprintFilter = eventLogEditor.getFootprintFilter();
							editorFilter = true;
						}
						// A complete filter supplies the classifier and the selected start and end
						// events. An incomplete one makes every log use its name classifier and
						// collects start and end names into new maps, each marked true.
						boolean filterComplete = footprintFilter.isComplete();
						HashMap<String, Boolean> startEvents = null, endEvents = null;
						if (filterComplete) {
							startEvents = footprintFilter.getStartEvents();
							endEvents = footprintFilter.getEndEvents();
						} else {
							startEvents = new HashMap<String, Boolean>();
							endEvents = new HashMap<String, Boolean>();
						}
						
						Collection<XEventClassifier> classifierList = null;
						XEventClassifier eventClassifier = null;
						String[] eventClassifierAttributes = null;
						if (filterComplete) {
							eventClassifier = footprintFilter.getSelectedClassifier();
							eventClassifierAttributes = eventClassifier.getDefiningAttributeKeys();
						}
						
						for (XLog log : logs) {
							logIndex++;
							
							// Classifiers of every log are gathered into one list for the rebuilt
							// filter; the same classifier can appear more than once.
							if (editorFilter && !filterComplete) {
								if (logIndex == 1) {
									classifierList = new ArrayList<XEventClassifier>(log.getClassifiers());
								} else {
									classifierList.addAll(log.getClassifiers());
								}
							}
							
							XEventClasses eventClasses;
							if (filterComplete) {
								eventClasses = XEventClasses.deriveEventClasses(eventClassifier, log);
							} else {
								// Create a Log Info Object from the log
							    XLogInfo logInfo = XLogInfoFactory.createLogInfo(log);

							    // With an incomplete filter the classifier changes per log. The
							    // one left after the loop is what updateFootprintFilter receives.
							    eventClassifier = logInfo.getNameClasses().getClassifier();
								// Get classifiers information
								eventClasses = logInfo.getNameClasses();
								eventClassifierAttributes = eventClassifier.getDefiningAttributeKeys();
							}
							
							/* Check if the selected classifier is valid */
							if (eventClasses != null) {
								int eventClassesNumber = eventClasses.size();
								if (eventClassesNumber > 0) {
									
									/* The filter considers traces without control on the order of events inside each trace */
									HashMultiset<String> logTraceSet = HashMultiset.create();
									
									/* Iterate through the trace-list to get proper information */
									for (XTrace trace : log) {
										
										/* If editorFilter is true, take into account start and end events */
										if ((editorFilter || (!editorFilter && filterComplete)) && !trace.isEmpty()) {
											
											// Start and end names come from concept:name, which
											// must be a literal attribute here or the cast fails;
											// a missing name counts as "Undefined". This block
											// runs when editorFilter or filterComplete holds. With
											// a complete filter, a trace is skipped unless both
											// its first and last names are selected; otherwise the
											// names are only recorded as selected.
											XEvent borderEvent = trace.get(0);
											String attributeValue = "Undefined";
											if (borderEvent.hasAttributes()) {
												XAttributeMap attributeMap = borderEvent.getAttributes();
												if (attributeMap.containsKey("concept:name")) {
													XAttributeLiteral attribute = (XAttributeLiteral)attributeMap.get("concept:name");
													attributeValue = attribute.getValue();
												}
											}
											if (filterComplete) {
												Boolean isSelected = startEvents.get(attributeValue);
												if (isSelected == null || isSelected == false)
													continue;
											} else {
												startEvents.put(attributeValue, true);
											}
											borderEvent = trace.get(trace.size()-1);
											attributeValue = "Undefined";
											if (borderEvent.hasAttributes()) {
												XAttributeMap attributeMap = borderEvent.getAttributes();
												if (attributeMap.containsKey("concept:name")) {
													XAttributeLiteral attribute = (XAttributeLiteral)attributeMap.get("concept:name");
													attributeValue = attribute.getValue();
												}
											}
											if (filterComplete) {
												Boolean isSelected = endEvents.get(attributeValue);
												if (isSelected == null || isSelected == false)
													continue;
											} else {
												endEvents.put(attributeValue, true);
											}
										}
										
										StringBuffer traceEventList = new StringBuffer();
										boolean eventComma = false;	
										
										/* Iterate again through the events-list to get proper information */
										for (XEvent event : trace) {
											
											if (event.hasAttributes()) {
												XAttributeMap attributeMap = event.getAttributes();
												StringBuffer eventAttributes = new StringBuffer();
												boolean eventPlus = false;
												int attributesFound = 0;
												// Builds the event's class key from the classifier
												// attributes in their defined order, joined with "+"
												// (for example "A+complete"); timestamps are written
												// in the XES date-time format. The first missing or
												// unsupported attribute ends the loop early.
												for (String eventClassifierAttribute : eventClassifierAttributes) {
													if (attributeMap.containsKey(eventClassifierAttribute)) {
														XAttribute attribute = attributeMap.get(eventClassifierAttribute);
														String value = null;
														if (attribute instanceof XAttributeLiteral ||
																attribute instanceof XAttributeDiscrete ||
																attribute instanceof XAttributeContinuous ||
																attribute instanceof XAttributeBoolean ||
																attribute instanceof XAttributeID) {
															value = attribute.toString();
														} else if (attribute instanceof XAttributeTimestamp) {
															Date timestamp = ((XAttributeTimestamp) attribute).getValue();
															XsDateTimeConversionJava7 xsDateTimeConversion = new XsDateTimeConversionJava7();
															value = xsDateTimeConversion.format(timestamp);
														}
														if (value != null) {
															if (!eventPlus) {
					    										eventAttributes.append(value);
					    										eventPlus = true;
					    									} else {
					    										eventAttributes.append("+" + value);
					    									}
															attributesFound++;
														} else {
															break;
														}
													} else {
														break;
													}
												}
												
												// Only events carrying every classifier attribute
												// join the key. Events are joined with ",", so a
												// trace reads like "A+complete,B+complete".
												if (attributesFound == eventClassifierAttributes.length) {
													if (!eventComma) {
			    										traceEventList.append(eventAttributes);
			    										eventComma = true;
			    									} else {
			    										traceEventList.append("," + eventAttributes);
			    									}
												}
												
											}
											
										}
										
										// Traces where no event qualified are left out. Identical
										// keys are counted together, so the order of traces in the
										// log is lost while the event order inside each key is
										// kept.
										if (traceEventList.length() > 0) {
											logTraceSet.add(traceEventList.toString());
										}
										
									}
									
									/* Calculate and save the footprint structures for this Log */
									LinkedHashMap<String, Integer> eventClassIdentifiers = new LinkedHashMap<String, Integer>();
									
									int mapIndex = 0;
									// Class order fixes the matrix index and the alias: the first
									// class gets index 0 and alias "a", and the 27th gets "aa".
									for (XEventClass eventClass : eventClasses.getClasses()) {
										eventClassIdentifiers.put(eventClass.getId(), mapIndex);
										mapIndex++;
									}
									
					                int eventClassNumbers = eventClassIdentifiers.size();
					                
									int[][] relationMatrix = new int[eventClassNumbers][eventClassNumbers];
									
									String[] eventClassAliases = new String[eventClassNumbers];
									
									AlphabetSequenceGenerator sequence = new AlphabetSequenceGenerator();
									
									for (int i=0; i<eventClassNumbers; i++) {
										String event = sequence.next();
										eventClassAliases[i] = event;
									}

									/* Generate and save traces without considering event-log orders */
									StringBuilder traceList = new StringBuilder();
									boolean traceComma = false;
									// Entries below the minimum occurrence count are skipped
									// before they touch either the trace list or the matrix.
									for(Multiset.Entry<String> trace : logTraceSet.entrySet()) {
										
										/* Apply trace-occurrence filters */
										if (trace.getCount() < footprintFilter.getMinTraceOccurrences())
											continue;
										
										if(traceComma) {
											traceList.append(", ");
										}
										boolean error = false;
										traceList.append("<span class=\"tracebracket\">&#8249;</span> ");
										String[] events = trace.getElement().split(",");
										if (events.length > 0) {
											
											// Key parts must equal event class ids exactly. A part
											// that is not found sends the trace to the error
											// branch, and so does a value containing a comma,
											// which the split here cuts in two.
											Integer col = eventClassIdentifiers.get(events[0].trim());
								            if (col != null) {
								            	traceList.append(eventClassAliases[col]);
									            for (int i=1; i<events.length; i++) {
									            	Integer row = col;
									            	col = eventClassIdentifiers.get(events[i].trim());
									            	if (row != null && col != null) {
									            		// Each direct succession row→col adds the trace's
									            		// count, so <a,b> seen 3 times gives
									            		// relationMatrix[a][b] = 3.
									            		relationMatrix[row][col] = relationMatrix[row][col] + trace.getCount();
									            		traceList.append(", " + eventClassAliases[col]);
									            	} else {
									            		error = true;
									            		break;
									            	}
									            }
								            } else {
								            	error = true;
								            }
											
										}
							            traceList.append(" <span class=\"tracebracket\">&#8250;</span>" + 
												"<sup>" + trace.getCount() + "</sup>");
							            traceComma = true;
							            // One unmatched trace discards the whole result. The list
							            // becomes the error text, the matrix is zeroed so every
							            // cell prints "#", and the remaining traces are not
							            // processed.
							            if (error) {
							            	traceList = new StringBuilder("Error: the Event attributes do not " +
							            			"correspond to the Classifier attributes set.");
							            	relationMatrix = new int[eventClassNumbers][eventClassNumbers];
							            	break;
							            }
									}
									
									String htmlTitle = frameTitle;
									if (logs.size() > 1) {
							        	htmlTitle = htmlTitle + logIndex;
									}
					        		String newline = System.getProperty("line.separator");
									
									/* Print in XHTML format if the relation matrix has results */
									
									/* XHTML Constants */
									String font = getClass().getResource("/fonts/DejaVuSans.ttf").toString();
									String causality = "&#8594;";
									String inverseCausality = "&#8592;";
									String parallel = "||";
									String choice = "#";
									// A single direct succession is enough to count a relation;
									// counts are only compared against this threshold.
									int barrier = 1; // if at least once the relation will be considered valid
									
									/* x(H)TML Buffer */
									StringBuilder xhtml = new StringBuilder();
									
									// XHTML Doctype
									xhtml.append("<!DOCTYPE html PUBLIC " +
											"\"-//W3C//DTD XHTML 1.0 Transitional//EN\" " +
											"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" + newline);
									xhtml.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">" + newline);
									xhtml.append("\t" + "<head>" + newline);
									xhtml.append("\t\t" + "<title>" + htmlTitle + "</title>" + newline);
									xhtml.append("\t\t" + "<style type=\"text/css\">" + newline);
									xhtml.append("\t\t\t" + "@font-face{font-family:\"DejaVu Sans\"; " +
											"src:url(\"" + font + "\"); -fs-pdf-font-embed:embed; -fs-pdf-font-encoding: Identity-H;" + "}" + newline);
									xhtml.append("\t\t\t" + "body{font-family: \"Times New Roman\", Times, serif;}" + newline);
									xhtml.append("\t\t\t" + "h1{font-size:16px; margin:13px 8px 8px;}" + newline);
									xhtml.append("\t\t\t" + "h2{font-size:13px; margin:0px 0px 8px;}" + newline);
									xhtml.append("\t\t\t" + "p{font-size:12px; margin:12px 13px 7px;}" + newline);
									xhtml.append("\t\t\t" + "sup{font-size:10px;}" + newline);
									xhtml.append("\t\t\t" + "table{border-collapse:collapse; border-spacing:0; margin:16px 10px 16px 10px; border-top:1px solid black; border-bottom:1px solid black; padding-bottom:4px;}" + newline);
									xhtml.append("\t\t\t" + "th{font-size:12px; text-align:center; vertical-align:middle; padding:6px 15px; border-width:0px;}" + newline);
									xhtml.append("\t\t\t" + "td{font-family: \"DejaVu Sans\"; font-size:10px; text-align:center; vertical-align:middle; padding:6px 15px; border-width:0px;}" + newline);
									xhtml.append("\t\t\t" + "th.rowheader{border-bottom:2px solid black; margin-bottom:4px; padding:6px 15px 7px;}" + newline);
									xhtml.append("\t\t\t" + "#filters{margin:3px 13px 15px}" + newline);
									xhtml.append("\t\t\t" + "#legend{margin:3px 13px 10px}" + newline);
									xhtml.append("\t\t\t" + ".list{font-size:12px; margin:3px 7px}" + newline);
									xhtml.append("\t\t\t" + ".tracebracket{font-size:15px;}" + newline);
									xhtml.append("\t\t\t" + ".symbol{font-family: \"DejaVu Sans\"; font-size:10px}" + newline);
									xhtml.append("\t\t" + "</style>" + newline);
									xhtml.append("\t" + "</head>" + newline);
									xhtml.append("\t" + "<body>" + newline);
									xhtml.append("\t\t" + "<h1>" + htmlTitle + "</h1>" + newline);
									xhtml.append("\t\t" + "<p>" + newline);
									xhtml.append("\t\t\t" + "<b>L</b> = [" + traceList + "]" + newline);
									xhtml.append("\t\t" + "</p>" + newline);
									
									/* Column specification stored in the latexcols attribute of the table */
									StringBuilder latexcols = new StringBuilder();
									// One "c" per event class plus one for the row-header column:
									// three classes give "c c c c".
									for (int i=0; i<eventClassNumbers; i++) {
										latexcols.append("c ");
									}
									latexcols.append("c");
									xhtml.append("\t\t" + "<table latexcols='" + latexcols.toString() + "'>" + newline);
									xhtml.append("\t\t\t" + "<thead>" + newline);
									xhtml.append("\t\t\t\t" + "<tr>" + newline);
									xhtml.append("\t\t\t\t\t" + "<th class=\"rowheader\">&nbsp;</th>" + newline);
									for (int i=0; i<eventClassNumbers; i++) {
										xhtml.append("\t\t\t\t\t" + "<th class=\"rowheader\">" + eventClassAliases[i] + "</th>" + newline);
									}
									xhtml.append("\t\t\t\t" + "</tr>" + newline);
									xhtml.append("\t\t\t" + "</thead>" + newline);
									xhtml.append("\t\t\t" + "<tbody>" + newline);
									
									for (int i=0; i<eventClassNumbers; i++) {
										xhtml.append("\t\t\t\t" + "<tr>" + newline);
										xhtml.append("\t\t\t\t\t" + "<th>" + eventClassAliases[i] + "</th>" + newline);
										for (int j=0; j<eventClassNumbers; j++) {
											String relation = "";
											int valueA = relationMatrix[i][j];
											// Relation rules for a pair: a→b seen only gives
											// causality, b→a seen only gives inverse causality,
											// both give parallel and neither gives choice. On the
											// diagonal a self-loop gives "||" and its absence "#".
											// Example: <a,b> three times and <b,a> once give a||b
											// in both cells.
											if (i == j) {
												if (valueA < barrier) {
													relation = choice;
												} else {
													relation = parallel;
												}
											} else {
												int valueB = relationMatrix[j][i];
												if (valueA >= barrier) {
													if (valueB >= barrier) {
														// Parallel
														relation = parallel;
													} else {
														// Causality
														relation = causality;
													}
												} else {
													if (valueB >= barrier) {
														// Inverse causality
														relation = inverseCausality;
													} else {
														// Choice
														relation = choice;
													}
												}
											}
											
											// Populate the table column
											xhtml.append("\t\t\t\t\t" + "<td>" + relation + "</td>" + newline);
										}
										// Close the XHTML table line
										xhtml.append("\t\t\t\t" + "</tr>" + newline);
									}
									
									// XHTML Footer of the table
									xhtml.append("\t\t\t" + "</tbody>" + newline);
									xhtml.append("\t\t" + "</table>" + newline);

									xhtml.append("\t\t" + "<div id=\"filters\">" + newline);
									xhtml.append("\t\t\t" + "<h2>Filters</h2>" + newline);
									// Names the classifier actually used for this log, which for
									// an incomplete filter is that log's name classifier.
									xhtml.append("\t\t\t" + "<div class=\"list\"><i>Selected Classifier:</i> " 
												+ eventClassifier.name() + "</div>" + newline);
									xhtml.append("\t\t\t" + "<div class=\"list\"><i>Min Trace Occurences:</i> " 
											+ footprintFilter.getMinTraceOccurrences() + "</div>" + newline);
									if (filterComplete) {
										StringBuilder selectedStartEvents = new StringBuilder();
										boolean eventComma = false;
										for (Map.Entry<String, Boolean> startEvent : 
												startEvents.entrySet()) {
											if (startEvent.getValue()) {
												if(!eventComma) {
													// Event names and class ids are XML-escaped before
													// going into the page.
													selectedStartEvents.append(XmlEscapers.xmlContentEscaper().escape(startEvent.getKey()));
							    					eventComma = true;
							    				} else {
							    					selectedStartEvents.append(", " + XmlEscapers.xmlContentEscaper().escape(startEvent.getKey()));
							    				}
											}
										}
										xhtml.append("\t\t\t" + "<div class=\"list\"><i>Start Events (concept:name):</i> " 
												+ selectedStartEvents + "</div>" + newline);
										StringBuilder selectedEndEvents = new StringBuilder();
										eventComma = false;
										for (Map.Entry<String, Boolean> endEvent : 
											endEvents.entrySet()) {
											if (endEvent.getValue()) {
												if(!eventComma) {
													selectedEndEvents.append(XmlEscapers.xmlContentEscaper().escape(endEvent.getKey()));
							    					eventComma = true;
							    				} else {
							    					selectedEndEvents.append(", " + XmlEscapers.xmlContentEscaper().escape(endEvent.getKey()));
							    				}
											}
										}
										xhtml.append("\t\t\t" + "<div class=\"list\"><i>End Events (concept:name):</i> " 
												+ selectedEndEvents + "</div>" + newline);
									}
									xhtml.append("\t\t" + "</div>" + newline);
									
									xhtml.append("\t\t" + "<div id=\"legend\">" + newline);
									
									StringBuilder classifierAttributes = new StringBuilder();
									boolean attributeComma = false;
									for (String attribute : eventClassifierAttributes) {
			    						if (!attributeComma) {
			    							classifierAttributes.append(attribute);
			    							attributeComma = true;
			    						} else {
			    							classifierAttributes.append("+" + attribute);
			    						}
									}
									xhtml.append("\t\t\t" + "<h2>Matrix Legend</h2>" + newline);
									String rightArrow = "<span class=\"symbol\"> &#8594; </span>";
									xhtml.append("\t\t\t" + "<div class=\"list\"><b>alias</b>" 
											+ rightArrow + classifierAttributes + "</div>" + newline);
									for (Map.Entry<String, Integer> eventClass : 
											eventClassIdentifiers.entrySet()) {
										xhtml.append("\t\t\t" + "<div class=\"list\"><b>" 
												+ eventClassAliases[eventClass.getValue()] + "</b>"
												+ rightArrow + XmlEscapers.xmlContentEscaper().escape(eventClass.getKey()) + "</div>" + newline);
									}
									xhtml.append("\t\t" + "</div>" + newline);
									
									// XHTML Footer of the document
									xhtml.append("\t" + "</body>" + newline);
									xhtml.append("</html>");
									
									/*
									 * Store the matrix in the editor only when no explicit filter was passed,
									 * and display it if requested.
									 */
									String footprintMatrix = xhtml.toString();
									
									// Only unfiltered runs are stored, so the shortcut at the top
									// never replays matrices built from an explicit filter.
									if (filter.length == 0) {
										eventLogEditor.addFootprintMatrix(footprintMatrix);
									}
									
									// A viewer is opened per log; stored matrices are kept
									// regardless of printMatrix.
									if (printMatrix) {
										elmController.newFootprintMatrixInfo(htmlTitle, footprintMatrix, null, false);
									}
									
								} else {
									// The "Undefined" entries give the rebuilt filter at least one
									// start and one end choice when this log produced no classes.
									if (editorFilter && !filterComplete) {
										startEvents.put("Undefined", true);
										endEvents.put("Undefined", true);
									}
									elmView.showErrorMessage("The selected Classifier did not generate any Event Class to use for the analysis. \n" +
											"Please select another Classifier from the Filters Panel to analyse the document correctly.");
								}
							} else {
								if (editorFilter && !filterComplete) {
									startEvents.put("Undefined", true);
									endEvents.put("Undefined", true);
								}
								elmView.showErrorMessage("The Classifier selected for the analysis is not associated with the document. \n" +
										"Please select another Classifier from the Filters Panel to analyse the document correctly.");
							}
						}
						
						/* Everything went fine with footprint matrix generations */
						if (editorFilter && !filterComplete) {
							// Reached even when logs above reported classifier errors. An
							// incomplete editor filter is then replaced by the gathered
							// classifiers, the classifier of the last log processed, and the start
							// and end names seen.
							eventLogEditor.updateFootprintFilter(footprintFilter.getMinTraceOccurrences(), 
									classifierList, eventClassifier, startEvents, endEvents);
						}
						elmView.setBusyState(false);
						isGenerated = true;
						
					} else {
						elmView.setBusyState(false);
						elmView.showWarningMessage("The XES parser can only handle XES files (.xes extension). \n" +
								"Please save the document in a XES file before continuing (otherwise the analysis will stop).");
		        		// When the parser refuses the file, the user is asked to save it again. On
		        		// success the whole method reruns on this editor with the same printMatrix
		        		// and filter; refusing the save ends with false.
		        		boolean docSaved = elmController.getEditorManager().saveAsEventLog(targetFile.getFileName().toString());
		        		if (docSaved) {
		        			if (filter.length == 0) {
		        				isGenerated = this.generateEventLogFootprint(printMatrix, eventLogEditor);
		        			} else {
		        				isGenerated = this.generateEventLogFootprint(printMatrix, eventLogEditor, filter);
		        			}
		        		}
					}
					
        		}
        		
        	} else {
        		elmView.showWarningMessage("The selected document is not an Event Log Editor and therefore it cannot be analysed.");
        	}
    	} else {
    		elmView.showInfoMessage("No documents to analyse. You first need to create a new Event Log or open one.");
    	}
    	
		return isGenerated;
	}
	
	/**
	 * Opens the filter dialog for the selected editor. An incomplete filter can first be completed
	 * by an analysis run without viewers; choosing the subset shows the filter as it is, and
	 * closing the question shows nothing.
	 */
	public void setFootprintFilters(ActionListener listener) {
		
		/* Read what Editor is currently selected. It can only be a valid EventLogEditor object. */
    	JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
    	if (selectedInternalFrame != null) {
    		if (selectedInternalFrame instanceof EventLogEditor) {
    			
    			/* Selected Internal Frame is an EventLogEditor. Read Editor content. */
        		EventLogEditor eventLogEditor = (EventLogEditor)selectedInternalFrame;
        		FootprintFilter footprintFilter = eventLogEditor.getFootprintFilter();
        		
        		boolean showFilter = true;
        		if (!footprintFilter.isComplete()) {
        			String message = 
        					"The application will generate a complete list of filters after the first "
        					+ "analysis of the document. \n" + 
							"Do you want to analyse the document now before continuing to get a "
							+ "complete list of filters, \n" +
							"or continue without analysis and get a subset of them?";
        			String title = "Incomplete Filters";
					Object[] options = {"Show All Filters", "Show Filters Subset"};
					int choice = elmView.showOptionDialog(message, title, JOptionPane.WARNING_MESSAGE, options, options[0]);
					// Index 0 "Show All Filters" is YES_OPTION, and index 1 "Show Filters Subset"
					// is NO_OPTION, which falls through with showFilter still true.
					if (choice == JOptionPane.YES_OPTION) {
						// Yes - Use the method just to generate the filters (boolean false)
						showFilter = this.generateEventLogFootprint(false, eventLogEditor);
					} else if (choice == JOptionPane.CLOSED_OPTION) {
						// Red X for 'close dialog', no filters will be shown
						return;
					}
        		}
        		
        		if (showFilter) {
        			String dialogTitle = "Set Filters for " + eventLogEditor.getTitle();
					// The extension after the last dot is dropped from the dialog title, as in the
					// validation report.
					if (dialogTitle.contains(".")) dialogTitle = dialogTitle.substring(0, dialogTitle.lastIndexOf("."));
        			elmView.newFiltersDialog(dialogTitle, eventLogEditor, listener);
        		} else {
        			elmView.showErrorMessage("Error while analysing the document. Please try again.");
        		}
    		} else {
        		elmView.showWarningMessage("The selected document is not an Event Log Editor "
        				+ "and therefore there are no filters available.");
        	}
    	} else {
    		elmView.showInfoMessage("No documents selected. You first need to create a "
    				+ "new Event Log or open one.");
    	}
	}

	/**
	 * Copies the selected editor's text into a temporary file and converts it with parseCSV. The
	 * file is deleted afterwards, with deleteOnExit as a fallback when deletion fails.
	 */
	public boolean generateXesFromCsv() {
		boolean logGenerated = false;
		
		/* Read what Editor is currently selected. It can only be a valid EventLogEditor object. */
    	JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
    	
    	if (selectedInternalFrame != null) {
			if (selectedInternalFrame instanceof EventLogEditor) {
				
				/* Selected Internal Frame is an EventLogEditor. Read what is into the Editor. */
				EventLogEditor eventLogEditor = (EventLogEditor)selectedInternalFrame;
				
				Path csvTempFile = null;
				try {
					/* Create a temporary file in the system temporary directory */
					elmView.setBusyState(true);
					csvTempFile = Files.createTempFile("EventLogManager_CSV-XES_", ".txt");
					csvTempFile.toFile().deleteOnExit();
					elmView.setBusyState(false);
					
					// A write failure deletes the temporary file at once and returns false before
					// any parsing.
					try (OutputStream fileStream = new FileOutputStream(csvTempFile.toString());
						 BufferedWriter fileWriter = new BufferedWriter(new OutputStreamWriter(fileStream));) {
						elmView.setBusyState(true);
						eventLogEditor.getTextAreaContent(fileWriter);
						elmView.setBusyState(false);
					} catch (IOException e) {
						elmView.setBusyState(false);
						if (csvTempFile != null) {
							try {
								Files.delete(csvTempFile);
							} catch (IOException e1) {
								// Do nothing if cannot delete the file in temporary directory
							}
						}
						elmView.showErrorMessage("Unable to generate the XES log. \n" +
								"A problem with the system temporary-file directory occurred. \n" +
								"Please try again.");
						return logGenerated;
					}
					
				} catch (IOException e) {
					elmView.setBusyState(false);
					elmView.showErrorMessage("Unable to generate the XES log. \n" +
							"A problem with the system temporary-file directory occurred. \n" +
							"Please try again.");
					return logGenerated;
				}
				
				// The result is true only when every log produced from the text reached its own
				// editor.
				logGenerated = this.parseCSV(csvTempFile.toString(), eventLogEditor.getTitle());
				
				if (csvTempFile != null) {
					try {
						Files.delete(csvTempFile);
					} catch (IOException e) {
						// Do nothing if cannot delete the file in temporary directory
					}
				}
				
			} else {
        		elmView.showWarningMessage("The selected document is not an Event Log Editor and therefore there is no text to analyse.");
			}
    	} else {
    		elmView.showInfoMessage("No documents selected. You first need to create a new CSV document or open one.");
    	}
		
		return logGenerated;
	}
	
	    /**
     * Parse a CSV document by using a CSV Parser and open an Editor
     * for each XES log generated from it.
     * 
     * @param filePath path of the CSV file to parse
     * @param frameTitle title of the document the CSV content comes from
     * @return true if all the logs have been generated and displayed
     */
    protected boolean parseCSV(String filePath, String frameTitle) {

        boolean fileParsed = false;
        // canParse is checked before any reading; a refusal gives the generic error and false.
        CsvXesParser csvParser = new CsvXesParser();
        
        // first check if parser can parse the document without attempt to parse it.
        if (csvParser.canParse(new File(filePath))) {
            try (InputStream fileStream = new FileInputStream(filePath);) {
            	elmView.setBusyState(true);
                List<XLog> logList;
                try {
                	// Any exception from parsing is reported as an invalid CSV and ends with
                	// false.
                	logList = csvParser.parse(fileStream);
                } catch (Exception e) {
					elmView.setBusyState(false);
                	elmView.showErrorMessage("Unable to parse the document. The document is no a valid CSV. \n"
                			+ "Please correct the document and try again.");
                	return fileParsed;
                }
				elmView.setBusyState(false);
                
				// Get all the XES Logs that have been generated and create an Editor for them
				if (!logList.isEmpty()) {
					// Create an Editor for each log from the CSV document
					int logIndex = 0;
					boolean allGenerated = true;
					XesXmlSerializer xesSerializer = new XesXmlSerializer();
					for (XLog log : logList) {
						logIndex++;
						String logName = "Log";
						// Logs are titled "Log", or "Log-1", "Log-2", ... when there is more than
						// one.
						if (logList.size() > 1) {
							logName += "-" + logIndex;
						}
						// Each log is serialized into memory and reloaded as text in a new editor.
						// A failure for one log is reported, and the loop goes on with the next.
						try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();) {
							elmView.setBusyState(true);
							xesSerializer.serialize(log, outputStream);
							elmView.setBusyState(false);
							
							// Send the serialize content to the Editors Manager to create the Editor
			            	try (InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
			            			BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream));) {
								String editorTitle = logName + " generated from " + frameTitle;
								// A trailing asterisk on the source title is dropped from the new
								// editor's title.
								if (editorTitle.endsWith("*")) {
									editorTitle = editorTitle.substring(0, editorTitle.length()-1);
								}
			            		elmController.newEventLogEditor(editorTitle, inputReader, null, true);
			            	} catch (IOException e) {
								allGenerated = false;
			            		elmView.showErrorMessage("Unable to display the " + logName
			            				+ " from the CSV document.");
			            	}
		            	} catch (IOException e) {
							elmView.setBusyState(false);
							allGenerated = false;
		            		elmView.showErrorMessage("Unable to serialize the " + logName + " in a XML format from the CSV document.");
		            	} 
					}
					
					// True only when every log reached an editor; the warning report below does
					// not change this.
					fileParsed = allGenerated;
					
					// Show a warning message if certain lines contain too many values (more than indicated by the header)
					if (csvParser.getWarnings().length() > 0) {
				        String dialogTitle = "Warning Report for " + frameTitle;
						String dialogContent = "These lines contain more values than defined in their respective column "
								+ "line: \n\n" + csvParser.getWarnings();
				        JTextArea dialogTextArea = new JTextArea(dialogContent);
				        JScrollPane dialogScrollPane = new JScrollPane(dialogTextArea);
				        dialogTextArea.setLineWrap(false);
				        dialogTextArea.setWrapStyleWord(true);
				        dialogTextArea.setEditable(false);		
				        dialogTextArea.setMargin(new Insets(2,4,2,4));
				        dialogScrollPane.setPreferredSize(new Dimension(550, 250));
						
						/*
						 * Show the warning report in a JOptionPane; if the user press on "Show on Editor"
						 * Create a new EventLogEditor and show the content of the report.
						 */
						Object[] options = { "Ok", "Show on Editor" };
						int choice = elmView.showOptionDialog(dialogScrollPane, dialogTitle, JOptionPane.WARNING_MESSAGE, options, options[0]);
						if (choice == JOptionPane.NO_OPTION) {
						    // SHOW BUTTON
							try (InputStream stringStream = new ByteArrayInputStream(dialogContent.getBytes(StandardCharsets.UTF_8));
			            			BufferedReader stringReader = new BufferedReader(new InputStreamReader(stringStream));) {
		            			elmController.newEventLogEditor(dialogTitle, stringReader, null, true);
							} catch (IOException e) {
								elmView.showErrorMessage("Unable to display the Warning Report.");
							}
						}
					}
				} else {
					// An empty list of logs is reported with the parser's own error text.
					elmView.showErrorMessage(csvParser.getErrors());					
				}
            } catch (Exception e) {
            	elmView.setBusyState(false);
            	elmView.showErrorMessage("Unable to parse the CSV document. Please try again.");
            }
        } else {
        	elmView.showErrorMessage("Unable to parse the CSV document. Please try again.");
        }
        
        return fileParsed;
    }
    
    /**
     * Generates traces from the expression and offers them as a new XES log or a CSV editor.
     * Option index 0 (XES) is YES_OPTION and index 1 (CSV) is NO_OPTION; "Cancel" and closing do
     * nothing.
     */
    public void generateEventLog(String exp) {
    		
		EventLogGenerator eventLogGenerator = new EventLogGenerator();
		String[] eventTraces;
		try {
			elmView.setBusyState(true);
			eventTraces = eventLogGenerator.generateTraces(exp);
			elmView.setBusyState(false);
		} catch (Exception e) {
			elmView.setBusyState(false);
			// The generator's exception message is shown as the error text.
			elmView.showErrorMessage(e.getMessage());
			return;
		}
		
        String dialogTitle = "Traces generated from expression: " + exp;
		StringBuilder eventTraceList = new StringBuilder();
		for (String eventTrace : eventTraces) {
			eventTraceList.append(eventTrace + "\n");
		}
		String dialogContent = eventTraceList.toString();
        JTextArea dialogTextArea = new JTextArea(dialogContent);
        JScrollPane dialogScrollPane = new JScrollPane(dialogTextArea);
        dialogTextArea.setLineWrap(false);
        dialogTextArea.setWrapStyleWord(true);
        dialogTextArea.setEditable(false);		
        dialogTextArea.setMargin(new Insets(2,4,2,4));
        dialogScrollPane.setPreferredSize(new Dimension(550, 250));
        
		/*
		 * Show the generated traces in a JOptionPane; if the user press on "Generate CSV" or "Generate XES Log"
		 * Create a new EventLogEditor and show the CSV or XES content, respectively.
		 */
		Object[] options = { "Generate XES log", "Generate CSV file", "Cancel" };
		int choice = elmView.showOptionDialog(dialogScrollPane, dialogTitle, JOptionPane.INFORMATION_MESSAGE, options, options[0]);
		if (choice == JOptionPane.YES_OPTION) {
			// GENERATE XES LOG BUTTON
			
			elmView.setBusyState(true);
			XFactoryBufferedImpl xesFactory = new XFactoryBufferedImpl();
			XLog log = xesFactory.createLog();
			
			// List of all XID UUIDs created and associated with traces
			HashSet<XID> xidList = new HashSet<XID>();
			
			// Current time used as the starting point of the generated timestamps
			long timestamp = System.currentTimeMillis();
			
			// Distance between each timestamp to create fake logs
			int seconds = elmModel.getEventTimestampDistance();
			
			// For each generated trace string
			for (String eventTrace : eventTraces) {

				/* Trace Creation. */
				// Create the Attribute Map
				XAttributeMap traceMap = xesFactory.createAttributeMap();
				
				// Create the XID and store its value into a HashSet.
				// Check if it already exists into HashSet.
				XID xid = new XID(UUID.randomUUID());
				// Random ids are redrawn until unused within this log, so every trace id is
				// distinct.
				while (xidList.contains(xid)) {
					xid = new XID(UUID.randomUUID());
				}
				xidList.add(xid);
				
				// Create the XID attribute and put it in the Attribute Map
				XAttributeID traceXIDAttribute = xesFactory.createAttributeID(XIdentityExtension.KEY_ID, xid, null);
				// Traces carry only the identity:id attribute; names and timestamps sit on the
				// events.
				traceMap.put(XIdentityExtension.KEY_ID, traceXIDAttribute);
				
				// Create the trace with its Attribute Map and add it to the log.
				XTrace trace = xesFactory.createTrace(traceMap);
				log.add(trace);
				
				/*
				 * Event Creation.
				 */
				// Extract each event name into this trace from the generated trace
				String[] events = eventTrace.split("\\s+");
				// Tokens are split on whitespace. A trace with leading whitespace gives an empty
				// first token, which becomes an event with an empty name.
				for (String eventName : events) {
					// Creation of Attribute Maps for each event of this trace and objects for the Event Class Identifier
					XAttributeMap eventMap = xesFactory.createAttributeMap();
					
					// Create the Concept:Name Literal attribute and put it in the Attribute Map
					XAttributeLiteral eventNameAttribute = xesFactory.createAttributeLiteral(XConceptExtension.KEY_NAME, eventName, XConceptExtension.instance());
					eventMap.put(eventNameAttribute.getKey(), eventNameAttribute);
					
					// Increase the Timestamp of a certain number of seconds.
					timestamp += (seconds*1000);
					
					// Create the Timestamp attribute and put it in the Attribute Map
					XAttributeTimestamp eventTimestampAttribute = xesFactory.createAttributeTimestamp(XTimeExtension.KEY_TIMESTAMP, timestamp, XTimeExtension.instance());
					// One clock is shared by all traces and advanced before each event. With a
					// distance of 60 seconds, traces "a b" and "c" get a at start+60 s, b at +120
					// s and c at +180 s.
					eventMap.put(eventTimestampAttribute.getKey(), eventTimestampAttribute);
					
					// Create the event with its Attribute Map and add it into the trace.
					XEvent event = xesFactory.createEvent(eventMap);
					// Events are appended in token order, so their order matches their timestamps.
					trace.add(event);
				}
				
			}
			
			elmView.setBusyState(false);
			
			XesXmlSerializer xesSerializer = new XesXmlSerializer();
			try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();) {
				elmView.setBusyState(true);
				xesSerializer.serialize(log, outputStream);
				elmView.setBusyState(false);
				
				// Send the serialize content to the Editors Manager to create the Editor
            	try (InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            			BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream));) {
            		elmController.newEventLogEditor("Generated XES Log", inputReader, null, true);
            	} catch (IOException e) {
            		elmView.showErrorMessage("Unable to display the generated XES Log.");
            	}
        	} catch (IOException e) {
				elmView.setBusyState(false);
				elmView.showErrorMessage("Unable to display the generated XES Log.");
        	} 
			
		} else if (choice == JOptionPane.NO_OPTION) {
			// GENERATE CSV BUTTON
			
			elmView.setBusyState(true);
			int traceIndex = 0;
			StringBuilder csv = new StringBuilder();
			// The header names the three values written per row. Trace ids are 1-based trace
			// positions, so the second trace's rows start with "2".
			csv.append("trace:id,concept:name,time:timestamp").append("\n");
			
			// Current time used as the starting point of the generated timestamps
			long timestamp = System.currentTimeMillis();
			
			// Distance between each timestamp to create fake logs
			int seconds = elmModel.getEventTimestampDistance();
			
			// XS2.0 DateTime Converter (needed for ISO8601 standard formats)
			XsDateTimeConversionJava7 xsDateTimeConverter = new XsDateTimeConversionJava7();
			
			// For each generated trace string
			for (String eventTrace : eventTraces) {

				traceIndex++;

				/*
				 * Event Creation.
				 */
				// Extract each event name into this trace from the generated trace
				String[] events = eventTrace.split("\\s+");
				// Same running clock as the XES branch, so CSV timestamps also rise across the
				// whole list when the distance is positive.
				for (String event : events) {
					// Increase the Timestamp of a certain number of seconds.
					timestamp += (seconds*1000);
					
					/*
					 * Used to transform a standard Unix timestamp 
					 * with numerical information of seconds from 1970 to millisecond accuracy to a ISO8601 XS2.0
					 * human-readable time stamp.
					 */
					String xsDateTime = xsDateTimeConverter.format(new Date(timestamp));

					// Values are written unquoted; an event name containing a comma would add an
					// extra column.
					csv.append(traceIndex).append(",").append(event).append(",").append(xsDateTime).append("\n");

				}
				
			}
			
			elmView.setBusyState(false);
			
        	try (InputStream stringStream = new ByteArrayInputStream(csv.toString().getBytes(StandardCharsets.UTF_8));
        			BufferedReader stringReader = new BufferedReader(new InputStreamReader(stringStream));) {
        		elmController.newEventLogEditor("Generated CSV", stringReader, null, true);
        	} catch (IOException e) {
        		elmView.showErrorMessage("Unable to display the generated CSV.");
        	}
			
		}
			
    }
    
}
