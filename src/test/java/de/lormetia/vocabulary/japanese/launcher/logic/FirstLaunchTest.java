/*
 * Runs a first launch with no session file and no reachable site, answering the three dialogs the
 * launcher shows. It checks that the vocabulary directory exists in the program directory and that
 * the saved session file points at it. It then waits for the launcher window to close.
 */
package de.lormetia.vocabulary.japanese.launcher.logic;

import static de.lormetia.vocabulary.japanese.launcher.LauncherTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;
import de.lormetia.vocabulary.japanese.common.tools.VocabularyPathHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FirstLaunchTest {
	@AfterEach
	void closeWindows() throws Exception {
		disposeAllWindows();
	}

	@Test
	void firstLaunchWithoutServerInstallsTellsThatTheVocablesCouldNotBeLookedUpAndEnds() throws Exception {
		emptyProgramAndUserDirectory();
		putExternalJars();
		// All answerers start before launch because launch shows the dialogs itself, and each
		// answerer handles one dialog.
		answerDialog("Soll das Vokabelverzeichnis im Programmverzeichnis eingerichtet werden?", "Ja");
		answerDialog("Die aktuelle Version der Vokabeln konnte nicht abgerufen werden", "OK");
		answerDialog("Der Launcher kann den Vokabeltrainer nicht starten", "OK");

		new LauncherLogic().launch();

		String vocabularyDir = inProgramDir("vokabeln");
		assertTrue(FileHelper.isDirectory(vocabularyDir));
		assertTrue(FileHelper.isFile(SessionManager.SESSION_FILENAME));
		assertEquals(vocabularyDir, VocabularyPathHelper.loadOptionsOutsideFromVocableTrainer().getVocabulariesPath());
		// The window closes on its own, so the test polls for that instead of asserting it at
		// once.
		waitFor(() -> isLauncherWindowClosed(), "Ende des Launchers");
	}
}
