/*
 * Carries out the file and edit commands for the internal frames of the view's content area:
 * creating, opening, closing, saving, printing, importing and exporting event-log editors and
 * footprint-matrix documents, plus clipboard, undo/redo and zoom. Apart from the open, import and
 * new-log commands, each command resolves its target from the content area, normally the currently
 * selected frame, and reports problems through view dialogs instead of throwing. Frames carry
 * their own state (absolute path, modified flag, exported flag), which these methods read to
 * choose between Save and Save As, or between closing and prompting, and update after a successful
 * write. After a bad destination the method calls itself again, reopening the file chooser
 * prefilled with the last file name, and the chooser's selection is reset to an empty file once a
 * dialog round ends.
 */
package welbevex.bpm.elm.santeramo.controller;

import com.lowagie.text.DocumentException;

import cz.kebrt.html2latex.FatalErrorException;
import cz.kebrt.html2latex.Parser;
import cz.kebrt.html2latex.ParserHandler;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.beans.PropertyVetoException;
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
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.Collection;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.deckfour.xes.model.XLog;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import welbevex.bpm.elm.santeramo.model.EventLogManagerModel;
import welbevex.bpm.elm.santeramo.view.EventLogEditor;
import welbevex.bpm.elm.santeramo.view.EventLogManagerView;
import welbevex.bpm.elm.santeramo.view.FootprintMatrixInfo;

/**
 * Holds no per-document state of its own; everything is read from the view, the model or the
 * internal frames each time a command runs.
 */
public class EditorManager {
	// Initialize the Event Log Manager MVC
	private EventLogManagerController elmController;
	/**
	 * Fetched once in the constructor, so the controller must already return its view when this
	 * object is built.
	 */
	private EventLogManagerView elmView;
	/**
	 * Used only to record successfully opened files in the recent-log list.
	 */
	private EventLogManagerModel elmModel;

	/* Constructor */
	public EditorManager(EventLogManagerController elmController) {
		// View and model are copied from the controller here, and later changes to the
		// controller's view or model are not seen by this object.
		this.elmController=elmController;
		this.elmView=elmController.getView();
		this.elmModel=elmController.getModel();
	}

	/**
	 * Asks whether to open an empty editor or a generator form; with the generator, the expression
	 * is read and processed by the given listener, not here.
	 */
	public void newEventLog(ActionListener listener) {
		String message="Select how to create a new Event Log:";
		String title="Create new Event Log";
		Object[] options= {"Empty Event Log Editor", "Generate new Event Log"};
		// Any answer other than 0 or 1 (for example a closed dialog) falls through both branches
		// and does nothing.
		int choice=elmView.showOptionDialog(message, title,
				JOptionPane.QUESTION_MESSAGE, options, options[0]);
		// Create an empty Event Log editor
		if(choice==0)
			elmController.newEventLogEditor(null, null, null, false);
		// Generate an Event Log
		else if (choice==1) {
			// The form uses a grid bag layout: three instruction labels span both columns on rows
			// 0 to 2, and the text field and the Generate button share row 3.
			JPanel expPanel=new JPanel();
			expPanel.setBorder(BorderFactory.createEmptyBorder(12, 5, 0, 5));
			expPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();

			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.weightx=0.5;
			constraints.insets=new Insets(0, 3, 4, 3);
			// gridwidth 2 makes the labels span the field and button columns; it is set back to 1
			// before the field is added.
			constraints.gridwidth=2;
			constraints.gridx=0;
			constraints.gridy=0;
			JLabel expLabel1=new JLabel("Write an expression that defines possible event traces using");
			expLabel1.setFont(new Font("Verdana", Font.PLAIN, 11));
			expPanel.add(expLabel1, constraints);

			constraints.insets=new Insets(0, 3, 4, 3);
			constraints.gridx=0;
			constraints.gridy=1;
			JLabel expLabel2=new JLabel("[ A-Z a-z 0-9 ] for event names, [ | + ] as operators, spaces");
			expLabel2.setFont(new Font("Verdana", Font.PLAIN, 11));
			expPanel.add(expLabel2, constraints);

			// The larger bottom inset on the third label separates the instructions from the input
			// row.
			constraints.insets=new Insets(0, 3, 12, 3);
			constraints.gridx=0;
			constraints.gridy=2;
			JLabel expLabel3=new JLabel("to divide events of a set and parentheses to divide operations:");
			expLabel3.setFont(new Font("Verdana", Font.PLAIN, 11));
			expPanel.add(expLabel3, constraints);

			constraints.gridwidth=1;
			constraints.gridx=0;
			constraints.gridy=3;
			JTextField expField=new JTextField(15);
			expField.setMargin(new Insets(3, 3, 3, 3));
			expField.setFont(new Font("Verdana", Font.PLAIN, 12));
			expPanel.add(expField, constraints);

			constraints.gridx=1;
			constraints.gridy=3;
			JButton expButton=new JButton("Generate");
			expButton.setMargin(new Insets(3, 3, 3, 3));
			// The button carries its text field as a client property under the key "field", so the
			// shared listener can read the expression from the event source without holding a
			// reference to this form.
			expButton.putClientProperty("field", expField);
			expButton.addActionListener(listener);
			expPanel.add(expButton, constraints);

			expPanel.setOpaque(true);
			// The generation itself happens in the listener when Generate is pressed; this method
			// returns as soon as the dialog is shown.
			elmView.showDialog("Event Log Generator", expPanel, false);
		}
	}

	/**
	 * Open a file-selection dialog, the user selects the file and eventually
	 * the program associates an internal frame to create a new editor or 
	 * fills an already opened editor.
	 * @param isAbsolutePath : an optional parameter indicating that
	 *        selectedFileName is an absolute path of the file to open.
	 */
	public void openEventLog(String selectedFileName, boolean... isAbsolutePath) {
		// Reads the optional varargs flag; calling with no flag, or with false, shows the file
		// chooser prefilled with selectedFileName.
		boolean openDirectly=isAbsolutePath.length>0 && isAbsolutePath[0];
		String selectedSourceFile;
		// Show the file-selection window
		if (openDirectly)
			selectedSourceFile=selectedFileName;
		else {
			// Three filters let the chooser list .xes, .csv or .txt files; the chosen path is used
			// as returned, whatever its extension.
			FileNameExtensionFilter xesFilter=new FileNameExtensionFilter("eXtensible Event Stream (*.xes)", "xes");
			FileNameExtensionFilter csvFilter=new FileNameExtensionFilter("Comma-Separated Values (*.csv)", "csv");
			FileNameExtensionFilter txtFilter=new FileNameExtensionFilter("Text File (*.txt)", "txt");
			String selectedFile;
			// A null name becomes an empty prefill so the chooser always receives a string.
			if (selectedFileName==null)
				selectedFile="";
			else
				selectedFile=selectedFileName;
			selectedSourceFile = elmView.showFileSelectionDialog("Open", selectedFile, xesFilter, csvFilter, txtFilter);
		}
		// If a file is selected
		if(selectedSourceFile!=null) {
			// Files.exists and Files.notExists both being false means existence could not be
			// determined, which the code treats as a lack of access.
			Path targetFile=Paths.get(selectedSourceFile);
			if (Files.exists(targetFile)) {
				// Looks for an editor already bound to this path; paths are compared as exact
				// strings, so two spellings of one file are not matched.
				JInternalFrame[] internalFrameList=elmView.getContentArea().getAllFrames();
				EventLogEditor targetEventLogEditor=null;
				boolean openContentOnly=false;
				for (JInternalFrame internalFrame : internalFrameList) {
					if (internalFrame instanceof EventLogEditor) {					
						EventLogEditor eventLogEditor=(EventLogEditor) internalFrame;
						String absolutePath=eventLogEditor.getAbsolutePath();
						if (absolutePath!=null && absolutePath.compareTo(selectedSourceFile)==0) {
							// The matching frame is restored from an icon or selected so the user
							// sees which editor the following question refers to.
							if (internalFrame.isIcon()) {
								try {
									internalFrame.setIcon(false);
								} catch (PropertyVetoException e) {}
							} else
								try {
									internalFrame.setSelected(true);
								} catch (PropertyVetoException e) {}
							//Check if the user wants to substitute the content of the editor
							String message="There is already an opened editor associated with the selected file. \n"
									+ "If in the meanwhile the file has been modified by another application, and you want \n"
									+ "to reload its content in the opened editor, select \"Reload Content\" (the content \n"
									+ "inside the editor before the reload will be lost).\n"
									+ "Otherwise select \"Open New\" to open a new editor with the file content (the already \n"
									+ "opened editor will keep its content and the association with the file, the new editor \n"
									+ "will contain only the file content, without any file association). \n"
									+ "Select instead \"Do Nothing\" to keep the already opened editor as it is without \n"
									+ "reloading or opening the file.";
							String title="File already opened";
							Object[] options= {" Reload Content ", "Open New", "Do Nothing"};
							// Option 0 reloads into the existing editor, option 1 opens an unbound
							// copy, and any other answer, including closing the dialog, clears the
							// chooser selection and stops without reading the file.
							int choice=elmView.showOptionDialog(message, title,
									JOptionPane.WARNING_MESSAGE, options, options[2]);
							if (choice==0) {
								targetEventLogEditor=eventLogEditor;
								break;
							} else if (choice==1) {
								targetEventLogEditor=eventLogEditor;
								openContentOnly=true;
								break;
							} else {
								elmView.getFileChooser().setSelectedFile(new File(""));
								return;
							}
						}
					}
				}
				// The file is read with the platform default charset; the reader is closed when
				// the try block ends, so the editor must consume it inside the call.
				try(InputStream fileStream=new FileInputStream(selectedSourceFile);
						BufferedReader fileReader=new BufferedReader(new InputStreamReader(fileStream))) {
					// With no bound editor a new editor is created with the file name as title and
					// the path as its binding; with "Open New" the new editor gets no title or
					// path, and the last argument is true only in that case.
					if (targetEventLogEditor==null)
						elmController.newEventLogEditor(
								targetFile.getFileName().toString(), fileReader, selectedSourceFile, false);
					else if (openContentOnly)
						elmController.newEventLogEditor(null, fileReader, null, true);
					else {
						// Reloading replaces the content; if the editor was marked modified, the
						// flag is cleared and the last character of its title is dropped, for
						// example a title of eight characters becomes its first seven.
						targetEventLogEditor.setTextAreaContent(fileReader);
						if (targetEventLogEditor.isContentModified()) {
							targetEventLogEditor.setContentModified(false);
							String savedTitle=targetEventLogEditor.getTitle();
							savedTitle=savedTitle.substring(0,savedTitle.length()-1);
							elmController.modifyJInternalFrameTitles(targetEventLogEditor, savedTitle);
						}
						// Reloaded content has not been checked yet, so the validated flag is
						// reset.
						targetEventLogEditor.setContentValidated(false);
					}
					// Only a successful read is added to the recent logs; an IOException skips
					// this line.
					elmModel.addRecentLog(selectedSourceFile);
				} catch(IOException e) {
					elmView.showErrorMessage("Unable to read the file. Please try again.");
				}
			}
			else if(Files.notExists(targetFile))
				if (openDirectly)
					elmView.showWarningMessage("Unable to open the file \""+targetFile.getFileName().toString()
							+"\", the file does not exist anymore.");
				else {
					// When the path came from the chooser, a warning is shown and the chooser
					// reopens with just the file name; a path given directly, as from the recent
					// list, only gets a warning.
					elmView.showWarningMessage("Unable to open the file \""+targetFile.getFileName().toString()
							+"\", the file does not exist. \n"
							+ "Check the file name and try again.");
					// The recursive call repeats the whole method, so the user can keep picking
					// until a readable file is chosen or the chooser is cancelled.
					openEventLog(targetFile.getFileName().toString());
				}
			else
				if (openDirectly)
					elmView.showWarningMessage("Unable to open the file \""+targetFile.getFileName().toString()
							+ "\", the program does not have access to the file.");
				else {
					// The same retry is used when the file exists but cannot be accessed.
					elmView.showWarningMessage("Unable to open the file \""+targetFile.getFileName().toString()
							+ "\", the program does not have access to the file. \n"
							+ "Please select another file or change file permissions.");
					openEventLog(targetFile.getFileName().toString());
				}
			// Direct opens never showed the chooser, so its selection is left untouched.
			if (!openDirectly)
				elmView.getFileChooser().setSelectedFile(new File(""));
		}
	}

	/*** Close File ***/
	public boolean closeInternalFrame(JInternalFrame internalFrame) {
		// Returns true only when the frame has been disposed; cancelling or a failed save leaves
		// it open and returns false.
		boolean fileClosed=false;
		JInternalFrame selectedInternalFrame;
		// A null argument means the currently selected frame, which is how the menu command closes
		// the active document.
		if (internalFrame!=null)
			selectedInternalFrame=internalFrame;
		else
			selectedInternalFrame=elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null) {
			if (selectedInternalFrame instanceof EventLogEditor) {
				EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
				// A non-null location switches the prompt to "Save As" and becomes the prefilled
				// name for the new file.
				String location=null;
				String message="Do you want to save the document before closing?";
				String title;
				// An unmodified editor bound to an existing file, or unmodified and unbound,
				// closes without asking; every other case falls through to the save prompt.
				String absolutePath=eventLogEditor.getAbsolutePath();
				// Check if the content is modified
				if (!eventLogEditor.isContentModified()) {
					// Check if the editor is associated to a file
					if (absolutePath!=null && !absolutePath.equals("")) {
						// Check if the file still exists
						Path targetFile=Paths.get(absolutePath);
						// Closing is immediate only if the bound file is still on disk, since only
						// then is the content known to be kept somewhere.
						if (Files.exists(targetFile)) {
							eventLogEditor.dispose();
							fileClosed=true;
						} else if (Files.notExists(targetFile)) {
							message="The file associated with this editor does not longer exist in your file system. \n"
									+ "Do you want to save the document in a new file before closing?";
							location=targetFile.getFileName().toString();
						} else {
							// When the file's existence cannot be determined, an error is shown
							// first and the user is then offered Save As like a missing file.
							elmView.showErrorMessage("The application cannot access the file associated with this editor "
									+ "in your file system and check it. \n"
									+ "We advise to save the document in a new file before closing it, to not loose "
									+ "the editor content.");
							location=targetFile.getFileName().toString();
						}
					} else {
						eventLogEditor.dispose();
						fileClosed=true;
					}
				}
				// Reached for modified editors and for unmodified editors whose file is missing or
				// inaccessible.
				if(!fileClosed) {
					title="Save";
					if (location!=null)
						title+=" As";
					Object[] options={"Yes", "No", "   Cancel   "};
					// Yes saves and closes only if saving succeeds, No closes without saving, and
					// Cancel or closing the dialog keeps the frame open.
					int choice=elmView.showOptionDialog(message, title,
							JOptionPane.QUESTION_MESSAGE, options, options[0]);
					if(choice==0) {
						boolean fileSaved;
						// The save calls act on the currently selected frame, so this path relies
						// on the frame being closed also being the selected one.
						if (location!=null)
							fileSaved=saveAsEventLog(location);
						else
							fileSaved=saveEventLog();
						if (fileSaved) {
							eventLogEditor.dispose();
							fileClosed=true;
						}
					}
					else if(choice==1) {
						eventLogEditor.dispose();
						fileClosed=true;
					} 
				}
			} else if (selectedInternalFrame instanceof FootprintMatrixInfo) {
				FootprintMatrixInfo footprintMatrixInfo=(FootprintMatrixInfo) selectedInternalFrame;
				String location=null;
				// Footprint documents are never "saved"; they are exported, and an HTML export is
				// the form that can later be imported back.
				String message="Do you want to export the document before closing? \n"
						+ "(Export the document in HTML format if you want to open it again in this application)";
				String title;
				// Check if the document is already exported
				if (footprintMatrixInfo.isContentExported()) {
					// Check if the file still exists
					Path targetFile=Paths.get(footprintMatrixInfo.getAbsolutePath());
					if (Files.exists(targetFile)) {
						footprintMatrixInfo.dispose();
						fileClosed=true;
					} else if (Files.notExists(targetFile)) {
						message="The HTML file associated with this document does not longer exist in your file system. \n"
								+ "Do you want to export the document in a new HTML file before closing? \n"
								+ "(Export the document in HTML format if you want to open it again in this application)";
						location=targetFile.getFileName().toString();
					} else {
						elmView.showErrorMessage("The application cannot access the HTML file associated with this editor "
								+ "in your file system and check it. \n"
								+ "We advise to export the document in a new HTML file before closing it, to not loose "
								+ "the content.");
						message="Do you want to export the document before closing?";
						location=targetFile.getFileName().toString();
					}
				}
				if(!fileClosed) {
					// The prompt title is always "Export As"; a null location lets exportDocument
					// prefill the frame title instead.
					title="Export As";
					Object[] options={"Yes", "No", "   Cancel   "};
					int choice=elmView.showOptionDialog(message, title,
							JOptionPane.QUESTION_MESSAGE, options, options[0]);
					if(choice==0) {
						// exportDocument also works on the selected frame and asks for the
						// destination and format again.
						boolean fileExported = exportDocument(location);
						if (fileExported) {
							selectedInternalFrame.dispose();
							fileClosed=true;
						}
					}
					else if(choice==1) {
						selectedInternalFrame.dispose();
						fileClosed=true;
					} 
				}
			} else {
				// Frames of any other type are disposed without a prompt.
				selectedInternalFrame.dispose();
				fileClosed=true;
			}
		} else
			elmView.showInfoMessage("No documents to close. You first need to create a new Event Log or open one.");
		return fileClosed;
	}

	/*** Save File ***/
	public boolean saveEventLog() {
		// Works only on the selected frame and returns true when the content is on disk after the
		// call, including the "already saved" case.
		JInternalFrame selectedInternalFrame=elmView.getContentArea().getSelectedFrame();
		boolean fileSaved=false;
		if (selectedInternalFrame!=null) {
			if (selectedInternalFrame instanceof EventLogEditor) {
				EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
				String absolutePath=eventLogEditor.getAbsolutePath();
				// An editor without a bound path goes straight to Save As with a null name, which
				// prefills the editor title.
				if (absolutePath!=null && !absolutePath.equals("")) {
					Path targetFile=Paths.get(absolutePath);
					String targetFileName=targetFile.getFileName().toString();
					// An existing, unmodified file is reported as saved and not rewritten.
					if (Files.exists(targetFile)) {
						if (!eventLogEditor.isContentModified()) {
							elmView.showInfoMessage("The selected document has already been saved.");
							return true;
						}
					} else if (Files.notExists(targetFile))
						try {
							// A bound file deleted since it was opened is recreated at the same
							// path before writing.
							Files.createFile(targetFile);
						} catch (IOException e) {
							elmView.showErrorMessage("Unable to save the document: error while creating the file. \n"
									+ "Please select another file where to save.");
							// Each failure hands over to Save As prefilled with the current file
							// name and returns its result.
							return saveAsEventLog(targetFileName);
						}
					else {
						elmView.showErrorMessage("Unable to save the document. \n"
								+ "The program does not have access to the file associated with this editor. \n"
								+ "Please select another file where to save.");
						return saveAsEventLog(targetFileName);
					}
					// The FileOutputStream truncates the file before the editor writes its full
					// content through the buffered writer, with the platform default charset.
					try (OutputStream fileStream=new FileOutputStream(targetFile.toString());
							BufferedWriter fileWriter=new BufferedWriter(new OutputStreamWriter(fileStream))){
						// The busy state is cleared on both the normal and the exception path so
						// the wait cursor does not stay on.
						elmView.setBusyState(true); //START_WAIT_CURSOR
						eventLogEditor.getTextAreaContent(fileWriter);
						elmView.setBusyState(false); //END_WAIT_CURSOR
					} catch(IOException e) {
						elmView.setBusyState(false); //END_WAIT_CURSOR
						elmView.showErrorMessage("Unable to save the document in the selected file. \n"
								+ "Please select another file where to save.");
						return saveAsEventLog(targetFileName);
					}
					// After a write the modified flag is cleared and the trailing title character
					// dropped, mirroring the reload path in openEventLog.
					if (eventLogEditor.isContentModified()) {
						eventLogEditor.setContentModified(false);
						String savedTitle=eventLogEditor.getTitle();
						savedTitle=savedTitle.substring(0,savedTitle.length()-1);
						elmController.modifyJInternalFrameTitles(eventLogEditor, savedTitle);
					}
					fileSaved=true;
				} else
					return saveAsEventLog(null);
			} else if (selectedInternalFrame instanceof FootprintMatrixInfo)
				elmView.showInfoMessage("The selected document cannot be saved with the \"Save\" procedure. \n"
						+ "Please use the \"Export as\" button to export this document correctly.");
			else
				elmView.showInfoMessage("The selected document cannot be saved by this application.");
		} else
			elmView.showInfoMessage("No documents to save. You first need to create a new Event Log or open one.");
		return fileSaved;
	}

	/**
	 * Asks for a destination, writes the selected editor there and rebinds the editor to the new
	 * path; selectedFileName only prefills the chooser.
	 */
	public boolean saveAsEventLog(String selectedFileName) {
		JInternalFrame selectedInternalFrame=elmView.getContentArea().getSelectedFrame();
		boolean fileSaved=false;
		if (selectedInternalFrame!=null) {
			if (selectedInternalFrame instanceof EventLogEditor) {
				EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
				FileNameExtensionFilter xesFilter=new FileNameExtensionFilter("eXtensible Event Stream (*.xes)", "xes");
				FileNameExtensionFilter csvFilter=new FileNameExtensionFilter("Comma-Separated Values (*.csv)", "csv");
				FileNameExtensionFilter txtFilter=new FileNameExtensionFilter("Text File (*.txt)", "txt");
				String selectedFile;
				if (selectedFileName==null) {
					// With no name given, the editor title is used, minus its last character when
					// the editor is modified, so a modified editor's title of n characters
					// prefills its first n-1.
					selectedFile=eventLogEditor.getTitle();
					if (eventLogEditor.isContentModified())
						selectedFile=selectedFile.substring(0, selectedFile.length()-1);
				} else
					selectedFile=selectedFileName;
				String selectedDestinationFile =
						elmView.showFileSelectionDialog("Save As", selectedFile, xesFilter, csvFilter, txtFilter);
				if(selectedDestinationFile!=null) {
					Path targetFile=Paths.get(selectedDestinationFile);
					String targetFileName=targetFile.getFileName().toString();
					boolean newFileCreated=false;
					// Overwriting needs explicit consent; the default button is No, and any answer
					// but Yes reopens the chooser.
					if (Files.exists(targetFile)) {
						String message="The file already exists. Do you want to overwrite it?";
						String title="Save As";
						Object[] options= {"Yes", "   No   "};
						int choice=elmView.showOptionDialog(message, title,
								JOptionPane.WARNING_MESSAGE, options, options[1]);
						if (choice!=0)
							return saveAsEventLog(targetFileName);
					} else if (Files.notExists(targetFile))
						try {
							// newFileCreated records that this call made the file, so a failed
							// write can remove it and leave no empty file behind.
							Files.createFile(targetFile);
							newFileCreated=true;
						} catch (IOException e) {
							elmView.showErrorMessage("Unable to save the document: error while creating the file. \n"
									+ "Please select another file where to save.");
							return saveAsEventLog(targetFileName);
						}
					else {
						elmView.showErrorMessage("Unable to save the document. \n"
								+ "The program does not have access to the selected file. \n"
								+ "Please select another file where to save.");
						return saveAsEventLog(targetFileName);
					}
					// Writes the full editor content, truncating any existing file.
					try (OutputStream fileStream=new FileOutputStream(targetFile.toString());
							BufferedWriter fileWriter=new BufferedWriter(new OutputStreamWriter(fileStream))) {
						elmView.setBusyState(true); //START_WAIT_CURSOR
						eventLogEditor.getTextAreaContent(fileWriter);
						elmView.setBusyState(false); //END_WAIT_CURSOR
					} catch(IOException e) {
						elmView.setBusyState(false); //END_WAIT_CURSOR
						elmView.showErrorMessage("Unable to save the document in the selected file. \n"
								+ "Please select another file where to save.");
						if (newFileCreated)
							try {
								// A delete failure here is ignored; the user is already being sent
								// back to the chooser.
								Files.delete(targetFile);
							} catch (IOException f) {}
						return saveAsEventLog(targetFileName);
					}
					// From here the save is committed: the modified flag is cleared and the title
					// and binding follow the new file.
					eventLogEditor.setContentModified(false);
					// Title comparison ignores case, so a rename differing only in case keeps the
					// old title.
					if (!eventLogEditor.getTitle().equalsIgnoreCase(targetFileName))
						elmController.modifyJInternalFrameTitles(eventLogEditor, targetFileName);
					String eventLogEditorAbsolutePath=eventLogEditor.getAbsolutePath();
					// The binding is set when the editor had none or when the new path differs,
					// ignoring case; an unchanged path is left as it was.
					if (eventLogEditorAbsolutePath==null)
						eventLogEditor.setAbsolutePath(selectedDestinationFile);
					else if (!eventLogEditorAbsolutePath.equalsIgnoreCase(selectedDestinationFile))
						eventLogEditor.setAbsolutePath(selectedDestinationFile);
					fileSaved = true;
				}
				// Resetting the chooser selection keeps the next dialog from preselecting this
				// file; it runs whether or not the user picked a destination.
				elmView.getFileChooser().setSelectedFile(new File(""));
			} else if (selectedInternalFrame instanceof FootprintMatrixInfo)
				elmView.showInfoMessage("The selected document cannot be saved with the \"Save As\" procedure. \n"
						+ "Please use the \"Export as\" button to export this document correctly.");
			else
				elmView.showInfoMessage("The selected document cannot be saved by this application.");
		} else
			elmView.showInfoMessage("No documents to save. You first need to create a new Event Log or open one.");
		return fileSaved;
	}

	/*** Simple File Editing ***/
	public boolean printDocument() {
		// Prints only event-log editors; returns the value of the text area's print call, or false
		// after a printer error.
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		boolean isPrinted = false;
		if (selectedInternalFrame!=null) {
			if (selectedInternalFrame instanceof EventLogEditor) {
				EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
				// The header is built as a MessageFormat from the editor title; the footer's {0}
				// receives the page number from the text component's print call.
				MessageFormat header=new MessageFormat(eventLogEditor.getTitle());
				MessageFormat footer=new MessageFormat("Page - {0}");
				int fontSize=eventLogEditor.getFontSize();
				// The font is dropped to 8 and line wrapping enabled only for printing, so long
				// lines wrap on the page; both are restored after the try block, also after a
				// PrinterException.
				eventLogEditor.setFontSize(8);
				RSyntaxTextArea textArea=eventLogEditor.getTextArea();
				textArea.setLineWrap(true);
				try {
					isPrinted=textArea.print(header, footer);
				} catch (PrinterException e) {
					elmView.showErrorMessage("Unable to print the selected document. Please try again.");
				}
				eventLogEditor.setFontSize(fontSize);
				textArea.setLineWrap(false);
			} else if (selectedInternalFrame instanceof FootprintMatrixInfo)
				elmView.showInfoMessage("To get a printable version of the selected document, use the \"Export As\" "
						+ "button and select PDF.");
			else
				elmView.showInfoMessage("The selected document cannot be printed by this application.");
		} else
			elmView.showInfoMessage("No documents to print. You first need to create a new Event Log or open one.");
		return isPrinted;
	}

	/**
	 * Open a file-selection dialog, the user selects a CSV/TXT or HTML file
	 * and the program imports it, either as a new document or by reloading
	 * an already opened document associated with the same file.
	 */
	public boolean importDocument(String selectedFileName) {
		// Returns true when a CSV/TXT file was parsed or a validated HTML file was loaded.
		boolean fileImported=false;
		// The CSV filter accepts both .csv and .txt, matching the extension check below.
		FileNameExtensionFilter csvFilter=new FileNameExtensionFilter("Comma-Separated Values (*.csv, *.txt)", "csv", "txt");
		FileNameExtensionFilter htmlFilter=new FileNameExtensionFilter("Hyper Text Markup Language (*.html)", "html");
		String selectedFile;
		if (selectedFileName==null)
			selectedFile="";
		else
			selectedFile=selectedFileName;
		String selectedSourceFile=elmView.showFileSelectionDialog("Import", selectedFile, csvFilter, htmlFilter);
		// If a file is selected
		if(selectedSourceFile!=null) {
			Path targetFile=Paths.get(selectedSourceFile);
			if (Files.exists(targetFile)) {
				// The branch is picked by case-sensitive suffix of the chosen path; a file with
				// any other suffix is accepted by the chooser but nothing is imported.
				if (selectedSourceFile.endsWith(".csv") || (selectedSourceFile.endsWith(".txt")))
					fileImported=elmController.getAnalysisManager().parseCSV(
							selectedSourceFile, targetFile.getFileName().toString());
				else if (selectedSourceFile.endsWith(".html")) {
					// As in openEventLog, an open footprint document bound to the same path can be
					// reloaded, duplicated unbound, or left alone.
					FootprintMatrixInfo targetFootprintMatrixInfo=null;
					boolean openContentOnly=false;
					JInternalFrame[] internalFrameList=elmView.getContentArea().getAllFrames();
					for (JInternalFrame internalFrame : internalFrameList) {
						if (internalFrame instanceof FootprintMatrixInfo) {					
							FootprintMatrixInfo footprintMatrixInfo=(FootprintMatrixInfo) internalFrame;
							String absolutePath=footprintMatrixInfo.getAbsolutePath();
							if (absolutePath!=null && absolutePath.compareTo(selectedSourceFile)==0) {
								if (internalFrame.isIcon())
									try {
										internalFrame.setIcon(false);
									} catch (PropertyVetoException e) {}
								else
									try {
										internalFrame.setSelected(true);
									} catch (PropertyVetoException e) {}
								//Check if the user wants to substitute the content of the editor
								String message="There is already an opened document associated with the selected file. \n"
										+ "If in the meanwhile the file has been modified by another application, and you want to\n"
										+ "reload its content in the opened document, select \"Reload Content\" (the content \n"
										+ "inside the document before the reload will be lost).\n"
										+ "Otherwise select \"Open New\" to open a new document with the file content (the already \n"
										+ "opened document will keep its content and the association with the file, the new \n"
										+ "document will contain only the file content, without any file association). \n"
										+ "Select instead \"Do Nothing\" to keep the already opened document as it is without \n"
										+ "reloading or opening the file.";
								String title="File already opened";
								Object[] options= {" Reload Content ", "Open New", "Do Nothing"};
								int choice=elmView.showOptionDialog(message, title,
										JOptionPane.QUESTION_MESSAGE, options, options[2]);
								if (choice==0) {
									targetFootprintMatrixInfo=footprintMatrixInfo;
									break;
								} else if (choice==1) {
									targetFootprintMatrixInfo=footprintMatrixInfo;
									openContentOnly=true;
									break;
								} else {
									// Do Nothing, or closing the dialog, ends the import before
									// the file is read.
									elmView.getFileChooser().setSelectedFile(new File(""));
									return fileImported;
								}
							}
						}
					}
					// The file is opened before the validation question, so an unreadable file
					// fails here whatever the user would have chosen.
					try (InputStream fileStream=new FileInputStream(selectedSourceFile);
							BufferedReader fileReader=new BufferedReader(new InputStreamReader(fileStream))){
						String message="The application needs to check the well-formedness of the document before continuing. \n"
								+ "The validation process could also take few minutes to complete. \n"
								+ "You can also import the document without validating it, but be aware of possible problems\n"
								+ "with the document visualization.\n"
								+ "Do you want to validate the document and proceed with the import?";
						String title="Validate";
						Object[] options= {"Validate and Import", "Do not Import", "   Do not Validate and Import   "};
						// Option 0 reads and validates, option 2 reads without validating, and
						// option 1 or a closed dialog imports nothing.
						int choice=elmView.showOptionDialog(message, title,
								JOptionPane.WARNING_MESSAGE, options, options[0]);
						if (choice==0) {
							StringBuffer fileContent=new StringBuffer();
							String line=null;
							// Lines are joined with the system line separator, so the original
							// line endings are replaced and the text always ends with one
							// separator.
							String newline=System.getProperty("line.separator");
							elmView.setBusyState(true); //START_WAIT_CURSOR
							while ((line=fileReader.readLine())!=null) {
								fileContent.append(line);
								fileContent.append(newline);
							}
							elmView.setBusyState(false); //END_WAIT_CURSOR
							String xhtml=fileContent.toString();
							// Only a document accepted by validateAgainstDTD, or one the user
							// chose to import offline, reaches the frame.
							if (validateAgainstDTD(xhtml)) {
								if (targetFootprintMatrixInfo==null) {
									String frameTitle=targetFile.getFileName().toString();
									// The frame title is the file name without its last extension,
									// for example "matrix.html" becomes "matrix"; the .html suffix
									// check guarantees a dot exists.
									frameTitle=frameTitle.substring(0, frameTitle.lastIndexOf("."));
									// A new frame bound to the source path is created with true as
									// last argument; an "Open New" copy gets no title or path and
									// false.
									elmController.newFootprintMatrixInfo(
											frameTitle, xhtml, selectedSourceFile, true);
								} else if (openContentOnly)
									elmController.newFootprintMatrixInfo(null, xhtml, null, false);
								else
									targetFootprintMatrixInfo.setTextAreaContent(xhtml);
								fileImported=true;
							} else {
								elmView.showErrorMessage("Unable to import the document due to validation errors. \n"
										+ "Please first fix these errors and then try again.");
							}
						} else if (choice==2) {
							StringBuffer fileContent=new StringBuffer();
							String line=null;
							String newline=System.getProperty("line.separator");
							elmView.setBusyState(true); //START_WAIT_CURSOR
							while ((line=fileReader.readLine())!=null) {
								fileContent.append(line);
								fileContent.append(newline);
							}
							elmView.setBusyState(false); //END_WAIT_CURSOR
							String xhtml=fileContent.toString();
							// Same three-way choice as the validated path, without the
							// well-formedness check.
							if (targetFootprintMatrixInfo==null) {
								String frameTitle=targetFile.getFileName().toString();
								frameTitle=frameTitle.substring(0, frameTitle.lastIndexOf("."));
								elmController.newFootprintMatrixInfo(frameTitle, xhtml, selectedSourceFile, true);
							} else if (openContentOnly)
								elmController.newFootprintMatrixInfo(null, xhtml, null, false);
							else
								targetFootprintMatrixInfo.setTextAreaContent(xhtml);
						}
					} catch(IOException e) {
						// The busy state is reset here because the read loops set it before any
						// IOException can occur.
						elmView.setBusyState(false); //END_WAIT_CURSOR
						elmView.showErrorMessage("Unable to read the XHTML file. Please try again.");
					}
				}
			}
			else if(Files.notExists(targetFile)) {
				// Missing or inaccessible files reopen the chooser prefilled with the file name,
				// and the retry's result becomes this call's result.
				elmView.showWarningMessage("Unable to import the file \""+targetFile.getFileName().toString()
						+"\", the file does not exist. \n"
						+ "Check the file name and try again.");
				fileImported = importDocument(targetFile.getFileName().toString());
			} else {
				elmView.showWarningMessage("Unable to import the file \""+targetFile.getFileName().toString()
						+ "\", the program does not have access to the file. \n"
						+ "Please select another file or change file permissions.");
				fileImported = importDocument(targetFile.getFileName().toString());
			}
			elmView.getFileChooser().setSelectedFile(new File(""));
		}
		return fileImported;
	}

	/**
	 * Returns true when the parse handler reports a valid document, or when the user chooses to
	 * proceed after the connection check fails; it also shows the parser log to the user.
	 */
	private boolean validateAgainstDTD(String xhtml) {
		boolean docValidated=false;
		// The parse itself only runs when the controller's connection check to the W3C site
		// passes; the second argument is passed to that check unchanged.
		if (elmController.checkInternetConnection("http://www.w3.org/", 15000)) {
			SAXParserFactory parserFactory=SAXParserFactory.newInstance();
			// The factory is non-validating and namespace-aware, so the outcome depends on
			// well-formedness and on what the content handler records.
			parserFactory.setValidating(false);
			parserFactory.setNamespaceAware(true);
			SAXParser parser;
			try {
				// Do not resolve external entities nor load the external DTD of the imported document
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser=parserFactory.newSAXParser();
			} catch (ParserConfigurationException e) {
				elmView.showErrorMessage("Unable to start the validation. Please try again.");
				return docValidated;
			} catch (SAXException e) {
				elmView.showErrorMessage("Unable to start the validation. Please try again. \n"
						+ "Error: "+e.getMessage());
				return docValidated;
			}
			// The handler is an inner class of the analysis manager, so it is created through that
			// manager's instance.
			AnalysisManager.ParserContentHandler parserContentHandler = elmController.getAnalysisManager().new ParserContentHandler();
			try {
				elmView.setBusyState(true); //START_WAIT_CURSOR
				parser.parse(new InputSource(new StringReader(xhtml)), parserContentHandler);
				elmView.setBusyState(false); //END_WAIT_CURSOR
			} catch (SAXException e) {
				elmView.setBusyState(false); //END_WAIT_CURSOR
				return docValidated;
			} catch (IOException e) {
				elmView.setBusyState(false); //END_WAIT_CURSOR
				elmView.showErrorMessage("Unable to validate the document. Please try again.");
				return docValidated;
			}
			// The validity verdict and the log are separate: a valid document may still have log
			// entries, which are then shown as a warning instead of an error.
			docValidated=parserContentHandler.isDocumentValid();
			StringBuffer parserLog=parserContentHandler.getParserLog();
			String parserLogString=parserLog.toString();
			// Document Valid
			if (parserLogString.equalsIgnoreCase(""))
				elmView.showInfoMessage("Validation Successful! \nThe document is well-formed.");
			else {
				String frameTitle="HTML/XHTML Validation Result";
				String frameContent=frameTitle+": \n"+parserLogString;
				JTextArea dialogTextArea=new JTextArea(frameContent);		
				JScrollPane dialogScrollPane=new JScrollPane(dialogTextArea);
				// Line wrap is off so long log lines stay intact and scroll horizontally in the
				// fixed 500 by 300 pane.
				dialogTextArea.setLineWrap(false);
				dialogTextArea.setWrapStyleWord(true);
				dialogTextArea.setEditable(false);
				dialogTextArea.setMargin(new Insets(2, 4, 2, 4));
				dialogScrollPane.setPreferredSize(new Dimension(500, 300));
				String dialogTitle="Event Log Manager HTML/XHTML Validation Process";
				int messageType;
				if (docValidated)
					messageType=JOptionPane.WARNING_MESSAGE;
				else
					messageType=JOptionPane.ERROR_MESSAGE;
				Object[] options= {"Ok", "Show on Editor"};
				int choice=elmView.showOptionDialog(dialogScrollPane, dialogTitle,
						messageType, options, options[0]);
				// "Show on Editor" copies the log, with its heading, into a new unbound event-log
				// editor so it can be read or saved.
				if (choice==1)
					try (InputStream stringStream = new ByteArrayInputStream(frameContent.getBytes(StandardCharsets.UTF_8));
							BufferedReader stringReader =new BufferedReader(new InputStreamReader(stringStream))) {		
						elmController.newEventLogEditor(frameTitle, stringReader, null, true);
					} catch (IOException e) {
						elmView.showErrorMessage("Unable to display the HTML/XHTML Validation Result. Please try again.");
					}
			}
		} else {
			String message="Failed to connect to the W3C website to get the specified DTD: \n"
					+ "Internet connection or the specified resource may be unavailable. \n\n"
					+ "The application therefore is not able to validate the document against its DTD \n"
					+ "and ensure its well-formedness. \n"
					+ "The document will be imported without any guarantee that the application is able \n"
					+ "to display it correctly and export it without errors. \n\n"
					+ "The application however always supports the importing of well-formed XHTML files. \n"
					+ "Importing one of them (for example an XHTML document previously exported from \n"
					+ "the application itself) will result in a perfect display and an export without errors. \n";
			String title="Internet connection unavailable";
			Object[] options= {"Proceed", "Stop Import"};
			int choice=elmView.showOptionDialog(message, title,
					JOptionPane.WARNING_MESSAGE, options, options[0]);
			// Without a connection the user decides: Proceed counts as validated, and any other
			// answer leaves the result false.
			if (choice==0)
				docValidated=true;
		}
		return docValidated;
	}

	/**
	 * Exports the selected frame: an event-log editor as CSV text, a footprint document as HTML,
	 * LaTeX, PDF or PNG; returns true only when the chosen format was fully written.
	 */
	public boolean exportDocument(String selectedFileName) {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		boolean fileExported=false;
		if (selectedInternalFrame!=null) {
			if (selectedInternalFrame instanceof EventLogEditor) {
				EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
				FileNameExtensionFilter csvFilter=new FileNameExtensionFilter("Comma-Separated Values (*.csv)", "csv");
				FileNameExtensionFilter txtFilter=new FileNameExtensionFilter("Comma-Separated Values (*.txt)", "txt");
				String selectedFile;
				if (selectedFileName==null) {
					// The prefilled name is the editor title, minus its last character when the
					// editor is modified.
					selectedFile=eventLogEditor.getTitle();
					if (eventLogEditor.isContentModified())
						selectedFile=selectedFile.substring(0, selectedFile.length()-1);
				} else
					selectedFile=selectedFileName;
				String selectedDestinationFile =
						elmView.showFileSelectionDialog("Export As", selectedFile, csvFilter, txtFilter);
				if(selectedDestinationFile!=null) {
					Path targetFile=Paths.get(selectedDestinationFile);
					boolean newFileCreated=false;
					if (Files.exists(targetFile)) {
						String message="The file already exists. Do you want to overwrite it?";
						String title="Export As";
						Object[] options= {"Yes", "   No   "};
						int choice=elmView.showOptionDialog(message, title,
								JOptionPane.WARNING_MESSAGE, options, options[1]);
						// Declining the overwrite reopens the chooser with the file name; unlike
						// Save As, a failure to create the file returns false without retrying.
						if (choice!=0)
							return exportDocument(targetFile.getFileName().toString());
					} else if (Files.notExists(targetFile))
						try {
							Files.createFile(targetFile);
							newFileCreated=true;
						} catch (IOException e) {
							elmView.showErrorMessage("Unable to create the file. Please try again.");
							return fileExported;
						}
					else {
						elmView.showErrorMessage("Unable to export the document. \n"
								+ "The program does not have access to the selected file. \n"
								+ "Please select another file where to export.");
						return exportDocument(targetFile.getFileName().toString());
					}
					// XES logs are built from the editor text on demand; if they already exist the
					// analysis is skipped.
					boolean xesLogGenerated=true;
					if (!eventLogEditor.isXesLogsGenerated())
						xesLogGenerated = elmController.getAnalysisManager().generateEventLogFootprint(false, eventLogEditor);
					if (xesLogGenerated) {
						Collection<XLog> xesLogs=eventLogEditor.getXesLogs();
						XesCsvSerializer csvSerializer=new XesCsvSerializer();
						// exportAll stays true only if every log was serialized and written; the
						// first failure stops the loop.
						boolean exportAll=true; 
						boolean moreThanOne=false;
						// Several logs are written one after another with a line holding only "+"
						// between them; for two logs the file is the first CSV, a line separator,
						// "+", a line separator, then the second CSV.
						for (XLog log : xesLogs) {
							if (moreThanOne) {
								String newLine=System.getProperty("line.separator");
								String newCsvlog=newLine+"+"+newLine;
								try {
									// The separator is written only before the second and later
									// logs, because moreThanOne becomes true only after a log has
									// been written.
									Files.write(targetFile, newCsvlog.getBytes(), StandardOpenOption.APPEND);
								} catch (IOException e) {
									exportAll=false;
									elmView.showErrorMessage("Unable to write the XES document in the selected destination. \n"
											+ "Please try again.");
									break;
								}
							}
							// Each log is serialized into memory first, so a serializer failure
							// writes nothing for that log.
							try (ByteArrayOutputStream outputStream=new ByteArrayOutputStream()){
								elmView.setBusyState(true); //START_WAIT_CURSOR
								csvSerializer.serialize(log, outputStream);
								elmView.setBusyState(false); //END_WAIT_CURSOR
							    try {
									elmView.setBusyState(true); //START_WAIT_CURSOR
									// The first log is written with default options, which create
									// or truncate the file; later logs are appended.
									if (moreThanOne)
										Files.write(targetFile, outputStream.toByteArray(), StandardOpenOption.APPEND);
									else
										Files.write(targetFile, outputStream.toByteArray());
									moreThanOne=true;
									elmView.setBusyState(false); //END_WAIT_CURSOR
								} catch (IOException e) {
									elmView.setBusyState(false); //END_WAIT_CURSOR
									exportAll=false;
									elmView.showErrorMessage("Unable to write the XES document in the selected destination. \n"
											+ "Please try again.");
									break;
								}
							} catch (IOException e) {
								elmView.setBusyState(false); //END_WAIT_CURSOR
								exportAll=false;
								elmView.showErrorMessage("Unable to serialize the XES document in the selected destination. \n"
										+ "Please try again.");
								break;
							}
						}
						fileExported=exportAll;
						// A file this call created is removed when the export failed; a file that
						// existed before is left as it was.
						if (!fileExported && newFileCreated)
							try {
								Files.delete(targetFile);
							} catch (IOException e) {}
					} else
						elmView.showErrorMessage("Error while analysing the document. Please try again.");
				}
			} else if (selectedInternalFrame instanceof FootprintMatrixInfo) {
				FootprintMatrixInfo footprintMatrixInfo=(FootprintMatrixInfo) selectedInternalFrame;
				// The output format is chosen from the destination's suffix, which must match one
				// of these four exactly.
				FileNameExtensionFilter htmlFilter=new FileNameExtensionFilter("Hyper Text Markup Language (*.html)", "html");
				FileNameExtensionFilter latexFilter=new FileNameExtensionFilter("LaTeX (*.tex)", "tex");
				FileNameExtensionFilter pdfFilter=new FileNameExtensionFilter("Portable Document Format (*.pdf)", "pdf");
				FileNameExtensionFilter pngFilter=new FileNameExtensionFilter("Portable Network Graphics (*.png)", "png");
				String selectedFile;
				// The footprint title is used as is, since these frames carry no modified marker.
				if (selectedFileName==null)
					selectedFile=footprintMatrixInfo.getTitle();
				else
					selectedFile=selectedFileName;
				String selectedDestinationFile = elmView.showFileSelectionDialog("Export As", selectedFile,
						htmlFilter, latexFilter, pdfFilter, pngFilter);
				if(selectedDestinationFile!=null) {
					Path targetFile=Paths.get(selectedDestinationFile);
					boolean newFileCreated=false;
					if (Files.exists(targetFile)) {
						String message="The file already exists. Do you want to overwrite it?";
						String title="Export As";
						Object[] options= {"Yes", "   No   "};
						int choice=elmView.showOptionDialog(message, title,
								JOptionPane.WARNING_MESSAGE, options, options[1]);
						if (choice!=0)
							return exportDocument(targetFile.getFileName().toString());
					} else if (Files.notExists(targetFile))
						try {
							Files.createFile(targetFile);
							newFileCreated=true;
						} catch (IOException e) {
							elmView.showErrorMessage("Unable to create the file. Please try again.");
							return fileExported;
						}
					else {
						elmView.showErrorMessage("Unable to export the document. \n"
								+ "The program does not have access to the selected file. \n"
								+ "Please select another file where to export.");
						return exportDocument(targetFile.getFileName().toString());
					}
					// The text-area content is the XHTML source used by the HTML, LaTeX and PDF
					// branches; the PNG branch paints the displayed pane instead.
					String xhtml=footprintMatrixInfo.getTextAreaContent();
					if (selectedDestinationFile.endsWith(".html")) {
						boolean getError=false;
						try {
							elmView.setBusyState(true); //START_WAIT_CURSOR
							// The string is written with the platform default charset, replacing
							// any existing content.
							Files.write(targetFile, xhtml.getBytes());
							elmView.setBusyState(false); //END_WAIT_CURSOR
						} catch (IOException e) {
							elmView.setBusyState(false); //END_WAIT_CURSOR
							getError=true;
						}
						if (!getError) {
							// A successful HTML export marks the document as exported and binds it
							// to this file, which lets closeInternalFrame close it without asking
							// while the file exists.
							footprintMatrixInfo.setContentExported(true);
							String absolutePath=footprintMatrixInfo.getAbsolutePath();
							if (absolutePath==null)
								footprintMatrixInfo.setAbsolutePath(selectedDestinationFile);
							else if (!absolutePath.equalsIgnoreCase(selectedDestinationFile))
								footprintMatrixInfo.setAbsolutePath(selectedDestinationFile);
							fileExported = true;
						} else {
							elmView.showErrorMessage("Unable to export the document. \n"
									+ "A problem with the selected file occurred. \n"
									+ "Please try again selecting another output file.");
							if (newFileCreated)
								try {
									Files.delete(targetFile);
								} catch (IOException f) {}
						}
					} else if (selectedDestinationFile.endsWith(".tex")) {
						boolean getError=false; 
						String errorMessage = "";
						Path htmlTempFile=null;
						try {
							elmView.setBusyState(true); //START_WAIT_CURSOR
							// The LaTeX converter reads from a file, so the XHTML is written to a
							// temporary file first; deleteOnExit is a backup for the explicit
							// delete below.
							htmlTempFile=Files.createTempFile("EventLogManager_HTML-Export_", ".html");
							htmlTempFile.toFile().deleteOnExit();
							Files.write(htmlTempFile, xhtml.getBytes());
							elmView.setBusyState(false); //END_WAIT_CURSOR
						} catch (IOException e) {
							elmView.setBusyState(false); //END_WAIT_CURSOR
							getError=true;
							errorMessage="Unable to export the document. \n"
									+ "A problem with the system temporary-file directory occurred. \n"
									+ "Please try again.";
						}
						if (!getError) {
							Parser htmlLatexParser = new Parser();
							try {
								elmView.setBusyState(true); //START_WAIT_CURSOR
								// The conversion rules come from a classpath resource; its URL
								// string is handed to the ParserHandler along with the target
								// file.
								URL latexConfig = getClass().getResource("/latex/config.xml");
								htmlLatexParser.parse(
										new File(htmlTempFile.toString()), new ParserHandler(targetFile.toFile(), latexConfig.toString()));
								elmView.setBusyState(false); //END_WAIT_CURSOR
							} catch (FatalErrorException e) {
								elmView.setBusyState(false); //END_WAIT_CURSOR
								getError=true;
								errorMessage="Unable to parse the document and generate a LaTeX file.\n"
										+ "Please try again.";
							}
						}
						// The temporary file is deleted whether or not the conversion succeeded; a
						// failed delete is left to deleteOnExit.
						if (htmlTempFile!=null)
							try {
								Files.delete(htmlTempFile);
							} catch (IOException e) {} // htmlTempFile is a temp file, it will be deleted automatically
						if (!getError)
							fileExported = true;
						else {
							elmView.showErrorMessage(errorMessage);
							if (newFileCreated)
								try {
									Files.delete(targetFile);
								} catch (IOException f) {}
						}
					} else if (selectedDestinationFile.endsWith(".pdf")) {
						boolean getError=false;
						String errorMessage = "";
						ITextRenderer renderer;
						try {
							elmView.setBusyState(true); //START_WAIT_CURSOR
							// The renderer is built and laid out from the XHTML string before the
							// output file is opened; the finally block clears the busy state even
							// if layout throws.
							renderer=new ITextRenderer();
							renderer.setDocumentFromString(xhtml);
							renderer.layout();
						} finally {
							elmView.setBusyState(false); //END_WAIT_CURSOR
						}
						// Opening the stream truncates the destination before the PDF is written.
						try (FileOutputStream fileStream=new FileOutputStream(selectedDestinationFile)) {
							elmView.setBusyState(true); //START_WAIT_CURSOR
							renderer.createPDF(fileStream);
							elmView.setBusyState(false); //END_WAIT_CURSOR
						} catch (IOException e) {
							elmView.setBusyState(false); //END_WAIT_CURSOR
							getError=true;
							errorMessage="Unable to export the document. \n"
									+ "A problem with the selected file occurred. \n"
									+ "Please try again selecting another output file.";
						} catch (DocumentException e) {
							elmView.setBusyState(false); //END_WAIT_CURSOR
							getError=true;
							errorMessage="Unable to export the document. Please try again.";
						}
						if (!getError) {
							// finishPDF runs only when createPDF returned without an exception.
							renderer.finishPDF();
							fileExported = true;
						} else {
							elmView.showErrorMessage(errorMessage);
							if (newFileCreated)
								try {
									Files.delete(targetFile);
								} catch (IOException f) {}
						}
					} else if (selectedDestinationFile.endsWith(".png")) {
						boolean getError=false;
						// The image has the pane's current size and receives exactly what the pane
						// paints at that size, so the PNG matches the on-screen layout rather than
						// the XHTML source.
						JTextPane footprintMatrixTextArea = footprintMatrixInfo.getTextArea();
						Dimension textAreaDimension = footprintMatrixTextArea.getSize();
						BufferedImage img = new BufferedImage(textAreaDimension.width, 
								textAreaDimension.height, BufferedImage.TYPE_INT_ARGB);
						// The graphics context is disposed right after painting, before the image
						// is encoded.
						Graphics imgGraphics = img.getGraphics();
						footprintMatrixTextArea.paint(imgGraphics);
						imgGraphics.dispose();
						try {
							elmView.setBusyState(true); //START_WAIT_CURSOR
							ImageIO.write(img, "png", new File(selectedDestinationFile));
							elmView.setBusyState(false); //END_WAIT_CURSOR
						} catch (IOException e) {
							elmView.setBusyState(false); //END_WAIT_CURSOR
							getError=true;
						}
						if (!getError)
							fileExported = true;
						else {
							elmView.showErrorMessage("Unable to export the document. \n"
									+ "A problem with the selected file occurred. \n"
									+ "Please try again selecting another output file.");
							if (newFileCreated)
								try {
									Files.delete(targetFile);
								} catch (IOException f) {}
						}
					}
				}
			} else
				elmView.showInfoMessage("The selected document cannot be exported by this application.");
			// Runs for every selected frame, including unsupported ones, so the chooser never
			// keeps a stale selection.
			elmView.getFileChooser().setSelectedFile(new File(""));
		} else
			elmView.showInfoMessage("There is not a selected document to export.");
		return fileExported;
	}

	/**
	 * Clipboard commands act only on a selected event-log editor; the instanceof check also
	 * handles a null frame, and other frame types are ignored.
	 */
	public void cutEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			eventLogEditor.cut();
		}
	}

	public void copyEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			eventLogEditor.copy();
		}
	}

	public void pasteEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			eventLogEditor.paste();
		}
	}

	/**
	 * A CannotUndoException becomes an error message, so an empty undo history leaves the editor
	 * unchanged.
	 */
	public void undoEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			try {
				eventLogEditor.undo();
			} catch (CannotUndoException e) {
				elmView.showErrorMessage("Unable to undo the last action. Please try again.");
			}
		}
	}

	/**
	 * A CannotRedoException becomes an error message, so redo with nothing undone leaves the
	 * editor unchanged.
	 */
	public void redoEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			try {
				eventLogEditor.redo();
			} catch (CannotRedoException e) {
				elmView.showErrorMessage("Unable to redo the last undone action. Please try again.");
			}
		}
	}

	/**
	 * Grows the font by one point, capped at 1000; for example a size of 1000 gives 1001, which is
	 * clamped back to 1000.
	 */
	public void zoomInEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			int actualFontSize=eventLogEditor.getFontSize();
			int newFontSize=actualFontSize+1;
			if(newFontSize>1000)
				newFontSize=1000;
			eventLogEditor.setFontSize(newFontSize);
		}
	}

	/**
	 * Shrinks the font by one point, never below 1; for example a size of 1 gives 0, which is
	 * raised back to 1.
	 */
	public void zoomOutEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			int actualFontSize=eventLogEditor.getFontSize();
			int newFontSize=actualFontSize-1;
			if(newFontSize<1)
				newFontSize=1;
			eventLogEditor.setFontSize(newFontSize);
		}
	}

	/**
	 * Restores the editor's default font size, whatever size the zoom commands had reached.
	 */
	public void resetZoomEventLog() {
		JInternalFrame selectedInternalFrame = elmView.getContentArea().getSelectedFrame();
		if (selectedInternalFrame!=null && selectedInternalFrame instanceof EventLogEditor) {
			EventLogEditor eventLogEditor=(EventLogEditor) selectedInternalFrame;
			eventLogEditor.setDefaultFontSize();
		}
	}

}
