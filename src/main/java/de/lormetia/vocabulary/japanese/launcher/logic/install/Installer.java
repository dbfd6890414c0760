/*
 * Runs a first-time installation driven by user dialogs. install() creates fresh options and a
 * session manager, then rejects a program directory inside the protected Windows program folders.
 * It lets the user accept or choose a vocabulary directory and saves the options. On Windows it
 * also downloads the icon, writes a start batch file and optionally creates a desktop shortcut.
 * The options object is shared state: it must exist before the vocabulary path is set on it, and
 * the path must be set before the session is saved.
 */
package de.lormetia.vocabulary.japanese.launcher.logic.install;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.OperationSystem;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.basics.system.windows.WindowsShortcutCreator;
import de.lormetia.basics.version.Version;
import de.lormetia.html.download.binary.SimpleBinaryFileDownloader;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.vocabulary.japanese.common.chan.Chan;
import de.lormetia.vocabulary.japanese.common.persistence.Options;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;
import de.lormetia.vocabulary.japanese.common.tools.VocabularyPathHelper;
import de.lormetia.vocabulary.japanese.launcher.VocabularyTrainerLauncherVersion;
import de.lormetia.vocabulary.japanese.launcher.ui.LauncherGui;

/**
 * Führt die Installation des Vokabeltrainers durch. Hierbei legt der Benutzer
 * das Vokabelverzeichnis fest, die Optionen werden gespeichert und im Falle von
 * Windows werden noch Icon, Startdatei und auf Wunsch eine Verknüpfung auf dem
 * Desktop angelegt.
 */
public class Installer {
	private final LauncherGui gui;

	/**
	 * Captured once from the working directory at construction, and every generated file (icon,
	 * batch file, shortcut target) is placed here.
	 */
	private final String programDir;

	/**
	 * Set by createNewOptionsAndSessionManager and null until install() has run that first step.
	 */
	private Options options;
	/**
	 * Built around the same options object, so save() writes out the vocabulary path that is set
	 * on options later.
	 */
	private SessionManager sessionManager;

	public Installer(final LauncherGui gui) {
		this.gui = gui;
		programDir = SystemTools.getCurrentWorkingDirectory();
	}

	/**
	 * The order is required: writeOptions saves the path chosen in the step before it.
	 */
	public void install() {
		createNewOptionsAndSessionManager();
		checkLauncherDirAkaProgrammPath();
		askUserAboutVocabularyDirectoryPath();
		writeOptions();
		installOperatingSystemDependingThings();
	}


	private void createNewOptionsAndSessionManager() {
		gui.appendMessage("    erzeuge ein neues Optionen-Objekt ...");
		final Version version = VocabularyPathHelper.createVersion000();
		options = new Options(version);
		sessionManager = new SessionManager(version, options);
	}

	private void checkLauncherDirAkaProgrammPath() {
		gui.appendMessage("    überprüfe das Programmverzeichnis ...");
		checkDir(programDir, "Programmverzeichnis");
	}

	private void checkDir(final String checkDir, final String dirDescription) {
		// Used for both the program and the vocabulary directory, and a path outside the protected
		// folders passes with no message.
		if (SystemTools.isPathInProtectedWindowsProgramDirs(checkDir)) {
			final String title = "Verzeichnis liegt im geschützten Programmverzeichnis von Windows";
			final String prompt = "Das " + dirDescription
					+ " liegt in einem der geschützten Programmverzeichnisse von Windows.\n"
					+ "\nDaher wird die Ausführung abgebrochen.\n"
					+ "Bitte nutzen sie ein anderes Verzeichnis wie z.B. unterhalb von C:\\meine_programme.";
			GuiTools.informUser(gui.getWindowAsComponent(), title, prompt);
			gui.appendMessage("    Abbruch wegen unzulässiger Pfade.");
			gui.printSplashTextAndExit();
		}
	}


	private void askUserAboutVocabularyDirectoryPath() {
		gui.appendMessage("    lege Vokabelverzeichnis fest ...");
		// The default is a vokabeln subdirectory of the program directory, so C:\tools\vt gives
		// C:\tools\vt\vokabeln.
		String vocabDir = FileHelper.concatPathes(programDir, "vokabeln");
		final String question = "Soll das Vokabelverzeichnis im Programmverzeichnis eingerichtet werden?";
		final String prompt = "Soll das Vokabelverzeichnis im Programmverzeichnis, also unter\n\n    "
				+ vocabDir + "\n\n eingerichtet werden?";
		// Declining opens a directory chooser that starts at the default, and a blank result
		// counts as a cancel.
		if (!GuiTools.askUser(gui.getWindowAsComponent(), question, prompt)) {
			vocabDir = GuiTools.openDirectory(vocabDir, "Bitte wählen Sie das Vokabelverzeichnis aus", gui.getWindowAsComponent());
			if (vocabDir.isBlank()) {
				gui.appendMessage("    Abbruch durch den Benutzer.");
				gui.printSplashTextAndExit();
			}
		}
		// The check runs even when the default was accepted. The directory is then created with
		// any missing parents before its path goes into options.
		checkDir(vocabDir, "Vokabelverzeichnis");
		FileHelper.createDirectoryWithMissingSubdirectoriesIfNotExists(vocabDir);
		options.setVocabulariesPath(vocabDir);
	}

	private void writeOptions() {
		gui.appendMessage("    speichere Optionen ins Session-File ...");
		sessionManager.save();
	}

	private void installOperatingSystemDependingThings() {
		// Other operating systems get no icon, batch file or shortcut.
		final OperationSystem os = SystemTools.determineOperationSystem();
		if (os == OperationSystem.WINDOWS) {
			installWindowsThings();
		}
	}


	private void installWindowsThings() {
		downloadIconForWindows();
		createStartBatchWindows();
		createDesktopLinkIfUserWantsTo();
	}

	private void downloadIconForWindows() {
		gui.appendMessage("    Lade das Icon herunter ...");
		final String serverFileDownloadImagePath = "https://www.vocab-trainer.example/vokabel_trainer_japanisch/" + ICON_BARE_FILENAME;
		final String localTargetIconImagePath = FileHelper.concatPathes(programDir, ICON_BARE_FILENAME);
		SimpleBinaryFileDownloader.downloadBinaryFile(serverFileDownloadImagePath, localTargetIconImagePath);
	}



	/**
	 * Shared by the download target and the shortcut icon, so both refer to the same file.
	 */
	private static final String ICON_BARE_FILENAME = "japanisch_deutsch.ico";

	/**
	 * Built once when the class loads. createStartBatchWindows writes this file, and
	 * tryToCreateDesktopLink points the shortcut at it.
	 */
	private static final String BATCH_BARE_FILENAME = "run_" + Chan.getChanNameForFilenames() + "s_vokabel_trainer.bat";

	private void createStartBatchWindows() {
		gui.appendMessage("    Erzeuge Batchdatei zum Start des Launchers ...");
		final String template = "@echo off\n"
				+ "set dir=###PATH###\n"
				+ "set jar=%dir%de.lormetia.vocabulary.japanese.launcher_###LAUNCHER_VERSION###.jar\n"
				+ "set classToStart=de.lormetia.vocabulary.japanese.launcher.start.StartLauncher\n"
				+ "\n"
				+ "\n"
				+ "title Launcher für ###CHANNAME###s Vokabel-Trainer\n"
				+ "java -cp %jar% %classToStart%\n"
				+ "\n"
				+ "rem Wenn Java nur kopiert, aber nicht installiert wurde, statt dessen diese Zeilen\n"
				+ "rem anpassen und aktiv schalten:\n"
				+ "rem set java=c:\\Meine_Programme\\java\\jdk-17.0.1.12-hotspot\\bin\\java.exe\n"
				+ "rem %java% -cp %jar% %classToStart%\n"
				+ "\n"
				+ "rem pause\n";
		String content = null;
		// The batch joins %dir% directly to the jar name, so the path needs a trailing separator:
		// C:\vt becomes C:\vt\, while C:\vt\ is kept as it is.
		if (programDir.endsWith("\\") || programDir.endsWith("/")) {
			content = template.replace("###PATH###", programDir);
		} else {
			content = template.replace("###PATH###", programDir + "\\");
		}
		// The version placeholder makes the batch start the jar of the running launcher version.
		content = content
				.replace("###CHANNAME###", "Fumiko")
				.replace("###LAUNCHER_VERSION###", VocabularyTrainerLauncherVersion.getOnlyVersion());
		final String writePath = FileHelper.concatPathes(programDir, BATCH_BARE_FILENAME);

		FileHelper.writeTextToFile(content, writePath);
	}

	private void createDesktopLinkIfUserWantsTo() {
		final String question = "Soll eine Verknüpfung auf dem Desktop erzeugt werden?";
		final String prompt = "Soll eine Verknüpfung auf dem Desktop zum Starten des "
				+ "Vokabeltrainers erzeugt werden?";
		if (GuiTools.askUser(gui.getWindowAsComponent(), question, prompt)) {
			gui.appendMessage("    Erzeuge Verknüpfung auf dem Desktop ...");
			createDesktopLink();
		} else {
			gui.appendMessage("    Erzeuge keine Verknüpfung auf dem Desktop.");
		}
	}

	private void createDesktopLink() {
		try {
			tryToCreateDesktopLink();
		} catch (final Exception ex) {
			final String title = "Fehler beim Versuch eine Verknüpfung auf dem Desktop zu erstellen";
			final String message = ex.getMessage();
			GuiTools.informUser(gui.getWindowAsComponent(), title, message);
			gui.appendMessage("   " + title + ": " + message);
			gui.printSplashTextAndExit();
		}
	}

	private void tryToCreateDesktopLink() {
		final String startBatch = FileHelper.concatPathes(programDir, BATCH_BARE_FILENAME);

		final String shortcutName = "Fumikos Vokabel Trainer.lnk";
		final String icon = FileHelper.concatPathes(programDir, ICON_BARE_FILENAME);
		// The shortcut targets the start batch, so that file should already be written; the icon
		// is only referenced, and the working directory is set to the program directory.
		final WindowsShortcutCreator creator = new WindowsShortcutCreator(startBatch);
		creator.createDesktopShortcut(shortcutName);
		creator.setIcon(icon);
		creator.setWorkingDirectory(programDir);
		creator.create();
	}

}
