package welbevex.bpm.elm.santeramo.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * The OneRowFlowLayout is an extension of the Flow Layout with the opportunity
 * to place all components in one row, from left to right, reusing the same
 * available width for all components, using the same width, dividing it equally.
 * 
 * This feature will allow to add and remove components from a panel with
 * this layout, and all components will keep the view of an even distribution
 * inside the same panel.
 * 
 * So, in order to make the target panel compatible with this layout, all components must
 * be placed in only one row, without any Swing line separator which allows to place components
 * in a new row: each components must be added in the target panel from left to right, like
 * with the flow layout, and all components will fill the width of the target panel, reusing
 * the available horizontal space of the panel.
 * 
 * 
 */
public class OneRowFlowLayout extends FlowLayout {

	/* Serial version UID */
	private static final long serialVersionUID = -6327683884666003524L;


	/**
	 * Creates a new OneRowFlowLayout with left alignment
	 * and no horizontal and vertical gap.
	 */
	public OneRowFlowLayout() {
		this(0, 0, 0);
	}

	/**
	 * Creates a new OneRowFlowLayout with the indicated alignment
	 * and no horizontal and vertical gap.
	 *
	 * @param align Alignment of all components in the target panel of this Flow layout
	 */
	public OneRowFlowLayout(int align) {
		this(align, 0, 0);
	}

	/**
	 * Creates a new flow layout manager with the indicated alignment
	 * and the indicated horizontal and vertical gap.
	 *
	 * @param align Alignment of all components in the target panel of this Flow layout
	 * @param hgap Horizontal gap between all components
	 * @param vgap Vertical gap between all components
	 */
	public OneRowFlowLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}


	/**
	 * Lays out the target panel using this OneRowFlowLayout.
	 * In the same way, the super class method will lay out the specified Component
	 * considering its preferred size. So, this method must be overwritten in order
	 * to make this Flow Layout behave as if it has only one row and all components
	 * in the panel share the width available.
	 * 
	 * @param target The panel in which the multiple components are to be laid out
	 */
	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			int componentsNumber = target.getComponentCount();
			if (componentsNumber == 0) return;

			Insets containerInsets = target.getInsets();
			int containerWidth = target.getWidth() - (containerInsets.left + containerInsets.right + (getHgap() * 2));
			int containerHeight = target.getHeight() - (containerInsets.top + containerInsets.bottom + (getVgap() * 2));

			int componentWidth = (containerWidth - (componentsNumber - 1) * getHgap()) / componentsNumber;

			int y = containerInsets.top + getVgap();
			int x = containerInsets.left + getHgap();

			for (int i = 0; i < componentsNumber; i++) {
				Component component = target.getComponent(i);
				if (component.isVisible()) {
					Dimension maxPossibleSize = new Dimension(componentWidth, containerHeight);
					Dimension wantedSize = component.getPreferredSize();
					wantedSize = selectSize(wantedSize, maxPossibleSize);
					component.setBounds(x, y, wantedSize.width, wantedSize.height);
					x = x + wantedSize.width + getHgap();
					component.revalidate();
					component.repaint();
				}
			}
		}
	}

	/**
	 * Selects the dimension of the given component making sure to not exceed
	 * the target panel bounds.
	 * 
	 * @param wantedSize The preferred size of the component
	 * @param maxPossibleSize The maximum size available for this component
	 */
	private Dimension selectSize(Dimension wantedSize, Dimension maxPossibleSize) {
		int width = 0, height = 0;
		if (wantedSize.width < maxPossibleSize.width) width = wantedSize.width;
			else width = maxPossibleSize.width;
		if (wantedSize.height < maxPossibleSize.height) height = wantedSize.height;
			else height = maxPossibleSize.height;
		return new Dimension(width, height);
	}

}
