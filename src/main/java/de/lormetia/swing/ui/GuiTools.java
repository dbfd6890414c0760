/*
 * Static Swing helpers for borders, fonts, scroll panes, the look and feel, and the standard
 * option dialogs with German button texts. The dialog methods block until the user answers and map
 * cancel or close to "" or false, so callers never see null. Passing a null parent centres a
 * dialog on the screen.
 */
package de.lormetia.swing.ui;

import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class GuiTools {
	/**
	 * These serve both as the option labels and as the preselected value, so ask() can pass one of
	 * them as the default.
	 */
	private static final String YES = "Ja";
	private static final String NO  = "Nein";

	public static void createTitle(String title, JComponent component) {
		component.setBorder(BorderFactory.createTitledBorder(title));
	}

	public static void biggerFont(JComponent component, int addToFontSize) {
		Font font = component.getFont();
		// deriveFont with a float changes only the size, so 12 plus 3 gives 15 points.
		component.setFont(font.deriveFont(font.getSize2D() + addToFontSize));
	}

	public static JScrollPane createScrollPane(Component component) {
		return new JScrollPane(component);
	}

	/**
	 * Sets the Nimbus look and feel for all components created from now on.
	 */
	public static void setNiceLayoutManager() {
		try {
			// Must run before components are created, since existing components keep their old
			// look.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException exception) {
			throw new RuntimeException("Das Look and Feel Nimbus ist nicht verfügbar.", exception);
		}
	}

	public static void informUser(String title, String message) {
		informUser(null, title, message);
	}

	public static void informUser(Component parent, String title, String message) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Informs the user on the event dispatch thread and returns when the user closed the message.
	 */
	public static void informUserInEdt(Component parent, String title, String message) {
		try {
			// invokeAndWait must not be called from the event dispatch thread itself, where it
			// throws an Error.
			SwingUtilities.invokeAndWait(() -> informUser(parent, title, message));
		} catch (InvocationTargetException exception) {
			// Rethrows the dialog's own failure unwrapped from the InvocationTargetException; on
			// interruption the interrupt flag is restored and the method returns without waiting.
			throw new RuntimeException(exception.getCause());
		} catch (InterruptedException exception) {
			Thread.currentThread().interrupt();
		}
	}

	public static boolean askUser(String title, String question) {
		return askUser(null, title, question);
	}

	public static boolean askUser(Component parent, String title, String question) {
		return ask(parent, title, question, YES);
	}

	/**
	 * Like askUser, but with "Nein" preselected.
	 */
	public static boolean askUserDefaultNo(Component parent, String title, String question) {
		return ask(parent, title, question, NO);
	}

	private static boolean ask(Component parent, String title, String question, String preselected) {
		int answer = JOptionPane.showOptionDialog(parent, question, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new String[] { YES, NO }, preselected);
		// Closing the dialog returns CLOSED_OPTION, which counts as no, just like "Nein".
		return answer == JOptionPane.YES_OPTION;
	}

	/**
	 * The text the user entered, "" if the user cancelled.
	 */
	public static String askUserToEnterAStringValue(String title, String message) {
		String value = JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE);
		// showInputDialog returns null on cancel or close.
		return value == null ? "" : value;
	}

	/**
	 * The directory the user chose, "" if the user cancelled.
	 */
	public static String openDirectory(String startDirectory, String title, Component parent) {
		JFileChooser chooser = new JFileChooser(startDirectory);
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			// Because of DIRECTORIES_ONLY, the selected file is always a directory.
			return chooser.getSelectedFile().getPath();
		}
		return "";
	}
}
