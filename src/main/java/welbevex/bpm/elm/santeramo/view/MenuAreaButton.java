package welbevex.bpm.elm.santeramo.view;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The MenuAreaButton class represents a simple custom JButton used in
 * the Menu Area top panel of this software.
 * Every button has an associated icon, and there is a text under the icon.
 * The action command of every button is used to detect which operation
 * must be performed when the button is pressed. Every button also have
 * its own tooltip text which is shown when the mouse is placed over it.
 *
 */
public class MenuAreaButton extends JButton {

	/* Serial version UID */
	private static final long serialVersionUID = -2976795676344590648L;

	/**
	 * Creates a button with initial text, icon and tool tip. Every button has
	 * an associated icon, and there is a text under the icon. The action command
	 * of every button is used to detect which operation must be performed when the
	 * button is pressed. Every button also have its own tooltip text which is shown
	 * when the mouse is placed over it.
	 *
	 * @param buttonText The text of the button
	 * @param buttonIcon The icon for the button
	 * @param buttonToolTip The tooltip of this button
	 * @param buttonActionCommand The action command of this button
	 */
	public MenuAreaButton(String buttonText, Icon buttonIcon, String buttonToolTip, String buttonActionCommand) {
		super(buttonText, buttonIcon);
		buttonSettings(buttonToolTip, buttonActionCommand);
	}

	/**
	 * Setups this button as described in the constructor.
	 *
	 * @param toolTip The tooltip of this button
	 * @param actionCommand The action command of this button
	 */
	private void buttonSettings(String toolTip, String actionCommand) {
		setPreferredSize(new Dimension(60, 80));
		setToolTipText(toolTip); 
		setName(actionCommand);
		setActionCommand(actionCommand);
		setVerticalTextPosition(SwingConstants.BOTTOM); // Testo sotto l'icona
		setHorizontalTextPosition(SwingConstants.CENTER);
		setBorder(new EmptyBorder(new Insets(0,0,0,0)));
		setFocusPainted(false);
		setOpaque(false);
		setContentAreaFilled(false);
		getModel().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				ButtonModel model = (ButtonModel)e.getSource();
				if (model.isRollover()) {
					setContentAreaFilled(true);
				} else {
					setContentAreaFilled(false);
				}
			}
		});
	}

}
