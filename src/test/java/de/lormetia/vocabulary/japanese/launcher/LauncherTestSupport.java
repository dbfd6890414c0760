package de.lormetia.vocabulary.japanese.launcher;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The tests run in the program directory that surefire makes their working directory, with a
 * user directory of their own, and answer the program's dialogs like a user.
 */
public class LauncherTestSupport {
	private static final long DIALOG_WAIT_MILLIS = 30_000;

	public static String programDir() {
		return SystemTools.getCurrentWorkingDirectory();
	}

	public static String inProgramDir(String bareFilename) {
		return FileHelper.concatPathes(programDir(), bareFilename);
	}

	public static void emptyProgramAndUserDirectory() {
		for (File file : new File(programDir()).listFiles()) {
			if (file.isDirectory()) {
				FileHelper.deleteTree(file.getPath());
			} else {
				FileHelper.deleteFile(file.getPath());
			}
		}
		if (FileHelper.isDirectory(SessionManager.VOCABLE_TRAINER_DIRECTORY)) {
			FileHelper.deleteTree(SessionManager.VOCABLE_TRAINER_DIRECTORY);
		}
	}

	public static void disposeAllWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	/**
	 * Waits in the background for a dialog with this title and presses its button with this text.
	 */
	public static Thread answerDialog(String title, String buttonText) {
		Thread answerer = new Thread(() -> waitForDialogAndPress(title, buttonText));
		answerer.setDaemon(true);
		answerer.start();
		return answerer;
	}

	private static void waitForDialogAndPress(String title, String buttonText) {
		long end = System.currentTimeMillis() + DIALOG_WAIT_MILLIS;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				AbstractButton button = findButton(window, buttonText);
				if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())
						&& button != null) {
					SwingUtilities.invokeLater(button::doClick);
					return;
				}
			}
			pause(100);
		}
	}

	private static AbstractButton findButton(Container container, String buttonText) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && buttonText.equals(((AbstractButton) component).getText())) {
				return (AbstractButton) component;
			}
			if (component instanceof Container) {
				AbstractButton button = findButton((Container) component, buttonText);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException exception) {
			Thread.currentThread().interrupt();
		}
	}
}
