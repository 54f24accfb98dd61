package welbevex.bpm.elm.santeramo.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * The FooterAreaButton class represents a button inside the Footer Area of the main
 * window of this software.
 * In the Footer Area there is a list of buttons, corresponding to all opened
 * internal frames, and the user must be able to close every single frame,
 * by clicking directly on the corresponding footer area button (with right click
 * of the mouse) without clicking the close button of the frame (because for
 * example the frame is hidden).
 * So, when a new internal frame is opened, a Footer Area Button is added, with a
 * popup menu with only the close item.
 *
 * The name of a footer area button, obtained with the method Component.getName(),
 * must be equal to the ID assigned to the internal frame, obtained with method
 * InternalFrame.getName(), for which the level of the button has been obtained.
 * To recognize which footer area button must be removed when the corresponding internal
 * frame is closed, it will be compared the ID of the updated internal frame with
 * all buttons name: the button which has a name equal to the updated internal
 * frame ID represents the corresponding footer button and it will be removed.
 *
 *
 */
public class FooterAreaButton extends JToggleButton {

	/* Serial version UID */
	private static final long serialVersionUID = -2356474387379017537L;

	/**
	 * Creates a footer area button with the specified text.
	 * Every button has a tool tip text equal to the text parameter. And it also has,
	 * as name, provided with the method setName(), the String representation of the
	 * ID of the corresponding internal frame. It also has a popup menu which contains
	 * only a "Close" JMenuItem, with a tooltip text equal to its label and, as action
	 * command, the string "close-" followed by the ID of the corresponding internal frame.
	 * The preferred width of the button is 20 pixels bigger than the one computed
	 * when it is created, and its minimum size and its maximum size correspond to
	 * its preferred size.
	 *
	 * @param text The label text of this button
	 * @param selected The initial state of the button
	 * @param internalFrameID The numeric ID value of the corresponding internal frame
	 */
	public FooterAreaButton(String text, boolean selected, int internalFrameID) {
		super(text, selected);
		buttonSettings(text, internalFrameID);
	}

	/**
	 * Creates a footer area button with the specified text and icon.
	 * Every button has a tool tip text equal to the text parameter. And it also has,
	 * as name, provided with the method setName(), the String representation of the
	 * ID of the corresponding internal frame. It also has a popup menu which contains
	 * only a "Close" JMenuItem, with a tooltip text equal to its label and, as action
	 * command, the string "close-" followed by the ID of the corresponding internal frame.
	 * The preferred width of the button is 20 pixels bigger than the one computed
	 * when it is created, and its minimum size and its maximum size correspond to
	 * its preferred size.
	 *
	 * @param text The label text of this button
	 * @param icon The Icon object to insert as label of this button
	 * @param selected The initial state of the button
	 * @param internalFrameID The numeric ID value of the corresponding internal frame
	 */
	public FooterAreaButton(String text, Icon icon, boolean selected, int internalFrameID) {
		super(text, icon, selected);
		buttonSettings(text, internalFrameID);
	}

	/**
	 * Setups this footer area button as described in the constructor.
	 *
	 * @param text The label text of this button
	 * @param internalFrameID The numeric ID value of the corresponding internal frame
	 */
	private void buttonSettings(String text, int internalFrameID) {
		setName(String.valueOf(internalFrameID));
		setPreferredSize(new Dimension(getPreferredSize().width + 20, getPreferredSize().height));
		setMinimumSize(getPreferredSize());
		setMaximumSize(getPreferredSize());
		setToolTipText(text);
		JPopupMenu rightClickPopup = new JPopupMenu();
		String resourcePath = "/images/close-little.png";
		URL iconURLClose = getClass().getResource(resourcePath);
		JMenuItem closeItem;
		if (iconURLClose != null) {
			closeItem = new JMenuItem("Close", new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconURLClose)));
		} else {
			closeItem = new JMenuItem("Close");
		}
		closeItem.setActionCommand(new StringBuilder("close-").append(String.valueOf(internalFrameID)).toString());
		closeItem.setToolTipText("Close");
		rightClickPopup.add(closeItem);
		setComponentPopupMenu(rightClickPopup);
	}

	/**
	 * Overrided method to get the location of the popup menu, fixing its position
	 * above the button itself instead of next to the mouse. If the button has no
	 * popup menu, the location given by the super class method is returned.
	 *
	 * @param e The MouseEvent triggered when the mouse is pressed
	 * @return The location of the invoker where the JPopupMenu should appear
	 */
	@Override
	public Point getPopupLocation(MouseEvent e) {
		JPopupMenu popupMenu = getComponentPopupMenu();
		Point popupPosition = super.getPopupLocation(e);
		if (popupMenu != null) {
			popupPosition = new Point();
			popupPosition.x = getWidth() - 45;
			popupPosition.y = - getHeight();
		}
		return popupPosition;
	}

	/**
	 * Adds the specified actionListener to receive action events from
	 * the items of the JMenuItem objects in the popup menu of this
	 * footer area button.
	 *
	 * @param listener The ActionListener object to add
	 */
	public void addPopupMenuItemsListener(ActionListener listener) {
		JPopupMenu popupMenu = getComponentPopupMenu();
		Component[] popupMenuItems;
		synchronized (popupMenu.getTreeLock()) {
			popupMenuItems = popupMenu.getComponents();
		}
		for (int i = 0; i < popupMenuItems.length; i++) {
			if (popupMenuItems[i] instanceof JMenuItem) {
				((JMenuItem) popupMenuItems[i]).addActionListener(listener);
			}
		}
	}

}
