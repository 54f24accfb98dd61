/*
 * An internal frame wrapping an XML syntax-highlighting text area, with per-document state kept
 * beside it: modified and validated flags, the file path, generated XES logs, footprint matrix
 * strings, a footprint filter and an optional filter dialog. Undo and redo go through an
 * RUndoManager listening on the text area's document; the default Ctrl+Z and Ctrl+Y keystrokes are
 * disabled, so undo and redo happen only through undo() and redo(). Changing the filter clears the
 * stored matrices, and resetAll clears all derived data. The filter dialog is shown and hidden
 * together with the frame's selection and visibility.
 */
package welbevex.bpm.elm.santeramo.view;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.deckfour.xes.classification.XEventClassifier;
import org.deckfour.xes.model.XLog;
import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.autocomplete.BasicCompletion;
import org.fife.ui.autocomplete.DefaultCompletionProvider;
import org.fife.ui.rsyntaxtextarea.CodeTemplateManager;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.RUndoManager;

public class EventLogEditor extends JInternalFrame {

	private static final long serialVersionUID = -6944185540769665288L;
	/**
	 * Created at field initialisation so the constructor can pass it to the RUndoManager before
	 * frameSettings configures it.
	 */
	private RSyntaxTextArea textArea = new RSyntaxTextArea();
	private RUndoManager undoManager;
	private boolean isContentModified, isContentValidated;
	private String absolutePath;
	private int defaultFontSize;
	/**
	 * Null means no logs have been generated; isXesLogsGenerated tests exactly this.
	 */
	private Collection<XLog> xesLogs = null;
	private ArrayList<String> footprintMatrices = new ArrayList<String>();
	private FootprintFilter footprintFilter = new FootprintFilter();
	/**
	 * Null when no dialog is attached; closeFilterDialog and resetAll dispose it and set it back
	 * to null.
	 */
	private JDialog filterDialog = null;
	
	public EventLogEditor(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable,
			int internalFrameID) {
		super(title, resizable, closable, maximizable, iconifiable);
		undoManager = new RUndoManager(textArea);
		isContentModified = isContentValidated = false;
		absolutePath = null;
		defaultFontSize = 14;
		// Must run after undoManager is created, because textAreaSettings registers undoManager as
		// the document's undo listener.
		frameSettings(internalFrameID);
	}

	private void frameSettings(int internalFrameID) {
		// The numeric ID is stored as the component name, so ID 3 becomes the name "3".
		setName(String.valueOf(internalFrameID));
		// Setting frame bounds and icon
		setBounds(new Rectangle(0, 0, 600, 400));
		String iconPath = "/images/icon16x16.png";
		URL iconURL = getClass().getResource(iconPath);
		// If the icon resource is missing, the frame keeps its default icon.
		if (iconURL != null) {
			setFrameIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconURL)));
		}
		// Adding textArea and scroll pane
		textAreaSettings();
		RTextScrollPane eventLogEditorScrollPane = new RTextScrollPane(textArea);
		eventLogEditorScrollPane.setFoldIndicatorEnabled(true);
		add(eventLogEditorScrollPane, BorderLayout.CENTER);
		revalidate();
		repaint();
	}
	
	private void textAreaSettings() {
		// Stores this editor on the document, so code holding only the Document can reach its
		// editor.
		textArea.getDocument().putProperty("owner", this);
		// Style settings
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);
		textArea.setCodeFoldingEnabled(true);
		textArea.setAntiAliasingEnabled(true);
		textArea.setAutoIndentEnabled(true);
		textArea.setCloseMarkupTags(true);
		textArea.setLineWrap(false);
		textArea.setTabSize(4);
		// If loading the theme throws an IOException, it is ignored and the text area keeps its
		// default colours.
		try {
			String themePath = "/themes/eclipse.xml";
			Theme theme = Theme.load(getClass().getResourceAsStream(themePath));
			theme.apply(textArea);
		} catch (IOException e) {
		}
		// Set after the theme is applied, so Courier at the default size replaces any font the
		// theme sets.
		textArea.setFont(new Font("Courier", Font.PLAIN, defaultFontSize));
		// Disabling default popup right click menu
		textArea.setPopupMenu(null);
		// Overriding useless inputs
		int modifier = textArea.getToolkit().getMenuShortcutKeyMask();
		InputMap textAreaInputMap = textArea.getInputMap();
		// Binding to an action key with no action makes the keystroke do nothing inside the text
		// area.
		textAreaInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, modifier), "nothing"); // Undo
		textAreaInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, modifier), "nothing"); // Redo
		// Setting the undo manager
		textArea.getDocument().addUndoableEditListener(undoManager);
	}

	public RSyntaxTextArea getTextArea() {
		return textArea;
	}

	public void getTextAreaContent(Writer out) throws IOException {
		textArea.write(out);
	}

	public void setTextAreaContent(Reader in) throws IOException {
		// read installs a new Document, so listeners and properties added to the previous document
		// no longer apply; discardAllEdits attaches a fresh undo manager to the current document.
		// The caret is moved to 0 so the view starts at the top.
		textArea.read(in, null);
		textArea.setCaretPosition(0);
	}

	public boolean isContentModified() {
		return isContentModified;
	}

	public void setContentModified(boolean contentModified) {
		isContentModified = contentModified;
	}

	public boolean isContentValidated() {
		return isContentValidated;
	}

	public void setContentValidated(boolean contentValidated) {
		isContentValidated = contentValidated;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String path) {
		absolutePath = path;
	}

	public int getDefaultFontSize() {
		return defaultFontSize;
	}

	/**
	 * Restores size 14 while keeping the current font name and style.
	 */
	public void setDefaultFontSize() {
		Font actualFont = textArea.getFont();
		textArea.setFont(new Font(actualFont.getName(), actualFont.getStyle(), defaultFontSize));
	}

	public int getFontSize() {
		Font actualFont = textArea.getFont();
		return actualFont.getSize();
	}

	/**
	 * Keeps the current font family and style and changes only the size.
	 */
	public void setFontSize(int size) {
		Font actualFont = textArea.getFont();
		textArea.setFont(new Font(actualFont.getName(), actualFont.getStyle(), size));
	}
	
	public Collection<XLog> getXesLogs() {
		return xesLogs;
	}

	public void setXesLogs(Collection<XLog> logs) {
		xesLogs = logs;
	}
	
	public void resetXesLogs() {
		xesLogs = null;
	}
	
	public boolean isXesLogsGenerated() {
		if (xesLogs != null) {
			return true;
		}
		return false;
	}
	
	public void addFootprintMatrix(String footprintMatrix) {
		footprintMatrices.add(footprintMatrix);
	}
	
	/**
	 * Returns an iterator over the stored list itself, not over a copy.
	 */
	public Iterator<String> getFootprintMatrices() {
		return footprintMatrices.iterator();
	}
	
	public void resetFootprintMatrices() {
		footprintMatrices.clear();
	}
	
	public boolean isFootprintMatrixGenerated() {
		return !footprintMatrices.isEmpty();
	}
	
	public FootprintFilter getFootprintFilter() {
		return footprintFilter;
	}

	/**
	 * Matrices built with the old filter settings are cleared, so they must be generated again
	 * under the new filter.
	 */
	public void updateFootprintFilter(int minTraceOccurrences, Collection<XEventClassifier> classifiers,
			XEventClassifier selectedClassifier, HashMap<String, Boolean> startEvents, HashMap<String, Boolean> endEvents) {
		footprintFilter.update(minTraceOccurrences, classifiers, selectedClassifier, startEvents, endEvents);
		// Resetting footprint matrices since the filter needs to be applied
		if (isFootprintMatrixGenerated()) {
			resetFootprintMatrices();
		}
	}

	public void resetFootprintFilter() {
		footprintFilter.reset();
	}
	
	public JDialog getFilterDialog() {
		return filterDialog;
	}
	
	public void setFilterDialog(JDialog dialog) {
		filterDialog = dialog;
	}
	
	public boolean hasFilterDialog() {
		if (filterDialog != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * The reference is set to null after dispose, so hasFilterDialog returns false afterwards.
	 */
	public void closeFilterDialog() {
		if (hasFilterDialog()) {
			getFilterDialog().dispose();
			setFilterDialog(null);
		}
	}
	
	/**
	 * Clears logs, matrices, the filter and the dialog; the path and the modified and validated
	 * flags are left unchanged.
	 */
	public void resetAll() {
		if (isXesLogsGenerated()) {
			resetXesLogs();
		}
		if (isFootprintMatrixGenerated()) {
			resetFootprintMatrices();
		}
		// The filter is reset only when its isComplete() returns true.
		if (footprintFilter.isComplete()) {
			resetFootprintFilter();
		}
		if (hasFilterDialog()) {
			getFilterDialog().dispose();
			setFilterDialog(null);
		}
	}

	/**
	 * The canUndo check makes the call a no-op when there is nothing to undo; redo() works the
	 * same way.
	 */
	public void undo() throws CannotUndoException {
		if (undoManager.canUndo()) {
			undoManager.undo();
		}
	}

	public void redo() throws CannotRedoException {
		if (undoManager.canRedo()) {
			undoManager.redo();
		}
	}
	
	public void discardAllEdits() {
		/*
		 * A new instance of undoManager is created, so all undoable edits are de-linked
		 * from the last document. Edits are killed and stack is redefined.
		 */
		undoManager.discardAllEdits();
        // The old listener is removed first so that no edit is recorded by two managers.
        textArea.getDocument().removeUndoableEditListener(undoManager);
        undoManager = new RUndoManager(textArea);
        textArea.getDocument().addUndoableEditListener(undoManager);
        // Refreshes the enabled state of the undo and redo actions for the now empty history.
        undoManager.updateActions();
	}

	public void cut() {
		textArea.cut();
	}

	public void copy() {
		textArea.copy();
	}

	public void paste() {
		textArea.paste();
	}

	public void addDocumentListener(DocumentListener listener) {
		textArea.getDocument().addDocumentListener(listener);
	}
	
	/**
	 * Expects exactly three parallel lists, holding ids, begin texts and end texts; any other
	 * count is ignored. Entry i of each list forms one template, so the begin and end lists need
	 * at least as many entries as the id list. The template manager and the enable flag are
	 * static, so they affect every RSyntaxTextArea.
	 */
	public void addTemplates(List<List<String>> templates) {
		if (templates != null && templates.size() == 3) {
			RSyntaxTextArea.setTemplatesEnabled(true);
			CodeTemplateManager codeTemplateManager = RSyntaxTextArea.getCodeTemplateManager();
			ArrayList<String> id = new ArrayList<String>(templates.get(0));
			ArrayList<String> begin = new ArrayList<String>(templates.get(1));
			ArrayList<String> end = new ArrayList<String>(templates.get(2));
			for (int i = 0; i < id.size(); i++) {
				codeTemplateManager.addTemplate(new StaticCodeTemplate(id.get(i), begin.get(i), end.get(i)));
			}
		}
	}
	
	public void addCompletions(String[] completions, String[] templatesId) {
		DefaultCompletionProvider provider = new DefaultCompletionProvider();
		for (String completion : completions) {
			provider.addCompletion(new BasicCompletion(provider, completion));
		}
		List<String> alreadyIn = Arrays.asList(completions);
		// Template ids are added only when not already among the completions, so a word present in
		// both lists appears once.
		for (String templateId : templatesId) {
			if (!alreadyIn.contains(templateId)) {
				provider.addCompletion(new BasicCompletion(provider, templateId));
			}
		}
		// Each call installs a new AutoCompletion built from this call's provider.
		AutoCompletion autoCompletion = new AutoCompletion(provider);
		autoCompletion.install(textArea);
	}
	
	@Override
	public void setSelected(boolean selected) throws PropertyVetoException {
		super.setSelected(selected);
		// The filter dialog is visible only while this frame is selected.
		if (hasFilterDialog()) {
			getFilterDialog().setVisible(selected);
		}
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		// Hiding or showing the frame does the same to its filter dialog.
		if (hasFilterDialog()) {
			getFilterDialog().setVisible(aFlag);
		}
	}
}
