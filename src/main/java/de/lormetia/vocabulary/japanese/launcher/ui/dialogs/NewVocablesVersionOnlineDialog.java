/*
 * Modal dialog that tells the user a newer vocabulary version is online and records whether they
 * choose to download it. The caller builds it with both version strings, shows it with
 * setVisible(true) and then reads userWantsToDownload. The flag starts false, and only the
 * download button sets it to true, so leaving by cancel or by closing the window yields false. A
 * Ctrl-Shift-P shortcut opens a password prompt, and any non-blank input is stored through
 * VocableUpdateUserPassword.
 */
package de.lormetia.vocabulary.japanese.launcher.ui.dialogs;

import de.lormetia.basics.text.html.HtmlTool;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.swing.ui.dialogs.PasswordDialog;
import de.lormetia.swing.ui.dialogs.base.ModalDialogBase;
import de.lormetia.swing.ui.key.BindKeysOnRootPane;
import de.lormetia.swing.ui.layout.VerticalLayout;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.download.VocableUpdateUserPassword;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class NewVocablesVersionOnlineDialog extends ModalDialogBase {

	private static final int DIALOG_WIDTH = 450;
	/**
	 * Factor passed to GuiTools.biggerFont for both the message label and the download button.
	 */
	private static final int BIGGER_TEXT_FACTOR = 5;

	private final String message;

	private boolean userWantsToDownlad;

	public NewVocablesVersionOnlineDialog(String localVocableVersion, String websiteVocableVersion, Point locationOnScreen, Image programImage) {
		super(locationOnScreen, programImage, "Es gibt eine neuere Version der Vokabeln");
		// Plain text with line breaks. createMessagePart turns it into HTML, because a JLabel
		// shows plain text on a single line.
		message = "Es gibt eine neuere Version der Vokabeln!\n" + "\n" + "Aktuelle Version der Vokabeln: " + localVocableVersion + "\n"
				+ "Neuere Version der Vokabeln: " + websiteVocableVersion;
		userWantsToDownlad = false;
		fillDialog();
	}

	@Override
	protected void populateDialog() {
		add(createDummyPanel(), BorderLayout.NORTH);
		add(createCenterPart(), BorderLayout.CENTER);
		add(createButtonPart(), BorderLayout.SOUTH);
		keybindingsForPasswortDialog();
	}

	private Component createCenterPart() {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new VerticalLayout(0, 3));
		centerPanel.add(createMessagePart());
		centerPanel.add(createOpenPasswordDialogLabel());
		return centerPanel;
	}

	private Component createDummyPanel() {
		JPanel dummyPanel = new JPanel();
		// With zero height, this panel only forces the dialog to be at least DIALOG_WIDTH pixels
		// wide.
		dummyPanel.setPreferredSize(new Dimension(DIALOG_WIDTH, 0));
		return dummyPanel;
	}

	private Component createMessagePart() {
		// The two extra newlines leave a gap between the version message and the shortcut hint
		// below it.
		String messageWithSpacer = message + "\n\n";
		String messageAsHtml = HtmlTool.htmlify(messageWithSpacer);
		JLabel messageLabel = new JLabel(messageAsHtml);
		GuiTools.biggerFont(messageLabel, BIGGER_TEXT_FACTOR);
		return messageLabel;
	}

	private Component createOpenPasswordDialogLabel() {
		JLabel messageLabel = new JLabel("Einmalig das Passwort eingeben: Strg-Shift-P drücken.");
		messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		return messageLabel;
	}

	private Component createButtonPart() {
		JPanel buttonPart = new JPanel();
		buttonPart.setLayout(new BorderLayout());
		buttonPart.add(createQuitButton(), BorderLayout.WEST);
		buttonPart.add(createDownloadButton(), BorderLayout.EAST);
		return buttonPart;
	}

	private Component createQuitButton() {
		JButton quitButton = new JButton("Abbrechen");
		// Cancel only closes the dialog, so userWantsToDownlad keeps its false value.
		quitButton.addActionListener((e) -> closeDialog());
		return quitButton;
	}

	private Component createDownloadButton() {
		JButton downloadButton = new JButton("Download starten");
		GuiTools.biggerFont(downloadButton, BIGGER_TEXT_FACTOR);
		downloadButton.addActionListener((e) -> {
			download();
		});
		return downloadButton;
	}

	private void download() {
		// The flag is set before closing, so it is already true when the caller's setVisible(true)
		// returns.
		userWantsToDownlad = true;
		closeDialog();
	}

	private void keybindingsForPasswortDialog() {
		// CTRL_DOWN_MASK and SHIFT_DOWN_MASK are separate bits, so adding them gives the same
		// value as combining them with OR.
		final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK);
		final String actionKey = "Strg-Shift-P";
		final AbstractAction action = BindKeysOnRootPane.runnableToAction(this::showPasswordDialog);

		JRootPane rootPane = getRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes the shortcut work no matter which component in the dialog
		// has focus.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, actionKey);
		rootPane.getActionMap().put(actionKey, action);
	}

	private void showPasswordDialog() {
		PasswordDialog passwordDialog = new PasswordDialog("Bitte das Passwort eingeben", "Bitte das Passwort für die Vokabeln mit Aussprache eingeben.");
		passwordDialog.setVisible(true);
		String typedPassword = passwordDialog.getPassword();
		// Blank input skips saving, so cancelling the prompt or entering only spaces writes
		// nothing.
		if (typedPassword.isBlank() == false) {
			VocableUpdateUserPassword.savePassword(typedPassword);
		}
	}

	/**
	 * Meant to be read after the modal dialog has closed; it is true only if the download button
	 * was pressed.
	 */
	public boolean userWantsToDownload() {
		return userWantsToDownlad;
	}

}
