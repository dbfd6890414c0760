/*
 * Launcher window that shows the program image on the left and a read-only, scrolling text log in
 * the center. Every message passed to appendMessage is kept twice: once in the visible text area
 * and once in a string builder. The builder lets printSplashTextAndExit write the whole log to
 * standard output when the program ends. Closing the window asks the user for confirmation before
 * taking that exit path.
 */
package de.lormetia.vocabulary.japanese.launcher.ui;

import de.lormetia.swing.ui.GuiTools;
import de.lormetia.swing.ui.dialogs.base.NonModalFrameDialogBase;
import de.lormetia.vocabulary.japanese.common.ui.resources.IconDefinitions;
import de.lormetia.vocabulary.japanese.launcher.VocabularyTrainerLauncherVersion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class LauncherGui extends NonModalFrameDialogBase {

	private static final String DIALOG_TITLE = "Launcher des Hanakos Vokabel-Trainer (" + VocabularyTrainerLauncherVersion.getOnlyVersion() + ")";
	private static final Image PROGRAM_IMAGE = IconDefinitions.loadProgramImage();

	private final StringBuilder splashTextBuilder;
	private final JTextArea textArea;

	public LauncherGui() {
		super(PROGRAM_IMAGE, DIALOG_TITLE);
		// Closing the window does not close it directly; quit asks first and ends the program only
		// if the user confirms.
		addClosingWindowListener(() -> quit());
		GuiTools.setNiceLayoutManager();
		// Both fields are created before fillDialog so they exist when the dialog content is
		// built.
		splashTextBuilder = new StringBuilder();
		textArea = new JTextArea();
		fillDialog();
	}

	private void quit() {
		if (GuiTools.askUser(getWindowAsComponent(), "Soll das Programm beendet werden", "Soll das Programm wirklich sofort beendet werden?")) {
			// The abort note is appended before exiting, so it is the last line of the printed
			// log.
			appendMessage("ABBRUCH DURCH DEN BENUTZER");
			printSplashTextAndExit();
		}
	}

	@Override
	protected void populateDialog() {
		initElements();
		add(createPicturePart(), BorderLayout.WEST);
		add(GuiTools.createScrollPane(textArea), BorderLayout.CENTER);
	}

	private void initElements() {
		initTextArea();
	}

	private void initTextArea() {
		textArea.setRows(45);
		textArea.setColumns(120);
		textArea.setEditable(false);
	}

	private Component createPicturePart() {
		Image iconImage = IconDefinitions.loadProgramImage();
		return new JLabel(new ImageIcon(iconImage));
	}

	public void appendMessage(String message) {
		appendMessageToSplashTextBuilder(message);
		appendMessageToTextArea(message);
	}

	private void appendMessageToSplashTextBuilder(String message) {
		splashTextBuilder.append(message);
		splashTextBuilder.append("\n");
	}

	private void appendMessageToTextArea(String message) {
		try {
			tryToAppendMessageToTextArea(message);
		} catch (BadLocationException e) {
			// A failed insert becomes an unchecked exception whose text names the message that
			// could not be appended.
			throw new RuntimeException("Kann die Nachricht " + "[" + message + "] " + "nicht an das Ende des Dokuments der JTextArea des SplashScreens anhängen.");
		}
	}

	private void tryToAppendMessageToTextArea(String message) throws BadLocationException {
		Document doc = textArea.getDocument();
		// Inserting at the document length appends at the end, and the added newline puts each
		// message on its own line.
		doc.insertString(doc.getLength(), message + "\n", null);
		// Moving the caret to the end makes the scroll pane follow the newest line.
		textArea.setCaretPosition(textArea.getDocument().getLength());
	}

	public String getSplashText() {
		return splashTextBuilder.toString();
	}

	/**
	 * Prints the collected log, closes the window and then ends the JVM with status 1. This
	 * happens on every call, including the user's abort.
	 */
	public void printSplashTextAndExit() {
		System.out.println(getSplashText());
		closeDialog();
		System.exit(1);
	}
}
