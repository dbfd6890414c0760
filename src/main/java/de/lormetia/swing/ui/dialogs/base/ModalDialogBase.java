/*
 * Supplies AbstractDialogBase with an ownerless modal JDialog and places it 30 pixels to the right
 * of and below a given point, or centred on the screen when no point is given.
 */
package de.lormetia.swing.ui.dialogs.base;

import java.awt.Image;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * A dialog whose setVisible(true) returns only when it was closed.
 */
public abstract class ModalDialogBase extends AbstractDialogBase {
	private static final int OFFSET_TO_PARENT_LOCATION = 30;

	private final Point parentLocation;

	/**
	 * The dialog is shown a little below and right of the parent's location; without one it is
	 * centred on the screen.
	 */
	public ModalDialogBase(Point parentLocation, Image programImage, String title) {
		super(createDialog(title), programImage);
		// This field is set only after super returns, which is why subclasses call fillDialog
		// themselves: placeDialog needs the field.
		this.parentLocation = parentLocation;
	}

	private static JDialog createDialog(String title) {
		JDialog dialog = new JDialog((Window) null, title, JDialog.DEFAULT_MODALITY_TYPE);
		// DO_NOTHING_ON_CLOSE leaves closing to the base class's window listener and its closing
		// action.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		return dialog;
	}

	@Override
	protected void placeDialog(Window window) {
		if (parentLocation == null) {
			super.placeDialog(window);
		} else {
			window.setLocation(parentLocation.x + OFFSET_TO_PARENT_LOCATION, parentLocation.y + OFFSET_TO_PARENT_LOCATION);
		}
	}
}
