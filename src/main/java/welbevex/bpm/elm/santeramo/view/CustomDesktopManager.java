package welbevex.bpm.elm.santeramo.view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

public class CustomDesktopManager extends DefaultDesktopManager {
	
	private static final long serialVersionUID = 2621536282324506115L;

	public void positionFrame(JInternalFrame frame) {
		JInternalFrame targetInternalFrame = frame;
		// Checking for null usual position. If set it's probably a user choice
		if (targetInternalFrame.getX() == 0 && targetInternalFrame.getY() == 0) {
			// Getting all desktop frames
			JInternalFrame[] allInternalFrames = null;
			synchronized (targetInternalFrame.getDesktopPane().getTreeLock()) {
				allInternalFrames = targetInternalFrame.getDesktopPane().getAllFrames();
			}
			Point startingPoint = new Point(0, 0);
			Dimension containerSize = targetInternalFrame.getDesktopPane().getSize();
			Point position = null;
			// Getting the first free positioning spot for the frame
			position = firstFreePosition(startingPoint, containerSize, allInternalFrames, targetInternalFrame);
			// If no free spot fits in the container, the setting is omitted
			if (position != null) {
				targetInternalFrame.setLocation(position.x, position.y);
			}
		}
	}
	
	private Point firstFreePosition(Point startingPoint, Dimension containerSize, JInternalFrame[] allInternalFrames,
			JInternalFrame targetInternalFrame) {
		boolean isFree = false;
		Point freePosition = new Point(startingPoint); // Starting only if not busy
		int offset = 20;
		while (!isFree) {
			isFree = true; // Supposing to find a free spot
			// Matching framePosition with other frames...
			checkingFrames: {
				for (int i = 0; i < allInternalFrames.length; i++) {
					// ...excluding the frame if reachable
					if (!allInternalFrames[i].equals(targetInternalFrame)) {
						Rectangle checkedPosition = allInternalFrames[i].getBounds();
						// Checking if there's already a frame in the same position
						if (checkedPosition.x == freePosition.x && checkedPosition.y == freePosition.y) {
							/*
							 * If position is not free, freePosition is shifted right and down until it fits
							 * all frames. If the container border is reached, null position is returned.
							 */
							freePosition.x = freePosition.x + offset;
							freePosition.y = freePosition.y + offset;
							if (freePosition.x + offset <= containerSize.width && freePosition.y + offset <= containerSize.height) {
								isFree = false;
							} else {
								return null;
							}
							break checkingFrames;
						}
					}
				}
			}
		}
		return freePosition;
	}
}
