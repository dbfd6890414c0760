/*
 * Supplies AbstractDialogBase with a JFrame whose close button does nothing by itself, so the base
 * class's closing action decides what happens.
 */
package de.lormetia.swing.ui.dialogs.base;

import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A window of its own, with an entry in the task bar, that does not block other windows.
 */
public abstract class NonModalFrameDialogBase extends AbstractDialogBase {

	public NonModalFrameDialogBase(Image programImage, String title) {
		// There is no placement override, so fillDialog centres the frame on the screen.
		super(createFrame(title), programImage);
	}

	private static JFrame createFrame(String title) {
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		return frame;
	}
}
