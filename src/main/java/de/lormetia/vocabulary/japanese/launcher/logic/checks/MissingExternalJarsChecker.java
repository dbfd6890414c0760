/*
 * Checks at launcher start that a fixed set of library jars sits directly in the working
 * directory, which the constructor captures once as the program directory. Each name is joined to
 * that directory and tested as a file, and missing names are collected. If any are missing, a
 * dialog lists them and says where to copy them, after which control goes to the GUI's
 * splash-and-exit routine.
 */
package de.lormetia.vocabulary.japanese.launcher.logic.checks;

import de.lormetia.basics.collections.CollectionsHelper;
import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.vocabulary.japanese.common.ui.dialogs.DialogWithCopyableUrl;
import de.lormetia.vocabulary.japanese.launcher.ui.LauncherGui;

import java.util.ArrayList;
import java.util.List;

public class MissingExternalJarsChecker {
	private final LauncherGui gui;
	private final String programDir;

	public MissingExternalJarsChecker(final LauncherGui gui) {
		this.gui = gui;
		programDir = SystemTools.getCurrentWorkingDirectory();
	}

	/**
	 * Names must match exactly, version suffix included, because each one is probed as a literal
	 * file name in the program directory.
	 */
	private static final List<String> EXTERNAL_JARS = CollectionsHelper.buildListFrom(
			"commons-logging-1.2.jar",
			"httpclient-4.5.3.jar",
			"httpcore-4.4.6.jar",
			"jl1.0.1.jar",
			"jsoup-1.10.2.jar",
			"zip4j-2.11.5.jar");

	public void checkForMissingExternalJars() {
		gui.appendMessage("    überprüfe benötigte externe Jar-Dateien ...");
		final List<String> missingJars = new ArrayList<String>();

		for (final String jar : EXTERNAL_JARS) {
			final String jarLocalPath = FileHelper.concatPathes(programDir, jar);
			if (!FileHelper.isFile(jarLocalPath)) {
				missingJars.add(jar);
			}
		}

		// With nothing missing the method returns after the progress message, and startup goes on.
		if (!missingJars.isEmpty()) {
			final String title = "Es fehlen externe Jars.";
			final String prompt = "Es fehlen die folgenden externe Jars:\n"
					+ CollectionsHelper.listListWithoutNumberAndBracket(missingJars);
			final String midLink = "Bitte besuchen sie die Seite";
			final String link = "https://www.vocab-trainer.example/vokabel_trainer_japanisch/";
			final String endText = "laden Sie diese nach den dortigen Angaben herunter und kopieren Sie sie ins Verzeichnis\n\n    "
					+ programDir + "\n\n.";
			final DialogWithCopyableUrl dialog = new DialogWithCopyableUrl(title, prompt, midLink, link, endText,
					gui.getLocation(), gui.getProgramImage());
			dialog.setVisible(true);
			gui.appendMessage("    Abbruch wegen fehlender Jars.");
			gui.printSplashTextAndExit();
		}
	}

}
