/*
 * Shows a modal dialog with a message and a masked field. OK or Enter copy the typed characters
 * into password and close the dialog; Abbrechen and the window's close button close it without
 * copying. The constructor runs fillDialog, so by the time setVisible(true) returns, getPassword
 * holds the result.
 */
package de.lormetia.swing.ui.dialogs;

import de.lormetia.swing.ui.dialogs.base.ModalDialogBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for a password without showing what is typed.
 */
public class PasswordDialog extends ModalDialogBase {
	private final String         message;
	private final JPasswordField passwordField;

	private       String         password;

	public PasswordDialog(String title, String message) {
		// No parent location and no image, so the dialog is centred on the screen.
		super(null, null, title);
		this.message  = message;
		passwordField = new JPasswordField(25);
		// Starts empty so that cancelling yields "".
		password      = "";
		fillDialog();
	}

	@Override
	protected void populateDialog() {
		JLabel messageLabel = new JLabel(message);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(messageLabel, BorderLayout.NORTH);
		add(passwordField, BorderLayout.CENTER);
		// An ActionListener on a text field fires on Enter, so Enter acts like OK.
		passwordField.addActionListener(event -> takePassword());
		add(createButtonPart(), BorderLayout.SOUTH);
	}

	private JPanel createButtonPart() {
		JButton okButton = new JButton("OK");
		okButton.addActionListener(event -> takePassword());
		JButton quitButton = new JButton("Abbrechen");
		quitButton.addActionListener(event -> closeDialog());
		JPanel buttonPart = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPart.add(quitButton);
		buttonPart.add(okButton);
		return buttonPart;
	}

	private void takePassword() {
		password = new String(passwordField.getPassword());
		closeDialog();
	}

	/**
	 * The typed password, or "" when the dialog was cancelled.
	 */
	public String getPassword() {
		return password;
	}
}
