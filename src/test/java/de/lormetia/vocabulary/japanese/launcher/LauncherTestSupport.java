/*
 * Provides helpers shared by the launcher tests. They clear the working directory and the
 * trainer's directory in the user's home, and fake an installed program with empty jar files and a
 * saved session. They also poll conditions with a 30 second limit and press dialog buttons from a
 * background thread. A test calls answerDialog before the launcher code that opens the dialog,
 * then waits with waitFor for what the launcher should leave behind.
 */
package de.lormetia.vocabulary.japanese.launcher;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.vocabulary.japanese.common.persistence.Options;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;
import de.lormetia.vocabulary.japanese.common.tools.VocabularyPathHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The tests run in the program directory that surefire makes their working directory, with a
 * user directory of their own, and answer the program's dialogs like a user.
 */
public class LauncherTestSupport {
	private static final long WAIT_MILLIS = 30_000;
	private static final String[] EXTERNAL_JARS = { "commons-logging-1.2.jar", "httpclient-4.5.3.jar",
			"httpcore-4.4.6.jar", "jl1.0.1.jar", "jsoup-1.10.2.jar", "zip4j-2.11.5.jar" };

	public static String programDir() {
		return SystemTools.getCurrentWorkingDirectory();
	}

	public static String inProgramDir(String bareFilename) {
		return FileHelper.concatPathes(programDir(), bareFilename);
	}

	public static void emptyProgramAndUserDirectory() {
		// Deletes everything in the working directory, so the tests need a directory set aside for
		// them.
		for (File file : new File(programDir()).listFiles()) {
			if (file.isDirectory()) {
				FileHelper.deleteTree(file.getPath());
			} else {
				FileHelper.deleteFile(file.getPath());
			}
		}
		// The session directory lies under user.home, outside the working directory, so it is
		// removed separately.
		if (FileHelper.isDirectory(SessionManager.VOCABLE_TRAINER_DIRECTORY)) {
			FileHelper.deleteTree(SessionManager.VOCABLE_TRAINER_DIRECTORY);
		}
	}

	public static void putExternalJars() {
		for (String jar : EXTERNAL_JARS) {
			// Only the names matter here, so each file is written empty.
			FileHelper.writeTextToFile("", inProgramDir(jar));
		}
	}

	/**
	 * Leaves the program installed as a first launch does, so that the next launch is none.
	 */
	public static void installWithVocabularyDirectory(String vocabularyDir) {
		putExternalJars();
		FileHelper.createDirectoryWithMissingSubdirectoriesIfNotExists(vocabularyDir);
		Options options = new Options(VocabularyPathHelper.createVersion000());
		options.setVocabulariesPath(vocabularyDir);
		new SessionManager(VocabularyPathHelper.createVersion000(), options).save();
	}

	public static void waitFor(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (!condition.getAsBoolean()) {
			// Once the 30 seconds have passed, the failure names what was awaited.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Gewartet, aber nicht eingetreten: " + what);
			}
			pause(100);
		}
	}

	public static boolean isLauncherWindowClosed() {
		for (Window window : Window.getWindows()) {
			// Launcher windows are recognised by a title starting with Launcher des, and windows
			// that have been disposed no longer count as open.
			if (window instanceof Frame && window.isDisplayable() && ((Frame) window).getTitle().startsWith("Launcher des")) {
				return false;
			}
		}
		return true;
	}

	public static void disposeAllWindows() throws Exception {
		// Disposes on the event thread and waits for it, so no window survives into the next test.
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
		// Runs as a daemon thread, so an answerer whose dialog never appears does not keep the JVM
		// alive.
		answerer.setDaemon(true);
		answerer.start();
		return answerer;
	}

	private static void waitForDialogAndPress(String title, String buttonText) {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		// Gives up without an error after 30 seconds.
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				AbstractButton button = findButton(window, buttonText);
				// Only a dialog that is showing and has exactly this title counts, no matter which
				// window holds a matching button.
				if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())
						&& button != null) {
					// The click is handed to the event thread, and the answerer returns after the
					// first match, so it answers only one dialog.
					SwingUtilities.invokeLater(button::doClick);
					return;
				}
			}
			pause(100);
		}
	}

	private static AbstractButton findButton(Container container, String buttonText) {
		for (Component component : container.getComponents()) {
			// Searches depth-first through nested containers, and the first button with exactly
			// this text is returned.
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
			// Sets the interrupt flag again and returns early.
			Thread.currentThread().interrupt();
		}
	}
}
