package welbevex.bpm.elm.santeramo.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * The Menu Area is a simple JPanel which contains all the options
 * of the current algorithm selected by a button in the Bar Area.
 * So it represents the top panel (Menu Area) of this software
 * and will contain buttons to set the behaviour of the current
 * algorithm. Its main feature is that it will show an additional
 * button for all options not visible because there is no available
 * horizontal size of the panel.
 * So a JLayout must be used to place all components from left to right
 * in one row. And, if there is not enough space, it must show all
 * components which can be shown based on the available size, but a
 * special MenuButton which corresponds to actually a JPopupMenu is added
 * at the end of the Menu Area, and hiding all components not visible, and not
 * allocated, inside the Menu Area, their visualization appears when the
 * menu button is pressed by the mouse.
 * 
 * This MenuAreaTabLayout class represents the layout for the top JPanel
 * of this software, which corresponds to the Menu Area section of the
 * internal frame of the corresponding algorithm (also the main window,
 * in the beginning of the software).
 * 
 * The associated panel represents the top panel, composed from the set
 * of buttons which represents all the functions of the corresponding
 * algorithm which is visible right now.
 * 
 * So this layout will calculate how many buttons in the Menu Area
 * can be allocated in the panel, based on the selected algorithm,
 * and if there is not enough space, it will add a special button
 * which must be a JPopupMenu, and then showing all buttons allocated
 * by this layout inside the allocated space using the available width.
 * The buttons which cannot be shown inside the space of the panel because
 * there is no enough horizontal size will appear using the popup menu
 * (the corresponding special button with an icon in the Menu Area),
 * when the mouse is pressed over the special button.
 * 
 * So based on the available width of the Menu Area panel, this layout
 * will compute how many buttons will be allocated and place them into
 * the Menu Area, if the width allocated for the panel is not enough to
 * show all buttons.
 * 
 * 
 */
public class MenuAreaTabLayout extends FlowLayout {

	/* Serial version UID */
	private static final long serialVersionUID = -7960282433267216319L;

	/* Target panel of this layout */
	private JPanel targetPanel;

	/* Components of the target panel of this layout */
	private Component[] targetPanelComponents;

	/* More button which allows to show all buttons to use */
	private MenuAreaButton more;

	/* Popup menu which can be added in the more button, and
	which will show all non visible components */
	private JPopupMenu morePopup;

	/* The panel can contain all buttons not visible in the same Flow Layout */
	private JPanel morePopupPanel;

	/* Number of components currently shown in the target panel */
	private int howManyComponentsNow;

	/**
	 * Constructs the Flow Layout with the specified target
	 * panel, which will use the LEFT alignment and no
	 * horizontal and vertical gap. If the Flow Layout cannot show
	 * all its components because they do not fit, a special "More" button
	 * will be shown at the end of the panel, and from it will be
	 * possible to see all the other components not visible in the
	 * Flow Layout, because they do not fit in the width of the panel.
	 * 
	 * @param target The panel which will contain the target components
	 */
	public MenuAreaTabLayout(JPanel target) {
		this(0, 0, 0, target);
	}

	/**
	 * Constructs a new FlowLayout with the specified alignment
	 * and no horizontal and vertical gap. If the
	 * Flow Layout cannot show all its components because they do
	 * not fit, a special "More" button will be shown at the end
	 * of the panel, and from it will be possible to see all the other
	 * components not visible in the Flow Layout, because they do not
	 * fit in the width of the panel.
	 * 
	 * @param align Alignment of all components in the Flow Layout
	 * @param target The panel which will contain the target components
	 */
	public MenuAreaTabLayout(int align, JPanel target) {
		this(align, 0, 0, target);
	}

	/**
	 * Creates a new flow layout manager with the indicated alignment
	 * and the indicated horizontal and vertical gaps. If the
	 * Flow Layout cannot show all its components because they do
	 * not fit, a special "More" button will be shown at the end
	 * of the panel, and from it will be possible to see all the other
	 * components not visible in the Flow Layout, because they do not
	 * fit in the width of the panel.
	 * 
	 * @param align Alignment of all components in the Flow Layout
	 * @param hgap Horizontal gap between all components
	 * @param vgap Vertical gap between all components
	 * @param target The panel which will contain the target components
	 */
	public MenuAreaTabLayout(int align, int hgap, int vgap, JPanel target) {
		super(align, hgap, vgap);
		targetPanel = target;
		// The component list is captured once, under the tree lock. Components added to the panel
		// afterwards are never moved by this layout, so the panel must be filled before this
		// layout is constructed.
		synchronized (targetPanel.getTreeLock()) {
			targetPanelComponents = targetPanel.getComponents();
		}
		String resourcePath = "/images/more.png";
		// If the icon resource is absent, newMenuAreaButton returns a button with no icon instead
		// of failing.
		more = newMenuAreaButton("More..", resourcePath, "Show more options", "more");
		morePopup = new JPopupMenu();
		morePopupPanel = new JPanel();
		// At the start every component counts as shown, so no restore happens until an overflow
		// has occurred.
		howManyComponentsNow = targetPanelComponents.length;

		setMoreButton();
	}

	/**
	 * An utility method to produce a menu area button with
	 * the given button text and icon URL.
	 * 
	 * @param buttonText Text of the button
	 * @param buttonIconURL Icon URL for the button
	 * @param buttonToolTip Tool tip text of the button
	 * @param buttonActionCommand The action command for this button
	 */
	private MenuAreaButton newMenuAreaButton(String buttonText, String buttonIconURL, String buttonToolTip, String buttonActionCommand) {
		Icon buttonIcon = null;
		URL buttonIconURLResource = getClass().getResource(buttonIconURL);
		if (buttonIconURLResource != null) {
			buttonIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(buttonIconURLResource));
		}
		return new MenuAreaButton(buttonText, buttonIcon, buttonToolTip, buttonActionCommand);
	}

	/**
	 * Set the settings of the special "More" button to show all
	 * hidden components.
	 */
	private void setMoreButton() {
		/* The popup shows a white panel holding all hidden components */
		morePopupPanel.setOpaque(true);
		morePopupPanel.setBackground(Color.WHITE);
		// The popup holds a single panel at index 0, and the hidden components are moved into it.
		morePopup.insert(morePopupPanel, 0);
		more.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Passing the button's height as y opens the popup directly below the button.
				morePopup.show(e.getComponent(), 0, e.getComponent().getHeight());
			}
		});
	}

	/**
	 * Lays out the specified JPanel using this FlowLayout.
	 * After the super class method has laid out the components, if the target
	 * panel is the one of this layout and not all of its components fit in one
	 * row, the components which do not fit are moved into the popup of the
	 * "More" button, which is added at the end of the panel. When all components
	 * fit again, they are all placed back in the panel.
	 * 
	 * @param target the panel in which the multiple components are to be laid out
	 */
	@Override
	public void layoutContainer(Container target) {
		// The plain flow layout runs first. The overflow check below uses the current panel width
		// and preferred sizes.
		super.layoutContainer(target);
		synchronized (target.getTreeLock()) {
			// Only the panel given to the constructor gets the overflow handling; any other
			// container is laid out as a plain FlowLayout.
			if (targetPanel.equals(target)) {
				int componentsOneRow = howManyInOneRow();
				if (componentsOneRow < targetPanelComponents.length) {
					targetPanel.removeAll();
					int moreButtonIndex;
					// One fewer component than fits is kept, which frees a slot for the More
					// button. If the last fitting component is a separator, two are dropped. For
					// example, if 5 fit and index 4 is a separator, indices 0 to 2 stay; otherwise
					// indices 0 to 3 stay.
					if (componentsOneRow > 1 && targetPanelComponents[componentsOneRow - 1] instanceof JSeparator) {
						moreButtonIndex = componentsOneRow - 2;
					} else {
						// If nothing fits, the index is 0. Every component then goes to the popup
						// and only More is shown.
						moreButtonIndex = Math.max(componentsOneRow - 1, 0);
					}
					for (int i = 0; i < moreButtonIndex; i++) // Add buttons till last components for more
						targetPanel.add(targetPanelComponents[i]);
					// An AWT component has one parent, so adding a component to the popup panel
					// takes it out of any earlier container.
					morePopupPanel.removeAll(); // Remove and add buttons for more
					for (int i = moreButtonIndex; i < targetPanelComponents.length; i++) 
						morePopupPanel.add(targetPanelComponents[i]);
					morePopupPanel.revalidate();
					morePopupPanel.repaint();
					// More is added last, so it always ends the row.
					targetPanel.add(more); // Show the More button
					howManyComponentsNow = componentsOneRow;
				} else if (howManyComponentsNow < targetPanelComponents.length) {
					targetPanel.removeAll(); // Remove and add all components in this Layout
					for (int i = 0; i < targetPanelComponents.length; i++)
						targetPanel.add(targetPanelComponents[i]);
					howManyComponentsNow = targetPanelComponents.length;
				}
			}
		}
	}

	/**
	 * Returns the max number of components in a row.
	 * 
	 * @return The max number of components in a row
	 */
	private int howManyInOneRow() {
		Insets containerInsets = targetPanel.getInsets();

		int horizGap = getHgap();
		// The usable width excludes the insets and two gaps. For example, a width of 400 with
		// insets of 5 and 5 and an hgap of 0 gives 390.
		int containerWidth = targetPanel.getWidth() - (containerInsets.left + containerInsets.right + (horizGap * 2));

		int rowWidth = 0;
		for (int i = 0; i < targetPanelComponents.length; i++) {
			Component component = targetPanelComponents[i];
			// Hidden components add no width but still advance i, so the returned count includes
			// them.
			if (component.isVisible()) {
				Dimension componentSize = component.getPreferredSize();
				// This returns the index of the first visible component that overflows. For
				// example, widths of 100, 100 and 100 in 250 with no gap return 2. The More
				// button's own width is not counted here.
				if (rowWidth + componentSize.width > containerWidth) {
					return i;
				} else {
					rowWidth = rowWidth + componentSize.width + horizGap;
				}
			}
		}
		// Everything fits, so the full length is returned and the caller restores all components.
		return targetPanelComponents.length;
	}

}
