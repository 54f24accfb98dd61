package welbevex.bpm.elm.santeramo.view;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * The FootprintMatrixInfo class represents an internal frame in which a
 * JTextPane is located to visualize an HTML code of the XHTML representation
 * of the footprint matrix for the corresponding event log. The code is
 * visualized directly in the same code format of the specified text.
 *
 *
 */
public class FootprintMatrixInfo extends JInternalFrame {

	/* Serial version UID */
	private static final long serialVersionUID = 5901481353976541071L;

	/* Text Area */
	JTextPane textArea;

	/* XHTML text to show in this internal frame */
	private String xhtml = "";

	/* True if and only if this XHTML code has been exported in an external file */
	private boolean isContentExported = false;

	/* Absolute path of the external exported file */
	private String absolutePath = null;


	/**
	 * Creates a Footprint Matrix Information internal frame.
	 *
	 * @param title The title of this internal frame
	 * @param resizable Whether it can be resized or not
	 * @param closable Whether it can be closed or not
	 * @param maximizable Whether it can be maximized or not
	 * @param iconifiable Whether it can be minimized or not
	 * @param internalFrameID The numeric ID value of this internal frame
	 */
	public FootprintMatrixInfo(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable, int internalFrameID) {
		super(title, resizable, closable, maximizable, iconifiable);
		textArea = new JTextPane();
		frameSettings(internalFrameID);
	}

	/**
	 * Setups this internal frame as described in the constructor.
	 *
	 * @param internalFrameID The numeric ID value of this internal frame
	 */
	private void frameSettings(int internalFrameID) {
		/* Internal frame settings */
		setName(String.valueOf(internalFrameID));
		setBounds(0,0,600,400);
		String resourcePath = "/images/icon16x16.png";
		URL icon16x16URL = getClass().getResource(resourcePath);
		if (icon16x16URL != null) {
			setFrameIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(icon16x16URL)));
		}

		textArea.setContentType("text/html");
		textArea.setEditable(false);
		textArea.setMargin(new Insets(2,4,2,4));
		JScrollPane eventLogEditorScrollPane = new JScrollPane(textArea);

		add(eventLogEditorScrollPane, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * Retrieves the JTextPane which is in this internal frame,
	 * in order to use it to insert XHTML code in the text pane.
	 *
	 * @return The JTextPane which is in this internal frame
	 */
	public JTextPane getTextArea() {
		return textArea;
	}

	/**
	 * Returns the content of the text area in this internal frame,
	 * which is equivalent to the XHTML code of the footprint matrix.
	 *
	 * @return An XHTML code corresponding to the footprint matrix for the corresponding event log
	 */
	public String getTextAreaContent() {
		return getXHTML();
	}

	/**
	 * Sets the specified String as new XHTML source code and writes it in the corresponding text area.
	 *
	 * @param newXHTML The new XHTML code for the corresponding footprint matrix
	 */
	public void setTextAreaContent(String newXHTML) {
		setXHTML(newXHTML);
		textArea.setText(newXHTML);
		textArea.setCaretPosition(0);
	}

	/**
	 * Retrieves the XHTML code of the footprint matrix.
	 *
	 * @return The XHTML code of the footprint matrix
	 */
	private String getXHTML() {
		return xhtml;
	}

	/**
	 * Sets the XHTML code of the footprint matrix for the corresponding event log.
	 *
	 * @param xhtmlCode The XHTML code of the footprint matrix
	 */
	private void setXHTML(String xhtmlCode) {
		xhtml = xhtmlCode;
	}

	/**
	 * Returns true if and only if just in a previous time this footprint
	 * has been exported in an external file.
	 *
	 * @return True if and only if this footprint has been exported in an external file
	 */
	public boolean isContentExported() {
		return isContentExported;
	}

	/**
	 * Sets whether this footprint has been exported in an external file or not,
	 * retrieving the flag value from the specified boolean.
	 *
	 * @param contentExported The new flag to assign to this flag
	 */
	public void setContentExported(boolean contentExported) {
		isContentExported = contentExported;
	}

	/**
	 * Retrieves the absolute path of the external exported file
	 * associated at this footprint matrix.
	 *
	 * @return The absolute path of the external exported file
	 */
	public String getAbsolutePath() {
		return absolutePath;
	}

	/**
	 * Set the absolute path of the external exported file
	 * associated at this footprint matrix, if it is exported.
	 *
	 * @param path The absolute path of the external exported file
	 */
	public void setAbsolutePath(String path) {
		absolutePath = path;
	}

}
